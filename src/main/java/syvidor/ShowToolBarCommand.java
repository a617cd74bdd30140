package syvidor;

/**
 *  "Show Tool Bar".
 */
public class ShowToolBarCommand extends Command {

    
    /**
     * Saves the visibility read back after the toggle, keyed by the document name.
     */
    @Override
    public final void execute2(MainFrame actionContext)
    {
        // Toggle tool bar visibility
        actionContext.setToolBarVisible(!actionContext.toolBar.isVisible());

        // Save setting
        AppSettings.setShowToolBar(actionContext.getDocumentName(), actionContext.toolBar.isVisible());
    }
}
