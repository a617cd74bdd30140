/*
 * Lets the user choose what happens at startup from four mutually exclusive options: no file, a
 * new file, the latest file or a file chooser. Captions and mnemonics come from Preferences bundle
 * entries. The no-file option is enabled only when GuiHelper.isMacScreenMenuBar() returns true.
 * selectStartupOption ticks a button from a stored integer code.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class StartupPanel extends JPanel implements PreferencesPage {
    // Buttons
    public JRadioButton noFileButton = new JRadioButton(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StartupNoFile+Text", new Object[0])
    );

    public JRadioButton newFileButton = new JRadioButton(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StartupNewFile+Text", new Object[0])
    );

    public JRadioButton latestFileButton = new JRadioButton(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StartupLatestFile+Text", new Object[0])
    );

    public JRadioButton fileChooserButton = new JRadioButton(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StartupFileChooser+Text", new Object[0])
    );

    // Constructors
    public StartupPanel() {
        // Editable
        noFileButton.setEnabled(GuiHelper.isMacScreenMenuBar());

        // Mnemonics
        Mnemonic mnemonic;

        // Each mnemonic is parsed from its own localized "+Mnemonic" entry, so the key can change
        // with the language.
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StartupNoFile+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(noFileButton);
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StartupNewFile+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(newFileButton);
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StartupLatestFile+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(latestFileButton);
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StartupFileChooser+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(fileChooserButton);

        // Button group
        ButtonGroup buttons;

        // One group means only one startup option is ticked at a time. None is ticked until
        // selectStartupOption runs with a code from 0 to 3.
        buttons = new ButtonGroup();
        buttons.add(noFileButton);
        buttons.add(newFileButton);
        buttons.add(latestFileButton);
        buttons.add(fileChooserButton);

        // Panel
        setLayout(new GridLayout(0, 1, 10, 10));
        // Buttons are added in code order, so the list from top to bottom matches codes 0 to 3.
        add(noFileButton);
        add(newFileButton);
        add(latestFileButton);
        add(fileChooserButton);
        setBorder(
            GuiHelper.createTitledPaddedBorder(
                AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "OnStartup+Text", new Object[0]), 10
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
    final void selectStartupOption(int option) {
        // Codes outside 0 to 3 change nothing. A stored 0 still ticks the no-file button even when
        // that button is disabled.
        switch (option) {
        case 0:
            noFileButton.setSelected(true);
            break;
        case 1:
            newFileButton.setSelected(true);
            break;
        case 2:
            latestFileButton.setSelected(true);
            break;
        case 3:
            fileChooserButton.setSelected(true);
            break;
        }
    }
}
