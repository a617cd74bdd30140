package syvidor;

import java.util.ArrayList;

// ===========================================================================
// Complex1MtSolver
// ===========================================================================

/**
 * A multi-threaded implementation of the Complex1 integration method.
 *
 * @see Complex1Solver
 */
final public class Complex1MtSolver  implements Integrator
{
 // -- Private constants -------------------------------------------------------------

	/** Force class used for the auxiliary pairwise forces. Note that this <U>must</U>
	    match the auxiliary force class used in {@link Complex1Solver}. */
	static final Class forceClass=KickIntegrator.class;

 // -- Instance variables ------------------------------------------------------------

	/** Number of sub-steps to use. */
	private int threadCount;

	/** Maximum number of threads allowed. */
	private int maxThreads;

	/** Configured gravity scale multiplied by the gravitational constant. */
	private double gConstant;

	/**
	 * Kept so that workers created later by ensureWorkers get the same configuration.
	 */
	private boolean flagA;

	private boolean flagB;

	/** Cost estimate of one Newtonian pair evaluation. */
	private int chunkCost;

	/** Cost estimate of one evaluation against the exactly evaluated body. */
	private int stepCostB;

	/** Cost estimate of one auxiliary pair evaluation. */
	private int stepCostC;

	/** Minimum body count to split the plain Newtonian step across threads. */
	private int minSplitA;

	/** Minimum body count to refresh the octree statistics in a complex step. */
	private int minSplit;

	/** Minimum body count to split the forces against the exactly evaluated body. */
	private int splitThresholdB;

	/** Minimum body count to split the auxiliary pairwise forces. */
	private int splitThresholdC;

	/** Statistics used to balance the work between the threads. */
	private GuiHelper octree;

	/** Bodies in motion. */
	private NestedCursor bodies;

	// Threads for force computations:
	private ArrayList workers; // Complex1Worker

	// -- Control flags ------------------------------------------------------------

	/**
	    Stop flag.  Set to <CODE>true</CODE> if the current
	    {@link Integrator#step(Body,double) step()} request should be aborted.
	*/
	volatile boolean stopped;


 // -- Constructor and finalization --------------------------------------------------

	/** Default subintegration count ({@value #DEFAULT_SUBSTEPS}). */
	private final static int DEFAULT_SUBSTEPS=2;

	/** Standard constructor. Use default subintegration count. */
	public Complex1MtSolver()
	{
		this(DEFAULT_SUBSTEPS);
	}

	/** @param substeps number of sub-steps to use (<CODE>1</CODE> disables
		the extrapolation) */
	public Complex1MtSolver(int substeps)
	{
		this.octree     = new GuiHelper(true);
		bodies          = new NestedCursor();

		// This field holds the sub-step count, not a thread count. step() uses it as n in the
		// extrapolation.
		this.threadCount= substeps;
		// Upper bound on concurrent workers, enforced in workersFor and also returned by
		// getOrder().
		this.maxThreads =8;

		workers=new ArrayList(maxThreads);
		// At least one worker always exists. initialize() reads its force costs from worker 0, and
		// the single-thread paths compute on it.
		ensureWorkers(1);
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
  return "Complex1 MT";
 }

 /**
   Returns the method type associated with this integrator.
 */
 @Override
 public final IntegrationMethod getMethod()
 {
  return IntegrationMethod.COMPLEX1_MT;
 }

 /**
     Returns the maximum number of worker threads.
 */
 @Override
 public final int getOrder()
 {
  // Reports the thread cap, not an integration order.
  return maxThreads;
 }

 /**
  {@inheritDoc}
  <P>Stores the constants, configures the workers' force kernels and
  derives the thresholds for splitting work across threads.</P>
 */
 @Override
 public final void initialize(SimulationConfig config)
 {
  gConstant     =config.gConstant*6.6725985e-11;
  flagA         =config.flagA;
  flagB         =config.flagB;

	// Configure the worker thread force computation modules:
	{
	// Configures every existing worker. ensureWorkers configures later ones from the stored
	// fields, so initialize must run before step.
	int i=workers.size(); while (--i>=0) ((Complex1Worker) workers.get(i)).configure(gConstant,flagA,flagB);
	 	chunkCost=((Complex1Worker) workers.get(0)).forceA.cost();
	 	stepCostB=((Complex1Worker) workers.get(0)).pairForce.cost();
	 	stepCostC=((Complex1Worker) workers.get(0)).selfForce.cost();
	}

	 	// Cost-based thresholds use integer division before the square root. For example,
	 	// chunkCost=15 gives sqrt(4000)=63, halved to 31 below.
	 	minSplitA=(int) Math.sqrt(60000/chunkCost);
	 	// The exact-body pass is linear in body count, so no root is taken. For example,
	 	// stepCostB=30 gives 1000, halved to 500.
	 	splitThresholdB=30000/stepCostB;
	 	splitThresholdC=(int) Math.sqrt(60000/stepCostC);

	{
	minSplitA/=2; splitThresholdB/=2; splitThresholdC/=2;
	// The octree statistics are refreshed whenever either parallel pass could split.
	minSplit=Math.min(splitThresholdB,splitThresholdC);
	}
 }


 /** {@inheritDoc} */
 @Override
 public final void step(Body force,double timeStep)
 {
  // Reset the stop flag:
  stopped=false;

	  Context exact;
	  // If no body is evaluated exactly, use plain pairwise Newtonian gravity:
	  if ((exact=Util.findCandidate(force,bodies))==null) {
	  	Body root=force;
	  	Complex1MtSolver solver=this;
	 	NestedCursor bodies=solver.bodies;
	    long chunkSize=0;
	    int threads=1;
	    // Split the computation up if there are enough bodies:
	    if (root.count >= solver.minSplitA) {
	        solver.octree.computeStatistics(root,0.75*solver.gConstant);
	        chunkSize=solver.octree.pairDifference*solver.chunkCost;
	        // The estimated total cost, pairDifference*chunkCost, decides the thread count in
	        // units of 30000.
	        threads       =solver.workersFor(chunkSize);
	    }
		// This one-pass loop only scopes the local variables.
		for (int pass=1; (--pass)>=0; ) // (Runs only once)
		{
		 if (threads==1) {
				// Positions the shared iterator at root, so assignBodies copies a list starting
				// there.
				bodies.first(root); // (Start at root)
				Complex1Worker worker=(Complex1Worker) solver.workers.get(0);
				worker.body	      =root;
				worker.timeStep   =timeStep;
				worker.target     =null;
				// Each worker copies the shared iterator at its current position. That position
				// becomes the worker's segment start.
				worker.assignBodies(bodies);
				worker.end        =null;
				// Update the forces:
				worker.compute();
		 }
		 if (threads>1) {
	  		solver.ensureWorkers(threads);
	  		// Sort through bodies and assign computation to each thread:
	  		double threshold=solver.octree.threshold;
	  		int    countAbove=solver.octree.countAbove;
	  		int    totalCount=solver.octree.totalCount;
	 	// Local loop variables:
	 		int    visited      =0;
	 		int    visitedAbove =0;
	 		long   chunkSoFar   =0;
	 		Complex1Worker worker  =null;
	 		Context node        =bodies.first(root);
	 		for (int i=0; i<threads; i++) {
	 			worker           =(Complex1Worker) solver.workers.get(i);
	 			worker.body		      =root;
	 			worker.timeStep   =timeStep;
	 			worker.target     =null;
	 			worker.assignBodies(bodies);
	 			// The last worker takes all remaining bodies; the others a share of the estimated cost:
		 		if (i+1==threads) {
		 			// The last worker's end stays null, so it runs to the end of the list.
		 			while (node!=null) { node=bodies.next(); }
		 		}
		 		else
		 			while (threads*chunkSoFar<(i+1)*chunkSize) {
		 				visited++;
		 				// A body above the energy threshold pairs with all remaining bodies.
		 				// Others pair only with the remaining above-threshold bodies. For example,
		 				// totalCount=100, visited=10 and above gives 90 pairs.
		 				chunkSoFar+=(long) ((node.energy>threshold ? totalCount-visited : countAbove-visitedAbove)*solver.chunkCost);
		 				if (node.energy>threshold) visitedAbove++;
		 				node=bodies.next();
		 			}
		 		// end is the first body of the next segment, so consecutive segments neither
		 		// overlap nor leave gaps.
		 		worker.end=node;
		 		worker.start();
			}
	 		// Worker 0 is started as a thread here, not computed inline. mergeForces waits for all
	 		// workers.
	 		solver.mergeForces(threads);
		}
	}
	return;
	}

	 double halfStep=timeStep*0.5;
	 Body target=force;
	 {
	 	// Local variables for performance:
	 	Complex1MtSolver solver=this;

	 	// Refreshed once per step. Both parallel passes below read these statistics while
	 	// splitting.
	 	if (force.count >= solver.minSplit) {
	 	    solver.octree.computeStatistics(force,0.75*solver.gConstant);
	    }

	  	NestedCursor bodies =solver.bodies;
	 	// Backup initial state data:
	 		for (Context body=bodies.first(target); body!=null; body=bodies.next())
	  		body.save();
	 	// Accumulate forces:
	 		solver.accumulatePairForcesParallel(target,halfStep,exact);
	  // Continue only if the solver has not been stopped:
	  if (!solver.stopped) {
	 		// Move to mid-step:
	 		for (Context body=bodies.first(target); body!=null; body=bodies.next()) {
	  		  	drift(body,halfStep);
	 			undrift(body,halfStep);
	 		}
	 		// threadCount is the sub-step count. This mirrors the single-threaded solver exactly.
	 		if (1==solver.threadCount) {
	 				solver.accumulateForcesParallel(target,timeStep,exact);
	 				if (solver.stopped) return;
	 		}
	 	else	{
	  			for (Context body=bodies.first(target); body!=null; body=bodies.next())
		  			body.saveAux();
		  			double substepHalf=timeStep/solver.threadCount;
		 		for (int i=solver.threadCount; (--i)>=0;) {
		 			solver.accumulateForcesParallel(target,substepHalf,exact);
		 			if (solver.stopped) return;
		 			// Drift:
		 			for (Context body=bodies.first(target); body!=null; body=bodies.next())
		  				drift(body,substepHalf);
		 	 		}
		  		// Extrapolate the sub-step result, then compute the single full step:
		  		double extrapolateToLong=timeStep;
		  		for (Context body=bodies.first(target); body!=null; body=bodies.next()) {
		 			body.extrapolateAux(extrapolateToLong,body.scratch);
		 			body.restoreAux();
		  		}
	 			solver.accumulateForcesParallel(target,extrapolateToLong,exact);
		 	 	if (solver.stopped) return;
	 	      	// Combine both results with weight n^3/(n^3-1):
	 	      	double extrapolationFactor=
	 	          solver.threadCount*solver.threadCount*solver.threadCount;
	 	   extrapolationFactor/=
	          (solver.threadCount*solver.threadCount*solver.threadCount-1);
	 	        for (Context body=bodies.first(target); body!=null; body=bodies.next())
	 	          {
	 	    body.scratch.scale(extrapolationFactor);
	 	    body.state.scale(1-extrapolationFactor);
	 	    body.state.addState(body.scratch);
	 	          }
	 	    	 	}
	 	// Drift all bodies:
				for (Context body=bodies.first(target); body!=null; body=bodies.next()) {
		  			drift(body,timeStep);
		  			undrift(body,halfStep);
					}
		  		solver.accumulatePairForcesParallel(target,halfStep,exact);
		  		if (!solver.stopped) {
	 		// Extrapolate final body state into outgoing state:
	 		for (Context body=bodies.first(target); body!=null; body=bodies.next()) {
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
	        stopped=true;
	  }

	  /** Shuts down all worker threads. */
	  @Override
	  public final void close()
	  {
		  // Shuts down every worker created so far, not only the ones used by the last step.
		  int i=workers.size(); while (--i>=0) ((Complex1Worker) workers.get(i)).shutdown();
	  }

 // -- Private methods ----------------------------------------------------------------

 /**
     Ensures that at least <CODE>n</CODE> configured workers exist.
 */
  private void ensureWorkers(int n)
  {
	// Starts at the current size, so existing workers keep their index and their state slot.
	int i = workers.size();
  	for (; i<n; i++) {
   	   Complex1Worker worker=new Complex1Worker(this,i);
   	   worker.configure(gConstant,flagA,flagB);
 	   workers.add(worker);
  	}
  }

 /**
     Computes the forces between <CODE>exact</CODE> and the other bodies,
     split across threads if there are enough bodies.
 */
 private void accumulateForcesParallel(Body root,double timeStep,Context exact)
 {
  // Local variables for performance:
  NestedCursor bodies =this.bodies;

	    long chunkSize=0;
	    int threads=1;
	    if (root.count >= splitThresholdB) {
	        // Each body other than exact makes one pair with it.
	        chunkSize     =(octree.totalCount-1)*stepCostB;
	        threads       =workersFor(chunkSize);
	    }
		for (int pass=1; (--pass)>=0; ) // (Runs only once)
		{
		 if (threads==1) {
				bodies.first(root); // (Start at root)
				Complex1Worker worker=(Complex1Worker) workers.get(0);
				worker.body	      =root;
				worker.timeStep   =timeStep;
				worker.target     =exact;
				worker.assignBodies(bodies);
				worker.end        =null;
				// targetPass must be set on every dispatch, because the worker keeps the value
				// from the previous call.
				worker.targetPass =true;
				// Update the forces:
				worker.compute();
		 }
		 if (threads>1) {
	  		ensureWorkers(threads);
	  		// Sort through bodies and assign computation to each thread:
	 		long   chunkSoFar =0;
	 		Complex1Worker worker  =null;
	 		Context node        =bodies.first(root);
	 		for (int i=0; i<threads; i++) {
	 			worker            =((Complex1Worker) workers.get(i));
	 			worker.body		      =root;
	 			worker.timeStep   =timeStep;
	 			worker.target     =exact;
	 			worker.assignBodies(bodies);
 			// The last worker takes all remaining bodies; the others a share of the estimated cost:
		 		if (i+1==threads) {
		 			while (node!=null) { node=bodies.next(); }
		 	   }
		 		else
		 			while (threads*chunkSoFar<(i+1)*chunkSize) {
		 				// exact adds no cost, because it is not paired with itself.
		 				if (node!=exact) chunkSoFar+=(long) stepCostB;
		 					node=bodies.next();
		 			}
		 		worker.end=node;
		 		worker.targetPass=true;
		 		worker.start();
			}

	 		// gatherForces also sums exact's per-worker slots, since every worker adds to exact.
	 		gatherForces(threads,exact);

		}
	}
	return;
}

 /**
     Computes the auxiliary pairwise forces between all bodies except
     <CODE>exact</CODE>, split across threads if there are enough bodies.
 */
 private void accumulatePairForcesParallel(Body root,double timeStep,Context exact)
 {
    NestedCursor bodies=this.bodies;
    long chunkSize=0;
    int threads=1;
    if (root.count >= splitThresholdC) {
        int others=octree.totalCount-1;
        // Pairs that involve exact are removed from the total, because the auxiliary pass skips
        // them.
        chunkSize=(octree.pairDifference-others)*stepCostC;
        threads       =workersFor(chunkSize);
    }
	for (int pass=1; (--pass)>=0; ) // (Runs only once)
	{
	 if (threads==1) {
			bodies.first(root); // (Start at root)
			Complex1Worker worker	  =(Complex1Worker) workers.get(0);
			worker.body	      =root;
			worker.timeStep   =timeStep;
			worker.target     =exact;
			worker.assignBodies(bodies);
			worker.end        =null;
			worker.targetPass =false;
			// Update the forces:
			worker.compute();
	 }
	 if (threads>1) {
  		ensureWorkers(threads);
  		// Sort through bodies and assign computation to each thread:
  		double threshold =octree.threshold;
  		int    countAbove=octree.countAbove;
  		int    totalCount=octree.totalCount;
  		// Local loop variables:
  		int    visitedAbove=0;
  		int    visited     =0;
  		long   chunkSoFar  =0;
  		// Before exact is passed, each body's remaining partners include exact, so one pair is
  		// subtracted.
  		boolean passedExact=false;
  		Complex1Worker worker  =null;
  		Context node        = bodies.first(root);
  		for (int i=0; i<threads; i++) {
 			worker            =(Complex1Worker) workers.get(i);
 			worker.body	          =root;
 			worker.timeStep   =timeStep;
 			worker.target     =exact;
 			worker.assignBodies(bodies);
	 		// The last worker takes all remaining bodies; the others a share of the estimated cost:
	 		if (i+1==threads) {
	 			while (node!=null) { node=bodies.next(); }
	  	   }
	 		else
	 			while (threads*chunkSoFar<(i+1)*chunkSize) {
	 				visited++;
	 				int pairs=node.energy>threshold ? totalCount-visited : countAbove-visitedAbove;
			    	// exact itself contributes no cost but still advances the segment.
			    	if (node==exact) passedExact=true;
			    	else {
			    	  chunkSoFar+=(long) (pairs*stepCostC);
				      // Before the exact body is reached, one pair less is counted:
				      if (!passedExact) chunkSoFar-=(long) stepCostC;
	 				}
	 		        if (node.energy>threshold) visitedAbove++;
	 				node=bodies.next();
	 		}
	 		worker.end=node;
	 		worker.targetPass=false;
	 		worker.start();
		}
  		mergeForces(threads);
	}
	}
}


 /** Returns the number of workers to employ. */
 private int workersFor(long chunkSize)
 {
	// One thread per 30000 cost units, clamped to 1..maxThreads. For example, 95000 gives 3, and 0
	// or less gives 1.
	int threads; if ((threads=(int) (chunkSize/30000L))<=0) threads=1;
	else if (threads>maxThreads) threads=maxThreads;
    return threads;
}

 /** Waits for the workers and sums their forces into the first force state. */
 private void mergeForces(int threads)
 {
  int i;
	 ((Complex1Worker) workers.get(0)).waitUntilIdle();
 	for (i=1; i<threads; ++i) {
	 	((Complex1Worker) workers.get(i)).waitUntilIdle();
	 	NestedCursor bodies=((Complex1Worker) workers.get(i)).assigned;
	 	// Merges from the worker's start to the end of the list. Pair forces also land on bodies
	 	// after its segment.
	 	for (Context node=bodies.currentElement(); node!=null; node=bodies.next()) {
	 		node.states[0].addState(node.states[i]);
	 	}
	 }
}

 /** Waits for the workers and sums their forces on <CODE>exact</CODE> and on their segments. */
 private void gatherForces(int threads,Context exact)
 {
  int i;
	 ((Complex1Worker) workers.get(0)).waitUntilIdle();
 	for (i=1; i<threads; ++i) {
	 	((Complex1Worker) workers.get(i)).waitUntilIdle();
	 	// Every worker applies the reaction on exact in its own slot, so all slots are summed.
	 	exact.states[0].addState(exact.states[i]);
	 	NestedCursor bodies=((Complex1Worker) workers.get(i)).assigned;
	 	// Only the worker's own segment is merged, because in this pass each body is written only
	 	// by the worker owning it.
	 	for (Context node=bodies.currentElement(); node!=((Complex1Worker) workers.get(i)).end; node=bodies.next()) {
	 		if (node!=exact) node.states[0].addState(node.states[i]);
	 	}
	 }
}

 /**
  * Same update as Complex1Solver.drift; both solvers must stay identical.
  */
 private static void drift(Context dual,double timeStep)
 {
  Derivatives state=dual.state;
  dual.x+=dual.vx*timeStep+state.getPosX();
  dual.y+=dual.vy*timeStep+state.getPosY();
  dual.z+=dual.vz*timeStep+state.getPosZ();
  dual.vx+=state.getVelX();
  dual.vy+=state.getVelY();
  dual.vz+=state.getVelZ();
 }

 private static void undrift(Context dual,double timeStep)
 {
  dual.x-=dual.vx*timeStep;
  dual.y-=dual.vy*timeStep;
  dual.z-=dual.vz*timeStep;
 }
}
