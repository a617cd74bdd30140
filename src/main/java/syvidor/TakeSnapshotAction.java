/*
 * Asks which area to capture, then which file to write, and saves the capture as a PNG image. The
 * status-bar option is offered only while the window's status bar is visible, and is preselected
 * then. Cancelling the dialog or the file chooser, or an unwritable file, ends the command without
 * writing; a write failure is reported instead of thrown.
 */
package syvidor;

import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *  "Take Snapshot...".
 */
public class TakeSnapshotAction extends Command {
    
    /**
     * The radio buttons are fields, so they keep their selection between runs of the same action
     * instance.
     */
    private JRadioButton mainAreaButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "MainArea", new Object[0]));
    private JRadioButton mainAreaStatusBarButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "MainAreaStatusBar", new Object[0]));
    private JRadioButton entireWindowButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "EntireWindow", new Object[0]));
    private JRadioButton entireScreenButton = new JRadioButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "EntireScreen", new Object[0]));

    
    @Override
    public final void execute2(MainFrame actionContext)
    {
        // Enablement follows the status bar on every run, so a bar hidden since the last run
        // removes this choice.
        mainAreaStatusBarButton.setEnabled(actionContext.statusBar.isVisible());
        if (mainAreaStatusBarButton.isEnabled())
            mainAreaStatusBarButton.setSelected(true);
        else
            mainAreaButton.setSelected(true);

        // Create and show dialog box
        String title = TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Tools+TakeSnapshot+Text", new Object[0]), '.');
        String helpFile = "SyviDor-Help/Menus/Tools/TakeSnapshot.html";

        // Assemble dialog box contents
        ButtonGroup group = new ButtonGroup();
        group.add(mainAreaButton);
        group.add(mainAreaStatusBarButton);
        group.add(entireWindowButton);
        group.add(entireScreenButton);
        JPanel optionsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        optionsPanel.add(mainAreaButton);
        optionsPanel.add(mainAreaStatusBarButton);
        optionsPanel.add(entireWindowButton);
        optionsPanel.add(entireScreenButton);
        MnemonicAssigner.INSTANCE.assignMnemonics(optionsPanel);

        // Assemble dialog box
        String message = TextUtil.stripTrailingDots(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Tools+TakeSnapshot+Text", new Object[0])) + ":";
        Box box = Box.createVerticalBox();
        box.add(new TitleLabel(message));
        box.add(GuiHelper.createRigidArea(10, 10));
        box.add(optionsPanel);
        EditorDialog dialog = new EditorDialog(actionContext, title, box, helpFile);
        dialog.setVisible(true);
        if (!dialog.accepted)
            return;

        // Choose file to save graphic
        String title1 = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Snapshot", new Object[0]);
        String filetype = ".png";
        // The suggested name is the Snapshot label plus .png.
        File file = GuiHelper.chooseFile(actionContext, AppUtils.getBundleString("Resources/Bundles/Control/Control", "File+Save+Text", new Object[0]) + " " + title1, "Picture", title1 + filetype);
        if (file == null)
            return;
        file = AppFiles.withSuffix(file, filetype);
        if (!GuiHelper.checkWritable(file))
            return;

        // Take a snapshot of the chosen area and store it in the file
        MainFrame context = actionContext;
        int area;
        // Buttons map to area codes: main area 6, main area with status bar 5, entire window 1,
        // entire screen 0; choosing the entire window passes 1 to snapshot.
        if (mainAreaButton.isSelected())
            area = 6;
        else if (mainAreaStatusBarButton.isSelected())
            area = 5;
        else if (entireWindowButton.isSelected())
            area = 1;
        else if (entireScreenButton.isSelected())
            area = 0;
        else
            throw new AssertionError();
        try
        {
            // filetype.substring(1) turns .png into png, the format name ImageIO.write expects.
            ImageIO.write(context.snapshot(area), filetype.substring(1), file);
        }
        catch (IOException e)
        {
            // The IOException is handed to reportWriteError and not rethrown, so execute2 returns
            // normally.
            GuiHelper.reportWriteError(file, e);
        }
    }
}
