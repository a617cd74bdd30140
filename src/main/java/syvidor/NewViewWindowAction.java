package syvidor;

public class NewViewWindowAction extends Action2
{
    @Override
    public final void execute2(ActionContext context)
    {
        // Creates a frame of type 1 for the same document.
        WindowMenu.addWindow(new ActionContext(1,context.document));
    }
}
