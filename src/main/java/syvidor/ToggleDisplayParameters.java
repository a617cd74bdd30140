package syvidor;

public class ToggleDisplayParameters extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean displayParametersVisible = !view.viewSettings.displayParametersVisible;
            view.viewSettings.displayParametersVisible = displayParametersVisible;
            view.repaint();
        }
    }
}
