package syvidor;

import java.awt.Frame;

public class NotesWindowAction extends Action2
{
    @Override
    public final void execute2(ActionContext context)
    {
        Project document = context.document;
        // A document keeps at most one window of type 5 this way. An existing one is raised
        // instead of a second being made.
        Frame frame = document.findFrameById(5);
        if (frame!=null)
        {
            frame.toFront();
            return;
        }
        ActionContext unit;
        (unit = new ActionContext(5,document))
            .setName(AppUtils.getBundleString("Resources/Bundles/Label/Label",
            "Notes"));
        GuiHelper.centerWindow(unit);
        document.addFrame(unit);
    }
}
