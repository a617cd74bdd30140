package syvidor;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Wraps a combo box of sorted constellation names and forwards focus, enabling, UI and
 * accessibility calls to it so the wrapper behaves as the combo itself.
 */
public final class CatalogComboBox extends JComponent implements Accessible {

    // Hosted combo box to display the actual constellations.
    private JComboBox combo = new JComboBox();

    //
    // Construction.
    //

    public CatalogComboBox() {
        this("");
    }

    public CatalogComboBox(String name) {
        // Create an array of constellation names.
        String[] items = new String[ConstellationCatalog.INSTANCE.count()];
        for (int i = 0; i < items.length; ++i) {
            items[i] = ConstellationCatalog.INSTANCE.getConstellation(i).name;
        }

        // Sort the list of items.
        Arrays.sort(items);

        // Add all items to the combo list.
        for (int i = 0; i < items.length; ++i) {
            this.combo.addItem(items[i]);
        }

        // Select the constellation with the specified name (if any).
        this.combo.setSelectedItem(name);

        // Set the maximum number of visible entries in the popup list.
        this.combo.setMaximumRowCount(20);

        // Add the entire combo box.
        this.setLayout(new BorderLayout());
        this.add(this.combo, BorderLayout.CENTER);
    }

    //
    // Finalization.
    //

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    //
    // Overrides.
    //

    public final String toString() {
        return this.getClass().getName();
    }

    public final void requestFocus() {
        this.combo.requestFocus();
    }

    public final boolean requestFocus(boolean temporary) {
        return this.combo.requestFocus(temporary);
    }

    public final boolean requestFocusInWindow() {
        return this.combo.requestFocusInWindow();
    }

    /**
     * Focus listeners attach to the inner combo because it is what actually receives focus.
     */
    public final void addFocusListener(FocusListener listener) {
        this.combo.addFocusListener(listener);
    }

    public final void removeFocusListener(FocusListener listener) {
        this.combo.removeFocusListener(listener);
    }

    //Accessible.

    public final AccessibleContext getAccessibleContext() {
        return this.combo.getAccessibleContext();
    }

    //Special-cased delegation methods.

    private String getSelectedText() {
        Object o = this.combo.getSelectedItem();
        // No selection gives an empty string, which matches no constellation.
        return (o == null ? "" : o.toString());
    }

    //
    // Selected entry.
    //

    /**
     * Get the selected constellation; report an error and return null if there is none.
     */
    public final Constellation getSelectedEntry() {
        // Locate the constellation with the requested name.
        ConstellationCatalog catalog = ConstellationCatalog.INSTANCE;
        String text = this.getSelectedText();
        int index = -1;
        // Linear search by exact name; if names repeat, the highest index wins.
        for (int i = catalog.count(); --i >= 0; ) {
            if (catalog.getConstellation(i).name.equals(text)) {
                index = i;
                break;
            }
        }

        // Get the matching entry.
        Constellation squeezer = (index < 0 ? null : catalog.getConstellation(index));
        // A failed lookup shows an info message at this component before null is returned.
        if (squeezer == null) {
            AppUtils.showInfoAt(this, "?SearchErrorCA4", this.getSelectedText());
            return null;
        }

        // Return the result.
        return squeezer;
    }

    //JComponent override.

    public final void updateUI() {
        this.combo.updateUI();
    }

    public final String getUIClassID() {
        return this.combo.getUIClassID();
    }

    public final boolean isEnabled() {
        return this.combo.isEnabled();
    }

    public final void setEnabled(boolean flag) {
        this.combo.setEnabled(flag);
    }

    public final ComponentUI getUI() {
        return this.combo.getUI();
    }

}
