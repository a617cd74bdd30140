/*
 * Flips the display-parameters flag of a SystemView window and repaints it so the change shows;
 * windows with other content are left alone.
 */
package syvidor;

public class ToggleDisplayParameters extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        if (anActionContext.content instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.content;
            boolean displayParametersVisible = !view.viewSettings.displayParametersVisible;
            view.viewSettings.displayParametersVisible = displayParametersVisible;
            view.repaint();
        }
    }
}
