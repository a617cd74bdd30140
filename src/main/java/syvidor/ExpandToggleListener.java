/*
 * Refreshes the toggle button's text whenever its selection changes, so the collapsed or expanded
 * label matches the new state.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ExpandToggleListener implements ItemListener {

    // Parent
    private ExpandToggleButton button;

    ExpandToggleListener(ExpandToggleButton button)
    {
        // Save the button instance
        this.button = button;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        this.button.updateText();
    }
}
