package syvidor;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.Timer;

public class PrintAction extends Command {

    SystemView view = null;
    boolean colorsInverted = false;

    @Override
    public final void execute2(MainFrame anActionContext) {
        // Color inversion is offered only for a system view without antialiasing.
        if (anActionContext.content instanceof SystemView) {
            view = (SystemView) (anActionContext.content);
            if (!view.viewSettings.inverted && AppUtils.confirm(null, "InvertColors")) {
                view.setColorsInverted(true);
                // Remembered so that PrintWorker restores normal colors when printing ends.
                colorsInverted = true;
            }
        }

        // Open printer dialog and print document once user presses OK
        PrinterJob printJob = PrinterJob.getPrinterJob();
        if (printJob.printDialog()) {
            // The window itself is printed
            Printable graphic = anActionContext;
            // validatePage adjusts the stored page format to what the printer supports.
            PageFormat format = printJob.validatePage(anActionContext.pageFormat);
            printJob.setPrintable(graphic, format);

            // Show dialog with cancel button, print in background thread, and
            // use a timer to check whether the user canceled the print job
            final ProgressDialogMonitor progressMonitor = new ProgressDialogMonitor(anActionContext,
                    "", AppUtils.getBundleString("Resources/Bundles/Control/Control", "File+Print+Text"));
            progressMonitor.hasPopup = true;
            // Checks every 250 ms whether the user pressed cancel; the worker stops the timer when
            // done.
            Timer timer = new Timer(250, new PrintCancelListener(progressMonitor, printJob));
            timer.start();
            // Printing runs off the event thread so the progress dialog stays responsive.
            new PrintWorker(this, printJob, progressMonitor, timer).execute();
        } else if (colorsInverted) {
            // No print worker runs, so normal colors are restored here.
            view.setColorsInverted(false);
            colorsInverted = false;
        }
    }
}
