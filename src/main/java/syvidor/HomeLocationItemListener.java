/*
 * Keeps the home location panel in step with its combo box. On each item event it copies the
 * combo's current selection into the panel's location field and rebuilds the info label.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class HomeLocationItemListener implements ItemListener {
    // Associations
    private HomeLocationPanel owner;

    // Constructors
    HomeLocationItemListener(HomeLocationPanel owner) {
        this.owner = owner;
    }

    // Implemented interfaces
    @Override
    public final void itemStateChanged(ItemEvent event) {
        owner.location = (Location)owner.placeCombo.getSelectedItem();
        owner.updateInfo();
    }
}
