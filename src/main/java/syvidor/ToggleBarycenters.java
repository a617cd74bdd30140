package syvidor;

public class ToggleBarycenters extends Command {

    @Override
    public final void execute2(ActionContext anActionContext) {
        if (anActionContext.view instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.view;
            boolean barycentersVisible = !view.viewSettings.barycentersVisible;
            view.setBarycentersVisible(barycentersVisible);
        }
    }
}
