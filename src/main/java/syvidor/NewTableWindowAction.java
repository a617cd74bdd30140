/*
 * Opens a new window of frame type 2 on the same document, named, centered and registered through
 * WindowMenu.addWindow.
 */
package syvidor;

public class NewTableWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        WindowMenu.addWindow(new MainFrame(2,context.document));
    }
}
