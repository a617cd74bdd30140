package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PopupMoveListener extends ComponentAdapter {
    /**
     * Small interface class used to show the pop-up again if the window is moved.
    **/
    PopupMoveListener(OverflowButton button)
    {
        super();
        
        // Save the button instance
        this.button = button;
    }

    /**
     * A lightweight popup does not follow its window, so it is closed and reopened at the button's
     * new position.
     */
    public final void componentMoved(ComponentEvent evt)
    {
        // Hide and show the pop up again so it follows the button's new location
        if (this.button.popupVisible)
        {
            this.button.setPopupVisible(false);
            this.button.setPopupVisible(true);
        }
    }

    // Parent button
    private OverflowButton button;
}
