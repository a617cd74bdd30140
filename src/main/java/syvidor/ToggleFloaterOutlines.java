/*
 * Flips floater outline visibility on a SystemView window through the view's setter; windows with
 * other content are left alone.
 */
package syvidor;

public class ToggleFloaterOutlines extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        if (anActionContext.content instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.content;
            boolean floaterOutlinesVisible = !view.viewSettings.floaterOutlinesVisible;
            view.setFloaterOutlinesVisible(floaterOutlinesVisible);
        }
    }
}
