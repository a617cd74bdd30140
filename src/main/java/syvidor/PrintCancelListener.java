/*
 * Polled by the print timer, it cancels the printer job once the user cancels the progress dialog.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;

/*package*/final class PrintCancelListener implements ActionListener {

    private boolean cancelled;
    private ProgressDialogMonitor progress;
    private PrinterJob printJob;

    /*package*/PrintCancelListener(ProgressDialogMonitor aProgress,
            PrinterJob aPrintJob) {
        this.progress = aProgress;
        this.printJob = aPrintJob;
        this.cancelled = false;
    }

    @Override
    public final void actionPerformed(ActionEvent anEvent) {
        // Did user cancel dialog?
        if (!cancelled && progress.isCanceled()) {
            // The flag makes cancel() run only once, even though the timer keeps firing until
            // PrintWorker stops it.
            printJob.cancel();
            cancelled = true;
        }
    }
}
