/*
 * Flips whether the window's print window is visible and stores the new state as the tool palette
 * setting under the document name.
 */
package syvidor;

public class ToggleResizable extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        context.setPrintWindowVisible(!context.isPrintWindowVisible());
        AppSettings.setShowToolPalette(context.getDocumentName(),context.isPrintWindowVisible());
    }
}
