/*
 * Flips the grid guide of a SystemView; the new state goes through setGridVisible rather than the
 * field, and other content is ignored.
 */
package syvidor;

public class GridGuideAction extends Command {
    

    // Toggles display of the grid guide
    @Override
    public final void execute2(MainFrame actionContext)
    {
        if (actionContext.content instanceof SystemView)
        {
            SystemView view = (SystemView)actionContext.content;
            boolean isEnabled = !view.viewSettings.gridGuide;
            view.setGridVisible(isEnabled);
        }
    }
}
