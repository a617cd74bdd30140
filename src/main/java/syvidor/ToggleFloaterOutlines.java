package syvidor;

public class ToggleFloaterOutlines extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean floaterOutlinesVisible = !view.viewSettings.floaterOutlinesVisible;
            view.setFloaterOutlinesVisible(floaterOutlinesVisible);
        }
    }
}
