/*
 * Builds the File menu for one window. The constructor creates each command item and lists them in
 * groups. For ordinary windows it also registers FileMenuListener on the simulation's families, so
 * updateItems() can reset enabled states when the families change. The Open Recent list goes into
 * a separate JMenu that buildMenu() inserts when the Mac screen menu bar is used, and onto the
 * built menu otherwise. RecentMenuListener refreshes that list whenever the menu is selected.
 * updateItems() chooses enabled states from three cases: detached, locked or normal.
 */
package syvidor;

import java.util.List;
import java.util.Locale;

import javax.swing.JMenu;

public final class FileMenu extends Menu {

    private MenuAction		   newItem;
    private MenuAction		   openItem;
    private MenuAction		   closeWindowItem;
    private MenuAction		   closeFileItem;
    private MenuAction		   saveItem, saveAsItem, saveAllItem;
    private MenuAction		   revertItem;
    private MenuAction		   importItem;
    private MenuAction		   exportItem;
    private MenuAction		   pageSetupItem;
    private MenuAction		   printItem;
    private MenuAction		   exitItem;
    /**
     * Created only when the Mac screen menu bar is used; otherwise it stays null, which
     * buildMenu() checks.
     */
    private JMenu		   recentMenu;
    /**
     * Package-visible so that RecentMenuListener can call rebuildMenu() on it.
     */
    RecentFilesMenu		   recentFiles;
    private BodyListener	   updateListener;
    /**
     * Keeps buildMenu() from adding a second RecentMenuListener when it runs more than once for
     * this menu.
     */
    private boolean		   recentListenerAdded = false;

    public FileMenu() {
        // Passes a null context on to Menu; the constructor reads the context's document only when
        // isDetached() is false.
        this(null);
    }

    public FileMenu(MainFrame aActionContext) {
        super("File", aActionContext);

        // Read once here; below, it decides whether a family listener is attached.
        boolean aOrdinaryWindow = !isDetached();

        newItem = new MenuAction("File+New", aActionContext, NewAction.class);
        openItem = new MenuAction("File+Open",
                aActionContext, OpenAction.class);
        closeWindowItem = new MenuAction("File+CloseWindow", aActionContext,
                CloseWindowAction.class);
        closeFileItem = new MenuAction("File+CloseFile", aActionContext,
                CloseFileAction.class);
        saveItem = new MenuAction("File+Save",
                aActionContext, SaveAction.class);
        saveAsItem = new MenuAction("File+SaveAs",
                aActionContext, SaveAsAction.class);
        saveAllItem = new MenuAction("File+SaveAll",
                aActionContext, SaveAllAction.class);
        revertItem = new MenuAction("File+RevertToSaved", aActionContext,
                RevertAction.class);
        importItem = new MenuAction("File+Import",
                aActionContext, ImportAction.class);
        exportItem = new MenuAction("File+Export",
                aActionContext, ExportAction.class);
        pageSetupItem = new MenuAction("File+PageSetup", aActionContext,
                PageSetupAction.class);
        printItem = new MenuAction("File+Print",
                aActionContext, PrintAction.class);
        // Exit is left out under the Mac screen menu bar, and exitItem then stays null; every
        // later use checks it first.
        if (!GuiHelper.isMacScreenMenuBar()) {
            exitItem = new MenuAction("File+Exit", aActionContext,
                    ExitAction.class);
        }

        // Configure menu items that always exist
        final List aItems = this.children;
        // The order here is the menu order, and null entries sit between groups. That gives 15
        // entries without Exit and 17 with it.
        aItems.add(newItem);
        aItems.add(openItem);
        aItems.add(null);
        aItems.add(closeWindowItem);
        aItems.add(closeFileItem);
        aItems.add(saveItem);
        aItems.add(saveAsItem);
        aItems.add(saveAllItem);
        aItems.add(revertItem);
        aItems.add(null);
        aItems.add(importItem);
        aItems.add(exportItem);
        aItems.add(null);
        aItems.add(pageSetupItem);
        aItems.add(printItem);
        if (exitItem != null) {
            aItems.add(null);
            aItems.add(exitItem);
        }

        // Listen for family events so that the items can be updated
        if (aOrdinaryWindow) {
            // The listener holds this menu and is added to the simulation's families, so family
            // events of kind 4 reach updateItems().
            updateListener = new FileMenuListener(this);
            aActionContext.document.file
                    .particles.addOtherListener(updateListener);
        }

        // Have list of recently opened files follow some items
        if (GuiHelper.isMacScreenMenuBar()) {
            // Create item but do it the Mac way; integrate into File menu later
            recentMenu = new JMenu(AppUtils.getBundleString("Resources/Bundles/Control/Control",
                "OpenRecent+Text"));
            Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Control/Control",
                "OpenRecent+Mnemonic")).applyTo(recentMenu);
            // Position 0 inside the separate Open Recent submenu, which buildMenu() later inserts
            // at index 2, right after Open.
            this.recentFiles = new RecentFilesMenu(recentMenu, 0, true);
        } else {
            // The menu is built first so that the recent-files list can be attached to the real
            // JMenu.
            final JMenu aSubMenu = buildMenu();
            // aItems.size() - 1 is the index of the last child: 16 when Exit is present and 14
            // without it.
            this.recentFiles = new RecentFilesMenu(aSubMenu, aItems.size() - 1);
        }

        // Localize some menu texts for German and Italian
        if (GuiHelper.isSystemLookAndFeel()) {
            // German changes only the menu title; Italian also relabels Open Recent and the three
            // save commands.
            String language = Locale.getDefault().getLanguage();
            if (language.equals("de")) {
                setText("Ablage");
            } else if (language.equals("it")) {
                setText("Archivio");
                recentMenu.setText("Apri recente");
                saveItem.setText("Registra");
                saveAsItem.setText("Registra col nome...");
                saveAllItem.setText("Registra tutto");
            }
        }

    }

    /**
     * Extends the inherited build by inserting the Open Recent submenu and the refresh listener.
     */
    @Override
    public final JMenu buildMenu() {
        final JMenu aMenu = super.buildMenu();

        // Add submenu of recently opened files after Open command
        if (recentMenu != null) {
            // The icon is read again on every build, so a change to the show-icons setting takes
            // effect the next time the menu is built.
            recentMenu.setIcon(AppSettings.getShowMenuIcons()
                    ? IconCache.getIcon("OpenRecent") : null);
            aMenu.add(recentMenu, 2);
        }

        // Add special menu listener that rebuilds the submenu each time it's needed
        // Prevent multiple listeners
        if (!recentListenerAdded) {
            aMenu.addMenuListener(new RecentMenuListener(this));
            recentListenerAdded = true;
        }
        return aMenu;
    }

    // Update menu items when requested by listener
    public final void updateItems() {
        // Detached menus allow only New, Open and Import, and never read a document.
        if (isDetached()) {
            newItem.setEnabledState(true);
            openItem.setEnabledState(true);
            // Close Window is set only in this branch; the other two branches leave its state as
            // it was.
            closeWindowItem.setEnabledState(false);
            closeFileItem.setEnabledState(false);
            saveItem.setEnabledState(false);
            saveAsItem.setEnabledState(false);
            saveAllItem.setEnabledState(false);
            revertItem.setEnabledState(false);
            importItem.setEnabledState(true);
            exportItem.setEnabledState(false);
            pageSetupItem.setEnabledState(false);
            printItem.setEnabledState(false);
            if (exitItem != null) {
                exitItem.setEnabledState(false);
            }
        } else if (appState.document.file
                .particles.locked) {
            // While the families are locked, saving, reverting, export and printing are off, but
            // Close File and Exit stay on.
            newItem.setEnabledState(true);
            openItem.setEnabledState(true);
            closeFileItem.setEnabledState(true);
            saveItem.setEnabledState(false);
            saveAsItem.setEnabledState(false);
            saveAllItem.setEnabledState(false);
            revertItem.setEnabledState(false);
            importItem.setEnabledState(true);
            exportItem.setEnabledState(false);
            pageSetupItem.setEnabledState(false);
            printItem.setEnabledState(false);
            if (exitItem != null) {
                exitItem.setEnabledState(true);
            }
        } else {
            newItem.setEnabledState(true);
            openItem.setEnabledState(true);
            closeFileItem.setEnabledState(true);
            saveItem.setEnabledState(true);
            saveAsItem.setEnabledState(true);
            saveAllItem.setEnabledState(true);
            revertItem.setEnabledState(true);
            importItem.setEnabledState(true);
            exportItem.setEnabledState(true);
            pageSetupItem.setEnabledState(true);
            printItem.setEnabledState(true);
            if (exitItem != null) {
                exitItem.setEnabledState(true);
            }
        }
    }
}
