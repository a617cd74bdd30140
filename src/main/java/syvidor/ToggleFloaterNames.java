/*
 * Flips the floater-names flag of a SystemView window and repaints it so the change shows; windows
 * with other content are left alone.
 */
package syvidor;

public class ToggleFloaterNames extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        if (anActionContext.content instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.content;
            boolean floaterNamesVisible = !view.viewSettings.floaterNamesVisible;
            view.viewSettings.floaterNamesVisible = floaterNamesVisible;
            view.repaint();
        }
    }
}
