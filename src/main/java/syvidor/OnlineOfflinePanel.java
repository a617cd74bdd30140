/*
 * Presents a choice between online and offline help as two radio buttons in one group, shown in a
 * box titled with the help text. selectMode ticks one of them from a boolean. Since the group
 * holds only these two, the offline button's selected state alone gives the mode once either has
 * been ticked.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class OnlineOfflinePanel extends JPanel implements PreferencesPage {
    // Buttons
    private JRadioButton onlineButton = new JRadioButton(
        AppUtils.getBundleString("Resources/Bundles/Label/Label", "Online", new Object[0])
    );

    public JRadioButton offlineButton = new JRadioButton(
        AppUtils.getBundleString("Resources/Bundles/Label/Label", "Offline", new Object[0])
    );

    // Constructors
    public OnlineOfflinePanel() {
        // Mnemonics for both buttons are assigned together by MnemonicAssigner rather than parsed
        // from bundle entries.
        MnemonicAssigner.INSTANCE.assignMnemonics(
            onlineButton, offlineButton
        );

        // Button group
        ButtonGroup buttons;

        buttons = new ButtonGroup();
        buttons.add(onlineButton);
        buttons.add(offlineButton);

        // Panel
        setLayout(new GridLayout(0, 1, 10, 10));
        add(onlineButton);
        add(offlineButton);
        setBorder(
            GuiHelper.createTitledPaddedBorder(
                AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Help+Text", new Object[0]), 10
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
    final void selectMode(boolean offline) {
        // After this call exactly one button is selected, as the group clears the other.
        if (offline)
            offlineButton.setSelected(true);
        else
            onlineButton.setSelected(true);
    }
}
