/*
 * Flips the markers flag in the window's SystemView settings and repaints the view; other content
 * types are left untouched.
 */
package syvidor;

public class ToggleMarkersCommand extends Command {
    

    // Toggles display of markers
    @Override
    public final void execute2(MainFrame actionContext)
    {
        if (actionContext.content instanceof SystemView)
        {
            SystemView view = (SystemView)actionContext.content;
            boolean isEnabled = !view.viewSettings.markers;
            view.viewSettings.markers = isEnabled;
            view.repaint();
        }
    }
}
