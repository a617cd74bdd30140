package syvidor;

public class NewStructureWindowAction extends Action2
{
    @Override
    public final void execute2(ActionContext context)
    {
        // Creates a frame of type 3 for the same document. addWindow gives it a name, centers it
        // and registers it.
        WindowMenu.addWindow(new ActionContext(3,context.document));
    }
}
