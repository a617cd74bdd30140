/*
 * Collects seven submenus under one "Application" root in a fixed order, all built with the same
 * frame. Built as a JMenu, the root's components become the top-level menus of the menu bar.
 * refreshAll then asks each submenu to update its items. With the no-argument constructor every
 * submenu also gets a null frame.
 */
package syvidor;

import javax.swing.JMenu;

public final class ApplicationMenu extends Menu {

    private FileMenu generalMenu;
    EditMenu viewMenu;
    ViewMenu displayState;
    private EvolveMenu timeMenu;
    private ToolsMenu overlayMenu;
    private WindowMenu gridMenu;
    private HelpMenu labelMenu;

    public ApplicationMenu() {
	this(null);
    }

    public ApplicationMenu(final MainFrame appState) {

	// Super-parent class takes care of menu label
	super("Application", appState);

	// The order of the adds below is the order of the top-level menus in the bar.
	this.generalMenu = new FileMenu(appState);
	this.viewMenu = new EditMenu(appState);
	this.displayState = new ViewMenu(appState);
	this.timeMenu = new EvolveMenu(appState);
	this.overlayMenu = new ToolsMenu(appState);
	this.gridMenu = new WindowMenu(appState);
	this.labelMenu = new HelpMenu(appState);

	// Collect all menus into a top-level menu bar
	this.children.add(this.generalMenu);
	this.children.add(this.viewMenu);
	this.children.add(this.displayState);
	this.children.add(this.timeMenu);
	this.children.add(this.overlayMenu);
	this.children.add(this.gridMenu);
	this.children.add(this.labelMenu);
    }

    @Override
    public final JMenu buildMenu() {
	return super.buildMenu();
    }

    /**
     * Refreshes the submenus in bar order; the window and help submenus are updated through their
     * own differently named methods.
     */
    public final void refreshAll() {
	this.generalMenu.updateItems();
	this.viewMenu.updateItems();
	this.displayState.updateItems();
	this.timeMenu.updateItems();
	this.overlayMenu.updateItems();
	this.gridMenu.updateItemStates();
	this.labelMenu.enableItems();
    }
}
