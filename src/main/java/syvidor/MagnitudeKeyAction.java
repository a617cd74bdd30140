/*
 * Flips the magnitude key flag of a SystemView and repaints at once; isEnabled holds the new
 * state, and content other than a SystemView is left alone.
 */
package syvidor;

public class MagnitudeKeyAction extends Command {
    

    // Toggles display of the magnitude key (the legend)
    @Override
    public final void execute2(MainFrame actionContext)
    {
        if (actionContext.content instanceof SystemView)
        {
            SystemView view = (SystemView)actionContext.content;
            boolean isEnabled = !view.viewSettings.magnitudeKey;
            view.viewSettings.magnitudeKey = isEnabled;
            view.repaint();
        }
    }
}
