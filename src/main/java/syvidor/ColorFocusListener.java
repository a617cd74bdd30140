/*
 * Repaints the owning ColorButton whenever it gains or loses focus, so its paintComponent adds or
 * drops the contrasting contour drawn while the button owns the focus.
 */
package syvidor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ColorFocusListener implements FocusListener {

    // Hosted color button.
    private ColorButton owner;

    //
    // Construction.
    //

    ColorFocusListener(ColorButton owner) {
        this.owner = owner;
    }

    //
    // Operation.
    //

    public final void focusGained(FocusEvent e) {
        this.owner.repaint();
    }

    public final void focusLost(FocusEvent e) {
        this.owner.repaint();
    }

}
