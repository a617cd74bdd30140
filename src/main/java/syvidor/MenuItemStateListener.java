package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards a selection change from either a menu item or its button to the owning entry.
 */
final class MenuItemStateListener implements ItemListener {

    // Hosted Menu Item Group instance.
    private MenuItemGroup owner;

    //
    // Construction.
    //

    MenuItemStateListener(MenuItemGroup owner) {
        this.owner = owner;
    }

    //
    // Operation.
    //

    public final void itemStateChanged(ItemEvent event) {
        // Get the selected menuItem.
        Object obj = event.getItem();

        // Check if it was selected or deselected.
        boolean sel = (event.getStateChange() == ItemEvent.SELECTED);

        // Scan all entries and see who sent it.
        for (int i = this.owner.items.size(); --i >= 0; ) {
            ToggleMenuItem e = (ToggleMenuItem) this.owner.items.get(i);
            // Compares by identity; the first entry found scanning from the end wins, and
            // unmatched sources are ignored.
            if (obj == e.getMenuItem() || obj == e.getButton()) {
                e.setSelected(sel);
                break;
            }
        }
    }
}
