package syvidor;

/**
 * Raises the windows of every open document.
 */
public class BringAllToFrontAction extends Action2
{
    @Override
    public final void execute2(ActionContext context)
    {
        AppManager.instance.frames.toFrontAll();
    }
}
