/*
 * Flips showAccelerationVectors in the view settings of the window's SystemView and repaints it so
 * the change shows; windows with any other content are ignored.
 */
package syvidor;

public class ToggleAccelerationArrowsCommand extends Command {
    

    // Toggles display of acceleration arrows
    @Override
    public final void execute2(MainFrame actionContext)
    {
        if (actionContext.content instanceof SystemView)
        {
            SystemView view = (SystemView)actionContext.content;
            boolean isEnabled = !view.viewSettings.showAccelerationVectors;
            view.viewSettings.showAccelerationVectors = isEnabled;
            view.repaint();
        }
    }
}
