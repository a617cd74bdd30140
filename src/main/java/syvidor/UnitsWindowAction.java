package syvidor;

import java.awt.Frame;

public class UnitsWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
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
        MainFrame unit = new MainFrame(4,document);
        unit.setName(AppUtils.getBundleString("Resources/Bundles/Label/Label",
            "Units"));
        GuiHelper.centerWindow(unit);
        document.addFrame(unit);
    }
}
