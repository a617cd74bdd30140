package syvidor;

public class NewTableWindowAction extends Action2
{
    @Override
    public final void execute2(ActionContext context)
    {
        // Creates a frame of type 2 for the same document.
        WindowMenu.addWindow(new ActionContext(2,context.document));
    }
}
