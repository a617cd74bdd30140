/*
 * A listener on the particle system that drives an epoch-by-epoch import. When a run ends exactly
 * at the next sorted object's epoch, it creates bodies for every object sharing that epoch, adds
 * them, and starts the next run to the following epoch or back to the start time. When the objects
 * run out, the user cancels, or a run stops short, it re-enables events 0 and 2, detaches itself
 * and stops the progress timer. It then either restores the saved positions or undoes the import,
 * and in both cases it restores the time step and reports the count. nextIndex is shared with
 * ObjectImporter and ImportProgressUpdater.
 */
package syvidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

final class ImportCompletionListener implements BodyListener {
    private ProgressMonitor monitor;
    /**
     * The objects sorted by ascending epoch; count is their number.
     */
    private List objects;
    private boolean animate;
    private SimulationConfig history;
    private ObjectImporter owner;
    private Timer timer;
    private int count;
    private double stepSize;
    private int prefixCount;
    /**
     * The simulation time when the import began, which the last run returns to.
     */
    private double targetEpoch;

    ImportCompletionListener(final ObjectImporter owner, final int count, final ProgressMonitor monitor, final List objects, final boolean animate, final double targetEpoch, final Timer timer, final SimulationConfig history, final double stepSize, final int prefixCount) {
        this.owner = owner;
        this.count = count;
        this.monitor = monitor;
        this.objects = objects;
        this.animate = animate;
        this.targetEpoch = targetEpoch;
        this.timer = timer;
        this.history = history;
        this.stepSize = stepSize;
        this.prefixCount = prefixCount;
    }

    // Each time a run ends, adds the objects whose epoch was reached and starts the run to the next epoch
    @Override
    public final void onEvent(final FamilyEvent z) {
        final FamilySystem v = z.getSystem();
        // Only kind 4 events on an unlocked system are handled; all other events are ignored.
        if (z.kind == 4 && !v.locked) {
            int done;
            // done becomes 1 once every object has been added or the user has cancelled.
            if ((done = (this.owner.nextIndex < this.count && !this.monitor.isCanceled()) ? 0 : 1) == 0) {
                final double epoch;
                // Exact equality is used because the run was started with this same epoch value
                // through setTime. A different time means the run ended early.
                if ((epoch = ((OrbitalElements) this.objects.get(this.owner.nextIndex)).getEpoch()) == v.time) {
                    final List list = new ArrayList();
                    // Adds every object with this epoch in one step. For example, with epochs [10,
                    // 10, 20] at time 10, two bodies are added and nextIndex becomes 2.
                    while (this.owner.nextIndex < this.count && ((OrbitalElements) this.objects.get(this.owner.nextIndex)).getEpoch() == epoch) {
                        list.add(ObjectImporter.createBody((OrbitalElements) this.objects.get(this.owner.nextIndex)));
                        final ObjectImporter owner = this.owner;
                        ++owner.nextIndex;
                    }
                    this.owner.addBodies(list);
                    if (this.owner.nextIndex < this.count) {
                        this.owner.setTime(((OrbitalElements) this.objects.get(this.owner.nextIndex)).getEpoch(), this.animate);
                    } else {
                        this.owner.setTime(this.targetEpoch, this.animate);
                    }
                } else {
                    // The run stopped before reaching the next epoch
                    done = 1;
                }
            }
            if (done != 0) {
                v.setEventEnabled(0, true);
                v.setEventEnabled(2, true);
                v.removeListener(this);
                if (this.timer != null) {
                    this.timer.stop();
                }
                // The import is kept only if it was not cancelled and the system came back exactly
                // to the start time. The pre-existing bodies then get back the states saved before
                // the run.
                if (!this.monitor.isCanceled() && v.time == this.targetEpoch) {
                    this.owner.restoreSavedPositions();
                } else {
                    // Cancelled or interrupted: roll back the whole import
                    this.owner.host.undoManager.undo();
                    this.owner.host.undoManager.trimLastEdit();
                }
                this.monitor.close();
                this.history.setTimeStep(this.stepSize);
                // The reported number is the count of families added since the import began.
                this.owner.reportImported(this.objects, v.families.size() - this.prefixCount);
            }
        }
    }
}
