package syvidor;

public class ToggleVectors extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean vectorsVisible = !view.viewSettings.vectorsVisible;
            view.setVectorsVisible(vectorsVisible);
        }
    }
}
