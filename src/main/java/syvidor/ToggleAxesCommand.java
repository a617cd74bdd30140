/*
 * Flips the coordinateAxes flag of the window's SystemView settings and repaints the view; content
 * that is not a SystemView is left alone.
 */
package syvidor;

public class ToggleAxesCommand extends Command {
    

    // Toggles display of coordinate axes
    @Override
    public final void execute2(MainFrame actionContext)
    {
        if (actionContext.content instanceof SystemView)
        {
            SystemView view = (SystemView)actionContext.content;
            boolean isEnabled = !view.viewSettings.coordinateAxes;
            view.viewSettings.coordinateAxes = isEnabled;
            view.repaint();
        }
    }
}
