/*
 * Rebuilds the recent-files list each time the File menu is selected, so it shows files opened
 * since; cancel and deselect do nothing.
 */
package syvidor;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/*package*/final class RecentMenuListener implements MenuListener {

    private FileMenu menu;

    /*package*/RecentMenuListener(FileMenu aMenu) {
        this.menu = aMenu;
    }

    @Override
    public final void menuCanceled(MenuEvent aEvent) {
    }

    @Override
    public final void menuDeselected(MenuEvent aEvent) {
    }

    @Override
    public final void menuSelected(MenuEvent aEvent) {
        menu.recentFiles.rebuildMenu();
    }
}
