/*
 * Flips the orbits flag of a SystemView window and repaints it so the change shows; windows with
 * other content are left alone.
 */
package syvidor;

public class ToggleOrbits extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        if (anActionContext.content instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.content;
            boolean orbitsVisible = !view.viewSettings.orbitsVisible;
            view.viewSettings.orbitsVisible = orbitsVisible;
            view.repaint();
        }
    }
}
