/*
 * Flips the floater-numbers flag of a SystemView window and repaints it so the change shows;
 * windows with other content are left alone.
 */
package syvidor;

public class ToggleFloaterNumbers extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        if (anActionContext.content instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.content;
            boolean floaterNumbersVisible = !view.viewSettings.floaterNumbersVisible;
            view.viewSettings.floaterNumbersVisible = floaterNumbersVisible;
            view.repaint();
        }
    }
}
