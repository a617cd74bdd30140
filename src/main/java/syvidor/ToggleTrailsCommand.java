/*
 * Flips the trails flag in the window's SystemView settings and repaints the view; other content
 * types are left untouched.
 */
package syvidor;

public class ToggleTrailsCommand extends Command {
    

    // Toggles display of trails
    @Override
    public final void execute2(MainFrame actionContext)
    {
        if (actionContext.content instanceof SystemView)
        {
            SystemView view = (SystemView)actionContext.content;
            boolean isEnabled = !view.viewSettings.trails;
            view.viewSettings.trails = isEnabled;
            view.repaint();
        }
    }
}
