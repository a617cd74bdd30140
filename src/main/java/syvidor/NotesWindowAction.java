/*
 * Raises the document's window found under number 5 if there is one; only when none exists does it
 * build one with that number, titled Notes from the label bundle, centered and added to the
 * document.
 */
package syvidor;

import java.awt.Frame;

public class NotesWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        Project document = context.document;
        Frame frame = document.findFrameById(5);
        if (frame!=null)
        {
            frame.toFront();
            return;
        }
        MainFrame unit = new MainFrame(5,document);
        unit.setName(AppUtils.getBundleString("Resources/Bundles/Label/Label",
            "Notes"));
        GuiHelper.centerWindow(unit);
        document.addFrame(unit);
    }
}
