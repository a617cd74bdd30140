/*
 * Opens a new window of frame type 1 on the same document, named, centered and registered through
 * WindowMenu.addWindow.
 */
package syvidor;

public class NewViewWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        WindowMenu.addWindow(new MainFrame(1,context.document));
    }
}
