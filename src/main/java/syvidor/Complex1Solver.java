package syvidor;

// ===========================================================================
// Complex1Solver
// ===========================================================================

/**
 * Single-threaded "Complex1" integrator.
 *
 * <h2>Method outline</h2>
 * <p>Forces against the exactly evaluated body are sub-integrated in a number
 * of sub-steps and extrapolated; all other bodies interact through an
 * auxiliary pairwise force. Without an exactly evaluated body, plain pairwise
 * Newtonian gravity is used.</p>
 */
final public class Complex1Solver  implements Integrator
{
 // -- Private constants -------------------------------------------------------------

	/** Default subintegration count ({@value #DEFAULT_SUBSTEPS}). */
	private final static int DEFAULT_SUBSTEPS=2;

	/** Force class used for the auxiliary pairwise forces. Note that this <U>must</U>
	    match the auxiliary force class used in {@link Complex1MtSolver}. */
	    private final static Class forceClass=KickIntegrator.class;

 // -- Instance variables ------------------------------------------------------------

	/** Number of sub-steps to use. */
	private int substeps;

	/** Configured gravity scale multiplied by the gravitational constant. */
	private double gConstant;

	// -- Force computation utilities ----------------------------------------------

	/** Newtonian force used when no body is evaluated exactly. */
	private Element gravityForce;

	/** Force between the exactly evaluated body and the other bodies. */
	private Element pairForce;

	/** Auxiliary force between the bodies other than the exactly evaluated one. */
	private Element auxForce;

	/** Temporary storage to use while iterating over bodies in pairwise interactions. */
	private NestedCursor bodies;

	/** Temporary storage to use while iterating over bodies in pairwise interactions. */
	private NestedCursor otherBodies;

	// -- Control flags ------------------------------------------------------------

	/**
	    Stop flag.  Set to <CODE>true</CODE> if the current
	    {@link Integrator#step(Body,double) step()} request should be aborted.
	*/
	private volatile boolean stopped;


 // -- Constructor and finalization --------------------------------------------------

	/** Standard constructor. Use default subintegration count.
	*/
	public Complex1Solver()
	{
		// The default of 2 sub-steps gives an extrapolation weight of 8/7 in step().
		this(DEFAULT_SUBSTEPS);
	}

	/** @param substeps number of sub-steps to use (<CODE>1</CODE> disables
		the extrapolation) */
	public Complex1Solver(int substeps)
	{
		bodies      = new NestedCursor();
		otherBodies = new NestedCursor();
		// With a value of 1, the sub-step and extrapolation branch is skipped. Any other value is
		// used as the divisor of the step and in n^3-1.
		this.substeps= substeps;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

 // -- Object methods -----------------------------------------------------------------

 /**
     Returns the fully qualified class name.
 */
 @Override
 public final String toString()
 {
   return getClass().getName();
 }

 // -- Integrator methods -------------------------------------------------------------

 /**
   Returns a method label.
 */
 @Override
 public final String getLabel()
 {
  return "Complex1";
 }

 /**
   Returns the method type associated with this integrator.
 */
 @Override
 public final IntegrationMethod getMethod()
 {
  return IntegrationMethod.COMPLEX1;
 }

 /**
     Always returns 1.
 */
 @Override
 public final int getOrder()
 {
  return 1;
 }

 /**
  {@inheritDoc}
  <P>Stores the constants and configures the
  {@link UniversalKeplerIntegrator force computation kernels}.</P>
 */
 @Override
 public final void initialize(SimulationConfig config)
 {
  boolean flagA =config.flagA;
  boolean flagB =config.flagB;
  // The configured scale multiplies the gravitational constant in SI units, so a scale of 1 gives
  // 6.6725985e-11 and a scale of 2 doubles every force below.
  gConstant     =config.gConstant*6.6725985e-11;

	  	// Configure force modules:
   gravityForce  =Util.newElement(KickIntegrator.class);
		gravityForce.gConstant=gConstant;
		// The plain Newtonian and auxiliary forces always run with flagA off; only pairForce takes
		// the configured flagA.
		gravityForce.flagA    =false;
		gravityForce.flagB    =flagB;
 	// pairForce runs in simplified mode. The worker configures its copy the same way, so both
 	// solvers evaluate the exact body identically.
 	pairForce     =Util.newElement(UniversalKeplerIntegrator.class);
 	pairForce.gConstant=gConstant;
 	pairForce.flagA    =flagA;
 	pairForce.flagB    =flagB;
  ((UniversalKeplerIntegrator) pairForce).simplified=true;
  auxForce      =Util.newElement(forceClass);
 	auxForce.gConstant=gConstant;
 	auxForce.flagA    =false;
 	auxForce.flagB    =flagB;
 }

 /**
  {@inheritDoc}
 */
 @Override
 public final void step(Body force,double timeStep)
 {
  // Reset the stop flag:
	  stopped=false;
	  Context exact;
	  // If no body is evaluated exactly, use plain pairwise Newtonian gravity:
	  if ((exact=Util.findCandidate(force,bodies))==null) {
	  	NestedCursor bodies     =this.bodies;
	  	NestedCursor otherBodies=this.otherBodies;
	  	Element gravity     =this.gravityForce;
	  	// Force states accumulate through applyPair, so they must be zeroed before the pair loop.
	  	clearForces(force);
	  	for (Context body=bodies.first(force); body!=null; body=bodies.next()) {
	  		// The partner iterator resumes at the outer iterator's position, so partners come only
	  		// from the rest of the list.
	  		for (Context otherBody=otherBodies.resumeFrom(bodies); otherBody!=null; otherBody=otherBodies.next())
	  			gravity.applyPair(body,otherBody,timeStep);
	  		// The stop flag is checked once per outer body, so an abort can leave forces partly
	  		// accumulated.
	  		if (stopped) break;
	  	}
		return;
	  }

	 double halfStep=timeStep*0.5;
	 Body target=force;
	 {
	 	// Local variables for performance:
	 	Complex1Solver solver=this;
	  	NestedCursor bodies =solver.bodies;
	 	// Backup initial state data for all bodies:
		 	for (Context body=bodies.first(target); body!=null; body=bodies.next())
	  		body.save();
	 	// Accumulate forces:
	 		solver.accumulatePairForces(target,halfStep,exact);
	  // Continue only if the solver has not been stopped:
	  if (!solver.stopped) {
	 		// Move to mid-step:
	 		for (Context body=bodies.first(target); body!=null; body=bodies.next()) {
	 			// drift followed by undrift over the same interval cancels the velocity term. The
	 			// net effect is that only the accumulated state increments are applied.
	 			drift(body,halfStep);
	 			undrift(body,halfStep);
	 		}
	 		if (1==solver.substeps) {
	 	 		// With a single sub-step, the forces against exact are taken over the whole step
	 	 		// with no extrapolation.
	 	 		solver.accumulateForces(target,timeStep,exact);
	 			if (solver.stopped) return;
	 		}
	 	else	{
	  			for (Context body=bodies.first(target); body!=null; body=bodies.next())
		  			body.saveAux();
		  			// Each sub-step covers timeStep/n. For example, n=2 and timeStep=10 gives
		  			// sub-steps of 5.
		  			double substepHalf=timeStep/solver.substeps;
		 		for (int i=solver.substeps; (--i)>=0;) {
		 			solver.accumulateForces(target,substepHalf,exact);
		 			if (solver.stopped) return;
		 			// Drift:
		 			for (Context body=bodies.first(target); body!=null; body=bodies.next())
		  				drift(body,substepHalf);
		 	 		}
		  		// Extrapolate the sub-step result, then compute the single full step:
		  		double extrapolateToLong=timeStep;
		  		for (Context body=bodies.first(target); body!=null; body=bodies.next()) {
		 			// The sub-stepped result goes into scratch before restoreAux rewinds to the
		 			// mid-step state for the single long step.
		 			body.extrapolateAux(extrapolateToLong,body.scratch);
		 			body.restoreAux();
		  		}
	 			solver.accumulateForces(target,extrapolateToLong,exact);
		 	 	if (solver.stopped) return;
	 	      	// Combine both results with weight n^3/(n^3-1):
	 	      	double extrapolationFactor=
	 	          solver.substeps*solver.substeps*solver.substeps;
	 	   extrapolationFactor/=
	          (solver.substeps*solver.substeps*solver.substeps-1);
	 	        for (Context body=bodies.first(target); body!=null; body=bodies.next())
	 	          {
	 	    body.scratch.scale(extrapolationFactor);
	 	    body.state.scale(1-extrapolationFactor);
	 	    body.state.addState(body.scratch);
	 	          }
	 	    	 	}
	 	// Drift all bodies:
				for (Context body=bodies.first(target); body!=null; body=bodies.next()) {
		  			// Drifting by the full step and then undrifting by half leaves a net position
		  			// move of velocity*halfStep, plus the state increments.
		  			drift(body,timeStep);
		  			undrift(body,halfStep);
					}
		  		// Second half-step auxiliary kick at the end position.
		  		solver.accumulatePairForces(target,halfStep,exact);
		  		if (!solver.stopped) {
	 		// Extrapolate final body state into outgoing state:
	 		for (Context body=bodies.first(target); body!=null; body=bodies.next()) {
		 		// This final drift also applies the closing kick's increments. extrapolateInto
		 		// must run before restore(), which rewinds the position and velocity.
		 		drift(body,halfStep);
	 		body.extrapolateInto(timeStep,body.state);
	 	 		// Restore starting position and velocity:
	 	 		body.restore();
	  		}
		}
	 	  	}
	  }
  }

  /** Requests that the current step be aborted. */
  @Override
  public final void initialize()
  {
   // Only sets the flag. The loops poll it between pairs or bodies, and the step returns at the
   // next check.
   stopped=true;
  }

 /** Does nothing. */
 @Override
 public final void close()
 {
 }

 // -- Private methods ----------------------------------------------------------------

 private void clearForces(Body force)
 {
  Context node;
  // Clears the force state of every body in the list, including exact.
  for (node=bodies.first(force); node!=null; node=bodies.next())
   node.state.reset();
 }

 /**
     Computes the forces between <CODE>exact</CODE> and the other bodies,
     skipping the bodies of its cluster.
 */
 private void accumulateForces(Body root,double timeStep,Context exact)
 {
   Body target;
   // Local variables for performance:
   NestedCursor bodies =this.bodies;
   Element force   =this.pairForce;
  clearForces(root);
		  // Without a cluster, every body except exact interacts with it. Otherwise, all bodies
		  // whose top element is exact's cluster are skipped.
		  if (null==(target=Util.findContainingCluster(root,exact))) {
		   for (Context body=bodies.first(root);
			    body!=null;
				body=bodies.next())
		   { if (body!=exact) {
		     force.applyPair(body,exact,timeStep);
		     // Bail early if the solver has been stopped:
		     if (this.stopped) return;
		   }
		  }
		 }
		 else {
		  for (Context body=bodies.first(root);
		       body!=null;
		       body=bodies.next())
		   { if (bodies.currentTop()!=target) {
		     force.applyPair(body,exact,timeStep);
		     // Bail early if the solver has been stopped:
		     if (this.stopped) return;
		   }
		  }
		 }
 }

 /**
     Computes the auxiliary pairwise forces between all bodies except <CODE>exact</CODE>.
 */
 private void accumulatePairForces(Body root,double timeStep,Context exact)
 {
  // Local variables for performance:
  NestedCursor bodies      =this.bodies;
  NestedCursor otherBodies =this.otherBodies;
  Element force        =this.auxForce;
  // Shares the state slots with accumulateForces, so each accumulation overwrites the previous
  // one.
  clearForces(root);
	  	for (Context body=bodies.first(root);
	       body!=null;
	       body=bodies.next())
		  {
			// exact is excluded on both sides of the pair, so no auxiliary force touches it.
			if (body!=exact)
			   for (Context otherBody=otherBodies.resumeFrom(bodies);
				otherBody!=null;
				otherBody=otherBodies.next())
			   {
				if (otherBody!=exact) {
				force.applyPair(body,otherBody,timeStep);
				}
			   }
			// Bail early if the solver has been stopped:
			if (this.stopped) return;
		  }
 }

 /**
  * The position gets velocity*dt plus the accumulated position increment, and the velocity gets
  * the velocity increment. Both use the force state as it stands.
  */
 static private void drift(Context dual,double timeStep)
 {
  Derivatives state=dual.state;
  dual.x+=dual.vx*timeStep+state.getPosX();
  dual.y+=dual.vy*timeStep+state.getPosY();
  dual.z+=dual.vz*timeStep+state.getPosZ();
  dual.vx+=state.getVelX();
  dual.vy+=state.getVelY();
  dual.vz+=state.getVelZ();
 }

 /**
  * Reverses only the velocity term of drift, not the force increments.
  */
 static private void undrift(Context dual,double timeStep)
 {
  dual.x-=dual.vx*timeStep;
  dual.y-=dual.vy*timeStep;
  dual.z-=dual.vz*timeStep;
 }
}
