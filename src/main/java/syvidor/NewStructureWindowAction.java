/*
 * Opens a new window of frame type 3 on the same document, named, centered and registered through
 * WindowMenu.addWindow.
 */
package syvidor;

public class NewStructureWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        WindowMenu.addWindow(new MainFrame(3,context.document));
    }
}
