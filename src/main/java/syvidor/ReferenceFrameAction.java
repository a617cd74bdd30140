/*
 * Shows a dialog with two checkboxes and, when accepted with at least one ticked, shifts the
 * document's particle system by values taken from the body returned by getSelectedOrRoot. The
 * first box applies that body's negated velocity through visitPoint, bracketed by a pair of time
 * visits; the second applies its negated position through visitVector. The undo tip is recorded
 * before either change and touch is called once afterwards.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 *  "Reference Frame...".
 */
public class ReferenceFrameAction extends Command {
    
    /**
     * Both checkboxes live on the action instance, so their state survives between runs; execute2
     * sets them back to ticked each time.
     */
    private JCheckBox includeXAxisCheck = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Label/Label", "ReferenceFrame2", new Object[0]));
    private JCheckBox includeYAxisCheck = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Label/Label", "ReferenceFrame3", new Object[0]));
    private static boolean assertionsDisabled = !ToolsMenu.class.desiredAssertionStatus();
    

    @Override
    public final void execute2(MainFrame actionContext)
    {
        // Default to both options selected
        includeXAxisCheck.setSelected(true);
        includeYAxisCheck.setSelected(true);

        // Create and show dialog box
        String title = TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Tools+ReferenceFrame+Text", new Object[0]), '.');
        String helpFile = "SyviDor-Help/Menus/Tools/ReferenceFrame.html";

        // Assemble dialog box contents
        JPanel optionsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        optionsPanel.add(includeXAxisCheck);
        optionsPanel.add(includeYAxisCheck);
        MnemonicAssigner.INSTANCE.assignMnemonics(optionsPanel);

        // Assemble dialog box
        String message = AppUtils.getBundleString("Resources/Bundles/Label/Label", "ReferenceFrame1", new Object[0]) + ":";
        Box box = Box.createVerticalBox();
        box.add(new TitleLabel(message));
        box.add(GuiHelper.createRigidArea(10, 10));
        box.add(optionsPanel);
        EditorDialog dialog = new EditorDialog(actionContext, title, box, helpFile);
        dialog.setVisible(true);
        // Cancelling returns before the undo tip is recorded, so nothing is left to undo.
        if (!dialog.accepted)
            return;

        // Transform coordinates
        if (!includeXAxisCheck.isSelected() && !includeYAxisCheck.isSelected())
            return;
        FamilySystem sys = actionContext.document.file.particles;
        actionContext.renameDocument(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Tools+ReferenceFrame+UndoTip", new Object[0]));

        // Remove the velocity of the reference body, with the time shifted to zero meanwhile
        if (includeXAxisCheck.isSelected())
        {
            for (int i = 0; i <= 0; i++)
            {
                // With time 50 the Scalar is visited first as -50 and, after the velocity shift,
                // reset to 50 and visited again; the same object serves both visits.
                double displacement = sys.time;
                Scalar timeShift = new Scalar(-displacement);
                sys.visitScalar(timeShift);
                Vector32 velocity = sys.getSelectedOrRoot().getVelocity();
                // Transform all velocities
                Point3 velocityShift = new Point3(-velocity.getX(), -velocity.getY(), -velocity.getZ());
                sys.visitPoint(velocityShift);
                // Restore the time
                timeShift.value = displacement;
                sys.visitScalar(timeShift);
            }
        }
        if (includeYAxisCheck.isSelected())
        {
            for (int i = 0; i <= 0; i++)
            {              
                // When both boxes are ticked, this position is read after the velocity block has
                // run.
                Vector3 location = sys.getSelectedOrRoot().getPosition();
                // Translate all positions
                Vector33 positionShift = new Vector33(-location.getX(), -location.getY(), -location.getZ());
                sys.visitVector(positionShift);
            }
        }
        
        // The consistency check runs only when assertions are enabled for ToolsMenu's class,
        // because that class supplies the flag.
        if (!assertionsDisabled && !sys.isConsistent())
            throw new AssertionError();
        sys.touch();
    }
}
