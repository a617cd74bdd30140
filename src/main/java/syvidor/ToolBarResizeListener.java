package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ToolBarResizeListener extends ComponentAdapter {
    /**
     * Handles resize events on the toolbar.
    **/
    ToolBarResizeListener(OverflowToolBar toolbar)
    {
        super();

        // Save the parent
        this.toolBar = toolbar;
    }

    /**
     * Items are restored first, then overflowed again, so a wider bar takes back items that now
     * fit.
     */
    public final void componentResized(ComponentEvent event)
    {
        // Redistribute the items if overflow handling is on
        if (this.toolBar.overflowed)
        {
            // Hide the popup while the items are moved, if needed
            if (this.toolBar.overflowButton.popupVisible)
            {
                // The popup is rebuilt from the hidden items when shown, so it is closed during
                // the move and reopened to reflect the new set.
                this.toolBar.overflowButton.setPopupVisible(false);

                this.toolBar.restoreItems();
                this.toolBar.moveItemsToOverflow();

                this.toolBar.overflowButton.setPopupVisible(true);
            }
            else
            {
                this.toolBar.restoreItems();
                this.toolBar.moveItemsToOverflow();
            }
        }
    }

    private OverflowToolBar toolBar; 
}
