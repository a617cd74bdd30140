package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *  "Selections...".
 */
public class SelectionsCommand extends Command {

    
    @Override
    public final void execute2(MainFrame actionContext)
    {
        Project document = actionContext.document;

        // Create option buttons
        JRadioButton keepButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Selections1", new Object[0]));
        // The second button maps to document.autoSave being true, the first to false.
        JRadioButton swapOnIntegrationButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Selections2", new Object[0]));
        ButtonGroup group = new ButtonGroup();
        group.add(keepButton);
        group.add(swapOnIntegrationButton);
        
        // Default to current setting
        if (document.autoSave)
            swapOnIntegrationButton.setSelected(true);
        else
            keepButton.setSelected(true);

        // Assemble dialog box contents
        String title = TextUtil.stripTrailingDots(AppUtils.getBundleString("Resources/Bundles/Control/Control", "View+Selections+Text", new Object[0]));
        JPanel optionsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        optionsPanel.add(new TitleLabel(title.concat(":")));
        optionsPanel.add(keepButton);
        optionsPanel.add(swapOnIntegrationButton);

        // Create and show dialog box
        String helpFile = "SyviDor-Help/Menus/View/Selections.html";
        EditorDialog dialog = new EditorDialog(actionContext, title, optionsPanel, helpFile);
        // The pick is written back whenever dialog.accepted is set, even if unchanged. No undo
        // tip is recorded here.
        dialog.setVisible(true);

        // Store new setting
        if (dialog.accepted)
            document.setAutoSave(swapOnIntegrationButton.isSelected());
    }
}
