/*
 * A timer action that, while the simulation runs, estimates how far an import has come, updates
 * the ProgressMonitor's bar and note, and stops the simulation when the user cancels. nextIndex
 * splits the import into three phases: the run from the start time to the first epoch, the pass
 * through the epochs while bodies are added, and the run from the last epoch back to the start
 * time. In fast mode progress is plain simulated time. Otherwise each span is weighted by how many
 * bodies are simulated during it, matching totalWork from ObjectImporter.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ProgressMonitor;

final class ImportProgressUpdater implements ActionListener {
    private Simulation timeline;
    private ProgressMonitor monitor;
    /**
     * ObjectImporter sets this when fewer objects are imported than bodies already exist.
     */
    private boolean fastMode;
    private double totalSteps;
    private double totalWork;
    private int count;
    /**
     * In order, these are the lead span, the first epoch, the span of epochs, the last epoch and
     * the start time.
     */
    private double firstSpan, firstAnchor, middleSpan, middleAnchor, lastAnchor;
    /**
     * The number of bodies present before the import.
     */
    private int importOffset;
    private ObjectImporter owner;

    ImportProgressUpdater(final ObjectImporter owner, final Simulation timeline, final ProgressMonitor monitor, final boolean fastMode,
                          final double totalSteps, final double totalWork, final int count,
                          final double firstSpan, final double firstAnchor, final double middleSpan, final double middleAnchor, final double lastAnchor, final int importOffset) {
        this.owner = owner;
        this.timeline = timeline;
        this.monitor = monitor;
        this.fastMode = fastMode;
        this.totalSteps = totalSteps;
        this.totalWork = totalWork;
        this.count = count;
        this.firstSpan = firstSpan;
        this.firstAnchor = firstAnchor;
        this.middleSpan = middleSpan;
        this.middleAnchor = middleAnchor;
        this.lastAnchor = lastAnchor;
        this.importOffset = importOffset;
    }

    // Estimates the import progress from the simulated time and the number of bodies already added
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (this.timeline.isRunning()) {
            final double maximum = this.monitor.getMaximum();
            final double fraction;
            if (this.fastMode) {
                final double done;
                if (this.owner.nextIndex == 0) {
                    // The time still left to the first epoch is subtracted from the lead span. For
                    // example, with a start of 0, a first epoch of 100 and progress at 40, done is
                    // 100 - 60 = 40.
                    done = this.firstSpan - Math.abs(this.firstAnchor - this.timeline.getProgress());
                } else if (this.owner.nextIndex < this.count) {
                    // For example, with a lead of 100, epochs from 100 to 300 and progress at 250,
                    // done is 100 + 200 - 50 = 250.
                    done = this.firstSpan + this.middleSpan - Math.abs(this.middleAnchor - this.timeline.getProgress());
                } else {
                    done = this.totalSteps - Math.abs(this.lastAnchor - this.timeline.getProgress());
                }
                fraction = done / this.totalSteps;
            } else {
                final double done;
                if (this.owner.nextIndex == 0) {
                    done = this.importOffset * (this.firstSpan - Math.abs(this.firstAnchor - this.timeline.getProgress()));
                } else if (this.owner.nextIndex < this.count) {
                    // This branch runs only when 0 < nextIndex < count, so count is at least 2 and
                    // count - 1 is never zero. The middle phase counts added bodies rather than
                    // time. For example, with 10 existing bodies, 5 imported and nextIndex 3, done
                    // is 10·lead + 2·11.5/4·span.
                    done = this.importOffset * this.firstSpan + (this.owner.nextIndex - 1) * (this.importOffset + 0.5 * this.owner.nextIndex) / (this.count - 1) * this.middleSpan;
                } else {
                    // During the return run, every original and imported body is being simulated.
                    done = this.totalWork - (this.importOffset + this.count) * Math.abs(this.lastAnchor - this.timeline.getProgress());
                }
                fraction = done / this.totalWork;
            }
            // The fraction is scaled to the monitor's maximum, which ObjectImporter sets to
            // 1,000,000.
            this.monitor.setProgress((int) (maximum * fraction));
            final double progress = this.timeline.getProgress();
            // The note shows the current simulated time in the project's global time format.
            this.monitor.setNote(this.owner.host.settings.getSelection(ParameterKind.GLOBAL_TIME).format(progress) + "    ");
            if (this.monitor.isCanceled()) {
                // ImportCompletionListener sees the cancelled monitor at its next end-of-run event
                // and undoes the import.
                this.timeline.stopSimulation();
            }
        }
    }
}
