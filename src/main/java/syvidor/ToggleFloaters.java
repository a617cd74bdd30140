package syvidor;

public class ToggleFloaters extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean floatersVisible = !view.viewSettings.floatersVisible;
            view.viewSettings.floatersVisible = floatersVisible;
            view.repaint();
        }
    }
}
