/*
 * Flips barycenter visibility on a SystemView window through the view's setter; windows with other
 * content are left alone.
 */
package syvidor;

public class ToggleBarycenters extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        if (anActionContext.content instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.content;
            boolean barycentersVisible = !view.viewSettings.barycentersVisible;
            view.setBarycentersVisible(barycentersVisible);
        }
    }
}
