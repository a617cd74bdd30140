package syvidor;

// A simple solver that applies an interaction to every pair of bodies, using the
// Kepler interaction for the pairs that include the excluded body.
public final class SimpleSolver implements Integrator
{
// The interaction class used for the pairs that don't include the excluded body.
   private static final Class elementClass = DefaultCompoundElement.class;

// The scaled gravitational constant.
    private double gConstant;

// The interaction used for the two body interactions.
    private Element primaryInteraction;

// The interaction used for the pairs that include the excluded body.
    private Element secondaryInteraction;

// The interaction used for the pairs that don't include the excluded body.
    private Element tertiaryInteraction;

// A convenience to store the list of bodies.
    private NestedCursor bodyList = new NestedCursor();

// A convenience to store the list of interaction bodies.
    private NestedCursor partnerList = new NestedCursor();

// Whether the current step is to stop.
    private volatile boolean stopped;


// Finalizes the solver.
    @Override
    protected final void finalize() throws Throwable {
      super.finalize();
    }


// Returns the name of this solver.
    @Override
    public final String toString() {
      return getClass().getName();
    }


// Returns the label of this solver.
    @Override
    public final String getLabel() {
      return "Simple";
    }


// Returns the integration method of this solver.
    @Override
    public final IntegrationMethod getMethod() {
      return IntegrationMethod.SIMPLE;
    }


// Returns the number of threads this solver uses.
    @Override
    public final int getOrder() {
      return 1;
    }


// Refreshes framework of this solver to match the simulation settings.
    @Override
    public final void visit(SimulationConfig obs) {
      boolean gr = obs.generalRelativity;
      boolean srp = obs.radiationPressure;
      gConstant = obs.massThreshold * 6.6725985e-11;

    // Setup the interaction objects.
      primaryInteraction = Util.newElement(KickIntegrator.class);
      primaryInteraction.muThreshold = gConstant;
      primaryInteraction.generalRelativity = false;
      primaryInteraction.radiationPressure = srp;
      secondaryInteraction = Util.newElement(UniversalKeplerIntegrator.class);
      secondaryInteraction.muThreshold = gConstant;
      secondaryInteraction.generalRelativity = gr;
      secondaryInteraction.radiationPressure = srp;
      ((UniversalKeplerIntegrator)secondaryInteraction).simplified = true;
      // Pairs without the excluded body use DefaultCompoundElement. Only pairs with the excluded
      // body get the general relativity flag.
      tertiaryInteraction = Util.newElement(elementClass);
      tertiaryInteraction.muThreshold = gConstant;
      tertiaryInteraction.generalRelativity = false;
      tertiaryInteraction.radiationPressure = srp;
    }


// Takes a step.
    @Override
    public final void step(Cluster2 cell, double dt) {

    // Start this step.
      stopped = false;

    // Locate the excluded body if possible.
      // With no excluded body, every pair gets the two body interaction in one pass.
      Context exclude = Util.findCandidate(cell, bodyList);
      if (exclude == null) {
      // Without an excluded body every pair gets the two body interaction.
        double dt2 = dt;
        Cluster2 cell2 = cell;
        SimpleSolver solver2 = this;
        NestedCursor k = this.bodyList;
        NestedCursor compound = solver2.partnerList;
        Element kepler = solver2.primaryInteraction;
        Context master;

      // Reset the forces.
        solver2.resetForces(cell2);

      // Add the forces.
        for (master = k.first(cell2); master != null; master = k.next()) {
          for (Context proxy = compound.resumeFrom(k); proxy != null; proxy = compound.next()) {
            kepler.applyCollision(master, proxy, dt2);
          }
        // If the simulation was stopped then just break to force clean up of this solver's state.
          if (solver2.stopped) {
            // A stop leaves state holding only the pairs visited so far.
            break;
          }
        }
        return;
      }

    // Apply the interactions to every pair, choosing by whether the pair includes the excluded body.
      double dt2 = dt;
      Cluster2 cell2 = cell;
      SimpleSolver solver2 = this;
      NestedCursor k = solver2.bodyList, compound = solver2.partnerList;
      Element kepler = solver2.secondaryInteraction, closeKepler = solver2.tertiaryInteraction;

    // Reset the forces.
      solver2.resetForces(cell2);

      Context master, proxy;
      for (master = k.first(cell2); master != null; master = k.next()) {
        for (proxy = compound.resumeFrom(k); proxy != null; proxy = compound.next()) {
          // The excluded body may be either argument here, while the complex solvers always pass
          // it second.
          if (master == exclude || proxy == exclude) {
            kepler.applyCollision(master, proxy, dt2);
          } else {
            closeKepler.applyCollision(master, proxy, dt2);
          }
        }

      // If the simulation was stopped then stop as any current interactions will be invalid.
        if (solver2.stopped) {
          // A stop leaves state holding only the pairs visited so far.
          break;
        }
      }
    }


// Asks the current step to stop.
    @Override
    public final void initialize() {
      // This only sets the flag. The pair loop checks it after each outer body.
      stopped = true;
  }


// Stops the solver.
    @Override
    public final void close() {}


// Resets the state change of each body in the cell.
    private void resetForces(Cluster2 cell) {
      NestedCursor k;
      for (Context mass = (k = bodyList).first(cell); mass != null; mass = k.next()) {
        mass.state.reset();
      }
    }

}
