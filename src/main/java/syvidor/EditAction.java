/*
 * Asks the owning ColorButton to open its chooser; the button binds this action to Space while
 * focused, the keyboard twin of a mouse click.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditAction extends AbstractAction {

    // Hosted button.
    private ColorButton owner;

    //
    // Construction.
    //

    EditAction(ColorButton owner) {
        super();
        this.owner = owner;
    }

    //
    // Operation.
    //

    public final void actionPerformed(ActionEvent event) {
        this.owner.openChooser();
    }
}
