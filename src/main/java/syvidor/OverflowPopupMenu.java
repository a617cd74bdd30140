package syvidor;

import java.awt.Window;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class OverflowPopupMenu extends JPopupMenu {

    OverflowPopupMenu(OverflowButton button)
    {
        super();

        // Save the owning button
        this.button = button;
    }

    /**
     * The argument is ignored: the popup shows only while its window is active and the button
     * wants it open.
     */
    public final void setVisible(boolean state)
    {
        // Visibility follows the window's activation and the button's state, not the argument
        Window frame = SwingUtilities.windowForComponent(this.button);
        // Rechecking both conditions here keeps the popup from appearing over an inactive window
        // when Swing itself calls setVisible.
        super.setVisible((frame != null) && frame.isActive() && this.button.popupVisible);

        // Sync up owning button's icons
        this.button.updateIcon();
    }

    // Parent
    private OverflowButton button;
}
