/*
 * Builds a context popup for the `MainFrame` that contains the invoker, holding Find, the evolve
 * commands and help items. `createPopupMenu` sets the `window` and `popup` fields before
 * `addCommandItem` reads them. `WindowTypeHelpAction` later reads `window` when its item is
 * clicked.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class WindowMenuBuilder extends PopupMouseAdapter {
private Component owner;

private JPopupMenu popup;

MainFrame window;

public WindowMenuBuilder(Component invoker) { this.owner = invoker; }

@Override
public JPopupMenu createPopupMenu() {
    // The frame is looked up each time a popup is built rather than once in the constructor.
    window = (MainFrame) UiHelper.getParentFrame(owner);
    popup = new JPopupMenu();
    this.addCommandItem("Edit+Find", FindObjectsAction.class, true);
    popup.addSeparator();
    // evolve commands
    Simulation state = window.document.file;
    // Stop is enabled only while the simulation runs; the four run and step commands are enabled
    // only while it is stopped.
    boolean isRunning = state.isRunning();
    this.addCommandItem("Evolve+RunBackward", RunBackwardAction.class, !isRunning);
    this.addCommandItem("Evolve+StepBackward", StepBackwardAction.class, !isRunning);
    this.addCommandItem("Evolve+Stop", StopEvolveAction.class, isRunning);
    this.addCommandItem("Evolve+StepForward", StepForwardAction.class, !isRunning);
    this.addCommandItem("Evolve+RunForward", RunForwardAction.class, !isRunning);
    popup.addSeparator();
    // help commands
    {
        JMenuItem menuItem = new JMenuItem(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Help+Help+Text", new Object[0]));
        menuItem.setIcon(AppSettings.getShowMenuIcons() ? IconCache.getIcon("Help+Help") : null);
        menuItem.setToolTipText(AppSettings.getShowMenuTips() ? AppUtils.getBundleString("Resources/Bundles/Control/Control", "Help+Help+ToolTip", new Object[0]) : null);
        menuItem.addActionListener(new WindowTypeHelpAction(this));
        popup.add(menuItem);
        this.addCommandItem("Help+NavigationGuide", ShowWindowAction.class, true);
    }
    return popup;
}

private void addCommandItem(String commandName, Class<?> commandClass, boolean isEnabled) {
    final MenuAction menuAction = new MenuAction(commandName, window, commandClass);
    JMenuItem menuItem = menuAction.getMenuItem();
    // Clearing the accelerator keeps the popup items from showing or binding key shortcuts.
    menuItem.setAccelerator(null);
    menuItem.setEnabled(isEnabled);
    popup.add(menuItem);
}

}
