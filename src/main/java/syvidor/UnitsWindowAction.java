package syvidor;

import java.awt.Frame;

public class UnitsWindowAction extends Action2
{
    @Override
    public final void execute2(ActionContext context)
    {
        Project document = context.document;
        // A document keeps at most one window of type 4 this way. An existing one is raised
        // instead of a second being made.
        Frame frame = document.findFrameById(4);
        if (frame!=null)
        {
            frame.toFront();
            return;
        }
        ActionContext unit;
        (unit = new ActionContext(4,document))
            .setName(AppUtils.getBundleString("Resources/Bundles/Label/Label",
            "Units"));
        GuiHelper.centerWindow(unit);
        document.addFrame(unit);
    }
}
