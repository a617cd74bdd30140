/*
 * Vertical box that forwards focus requests to the panel's direction box and returns whether that
 * box accepted the request.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.BoxLayout;

final class FocusForwardingVerticalBox extends Box {
    FocusForwardingVerticalBox(EventSettingsPanel panel)
    {
        super(BoxLayout.Y_AXIS);
        
        this.owner = panel;
    }

    public final boolean requestFocusInWindow()
    {
        // Forward to our child box
        return this.owner.directionBox.requestFocusInWindow();
    }

    // Object members
    private EventSettingsPanel owner;
}
