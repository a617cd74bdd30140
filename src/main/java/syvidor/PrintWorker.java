/*
 * Runs a printer job off the event thread and cleans up afterwards. doInBackground() prints and
 * keeps any exception. done() then closes the progress dialog, stops the cancel-polling timer,
 * switches back any view colors that PrintAction inverted, and reports the error.
 */
package syvidor;

import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.SwingWorker;
import javax.swing.Timer;

/*package*/final class PrintWorker extends SwingWorker {

    private PrintAction printAction;
    private PrinterJob printJob;
    private ProgressDialogMonitor progressDialog;
    private Timer timer;
    private Exception error = null;

    /*package*/PrintWorker(PrintAction aPrintAction, PrinterJob aPrintJob,
            ProgressDialogMonitor aProgressDialog, Timer aTimer) {
        this.printAction = aPrintAction;
        this.printJob = aPrintJob;
        this.progressDialog = aProgressDialog;
        this.timer = aTimer;
    }

    // Print document
    private Void printDocument() {
        try {
            printJob.print();
        } catch (Exception e) {
            // The exception is stored rather than thrown, so done() can report it on the event
            // thread.
            error = e;
        }
        return null;
    }

    // Clean up when worker thread is done
    @Override
    public final void done() {
        progressDialog.close();
        timer.stop();
        // Inverted colors are switched back whether or not printing worked.
        if (printAction.colorsInverted) {
            printAction.view.setColorsInverted(false);
        }
        if (error != null) {
            // PrinterAbortException extends PrinterException, so it must be tested first;
            // otherwise a cancelled job would show the printer error instead.
            if (error instanceof PrinterAbortException) {
                AppUtils.showInfoDefault("PrintingAborted");
            } else if (error instanceof PrinterException) {
                AppUtils.showInfoAt(null, "PrinterError");
            } else // As a fallback, spit out full stack trace
            {
                error.printStackTrace();
            }
        }
    }

    // Run print task in background
    @Override
    public final Object doInBackground() {
        return printDocument();
    }
}
