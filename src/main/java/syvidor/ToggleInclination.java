/*
 * Flips the inclination flag of a SystemView window and repaints it so the change shows; windows
 * with other content are left alone.
 */
package syvidor;

public class ToggleInclination extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        if (anActionContext.content instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.content;
            boolean inclinationVisible = !view.viewSettings.inclinationVisible;
            view.viewSettings.inclinationVisible = inclinationVisible;
            view.repaint();
        }
    }
}
