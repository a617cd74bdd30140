/*
 * Asks the owning ColorButton to open its color chooser on each mouse click; the button registers
 * one of these on itself when constructed.
 */
package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ColorClickListener extends MouseAdapter {

    // Hosted button.
    private ColorButton owner;

    //
    // Construction.
    //

    ColorClickListener(ColorButton owner) {
        super();
        this.owner = owner;
    }

    //
    // Operation.
    //

    public final void mouseClicked(MouseEvent event) {
        this.owner.openChooser();
    }
}
