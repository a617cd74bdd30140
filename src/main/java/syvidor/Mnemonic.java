/*
 * Parses a mnemonic spec into a key character and an optional underline index, and applies both to
 * buttons, labels or tabs. Application is skipped under the system look and feel and for the
 * shared NONE value, which stands for an empty or malformed spec.
 */
package syvidor;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public final class Mnemonic {
/**
 * `NONE` is detected by identity in every `applyTo` method, so it is never applied.
 */
private static Mnemonic NONE = new Mnemonic();

int mnemonicChar;

/**
 * A value of -1 leaves the underline position to Swing's default.
 */
private int displayIndex;

private Mnemonic() { }

@Override
protected final void finalize() throws Throwable { super.finalize(); }

@Override
public final String toString() { return this.getClass().getName(); }

/**
 * For example, "S 3" gives key 'S' with index 3, and "S" gives 'S' with index -1. "SX" returns
 * NONE because the second character is not a space. Both "S x" and "S " keep index -1, because
 * parsing the text after the space fails.
 */
public static Mnemonic parse(String mnemonicSpec) {
    final int length = mnemonicSpec.length();
    if (length == 0)
        return NONE;
    Mnemonic mnemonic = new Mnemonic();
    mnemonic.mnemonicChar = mnemonicSpec.charAt(0);
    mnemonic.displayIndex = -1;
    if (length > 1) {
        if (mnemonicSpec.charAt(1) != ' ')
            return NONE;
        try {
            mnemonic.displayIndex = Integer.parseInt(mnemonicSpec.substring(2));
        } catch (NumberFormatException nfe) {
            // leave the displayed index unset
        }
    }
    return mnemonic;
}

public final void applyTo(AbstractButton button) {
    if (GuiHelper.isNotSystemLookAndFeel() && this != NONE) {
        button.setMnemonic(mnemonicChar);
        if (displayIndex >= 0)
            button.setDisplayedMnemonicIndex(displayIndex);
    }
}

public final void applyTo(JLabel label) {
    if (GuiHelper.isNotSystemLookAndFeel() && this != NONE) {
        label.setDisplayedMnemonic(mnemonicChar);
        if (displayIndex >= 0)
            label.setDisplayedMnemonicIndex(displayIndex);
    }
}

public final void applyToTab(JTabbedPane tabbedPane, int tab) {
    if (GuiHelper.isNotSystemLookAndFeel() && this != NONE) {
        tabbedPane.setMnemonicAt(tab, mnemonicChar);
        if (displayIndex >= 0)
            tabbedPane.setDisplayedMnemonicIndexAt(tab, displayIndex);
    }
}

}
