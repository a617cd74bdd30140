package syvidor;

/**
 *  "Show Status Bar".
 */
public class ShowStatusBarCommand extends Command {
    

    /**
     * Saves the visibility read back after the toggle, keyed by the document name.
     */
    @Override
    public final void execute2(MainFrame actionContext)
    {
        // Toggle status bar visibility
        actionContext.setStatusBarVisible(!actionContext.statusBar.isVisible());

        // Save setting
        AppSettings.setShowStatusBar(actionContext.getDocumentName(), actionContext.statusBar.isVisible());
    }
}
