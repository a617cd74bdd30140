package syvidor;

public class ClearPanelSelection extends Action2
{
    @Override
    public final void execute2(ActionContext context)
    {
        // Only a SystemView has a panel selection to clear. For any other content this action does
        // nothing.
        if (context.content instanceof SystemView)
            ((SystemView)context.content).chooseViewFrom(null);
    }
}
