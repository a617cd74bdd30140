/*
 * Gives unique keyboard mnemonics, drawn from A–Z and 0–9, to buttons and labels. The components
 * come either from a container tree or from an explicit list. `assign` first clears old mnemonics,
 * then makes three passes in list order: first characters, then the starts of later words, then
 * any later character. Earlier components therefore win contested keys. The `available` set is
 * per-call state that is refilled at the start of each `assign` and consumed by `tryMnemonic`.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public final class MnemonicAssigner {

private MnemonicAssigner() { }

@Override
protected final void finalize() throws Throwable { super.finalize(); }

@Override
public final String toString() { return this.getClass().getName(); }

/**
 * Resetting to 0 matters twice: stale keys cannot block reuse, and the later passes treat 0 as
 * "not yet assigned".
 */
private static void clearMnemonics(List labeled) {
    for (Object o : labeled) {
        Component comp = (Component)o;
        if (comp instanceof AbstractButton)
            ((AbstractButton)comp).setMnemonic(0);
        else if (comp instanceof JLabel)
            ((JLabel)comp).setDisplayedMnemonic(0);
    }
}

private static final char[] CHARS = {
    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
    'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
};

/**
 * Holds boxed `Character` values, matching the autoboxed `char` lookups in `tryMnemonic`.
 */
private static final HashSet ALPHABET_SET = new HashSet(36);

static {
    for (char ch : CHARS)
        ALPHABET_SET.add(ch);
}

private HashSet available;

/**
 * Uppercases the character, then takes the first character of its NFD decomposition. For example
 * 'é' becomes 'É', which decomposes to 'E' plus a combining accent, so the result is 'E'. Accented
 * letters therefore compete for their base letter's key.
 */
private static char baseUpper(char ch) {
    return Normalizer.normalize(String.valueOf(Character.toUpperCase(ch)), Normalizer.Form.NFD).charAt(0);
}

/**
 * Claims the key for the character at `position` only if it is still available, then sets both the
 * mnemonic and its underline index. Spaces, punctuation and any other character outside A–Z/0–9
 * never match, so the method returns false for them, as it does for components of other types.
 */
private boolean tryMnemonic(Component comp, int position) {
    if (comp instanceof AbstractButton) {
        AbstractButton button = (AbstractButton)comp;
        char match = MnemonicAssigner.baseUpper(button.getText().charAt(position));
        if (available.contains(match)) {
            available.remove(match);
            button.setMnemonic(match);
            button.setDisplayedMnemonicIndex(position);
            return true;
        }
    } else if (comp instanceof JLabel) {
        JLabel label = (JLabel)comp;
        char match = MnemonicAssigner.baseUpper(label.getText().charAt(position));
        if (available.contains(match)) {
            available.remove(match);
            label.setDisplayedMnemonic(match);
            label.setDisplayedMnemonicIndex(position);
            return true;
        }
    }
    return false;
}

/**
 * Worked example with texts "Save", "Search" and "Set Value". Pass 1 gives S to Save, while Search
 * and Set fail. Pass 2 gives V (index 4) to "Set Value". Pass 3 gives E (index 1) to Search. A
 * component whose every character is already taken keeps mnemonic 0.
 */
private void assign(List labeled) {
    available = (HashSet)ALPHABET_SET.clone();
    MnemonicAssigner.clearMnemonics(labeled);
    int length;
    char match;
    // initially try the first character
    for (Object aLabeled : labeled) {
        Component comp = (Component) aLabeled;
        if (comp instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) comp;
            // The length check avoids `charAt(0)` on empty text. Text passed through the varargs
            // entry must still be non-null.
            length = button.getText().length();
            if (length > 0)
                tryMnemonic(button, 0);
        } else if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            length = label.getText().length();
            if (length > 0)
                tryMnemonic(label, 0);
        }
    }
    // search for non-initial words (immediately following a space)
    for (Object aLabeled : labeled) {
        Component comp = (Component) aLabeled;
        if (comp instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) comp;
            if (button.getMnemonic() == 0) {
                // button mnemonic not yet assigned
                String text = button.getText();
                length = text.length();
                // Starting at 1 lets `i - 1` look at the preceding character, so only letters
                // right after a space are tried.
                for (int i = 1; i < length; ++i) {
                    if (text.charAt(i - 1) == ' ' && tryMnemonic(button, i))
                        break;
                }
            }
        } else if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            if (label.getDisplayedMnemonic() == 0) {
                // label mnemonic not yet assigned
                String text = label.getText();
                length = text.length();
                for (int i = 1; i < length; ++i) {
                    if (text.charAt(i - 1) == ' ' && tryMnemonic(label, i))
                        break;
                }
            }
        }
    }
    // otherwise try any later character
    for (Object aLabeled : labeled) {
        Component comp = (Component) aLabeled;
        if (comp instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) comp;
            if (button.getMnemonic() == 0) {
                // button mnemonic not yet assigned
                String text = button.getText();
                length = text.length();
                // `break` stops at the first available key, so each component takes at most one.
                for (int i = 1; i < length; ++i) {
                    if (tryMnemonic(button, i))
                        break;
                }
            }
        } else if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            if (label.getDisplayedMnemonic() == 0) {
                // label mnemonic not yet assigned
                String text = label.getText();
                length = text.length();
                for (int i = 1; i < length; ++i) {
                    if (tryMnemonic(label, i))
                        break;
                }
            }
        }
    }
}

private List collectLabeled(Container container) {
    List retTemp = new ArrayList();
    collectLabeledComponents(container, retTemp);
    return retTemp;
}

public static final MnemonicAssigner INSTANCE = new MnemonicAssigner();

/**
 * Recurses depth-first in component order, which sets the priority used by the passes. Buttons
 * qualify with non-empty text. Labels qualify only when they also have a `labelFor` target, and
 * labels without one are skipped without descending into them. The Container branch is reached
 * only for components that are neither buttons nor labels.
 */
private void collectLabeledComponents(Container container, List retTemp) {
    int count = container.getComponentCount();
    for (int i = 0; i < count; ++i) {
        Component comp = container.getComponent(i);
        if (comp instanceof AbstractButton) {
            final AbstractButton button = (AbstractButton)comp;
            final String text = button.getText();
            if (text != null && text.length() > 0)
                retTemp.add(comp);
        } else if (comp instanceof JLabel) {
            final JLabel label = (JLabel)comp;
            final String text = label.getText();
            if (text != null && text.length() > 0 && label.getLabelFor() != null)
                retTemp.add(comp);
        } else if (comp instanceof Container)
            collectLabeledComponents((Container)comp, retTemp);
    }
}

public final void assignMnemonics(Container container) { this.assign(this.collectLabeled(container)); }

/**
 * The listed components are used as given: unlike the container path, this path does not filter
 * out labels without targets, and other component types are simply ignored by every pass.
 */
public final void assignMnemonics(Component... components) { this.assign(Arrays.asList(components)); }

}
