package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * The context menu of the system view.
 *
 */
final class ContextMenu extends WindowMenuBuilder implements ActionListener {

    public ContextMenu(SystemView view) {
        super(view);
    }

    /**
     * Creates the popup menu, or returns null when the right mouse button
     * is used for navigation.
     */
    @Override
    public final JPopupMenu createPopupMenu() {
        // Returns null when the right button navigates, so right-drags are not taken over by a
        // popup.
        if (AppSettings.getUseRightButtonForNavigation())
            return null;
        return super.createPopupMenu();
    }

    // action event called when a menu item is selected
    public final void actionPerformed(ActionEvent event) {
    }

}
