/*
 * Shows the page setup dialog and stores the format it returns, which is the unchanged original if
 * the user cancels.
 */
package syvidor;

import java.awt.print.PrinterJob;

public class PageSetupAction extends Command {
    @Override
    public final void execute2(MainFrame anActionContext) {
        anActionContext.pageFormat = PrinterJob.getPrinterJob()
                .pageDialog(anActionContext.pageFormat);
    }
}
