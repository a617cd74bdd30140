/*
 * Lets the user set the particle system's sample count, entered as a multiple of the engine time
 * step, through an editor dialog. An accepted value must lie in 3..1000; a value outside that
 * range shows a message and leaves the count unchanged. After a change, every window of the
 * document repaints its content.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.JLabel;

public class SetTrajectorySize extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        String actionLabel = AppUtils.getBundleString("Resources/Bundles/Control/Control",
            "View+TrajectorySize+Text");
        actionLabel = TextUtil.stripTrailing(actionLabel,'.');
        double timeStep = context.document.file.settings.timeStep;
        String timeLabel = AppUtils.getBundleString("Resources/Bundles/Element/Element",
            "TimeStep+20");
        ColumnUnit unit = context.document.settings.getSelection(ParameterKind.ENGINE_TIME_STEP);

        FamilySystem system = context.document.file.particles;
        int number = system.sampleCount;
        FamilySizeField field = new FamilySizeField("TimeStep",number,4,5);

        Box numberBox = Box.createHorizontalBox();
        numberBox.add(field.field);
        numberBox.add(new JLabel(" x "+timeLabel));

        Box box = Box.createVerticalBox();
        box.add(new TitleLabel(actionLabel+":"));
        box.add(GuiHelper.createRigidArea(10,10));
        box.add(numberBox);
        box.add(GuiHelper.createRigidArea(10,10));
        // The bracketed note gives one time step in the unit chosen for ENGINE_TIME_STEP, so the
        // multiplier can be read as a duration.
        box.add(new TitleLabel("["+timeLabel+" = "
            +unit.format(timeStep)+" "+unit.label20+"]"));

        EditorDialog dialog = new EditorDialog(context,actionLabel,box,
            "SyviDor-Help/Menus/View/TrajectorySize.html");
        dialog.setVisible(true);

        if (!dialog.accepted)
            return;

        // The field takes digits only; emptied, it holds no number and is refused like one below 3.
        long sampleCount = field.field.getText().isEmpty() ? 0 : field.getValue();
        // Both bounds are inclusive: 3 and 1000 are accepted, 2 and 1001 are refused.
        if (sampleCount < 3)
        {
            AppUtils.showInfoAt(null,"?GTETValueError",new Object[] {Integer.valueOf(3)});
            return;
        }
        if (sampleCount > 1000)
        {
            AppUtils.showInfoAt(null,"?LTETValueError",new Object[] {Integer.valueOf(1000)});
            return;
        }

        // The range checks above keep the long within int range before this cast.
        system.setSampleCount((int)sampleCount);

        WindowRegistry frames = context.document.frameList;
        // Every window's content in the document's frame list is repainted, not only the window
        // that ran the command.
        for (int i = 0; i < frames.windows.size(); i++)
            frames.getWindow(i).content.repaint();
    }
}
