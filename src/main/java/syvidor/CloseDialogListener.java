package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Destroys the dialog. */
final class CloseDialogListener implements ActionListener {
    /** Encompassing dialog. */
    private TrialDialog dialog;

/**
@param  owner  Encompassing dialog
*/
CloseDialogListener(TrialDialog   owner) {
    this.dialog = owner;
}

/**
@param  event  The action event
*/
@Override
public final void
actionPerformed(ActionEvent   event) {
    // Hiding before disposing lets the modal show call return before its native resources are
    // released.
    dialog.setVisible(false);
    dialog.dispose();
}
}
