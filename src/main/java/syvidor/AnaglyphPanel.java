/*
 * Offers nine mutually exclusive radio buttons, one for each left/right colour pairing, laid out
 * in a 3x3 grid under a titled border. Each caption is built from two localized labels.
 * loadSettings reads the stored left and right masks and hands them to selectColors, which ticks
 * the button whose pair matches exactly.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class AnaglyphPanel extends JPanel implements PreferencesPage {
    // Buttons
    JRadioButton redCyanButton = createButton("Red", "Cyan");

    JRadioButton redGreenButton = createButton("Red", "Green");

    JRadioButton redBlueButton = createButton("Red", "Blue");

    JRadioButton greenMagentaButton = createButton("Green", "Magenta");

    JRadioButton greenBlueButton = createButton("Green", "Blue");

    JRadioButton greenRedButton = createButton("Green", "Red");

    JRadioButton blueYellowButton = createButton("Blue", "Yellow");

    JRadioButton blueRedButton = createButton("Blue", "Red");

    JRadioButton blueGreenButton = createButton("Blue", "Green");

    // Constructors
    public AnaglyphPanel() {
        // Button group
        ButtonGroup buttons;

        // A single group holds all nine buttons, so ticking one clears the others. None is ticked
        // until selectColors matches a pair.
        buttons = new ButtonGroup();
        buttons.add(redCyanButton);
        buttons.add(redGreenButton);
        buttons.add(redBlueButton);
        buttons.add(greenMagentaButton);
        buttons.add(greenBlueButton);
        buttons.add(greenRedButton);
        buttons.add(blueYellowButton);
        buttons.add(blueRedButton);
        buttons.add(blueGreenButton);

        // Panel
        setLayout(new GridLayout(3, 3, 10, 10));
        // Buttons fill the 3x3 grid row by row, so each row shares a left label key: the Red pairs
        // first, then Green, then Blue.
        add(redCyanButton);
        add(redGreenButton);
        add(redBlueButton);
        add(greenMagentaButton);
        add(greenBlueButton);
        add(greenRedButton);
        add(blueYellowButton);
        add(blueRedButton);
        add(blueGreenButton);
        setBorder(
            GuiHelper.createTitledPaddedBorder(
                AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "3DGlasses+Text", new Object[0]), 10
            )
        );
    }

    // Overrided methods
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    // Commands
    public final void loadSettings() {
        int left, right;

        // Both masks are read before any selection is made because the match is on the
        // combination, not on either value alone.
        left = AppSettings.getAnaglyphLeftMask();
        right = AppSettings.getAnaglyphRightMask();
        selectColors(left, right);
    }

    // Helpers
    private static JRadioButton createButton(String leftColor, String rightColor) {
        // The caption is the localized left label, a slash, then the localized right label; keys
        // "Red" and "Cyan" give "<Red text>/<Cyan text>". The method is static because it is
        // called from field initializers, which run before the constructor body.
        return new JRadioButton(
            AppUtils.getBundleString("Resources/Bundles/Label/Label", leftColor, new Object[0]) + "/" +
            AppUtils.getBundleString("Resources/Bundles/Label/Label", rightColor, new Object[0])
        );
    }

    final void selectColors(int left, int right) {
        // Pairs are compared as exact integers. Left 0xFF0000 with right 0xFFFF ticks
        // redCyanButton, while the same left with 0xFF00 falls to the next branch. A pair that
        // matches no branch leaves the current selection as it was, so a previously ticked button
        // stays selected.
        if (left == 0xFF0000 && right == 0xFFFF)
            redCyanButton.setSelected(true);
        else if (left == 0xFF0000 && right == 0xFF00)
            redGreenButton.setSelected(true);
        else if (left == 0xFF0000 && right == 0xFF)
            redBlueButton.setSelected(true);
        else if (left == 0xFF00 && right == 0xFF00FF)
            greenMagentaButton.setSelected(true);
        else if (left == 0xFF00 && right == 0xFF)
            greenBlueButton.setSelected(true);
        else if (left == 0xFF00 && right == 0xFF0000)
            greenRedButton.setSelected(true);
        else if (left == 0xFF && right == 0xFFFF00)
            blueYellowButton.setSelected(true);
        else if (left == 0xFF && right == 0xFF0000)
            blueRedButton.setSelected(true);
        else if (left == 0xFF && right == 0xFF00)
            blueGreenButton.setSelected(true);
    }
}
