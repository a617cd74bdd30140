package syvidor;

public class ToggleFloaterNames extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean floaterNamesVisible = !view.viewSettings.floaterNamesVisible;
            view.viewSettings.floaterNamesVisible = floaterNamesVisible;
            view.repaint();
        }
    }
}
