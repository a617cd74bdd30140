package syvidor;

public class ToggleOrbitParameters extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean orbitParametersVisible = !view.viewSettings.orbitParametersVisible;
            view.viewSettings.orbitParametersVisible = orbitParametersVisible;
            view.repaint();
        }
    }
}
