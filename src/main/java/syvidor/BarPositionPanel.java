/*
 * Edits where the status bar and the tool bar sit for one named group, each bar with its own
 * four-way radio group (top, left, bottom, right). The group name passed to the constructor keys
 * every per-group read and write to AppSettings. loadSettings or loadDefaults ticks buttons from
 * stored integer codes, and saveSettings writes back the code of whichever button is ticked. The
 * class can be extended: StructureOpenPanel adds widgets in the free CENTER region and overrides
 * the three commands, calling these first.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BarPositionPanel extends JPanel implements PreferencesPage {
    // Bar
    private String groupName;

    // Buttons
    private JRadioButton statusBarTopButton = createButton("StatusBarPositionTop");

    /**
     * All eight buttons come from the static createButton, because field initializers run before
     * the constructor. Each name gets "+Text" appended to find its caption.
     */
    private JRadioButton statusBarLeftButton = createButton("StatusBarPositionLeft");

    private JRadioButton statusBarBottomButton = createButton("StatusBarPositionBottom");

    private JRadioButton statusBarRightButton = createButton("StatusBarPositionRight");

    private JRadioButton toolBarTopButton = createButton("ToolBarPositionTop");

    private JRadioButton toolBarLeftButton = createButton("ToolBarPositionLeft");

    private JRadioButton toolBarBottomButton = createButton("ToolBarPositionBottom");

    private JRadioButton toolBarRightButton = createButton("ToolBarPositionRight");

    // Constructors
    public BarPositionPanel(String groupName) {
        // Bar
        this.groupName = groupName;
        // Editable
        statusBarLeftButton.setEnabled(false);
        // Together with the call above, this disables the status bar's left and right choices, so
        // a user can only pick top or bottom for it. A stored code of 1 or 3 still ticks them
        // through selectStatusBarPosition.
        statusBarRightButton.setEnabled(false);

        // Button group
        ButtonGroup buttonGroup;

        // Button group
        buttonGroup = new ButtonGroup();
        // The status bar and the tool bar have separate groups, so one choice in each can be
        // ticked at the same time.
        buttonGroup.add(statusBarTopButton);
        buttonGroup.add(statusBarLeftButton);
        buttonGroup.add(statusBarBottomButton);
        buttonGroup.add(statusBarRightButton);

        // Another button group
        ButtonGroup buttonGroup1;

        // Another button group
        buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(toolBarTopButton);
        buttonGroup1.add(toolBarLeftButton);
        buttonGroup1.add(toolBarBottomButton);
        buttonGroup1.add(toolBarRightButton);

        // Labels
        JLabel statusBarPositionLabel;
        JLabel toolBarPositionLabel;

        // Labels
        statusBarPositionLabel = new JLabel(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StatusBarPosition+Text", new Object[0]) + ":",
            JLabel.RIGHT
        );
        toolBarPositionLabel = new JLabel(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ToolBarPosition+Text", new Object[0]) + ":",
            JLabel.RIGHT
        );

        // Label panel
        JPanel rightPanel;

        // Label panel
        rightPanel = new JPanel(new GridLayout(0, 1, 10, 10));
        // Two rows with the same 10-pixel gap as the button grid, status bar first and tool bar
        // second, matching the order of the button rows.
        rightPanel.add(statusBarPositionLabel);
        rightPanel.add(toolBarPositionLabel);

        // Button panel
        JPanel middlePanel;

        // Button panel
        middlePanel = new JPanel(new GridLayout(0, 4, 10, 10));
        // Four columns filled row by row: the status bar's top, left, bottom and right, then the
        // tool bar's in the same order, matching codes 0 to 3.
        middlePanel.add(statusBarTopButton);
        middlePanel.add(statusBarLeftButton);
        middlePanel.add(statusBarBottomButton);
        middlePanel.add(statusBarRightButton);
        middlePanel.add(toolBarTopButton);
        middlePanel.add(toolBarLeftButton);
        middlePanel.add(toolBarBottomButton);
        middlePanel.add(toolBarRightButton);

        // Labels beside buttons
        Box leftPanel;

        // Labels beside buttons
        leftPanel = new Box(BoxLayout.X_AXIS);
        // Labels sit to the left of the buttons in a horizontal box. The box goes in NORTH, which
        // leaves CENTER free for a subclass.
        leftPanel.add(rightPanel);
        leftPanel.add(middlePanel);

        // Panel
        setLayout(new BorderLayout(10, 10));
        add(leftPanel, BorderLayout.NORTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    // Overridden methods
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    // Commands
    public void loadDefaults() {
        int barPosition;

        // Defaults come from global AppSettings values and ignore groupName, unlike loadSettings.
        barPosition = AppSettings.getDefaultStatusBarPosition();
        selectStatusBarPosition(barPosition);
        barPosition = AppSettings.getDefaultToolBarPosition();
        selectToolBarPosition(barPosition);
    }

    public void loadSettings() {
        int barPosition;

        // Stored positions are kept per group, so they are read with groupName.
        barPosition = AppSettings.getStatusBarPosition(groupName);
        selectStatusBarPosition(barPosition);
        barPosition = AppSettings.getToolBarPosition(groupName);
        selectToolBarPosition(barPosition);
    }

    // Positions: 0 top, 1 left, 2 bottom, 3 right
    public void saveSettings() {
        // Each check is independent rather than an if/else chain. Because each ButtonGroup allows
        // at most one selection, at most one write happens per bar. If nothing is ticked, nothing
        // is written and the stored value stays.
        if (statusBarTopButton.isSelected())
            AppSettings.setStatusBarPosition(groupName, 0);
        if (statusBarLeftButton.isSelected())
            AppSettings.setStatusBarPosition(groupName, 1);
        if (statusBarBottomButton.isSelected())
            AppSettings.setStatusBarPosition(groupName, 2);
        if (statusBarRightButton.isSelected())
            AppSettings.setStatusBarPosition(groupName, 3);
        if (toolBarTopButton.isSelected())
            AppSettings.setToolBarPosition(groupName, 0);
        if (toolBarLeftButton.isSelected())
            AppSettings.setToolBarPosition(groupName, 1);
        if (toolBarBottomButton.isSelected())
            AppSettings.setToolBarPosition(groupName, 2);
        if (toolBarRightButton.isSelected())
            AppSettings.setToolBarPosition(groupName, 3);
    }

    // Helpers
    private static JRadioButton createButton(String name) {
        JRadioButton button;

        button = new JRadioButton(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", name + "+Text", new Object[0])
        );
        // Centering puts each caption in the middle of its grid cell.
        button.setHorizontalAlignment(JRadioButton.CENTER);
        return button;
    }

    private void selectStatusBarPosition(int position) {
        // Codes outside 0 to 3 match no case and leave the current selection as it is.
        switch (position) {
        case 0:
            statusBarTopButton.setSelected(true);
            break;
        case 1:
            statusBarLeftButton.setSelected(true);
            break;
        case 2:
            statusBarBottomButton.setSelected(true);
            break;
        case 3:
            statusBarRightButton.setSelected(true);
            break;
        }
    }

    private void selectToolBarPosition(int position) {
        switch (position) {
        case 0:
            toolBarTopButton.setSelected(true);
            break;
        case 1:
            toolBarLeftButton.setSelected(true);
            break;
        case 2:
            toolBarBottomButton.setSelected(true);
            break;
        case 3:
            toolBarRightButton.setSelected(true);
            break;
        }
    }
}
