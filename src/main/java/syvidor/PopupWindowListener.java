package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PopupWindowListener extends WindowAdapter {
    PopupWindowListener(OverflowButton button)
    {
        super();

        // Save the owning button
        this.owner = button;
    }

    /**
     * Reactivation shows the popup again only if the button still wants it open.
     */
    public final void windowActivated(WindowEvent evt)
    {
        // The light-weight pop up follows the window's activation
        if (this.owner.popup != null)
        {
            this.owner.popup.setVisible(this.owner.popupVisible);
        }
    }

    /**
     * Hidden on deactivation while popupVisible stays true, so it returns when the window is
     * activated.
     */
    public final void windowDeactivated(WindowEvent evt)
    {
        // The light-weight pop up follows the window's activation
        if (this.owner.popup != null)
        {
            this.owner.popup.setVisible(false);
        }
    }

    private OverflowButton owner;
}
