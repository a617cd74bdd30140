package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class AnchoredMoveListener extends ComponentAdapter {
    AnchoredMoveListener(AnchoredDialog dialog)
    {
        super();

        // Save the owning dialog
        this.dialog = dialog;
    }

    public final void componentMoved(ComponentEvent event)
    {
        // Reset the offset
        this.dialog.offset.x = this.dialog.getX() - this.dialog.getOwner().getX();
        this.dialog.offset.y = this.dialog.getY() - this.dialog.getOwner().getY();

        // Ensure frame always on screen ...
        GuiHelper.keepWindowOnScreen(this.dialog);
    }

    // Object members
    private AnchoredDialog dialog;
}
