/*
 * Calls toFrontAll on the application manager's frame registry when the command runs.
 */
package syvidor;

public class BringAllToFrontAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        AppManager.instance.frames.toFrontAll();
    }
}
