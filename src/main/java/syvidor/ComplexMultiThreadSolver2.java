package syvidor;

import java.util.ArrayList;

// The multi threaded form of the complex solver: the interactions of each stage
// are split across workers, balanced by the estimated work.
public final class ComplexMultiThreadSolver2 implements Integrator
{

// The number of sub-steps to take.
    private int steps;

// The number of threads to use.
    private int threadCount;

// The scaled gravitational constant.
    private double gConstant;

// The general relativity setting passed to the workers.
    private boolean primaryFlag;

// The radiation pressure setting passed to the workers.
    private boolean secondaryFlag;

// The work per pair of the two body interaction, used to balance the workers.
    private int massScale;

// The work per body of the interaction with the excluded body, used to balance the workers.
    private int workUnit;

// The work per pair of the pair kicks, used to balance the workers.
    private int cellWork;

// The body count from which the two body interactions are split across workers.
    private int parallelThreshold;

// The body count from which the cell statistics are gathered for a step with an
// excluded body.
    private int splitThreshold;

// The body count from which the interaction with the excluded body is split across workers.
    private int treeThreshold;

// The body count from which the pair kicks are split across workers.
    private int directThreshold;

// Statistics of the cell used to balance the work.
    private GuiHelper treeSolver = new GuiHelper(true);

// A convenience to store the list of bodies.
    private NestedCursor bodyList = new NestedCursor();

// The workers that share the workload.
    private ArrayList workers;

// Whether the current step is to stop.
    volatile boolean stopped;


// Creates a new complex solver using two steps.
    public ComplexMultiThreadSolver2() {
      this(2);
    }

// Creates a new complex solver.
    public ComplexMultiThreadSolver2(int k) {
      new NestedCursor();
      steps = k;
      // chooseWorkerCount never uses more than this many workers.
      threadCount = 8;
      workers = new ArrayList(threadCount);

    // Make sure the first worker exists.
      ensureWorkers(1);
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
      return "Complex2 MT";
    }


// Returns the integration method of this solver.
    @Override
    public final IntegrationMethod getMethod() {
      return IntegrationMethod.COMPLEX2_MT;
    }


// Returns the number of threads this solver uses.
    @Override
    public final int getOrder() {
      return threadCount;
    }


// Refreshes framework of this solver to match the simulation settings.
    @Override
    public final void visit(SimulationConfig obs) {
      gConstant = obs.massThreshold * 6.6725985e-11;
      primaryFlag = obs.generalRelativity;
      secondaryFlag = obs.radiationPressure;

    // Refresh the workers.
      for (int k = workers.size(); --k >= 0;) {
        ((ComplexWorker)workers.get(k)).configure(gConstant, primaryFlag, secondaryFlag);
      }

    // Compute the scale terms.
      massScale = ((ComplexWorker)workers.get(0)).primaryInteraction.getSize();
      workUnit = ((ComplexWorker)workers.get(0)).secondaryInteraction.getSize();
      workers.get(0);
      cellWork = 33;

    // Create the thresholds.
      long totalWorkUnits = 60000;
      // Example with massScale 4: 60000 / 4 is 15000, its root truncates to 122, and halving gives
      // 61.
      parallelThreshold = (int)Math.sqrt(totalWorkUnits / massScale);
      // Example with workUnit 10: 3000, halved to 1500.
      treeThreshold = 30000 / workUnit;
      // With cellWork 33: 60000 / 33 is 1818, its root truncates to 42, and halving gives 21.
      directThreshold = (int)Math.sqrt(totalWorkUnits / cellWork);

    // Revise the thresholds.
      parallelThreshold /= 2;
      treeThreshold /= 2;
      directThreshold /= 2;

    // Set the split threshold.
      splitThreshold = (treeThreshold < directThreshold ? treeThreshold : directThreshold);
    }


// Takes a step.
    @Override
    public final void step(Cluster2 cell, double dt) {

    // Start this step.
      stopped = false;

    // Locate the excluded body if possible.
      // With no excluded body, every pair gets the two body interaction in one pass. Nothing is
      // saved or advanced.
      Context exclude = Util.findCandidate(cell, bodyList);
      if (exclude == null) {
      // Without an excluded body every pair gets the two body interaction.
        double dt2 = dt;
        Cluster2 cell2 = cell;
        ComplexMultiThreadSolver2 solver2 = this;
        NestedCursor k = this.bodyList;

      // Estimate the work and choose the number of workers.
        NestedCursor compound;
        long nReally = 0;
        int nWorkers = 1;
        // Below parallelThreshold the statistics are not gathered, and the single worker runs on
        // the calling thread.
        if (cell2.count >= solver2.parallelThreshold) {
          solver2.treeSolver.computeStatistics(cell2, 0.75 * solver2.gConstant);

        // Determine the number of calculations needed.
          nReally = solver2.treeSolver.pairDifference * solver2.massScale;

        // Choose the number of threads.
          nWorkers = solver2.chooseWorkerCount(nReally);
        }
        for (int nPasses = 1; --nPasses >= 0;) {
        // Use just the present thread to compute the values.
          if (nWorkers == 1) {
          // Setup the worker.
            k.first(cell2);
            compound = k;
            ComplexWorker worker = (ComplexWorker)solver2.workers.get(0);
            worker.cell = cell2;
            worker.stepSize = dt2;
            worker.excludedBody = null;
            worker.addBodies(compound);
            worker.endBody = null;

          // Run the worker directly.
            worker.performAction();
          }

        // Use other threads to contribute to the computation.
          if (nWorkers > 1) {
          // Make sure there are enough workers.
            solver2.ensureWorkers(nWorkers);

            compound = k;
            Context master = compound.first(cell2);
            double energyThreshold = solver2.treeSolver.threshold;
            int nBodies = solver2.treeSolver.countAbove;
            int totalBodies = solver2.treeSolver.totalCount;
            long workDone = 0;
            for (int a = 0, nNotReally = 0, nDone = 0; a < nWorkers; ++a) {
              ComplexWorker worker = (ComplexWorker)solver2.workers.get(a);

            // Setup the worker.
              worker.cell = cell2;
              worker.stepSize = dt2;
              worker.excludedBody = null;
              // Each worker copies the cursor at its current position before the loop below
              // advances it. Worker a therefore starts where worker a - 1 ended.
              worker.addBodies(compound);

            // Find the end body for this worker.
              if (a + 1 == nWorkers) {
              // The last worker takes the rest; run the cursor to the end.
                for (; master != null; master = compound.next()) {}
              } else {
                // Worker a stops once it holds at least (a + 1) / nWorkers of the estimated work,
                // compared by multiplication. Example: with nReally 90000 and 3 workers, worker 0
                // ends at 30000 and worker 1 at 60000.
                while (nWorkers * workDone < (a + 1) * nReally) {
                  ++nNotReally;
                  // Body number nNotReally counts totalBodies - nNotReally partners if its energy
                  // is above the threshold, otherwise nBodies - nDone. nDone counts the
                  // above-threshold bodies passed so far.
                  workDone += (long)((master.energy > energyThreshold ? totalBodies - nNotReally : nBodies - nDone)
                    * solver2.massScale);
                  if (master.energy > energyThreshold) ++nDone;
                  master = compound.next();
                }
              }
              worker.endBody = master;

            // Run the worker in the thread.
              worker.start();
            }

          // Merge the results.
            solver2.mergeWorkers(nWorkers);
          }
        }
        return;
      }

    // Gather the cell statistics used to split the work.
      double dt2 = dt;
      Cluster2 cell2 = cell;
      ComplexMultiThreadSolver2 solver2 = this;
      if (cell2.count >= solver2.splitThreshold) {
        solver2.treeSolver.computeStatistics(cell2, 0.75 * solver2.gConstant);
      }

    // Save the state.
      NestedCursor k;
      Context element;
      for (element = (k = solver2.bodyList).first(cell2); element != null; element = k.next()) {
        element.save();
      }

    // Apply the pair kicks over half a time step.
      solver2.stepParallelWeighted(cell2, 0.5*dt2, exclude);

    // If the simulation was stopped then just break to force clean up of this solver's state.
      if (!solver2.stopped) {
      // Update the velocity with the half step kicks.
        for (element = k.first(cell2); element != null; element = k.next()) {
          updateVelocity(element);
        }

        // One step takes the else branch, because steps cubed minus one would be zero.
        if (solver2.steps != 1) {
        // Save the state for the extrapolation.
          for (element = k.first(cell2); element != null; element = k.next()) {
            element.saveAux();
          }

        // Take the sub-steps.
          double dt3 = dt2/solver2.steps;
          for (int h = solver2.steps; --h >= 0;) {
          // Compute the effects from the cluster.
            solver2.stepParallel(cell2, dt3, exclude);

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
            element.extrapolateAux(dt2, element.scratch);
            element.restoreAux();
          }

        // Compute the effects from the cluster.
          solver2.stepParallel(cell2, dt2, exclude);

        // If the simulation was stopped then stop as any current interactions will be invalid.
          if (solver2.stopped) {
            return;
          }

        // Combine the sub-stepped and the full step results.
          double j = solver2.steps * solver2.steps * solver2.steps;
          // This is the same weighting as the single threaded solver: two steps give 8/7 and -1/7.
          double m = j / (j - 1);
          for (element = k.first(cell2); element != null; element = k.next()) {
            element.scratch.scale(m);
            element.state.scale(1 - m);
            element.state.addState(element.scratch);
          }
        } else {
        // Compute the effects from the cluster.
          solver2.stepParallel(cell2, dt2, exclude);

        // If the simulation was stopped then stop as any current interactions will be invalid.
          if (solver2.stopped) {
            return;
          }
        }

      // Update the position.
        for (element = k.first(cell2); element != null; element = k.next()) {
          advance(element, dt2);
        }

      // Apply the pair kicks over half a time step.
        solver2.stepParallelWeighted(cell2, 0.5*dt2, exclude);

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
      stopped = true;
  }

// Stops the solver.
    @Override
    public final void close() {
    // Tell each worker to stop.
      for (int k = workers.size(); --k >= 0;) {
        ((ComplexWorker)workers.get(k)).stop();
      }
    }

// Adds the desired number of workers to the queue.
    private void ensureWorkers(int nThreads) {
      for (int n = workers.size(); n < nThreads; ++n) {
        // The sequence number is the thread name suffix and also this worker's slot in each body's
        // states. Workers are added in index order, so slots have no gaps.
        ComplexWorker worker = new ComplexWorker(this, n);
        worker.configure(gConstant, primaryFlag, secondaryFlag);
        workers.add(worker);
      }
    }


// Applies the interaction with the excluded body, split across workers.
    private void stepParallel(Cluster2 cell,
      double dt, Context exclude) {
      NestedCursor k = this.bodyList;

    // Estimate the work and choose the number of workers.
      NestedCursor compound;
      long nReally = 0;
      int nWorkers = 1;
      if (cell.count >= treeThreshold) {
        // Work is estimated as one interaction per body besides the excluded one. Example:
        // totalCount 9001 with workUnit 10 gives 90000, which means three workers.
        nReally = (treeSolver.totalCount - 1) * workUnit;

      // Choose the number of threads.
        nWorkers = chooseWorkerCount(nReally);
      }
      for (int nPasses = 1; --nPasses >= 0;) {
      // Use just the present thread to compute the values.
        if (nWorkers == 1) {
        // Setup the worker.
          k.first(cell);
          compound = k;
          ComplexWorker worker = (ComplexWorker)workers.get(0);
          worker.cell = cell;
          worker.stepSize = dt;
          worker.excludedBody = exclude;
          worker.addBodies(compound);
          worker.endBody = null;
          worker.sameCell = true;

        // Run the worker directly.
          worker.performAction();
        }

      // Use other threads to contribute to the computation.
        if (nWorkers > 1) {
        // Make sure there are enough workers.
          ensureWorkers(nWorkers);

          compound = k;
          long nDone = 0;
          Context master = compound.first(cell);
          for (int a = 0; a < nWorkers; ++a) {
            ComplexWorker worker = (ComplexWorker)workers.get(a);

          // Setup the worker.
            worker.cell = cell;
            worker.stepSize = dt;
            worker.excludedBody = exclude;
            worker.addBodies(compound);

          // Find the end body for this worker.
            if (a + 1 == nWorkers) {
            // The last worker takes the rest; run the cursor to the end.
              for (; master != null; master = compound.next()) {}
            } else {
              while (nWorkers * nDone < (a + 1) * nReally) {
                // The excluded body adds no work, since it is only the second party of each
                // interaction.
                if (master != exclude) nDone += workUnit;
                master = compound.next();
              }
            }
            worker.endBody = master;
            worker.sameCell = true;

          // Run the worker in the thread.
            worker.start();
          }

        // Merge the results.
          mergeWorkersExcluding(nWorkers, exclude);
        }
      }
    }


// Applies the pair kicks, split across workers balanced by the estimated work.
    private void stepParallelWeighted(Cluster2 cell,
      double dt, Context exclude) {
      NestedCursor k = this.bodyList;

    // Estimate the work and choose the number of workers.
      NestedCursor compound;
      long nReally = 0;
      int nWorkers = 1;
      if (cell.count >= directThreshold) {
        int fromIndex = treeSolver.totalCount - 1;
        // This removes the totalCount - 1 pairs that include the excluded body, since the pair
        // kicks skip them.
        nReally = (treeSolver.pairDifference - fromIndex)
          * cellWork;

      // Choose the number of threads.
        nWorkers = chooseWorkerCount(nReally);
      }
      for (int nPasses = 1; --nPasses >= 0;) {
      // Use just the present thread to compute the values.
        if (nWorkers == 1) {
        // Setup the worker.
          k.first(cell);
          compound = k;
          ComplexWorker worker = (ComplexWorker)workers.get(0);
          worker.cell = cell;
          worker.stepSize = dt;
          worker.excludedBody = exclude;
          worker.addBodies(compound);
          worker.endBody = null;
          worker.sameCell = false;

        // Run the worker directly.
          worker.performAction();
        }

      // Use other threads to contribute to the computation.
        if (nWorkers > 1) {
        // Make sure there are enough workers.
          ensureWorkers(nWorkers);

          compound = k;
          Context master = compound.first(cell);
          double energyThreshold = treeSolver.threshold;
          int nBodies = treeSolver.countAbove;
          int totalBodies = treeSolver.totalCount;
          long workDone = 0;
          for (int a = 0, nNotReally = 0, nDone = 0, tried = 0; a < nWorkers; ++a) {
            ComplexWorker worker = (ComplexWorker)workers.get(a);

          // Setup the worker.
            worker.cell = cell;
            worker.stepSize = dt;
            worker.excludedBody = exclude;
            worker.addBodies(compound);

          // Find the end body for this worker.
            if (a + 1 == nWorkers) {
            // The last worker takes the rest; run the cursor to the end.
              for (; master != null; master = compound.next()) {}
            } else {
              while (nWorkers * workDone < (a + 1) * nReally) {
                ++nNotReally;
                int nNeighbors = (master.energy > energyThreshold ? totalBodies - nNotReally : nBodies - nDone);
                if (master == exclude) {
                  tried = 1;
                } else {
                  workDone += (long)(nNeighbors * cellWork);
                  // Until the excluded body is passed, each body's later partners include it, so
                  // one pair's work is removed. Once the excluded body is met, tried stays 1.
                  if (tried == 0) workDone -= (long)cellWork;
                }
                if (master.energy > energyThreshold) ++nDone;
                master = compound.next();
              }
            }
            worker.endBody = master;
            worker.sameCell = false;

          // Run the worker in the thread.
            worker.start();
          }

        // Merge the results.
          mergeWorkers(nWorkers);
        }
      }
    }


// Chooses the number of threads to use.
    private int chooseWorkerCount(long nReally) {
      // Example: 95000 gives three workers. Anything under 30000 gives one, and 500000 is clamped
      // to threadCount.
      int nWorkers = (int)(nReally / 30000);
      if (nWorkers <= 0) nWorkers = 1;
      else if (nWorkers > threadCount) nWorkers = threadCount;
      return nWorkers;
    }


// Merges the results of the work loop of the workers.
    private void mergeWorkers(int nWorkers) {
    // Wait while the first worker finishes.
      ComplexWorker worker = (ComplexWorker)workers.get(0);
      // Worker zero is also waited on, because it runs on its own thread whenever nWorkers is
      // above one.
      worker.waitUntilIdle();

    // Merge the remaining workers.
      for (int a = 1; a < nWorkers; ++a) {
      // Wait while the worker finishes.
        worker = (ComplexWorker)workers.get(a);
        worker.waitUntilIdle();

      // Merge the other states into this state.
        NestedCursor k;
        Context element;
        // The merge runs from worker a's start to the end of the list, not to endBody. Its pair
        // partners lie past its range, and its reset cleared slot a for all those bodies.
        for (element = (k = ((ComplexWorker)workers.get(a)).bodyList).currentElement(); element != null; element = k.next()) {
          element.states[0].addState(element.states[a]);
        }
      }
    }


// Merges the results of the work loop of the workers excluding one particular
// body.
    private void mergeWorkersExcluding(int nWorkers, Context exclude) {
    // Wait while the first worker finishes.
      ComplexWorker worker = (ComplexWorker)workers.get(0);
      worker.waitUntilIdle();

    // Merge the remaining workers.
      for (int a = 1; a < nWorkers; ++a) {
      // Wait while the worker finishes.
        worker = (ComplexWorker)workers.get(a);
        worker.waitUntilIdle();

      // Transfer the excluded body.
        exclude.states[0].addState(exclude.states[a]);

      // Merge the other states of the worker's range into this state.
        NestedCursor k;
        Context element;
        // The merge stops at endBody here, because this pass only touches bodies in the worker's
        // range plus the excluded body.
        for (element = (k = ((ComplexWorker)workers.get(a)).bodyList).currentElement(); element != ((ComplexWorker)workers.get(a)).endBody; element = k.next()) {
          // The excluded body is skipped so its slot is not added twice.
          if (element != exclude) element.states[0].addState(element.states[a]);
        }
      }
    }


// Advances the state of this element.
    private static void advance(Context element, double dt) {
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
