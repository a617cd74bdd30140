package syvidor;

public class ToggleOrbits extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean orbitsVisible = !view.viewSettings.orbitsVisible;
            view.viewSettings.orbitsVisible = orbitsVisible;
            view.repaint();
        }
    }
}
