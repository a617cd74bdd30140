package syvidor;

public class ToggleFloaterNumbers extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean floaterNumbersVisible = !view.viewSettings.floaterNumbersVisible;
            view.viewSettings.floaterNumbersVisible = floaterNumbersVisible;
            view.repaint();
        }
    }
}
