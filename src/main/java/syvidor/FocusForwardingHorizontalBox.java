/*
 * Horizontal box that hands any request for window focus to the panel's time input text field and
 * returns that field's result.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.BoxLayout;

final class FocusForwardingHorizontalBox extends Box {
    FocusForwardingHorizontalBox(EventSettingsPanel panel)
    {
        super(BoxLayout.X_AXIS);

        this.owner = panel;
    }

    public final boolean requestFocusInWindow()
    {
        // Forward to the time input's text field
        return this.owner.timeInput.textField.requestFocusInWindow();
    }

    private EventSettingsPanel owner;
}
