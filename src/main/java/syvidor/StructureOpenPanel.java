/*
 * Extends the bar position page with a third choice, how many parent nodes to open on new
 * structures, offered as three radio buttons. It fixes the bar group name to "Structure" and puts
 * the new group in the CENTER region, below the bar controls the parent placed in NORTH. Each
 * command runs the parent's version first, so bar positions and the open-nodes value are loaded,
 * defaulted and saved together.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class StructureOpenPanel extends BarPositionPanel {
    // Buttons
    private JRadioButton openNoParentsButton = createOpenButton("OpenNoParents");

    private JRadioButton openRootParentButton = createOpenButton("OpenRootParent");

    private JRadioButton openAllParentsButton = createOpenButton("OpenAllParents");

    // Constructors
    public StructureOpenPanel() {
        // Super
        super("Structure");

        // Button group
        ButtonGroup buttons;

        // This group is separate from the two bar groups, so one open option can be ticked
        // alongside them.
        buttons = new ButtonGroup();
        buttons.add(openNoParentsButton);
        buttons.add(openRootParentButton);
        buttons.add(openAllParentsButton);

        // Structure panel
        JPanel structurePanel;

        structurePanel = new JPanel(new GridLayout(0, 1, 10, 10));
        structurePanel.add(openNoParentsButton);
        structurePanel.add(openRootParentButton);
        structurePanel.add(openAllParentsButton);
        structurePanel.setBorder(
            GuiHelper.createTitledPaddedBorder(
                AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "OnNewStructures+Text", new Object[0]), 10
            )
        );
        // BarPositionPanel set a BorderLayout and used only NORTH, so CENTER is free here.
        add(structurePanel, BorderLayout.CENTER);
    }

    // Overridden methods
    @Override
    public final void loadDefaults() {
        super.loadDefaults();

        int parent;

        parent = AppSettings.getDefaultOpenNodes();
        selectOpenParents(parent);
    }

    @Override
    public final void loadSettings() {
        super.loadSettings();

        int parent;

        parent = AppSettings.getOpenNodes();
        selectOpenParents(parent);
    }

    @Override
    public final void saveSettings() {
        super.saveSettings();
        // Codes 0, 1 and 2 follow the button order. With nothing ticked, nothing is written and
        // the stored value stays.
        if (openNoParentsButton.isSelected())
            AppSettings.setOpenNodes(0);
        if (openRootParentButton.isSelected())
            AppSettings.setOpenNodes(1);
        if (openAllParentsButton.isSelected())
            AppSettings.setOpenNodes(2);
    }

    // Helpers
    private static JRadioButton createOpenButton(String name) {
        // Unlike BarPositionPanel's buttons, these get a mnemonic from the "+Mnemonic" entry and
        // are left-aligned. The method is static because it runs from field initializers, which in
        // this subclass execute after the super constructor returns.
        JRadioButton button;

        button = new JRadioButton(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", name + "+Text", new Object[0])
        );
        Mnemonic mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", name + "+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(button);
        button.setHorizontalAlignment(JRadioButton.LEFT);
        return button;
    }

    private void selectOpenParents(int parent) {
        // Values other than 0, 1 or 2 leave the selection unchanged.
        switch (parent) {
        case 0:
            openNoParentsButton.setSelected(true);
            break;
        case 1:
            openRootParentButton.setSelected(true);
            break;
        case 2:
            openAllParentsButton.setSelected(true);
            break;
        }
    }
}
