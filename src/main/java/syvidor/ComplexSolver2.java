package syvidor;

// An N-body solver that applies the pair kicks over half steps around a step with
// the excluded body's interaction, combining a sub-stepped result with a full step
// result.
public final class ComplexSolver2 implements Integrator
{

// The number of sub-steps to take.
    private int steps;

// The scaled gravitational constant.
    private double gConstant;

// The interaction used for the two body interactions.
    private Element primaryInteraction;

// The interaction used with the excluded body.
    private Element secondaryInteraction;

// The kick applied between the pairs that don't include the excluded body.
    private Kicker pairForce;

// A convenience to store the list of bodies.
    private NestedCursor bodyList = new NestedCursor();

// A convenience to store the list of interaction bodies.
    private NestedCursor partnerList = new NestedCursor();

// Whether the current step is to stop.
    private volatile boolean stopped;


// Creates a new complex solver using two steps.
    public ComplexSolver2() {
      // Two sub-steps is the default. A value of one makes step take the single full step branch
      // instead of the extrapolation.
      this(2);
    }

// Creates a new complex solver.
    public ComplexSolver2(int k) {
      steps = k;
    }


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
      return "Complex2";
    }


// Returns the integration method of this solver.
    @Override
    public final IntegrationMethod getMethod() {
      return IntegrationMethod.COMPLEX2;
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
      // Only the interaction with the excluded body gets the general relativity flag. The two body
      // interaction always runs with it off.
      primaryInteraction.generalRelativity = false;
      primaryInteraction.radiationPressure = srp;
      secondaryInteraction = Util.newElement(UniversalKeplerIntegrator.class);
      secondaryInteraction.muThreshold = gConstant;
      secondaryInteraction.generalRelativity = gr;
      secondaryInteraction.radiationPressure = srp;
      ((UniversalKeplerIntegrator)secondaryInteraction).simplified = true;
      pairForce = new Kicker();
      pairForce.setMuThreshold(gConstant);
      pairForce.setRadiationPressure(srp);
    }


// Takes a step.
    @Override
    public final void step(Cluster2 cell, double dt) {

    // Start this step.
      stopped = false;

    // Locate the excluded body if possible.
      // With no excluded body, one pass accumulates every pair's change into state. Nothing is
      // saved, advanced or restored.
      Context exclude = Util.findCandidate(cell, bodyList);
      if (exclude == null) {
      // Without an excluded body every pair gets the two body interaction.
        double dt2 = dt;
        Cluster2 cell2 = cell;
        ComplexSolver2 solver2 = this;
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

    // Save the state.
      double dt2 = dt;
      Cluster2 cell2 = cell;
      ComplexSolver2 solver2 = this;
      NestedCursor k;
      Context element;
      for (element = (k = bodyList).first(cell2); element != null; element = k.next()) {
        // save records the start of the step. The restore at the end of the step returns each body
        // to these values after the result has been written into state.
        element.save();
      }

    // Apply the pair kicks over half a time step.
      solver2.interactWithSiblings(cell2, 0.5*dt2, exclude);

    // If the simulation was stopped then just break to force clean up of this solver's state.
      if (!solver2.stopped) {
      // Update the velocity with the half step kicks.
        for (element = k.first(cell2); element != null; element = k.next()) {
          updateVelocity(element);
        }

        // One step must take the else branch, because the weighting below divides by steps cubed
        // minus one, which is zero for one step.
        if (solver2.steps != 1) {
        // Save the state for the extrapolation.
          for (element = k.first(cell2); element != null; element = k.next()) {
            element.saveAux();
          }

        // Take the sub-steps.
          double dt3 = dt2/solver2.steps;
          for (int h = solver2.steps; --h >= 0;) {
          // Compute the effects from the cluster.
            solver2.interactWithGroup(cell2, dt3, exclude);

          // If the simulation was stopped then stop as any current interactions will be invalid.
            if (solver2.stopped) {
              return;
            }

          // Update the position.
            for (element = k.first(cell2); element != null; element = k.next()) {
              advance(element, dt3);
            }
          }
        // Extrapolate the sub-stepped result to the time step and restore the saved state.
          for (element = k.first(cell2); element != null; element = k.next()) {
            // The sub-stepped result must be read into scratch before restoreAux returns each body
            // to the state saved by saveAux. This way the full step below starts from the same
            // point as the sub-steps.
            element.extrapolateAux(dt2, element.scratch);
            element.restoreAux();
          }

        // Compute the effects from the cluster.
          solver2.interactWithGroup(cell2, dt2, exclude);

        // If the simulation was stopped then stop as any current interactions will be invalid.
          if (solver2.stopped) {
            return;
          }

        // Combine the sub-stepped and the full step results.
          double j = solver2.steps * solver2.steps * solver2.steps;
          // The result is state = m * scratch + (1 - m) * state, so the weights always sum to one.
          // For two steps j is 8 and m is 8/7, so the sub-stepped result gets 8/7 and the full
          // step -1/7.
          double m = j / (j - 1);
          for (element = k.first(cell2); element != null; element = k.next()) {
            // scratch is scaled before it is added, and state is scaled before it receives it.
            element.scratch.scale(m);
            element.state.scale(1 - m);
            element.state.addState(element.scratch);
          }
        } else {
        // Compute the effects from the cluster.
          solver2.interactWithGroup(cell2, dt2, exclude);

        // If the simulation was stopped then stop as any current interactions will be invalid.
          if (solver2.stopped) {
            return;
          }
        }

      // Update the position.
        for (element = k.first(cell2); element != null; element = k.next()) {
          // The drift uses the velocity after the first half kick plus the position change left in
          // state by the last interaction pass.
          advance(element, dt2);
        }

      // Apply the pair kicks over half a time step.
        solver2.interactWithSiblings(cell2, 0.5*dt2, exclude);

      // If the simulation was stopped then just break to force clean up of this solver's state.
        if (!solver2.stopped) {
        // Update the velocity with the half step kicks.
          for (element = k.first(cell2); element != null; element = k.next()) {
            updateVelocity(element);

          // Extrapolate to the time step for the final result
            element.extrapolateInto(dt2, element.state);
            element.restore();
          }
        }
      }
    }


// Asks the current step to stop.
    @Override
    public final void initialize() {
      // This only sets the flag. The running step sees it at its next check and returns or breaks.
      stopped = true;
  }


// Stops the solver.
    @Override
    public final void close() {}


// Resets the state change of each body in the cell.
    private void resetForces(Cluster2 cell) {
      NestedCursor k;
      for (Context mass = (k = bodyList).first(cell); mass != null; mass = k.next()) {
        // Every interaction pass starts from zero, so state holds only the latest pass's change.
        // advance and updateVelocity read it right after that pass.
        mass.state.reset();
      }
    }


// Adds the perturbation forces from the group.
    private void interactWithGroup(Cluster2 cell, double dt, Context master) {
      NestedCursor k = bodyList, spine = k;

    // Initialize the interaction objects.
      Element secondaryInteraction2 = secondaryInteraction;

    // Reset the forces.
      resetForces(cell);

    // Examine the bodies in the cell.
      Cluster2 grandparent = Util.findContainingCluster(cell, master);
      if (grandparent == null) {
        // With no group for the excluded body, every other body interacts with it.
        for (Context proxy = spine.first(cell); proxy != null; proxy = spine.next()) {
          if (proxy != master) {
            // The excluded body is always passed as the second argument.
            secondaryInteraction2.applyCollision(proxy, master, dt);

          // If the simulation was stopped then stop as any current interactions will be invalid.
            if (stopped) {
              break;
            }
          }
        }
        return;
      }
      for (Context proxy = spine.first(cell); proxy != null; proxy = spine.next()) {
        // Bodies whose top-level group is the excluded body's group are skipped, so they get no
        // interaction with it in this pass.
        if (spine.currentTop() != grandparent) {
          secondaryInteraction2.applyCollision(proxy, master, dt);

        // If the simulation was stopped then stop as any current interactions will be invalid.
          if (stopped) {
            return;
          }
        }
      }
    }


// Applies the two body forces from the siblings.
    private void interactWithSiblings(Cluster2 cell, double dt, Context master) {
      NestedCursor k = bodyList, spine = k;
      NestedCursor compound = partnerList;

    // Initialize the interaction objects.
      Kicker kepler = pairForce;

    // Reset the forces.
      resetForces(cell);

    // Add the forces from the cell.
      for (Context proxy = spine.first(cell); proxy != null; proxy = spine.next()) {
        // The excluded body is skipped on both sides of a pair. Its interaction comes only from
        // interactWithGroup.
        if (proxy != master) {
          for (Context correction = compound.resumeFrom(spine); correction != null; correction = compound.next()) {
            if (correction != master) {
              kepler.kick(proxy, correction, dt);
            }
          }
        }

      // If the simulation was stopped then just break to force clean up of this solver's state.
        if (stopped) {
          break;
        }
      }
    }


// Advances the state of this element.
    private static void advance(Context element, double dt) {
      // Position moves by the velocity before this call times dt, plus the position change in
      // state. The velocity change is added afterwards.
      Derivatives peculiar = element.state;
      element.x += element.vx*dt + peculiar.getPosX();
      element.y += element.vy*dt + peculiar.getPosY();
      element.z += element.vz*dt + peculiar.getPosZ();
      element.vx += peculiar.getVelX();
      element.vy += peculiar.getVelY();
      element.vz += peculiar.getVelZ();
    }


// Updates the velocity of this element.
    private static void updateVelocity(Context element) {
      Derivatives peculiar = element.state;
      element.vx += peculiar.getVelX();
      element.vy += peculiar.getVelY();
      element.vz += peculiar.getVelZ();
    }

}
