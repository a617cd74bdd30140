package syvidor;

/**
 * Worker for one segment of the shared body list. Each worker writes only states[index] of the
 * bodies it touches, so workers never share a slot.
 */
final class Complex1Worker extends WorkerThread
{
 // -- Instance variables ------------------------------------------------------------

 /** Index of this worker's slot in the force states of each body. */
 private int index;

 /** Newtonian force for the plain pairwise pass. */
 Element forceA;

 /** Force between the assigned bodies and the exactly evaluated body. */
 Element pairForce;

 /** Auxiliary force between bodies other than the exactly evaluated one. */
 Element selfForce;

 /** Root of the body tree being integrated. */
 Body body;

 /** Timestep to accumulate force states for. */
 double timeStep;

 /** Exactly evaluated body, or null for the plain pairwise pass. */
 Context target;

 /** Bodies assigned to this worker, positioned at the first one to process. */
 NestedCursor assigned;

 /** Node after the last one to process for this thread (or
     null, if all remaining bodies are processed). */
 Context end;

 /**
   Set to <CODE>true</CODE> to accumulate the forces against {@link #target},
   to <CODE>false</CODE> for the auxiliary pairwise forces.*/
 boolean targetPass;

 /** Working copy of {@link #assigned}. */
 private NestedCursor localBodies;

 /** Iterator over the partners of the current body. */
 private NestedCursor otherBodies;

 // -- Pointers ----------------------------------------------------------------------

 /** Owning solver; its stop flag is polled. */
 private Complex1MtSolver owner;

 // -- Constructor and finalization --------------------------------------------------

 /**
     Initializes as an individual running thread.
 */
 public Complex1Worker(Complex1MtSolver owner,int index)
 {
  super("Worker "+index);
  this.owner=owner;
  this.index=index;
  // The index is passed to the factory, giving each worker its own kernel instances.
  forceA		   =Util.newElement(KickIntegrator.class,index);
  pairForce	   =Util.newElement(UniversalKeplerIntegrator.class,index);
  selfForce	   =Util.newElement(Complex1MtSolver.forceClass,index);
	localBodies=new NestedCursor();
	otherBodies=new NestedCursor();
	assigned   =new NestedCursor();
 }

 // -- Instance methods --------------------------------------------------------------

 public final void assignBodies(NestedCursor tree)
 {
  // Copies the shared iterator including its current position, which is the start of this worker's
  // segment.
  assigned.copyFrom(tree);
 }

 /**
     Configures the force modules. Should be called immediately after construction.
 */
 public final void configure(double g,boolean flagA,boolean flagB)
 {
 	// Configure force modules:
		this.forceA			.gConstant=g;
		this.forceA			.flagA			=false;
		this.forceA			.flagB			=flagB;
	this.pairForce			.gConstant=g;
	this.pairForce			.flagA			=flagA;
	this.pairForce			.flagB			=flagB;
	((UniversalKeplerIntegrator) this.pairForce).simplified=true;
	this.selfForce			.gConstant=g;
	this.selfForce			.flagA			=false;
	this.selfForce			.flagB			=flagB;
 }

 /**
    Clears this worker's force states and accumulates the forces for its segment.
 */
 @Override
 public final void compute()
 {
  // Clears this worker's slot from the segment start to the end of the list. Partners after the
  // segment also receive forces in this slot.
  copyAndClearForces();
		// A null target selects the plain Newtonian pass; any other target selects the exact-body
		// or auxiliary pass.
		if (target==null) accumulateSelf(); else accumulateTargetPass();
 }



 // -- Private methods -------------------------------------------------

 /**
    Copies the assigned segment into local storage and clears this
    worker's force state in each of its bodies.
 */
 private void copyAndClearForces()
 {

	// Copy data to local cache:
	localBodies.copyFrom(assigned);

		NestedCursor bodies=localBodies;

	 	// Reset forces to zero:
		for (Context dual=bodies.currentElement(); dual!=null; dual=bodies.next())
 	 dual.states[index].reset();
 }

 /**
    Computes the Newtonian pairwise forces for the assigned segment.
 */
 private void accumulateSelf()
 {
  double timeStep=this.timeStep;

 	// Create local loop variables:
	localBodies.copyFrom(assigned);
	NestedCursor bodies  =localBodies;
	NestedCursor otherBodies  =this.otherBodies;

	Element force=this.forceA;


	// Accumulate pairwise forces for all elements:
		for (Context body=bodies.currentElement(); body!=end; body=bodies.next())
		{
			// Partners run to the end of the list, not to end, so each pair is counted by the
			// worker owning its first body.
			for (Context other=otherBodies.resumeFrom(bodies);
								  other!=null;
								  other=otherBodies.next())
		{
			force.applyPair(body,other,timeStep);
	}

			// Bail early if the solver has been stopped:
			if (owner.stopped) return;
		}
	}


 /**
    Computes either the forces between the assigned segment and
    <CODE>target</CODE>, or the auxiliary pairwise forces excluding it.
 */
 private void accumulateTargetPass()
 {
  double timeStep=this.timeStep;

 	// Create local loop variables:
	localBodies.copyFrom(assigned);

	NestedCursor bodies  =localBodies;
	NestedCursor otherBodies  =this.otherBodies;
	Context   target  =this.target;

		if (targetPass) {
			// Bodies in the target's cluster do not interact with it:
			Body targetTop=Util.findContainingCluster(body,target);
			Element force=this.pairForce;
			// Clear this worker's state of the target:
			target.states[index].reset();
			if (targetTop==null) 	{
		 for (Context dual=bodies.currentElement(); dual!=end; dual=bodies.next())
		   if (dual!=target)
			{
		     force.applyPair(dual,target,timeStep);
		    	// Bail early if the solver has been stopped:
			   if (owner.stopped) return;
	 	}
	 	}
	 	else {
		for (Context dual=bodies.currentElement(); dual!=end; dual=bodies.next())
		 if (bodies.currentTop()!=targetTop)
		{
			force.applyPair(dual,target,timeStep);
			// Bail early if the solver has been stopped:
			if (owner.stopped) return;
			 }
	 	}
	}
	else {
		// Local variables for performance:
		Element force=this.selfForce;
		// Evaluate forces for each body relative to all other bodies,
		// ignoring the exactly evaluated body:
			for (Context dual=bodies.currentElement(); dual!=end; dual=bodies.next()) {
				// target is excluded as both the body and the partner, matching
				// accumulatePairForces in the single-threaded solver.
				if (dual!=target) {
		for (Context nextExact=otherBodies.resumeFrom(bodies);
		  nextExact!=null;
		  nextExact=otherBodies.next())
				if (nextExact!=target) {
				force.applyPair(dual,nextExact,timeStep);
			}
				}
			// Bail early if the solver has been stopped:
			if (owner.stopped) return;
		}
	}
}
}
