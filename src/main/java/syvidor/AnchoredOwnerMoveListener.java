/*
 * Keeps the dialog at a fixed offset from its owner: each owner move places the dialog at the
 * owner position plus the offset, then keeps it on screen.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class AnchoredOwnerMoveListener extends ComponentAdapter {

    AnchoredOwnerMoveListener(AnchoredDialog dialog)
    {
        super();
        
        this.dialog = dialog;
    }

    /**
     * Example: an owner at (100, 50) with offset (20, -30) puts the dialog at (120, 20).
     */
    public final void componentMoved(ComponentEvent event)
    {
        // Update anchor position
        this.dialog.setLocation(this.dialog.getOwner().getX() + this.dialog.offset.x, this.dialog.getOwner().getY() + this.dialog.offset.y);

        // Ensure frame always on screen ...
        GuiHelper.keepWindowOnScreen(this.dialog);
    }

    private AnchoredDialog dialog;
}
