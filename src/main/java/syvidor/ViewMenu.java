/*
 * Builds the View menu for a window: nine items and seven submenus, listed in groups split by null
 * entries. updateItems derives three flags from the window state (whether the menu is attached,
 * whether its frame type is 1, and whether it is one of types 1, 2, 3 or 6), enables each item
 * from them, and lets every submenu update itself.
 */
package syvidor;

import java.util.List;

public final class ViewMenu extends Menu {
    private MenuAction fullScreenItem;
    private MagnificationMenu magnificationMenu;
    private BrightnessMenu brightnessMenu;
    ObjectStyleMenu objectStyleMenu;
    ShowMenu showMenu;
    ShowAllMenu showAllMenu;
    ShowSelectedMenu showSelectedMenu;
    BackgroundMenu backgroundMenu;
    private MenuAction trajectorySizeItem;
    private MenuAction selectionsItem;
    private MenuAction fixItem;
    private MenuAction viewFromItem;
    ToggleMenuItem showStatusBarItem;
    ToggleMenuItem showToolPaletteItem;
    ToggleMenuItem showToolBarItem;
    private MenuAction customizeToolBarItem;
    
    
    // Creates a menu without a window
    public ViewMenu()
    {
        this(null);
    }

    
    // Creates the menu for the given window
    public ViewMenu(MainFrame actionContext)
    {
        // Unlike ShowAllMenu, every item and submenu is created whatever the window's frame type;
        // enablement is decided later in updateItems.
        super("View", actionContext);
        fullScreenItem = new MenuAction("View+FullScreenMode", actionContext, FullScreenModeCommand.class);
        magnificationMenu = new MagnificationMenu(actionContext);
        brightnessMenu = new BrightnessMenu(actionContext);
        objectStyleMenu = new ObjectStyleMenu(actionContext);
        showMenu = new ShowMenu(actionContext);
        showAllMenu = new ShowAllMenu(actionContext);
        showSelectedMenu = new ShowSelectedMenu(actionContext);
        backgroundMenu = new BackgroundMenu(actionContext);
        trajectorySizeItem = new MenuAction("View+TrajectorySize", actionContext, SetTrajectorySize.class);
        selectionsItem = new MenuAction("View+Selections", actionContext, SelectionsCommand.class);
        fixItem = new MenuAction("View+Fix", actionContext, ClearViewCommand.class);
        viewFromItem = new MenuAction("View+ViewFrom", actionContext, ClearPanelSelection.class);
        showStatusBarItem = new ToggleMenuItem("View+ShowStatusBar", actionContext, ShowStatusBarCommand.class);
        showToolPaletteItem = new ToggleMenuItem("View+ShowToolPalette", actionContext, ToggleResizable.class);
        showToolBarItem = new ToggleMenuItem("View+ShowToolBar", actionContext, ShowToolBarCommand.class);
        customizeToolBarItem = new MenuAction("View+CustomizeToolBar", actionContext, CustomizeToolBarCommand.class);

        // Assemble items
        List children = this.children;
        // Null entries separate six groups: full screen; the seven submenus; trajectory size;
        // selections, fix and view from; status bar; tool palette, tool bar and customize.
        children.add(fullScreenItem);
        children.add(null);
        children.add(magnificationMenu);
        children.add(brightnessMenu);
        children.add(objectStyleMenu);
        children.add(showMenu);
        children.add(showAllMenu);
        children.add(showSelectedMenu);
        children.add(backgroundMenu);
        children.add(null);
        children.add(trajectorySizeItem);
        children.add(null);
        children.add(selectionsItem);
        children.add(fixItem);
        children.add(viewFromItem);
        children.add(null);
        children.add(showStatusBarItem);
        children.add(null);
        children.add(showToolPaletteItem);
        children.add(showToolBarItem);
        children.add(customizeToolBarItem);
    }
    

    // Updates items based on window state
    public final void updateItems()
    {
        boolean isDocument = !isDetached();
        // The null check keeps the frameType read below from running without a window state.
        boolean isStatusBar = isDocument && (appState != null);
        if (isStatusBar)
        {
            int ft = appState.frameType;
            // Worked case: frame type 6 keeps isStatusBar true, while frame type 4 clears it.
            isStatusBar &= ((ft == 1) || (ft == 2) || (ft == 3) || (ft == 6));
        }
        // isStandard holds only for frame type 1; it gates full screen, trajectory size, fix, view
        // from and the tool palette.
        boolean isStandard = isDocument && (appState.frameType == 1);

        // Configure window items
        fullScreenItem.setEnabledState(isStandard);

        // Configure submenus
        magnificationMenu.updateState();
        // Each submenu applies its own rules, so they are updated whatever the flags above are.
        brightnessMenu.updateItems();
        objectStyleMenu.updateState();
        showMenu.updateState();
        showAllMenu.updateItems();
        showSelectedMenu.updateItems();
        backgroundMenu.updateLayers();

        // Configure other items
        trajectorySizeItem.setEnabledState(isStandard);
        // Selections and Customize Tool Bar are always enabled, even for a detached menu.
        selectionsItem.setEnabledState(true);
        fixItem.setEnabledState(isStandard);
        viewFromItem.setEnabledState(isStandard);
        // Since isStatusBar already implies isDocument, these two items follow isStatusBar alone.
        showStatusBarItem.setEnabledState(isDocument && isStatusBar);
        showToolPaletteItem.setEnabledState(isStandard);
        showToolBarItem.setEnabledState(isDocument && isStatusBar);
        customizeToolBarItem.setEnabledState(true);
    }
}
