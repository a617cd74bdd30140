package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *  "Calculate Orbits".
 */
public class CalculateOrbitsAction extends Command {
    
    
    /**
     * Offers the system's flag as two choices and applies the pick as an undoable change.
     */
    @Override
    public final void execute2(MainFrame actionContext)
    {
        FamilySystem system = actionContext.document.file.particles;

        // Create option buttons
        JRadioButton isFlaggedButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "CalculateOrbits2", new Object[0]));
        JRadioButton isNotFlaggedButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "CalculateOrbits3", new Object[0]));
        ButtonGroup group = new ButtonGroup();
        group.add(isFlaggedButton);
        group.add(isNotFlaggedButton);
        
        // Default to current setting
        if (system.isFlagged())
            isFlaggedButton.setSelected(true);
        else
            isNotFlaggedButton.setSelected(true);

        // Assemble dialog box contents
        JPanel optionsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        optionsPanel.add(new TitleLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", "CalculateOrbits1", new Object[0]).concat(":")));
        optionsPanel.add(isFlaggedButton);
        optionsPanel.add(isNotFlaggedButton);

        // Create and show dialog box
        String title = TextUtil.stripTrailingDots(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Tools+CalculateOrbits+Text", new Object[0]));
        String helpFile = "SyviDor-Help/Menus/Tools/CalculateOrbits.html";
        EditorDialog dialog = new EditorDialog(actionContext, title, optionsPanel, helpFile);
        // Blocks until the dialog closes. The preselected button mirrors isFlagged(), so an
        // unchanged pick fails the comparison below.
        dialog.setVisible(true);

        // Store new setting
        if (dialog.accepted && (system.isFlagged() != isFlaggedButton.isSelected()))
        {
            // Runs only when dialog.accepted is set and the pick differs from the current flag.
            // The undo tip is passed before the value changes.
            actionContext.renameDocument(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Tools+CalculateOrbits+UndoTip", new Object[0]));
            system.setEnabled(isFlaggedButton.isSelected());
        }
    }
}
