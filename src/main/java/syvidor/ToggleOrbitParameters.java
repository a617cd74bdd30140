/*
 * Flips the orbit-parameters flag of a SystemView window and repaints it so the change shows;
 * windows with other content are left alone.
 */
package syvidor;

public class ToggleOrbitParameters extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        if (anActionContext.content instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.content;
            boolean orbitParametersVisible = !view.viewSettings.orbitParametersVisible;
            view.viewSettings.orbitParametersVisible = orbitParametersVisible;
            view.repaint();
        }
    }
}
