package syvidor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;

/**
 * Handles the chooser's OK; the new color is applied first so an attached input verifier can check
 * it, and is rolled back if rejected.
 */
final class ColorChooserListener implements ActionListener {

    // Hosted button.
    private ColorButton owner;

    //
    // Construction.
    //

    ColorChooserListener(ColorButton owner) {
        super();
        this.owner = owner;
    }

    //
    // Operation.
    //

    public final void actionPerformed(ActionEvent event) {
        // Remember the current color.
        Color restoreColor = this.owner.color;

        // Set the color of this component to the newly selected color.
        this.owner.setColor(this.owner.chooserModel.getColor());

        // See if an attached input verifier accepts the new color.
        InputVerifier verifier = this.owner.getInputVerifier();
        if (verifier != null) {
            // A rejection restores the prior color, which also restores its contour and tool tip.
            if (!(verifier.verify(this.owner))) {
                // Restore the color.
                this.owner.setColor(restoreColor);
            }
        }
    }
}
