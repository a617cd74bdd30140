package syvidor;

public class ToggleInclination extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean inclinationVisible = !view.viewSettings.inclinationVisible;
            view.viewSettings.inclinationVisible = inclinationVisible;
            view.repaint();
        }
    }
}
