package syvidor;

// A worker thread that computes a range of the multi threaded complex solver's
// interactions.
final class ComplexWorker extends WorkerThread
{

// The index of this worker's slot in each body's state array.
   private int index;

// The interaction used for the two body interactions.
    Element primaryInteraction;

// The interaction used with the excluded body.
    Element secondaryInteraction;

// The kick applied between the pairs that don't include the excluded body.
    private Kicker pairForce;

// The current cell for the worker.
    Cluster2 cell;

// The step size for this worker.
    double stepSize;

// The current excluded body.
    Context excludedBody;

// A convenience to store the list of bodies.
    NestedCursor bodyList = new NestedCursor();

// The current end body of this thread's used range of bodies.
    Context endBody;

// Whether to apply the interaction with the excluded body rather than the pair kicks.
    boolean sameCell;

// A convenience to store the list of bodies.
    private NestedCursor localList = new NestedCursor();

// A convenience to store the list of interaction bodies.
    private NestedCursor compound = new NestedCursor();

// The outer instance.
    private ComplexMultiThreadSolver2 owner;


// Creates a new worker.
    public ComplexWorker(ComplexMultiThreadSolver2 solver, int sequence) {
      super("Worker " + sequence);
      owner = solver;
      // This worker resets and accumulates only through states[index]. The solver later sums slots
      // 1 and up into slot zero.
      index = sequence;

    // Setup the interaction objects.
      primaryInteraction = Util.newElement(KickIntegrator.class, sequence);
      secondaryInteraction = Util.newElement(UniversalKeplerIntegrator.class, sequence);
      pairForce = new Kicker(sequence);
    }


// Adds the range of bodies that this worker should run over.
    public final void addBodies(NestedCursor source) {
      // The cursor is copied so the solver can advance its own cursor to the next worker's start
      // without moving this one.
      bodyList.copyFrom(source);
    }


// Refreshes framework of this worker to match the simulation settings.
    public final void configure(double gConstant, boolean primaryFlag, boolean secondaryFlag) {
    // Setup the interaction objects.
      primaryInteraction.muThreshold = gConstant;
      // These are the same settings as the single threaded solver: only the interaction with the
      // excluded body takes the general relativity flag.
      primaryInteraction.generalRelativity = false;
      primaryInteraction.radiationPressure = secondaryFlag;
      secondaryInteraction.muThreshold = gConstant;
      secondaryInteraction.generalRelativity = primaryFlag;
      secondaryInteraction.radiationPressure = secondaryFlag;
      ((UniversalKeplerIntegrator)secondaryInteraction).simplified = true;
      pairForce.setMuThreshold(gConstant);
      pairForce.setRadiationPressure(secondaryFlag);
    }


// The work loop for this worker.
    @Override
    public final void performAction() {

    // Reset the forces.
      resetForces();

    // Interact with all other masses in the cell.
      if (excludedBody == null) {
        // A null excluded body selects the all-pairs pass used when the cell has no excluded body.
        interactAll();
      } else {
        interactExcluding();
      }
    }


// Resets this worker's state of each body.
    private void resetForces() {
    // Link the spine to the list of masses.
      localList.copyFrom(bodyList);

    // Run through the bodies and reset their forces.
      Context take;
      NestedCursor k;
      // The reset runs from the range start to the end of the list, not to endBody, because
      // partners in the pair loop lie past the range.
      for (take = (k = localList).currentElement(); take != null; take = k.next()) {
        take.states[index].reset();
      }
    }


// Adds the forces from a collection of masses.
    private void interactAll() {
      double dt = stepSize;

    // Link the spine to the list of masses.
      localList.copyFrom(bodyList);

    // Initialize the interaction objects.
      NestedCursor k = localList, remote = compound;
      Element kepler = primaryInteraction;

    // Apply the interaction to each pair in this worker's range.
      Context master, proxy;
      // The outer loop stops at endBody, while the inner loop runs to the end of the list.
      for (master = k.currentElement(); master != endBody; master = k.next()) {
        for (proxy = remote.resumeFrom(k); proxy != null; proxy = remote.next()) {
          kepler.applyCollision(master, proxy, dt);
        }

      // If the simulation was stopped then just break to force clean up of this solver's state.
        if (owner.stopped) {
          return;
        }
      }
    }


// Adds the forces from a collection of masses excluding one particular body.
    private void interactExcluding() {
      double dt = stepSize;

    // Link the spine to the list of masses.
      localList.copyFrom(bodyList);

      NestedCursor k = localList, remote = compound;
      Context master, proxy;

    // Apply the interaction with the excluded body.
      if (sameCell) {
        // sameCell is true when called from stepParallel and false from stepParallelWeighted,
        // which wants the pair kicks.
        Cluster2 grandparent = Util.findContainingCluster(cell, excludedBody);
        Element kepler = secondaryInteraction;
        // The excluded body may lie before this worker's range, where resetForces did not reach.
        // Every worker adds to its slot, so it is reset explicitly here.
        excludedBody.states[index].reset();
        if (grandparent == null) {
          for (master = k.currentElement(); master != endBody; master = k.next()) {
            if (master != excludedBody) {
              kepler.applyCollision(master, excludedBody, dt);

            // If the simulation was stopped then stop as any current interactions will be invalid.
              if (owner.stopped) {
                return;
              }
            }
          }
          return;
        }
        for (master = k.currentElement(); master != endBody; master = k.next()) {
          // Bodies whose top-level group is the excluded body's group are skipped.
          if (k.currentTop() != grandparent) {
            kepler.applyCollision(master, excludedBody, dt);

          // If the simulation was stopped then stop as any current interactions will be invalid.
            if (owner.stopped) {
              return;
            }
          }
        }
        return;
      }

    // Apply the pair kicks between the bodies other than the excluded one.
      Kicker kicker = pairForce;
      for (master = k.currentElement(); master != endBody; master = k.next()) {
        if (master != excludedBody) {
          for (proxy = remote.resumeFrom(k); proxy != null; proxy = remote.next()) {
            // Pairs with the excluded body are left out. Its interaction comes only from the
            // sameCell pass.
            if (proxy != excludedBody) {
              kicker.kick(master, proxy, dt);
            }
          }
        }

      // If the simulation was stopped then stop as any current interactions will be invalid.
        if (owner.stopped) {
          return;
        }
      }
    }

}
