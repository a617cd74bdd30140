/*
 * Flips the labels flag in the window's SystemView settings and repaints the view; other content
 * types are left untouched.
 */
package syvidor;

public class ToggleLabelsCommand extends Command {
    

    // Toggles display of labels
    @Override
    public final void execute2(MainFrame actionContext)
    {
        if (actionContext.content instanceof SystemView)
        {
            SystemView view = (SystemView)actionContext.content;
            boolean isEnabled = !view.viewSettings.labels;
            view.viewSettings.labels = isEnabled;
            view.repaint();
        }
    }
}
