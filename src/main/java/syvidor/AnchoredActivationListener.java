/*
 * Hides the anchored dialog while its owner window is inactive and restores the dialog's requested
 * visibility when the owner is activated again.
 */
package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AnchoredActivationListener extends WindowAdapter {
    AnchoredActivationListener(AnchoredDialog dialog)
    {
        super();

        // Save the owning dialog
        this.dialog = dialog;
    }

    public final void windowDeactivated(WindowEvent event)
    {
        this.dialog.applyVisibility(false);
    }

    public final void windowActivated(WindowEvent event)
    {
        // applyVisibility still keeps the dialog hidden if the owner is not visible.
        this.dialog.applyVisibility(this.dialog.visible);
    }

    // Object members
    private AnchoredDialog dialog;
}
