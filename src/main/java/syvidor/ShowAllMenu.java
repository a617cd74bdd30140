/*
 * Builds the Show All submenu: for an attached window of frame type 1 it creates fourteen toggle
 * items, each bound to a command class, and lists them in four groups; for any other window the
 * menu stays empty. updateItems applies the same test, using appState, before enabling the items.
 */
package syvidor;

import java.util.List;

/**
 *  The "Show All" menu.
 */
public final class ShowAllMenu extends Menu {
    /**
     * Left null unless the constructor's frame-type test passed.
     */
    ToggleMenuItem objectsItem;
    ToggleMenuItem namesItem;
    ToggleMenuItem dataItem;
    ToggleMenuItem invisiblesItem;
    ToggleMenuItem orbitsItem;
    ToggleMenuItem nodesItem;
    ToggleMenuItem apsidesItem;
    ToggleMenuItem velocitiesItem;
    ToggleMenuItem accelerationsItem;
    ToggleMenuItem trajectoriesItem;
    ToggleMenuItem historiesItem;
    ToggleMenuItem anglesItem;
    ToggleMenuItem distancesItem;
    ToggleMenuItem moidsItem;
    

    // Creates a menu without a window
    public ShowAllMenu()
    {
        // With a null window, the constructor reads actionContext.frameType only if isDetached()
        // is false, so isDetached() must be true for a null window.
        this(null);
    }


    // Creates the menu for the given window
    public ShowAllMenu(MainFrame actionContext)
    {
        super("ShowAll", actionContext);
        // The && short-circuits, so a detached menu skips the frameType read entirely.
        if (!isDetached() && (actionContext.frameType == 1))
        {
            objectsItem = new ToggleMenuItem("ShowAll+Objects", actionContext, ShowAllObjectsCommand.class);
            namesItem = new ToggleMenuItem("ShowAll+Names", actionContext, ShowAllNamesCommand.class);
            dataItem = new ToggleMenuItem("ShowAll+Data", actionContext, ShowAllDataCommand.class);
            invisiblesItem = new ToggleMenuItem("ShowAll+Invisibles", actionContext, ShowAllInvisiblesCommand.class);
            orbitsItem = new ToggleMenuItem("ShowAll+Orbits", actionContext, ShowAllOrbitsCommand.class);
            nodesItem = new ToggleMenuItem("ShowAll+Nodes", actionContext, ShowAllNodesCommand.class);
            apsidesItem = new ToggleMenuItem("ShowAll+Apsides", actionContext, ShowAllApsidesCommand.class);
            velocitiesItem = new ToggleMenuItem("ShowAll+Velocities", actionContext, ShowAllVelocitiesCommand.class);
            // Unlike its neighbours this item is bound to ToggleAccelerationArrowsCommand, which
            // flips showAccelerationVectors on the window's SystemView.
            accelerationsItem = new ToggleMenuItem("ShowAll+Accelerations", actionContext, ToggleAccelerationArrowsCommand.class);
            trajectoriesItem = new ToggleMenuItem("ShowAll+Trajectories", actionContext, ShowAllTrajectoriesCommand.class);
            historiesItem = new ToggleMenuItem("ShowAll+Histories", actionContext, ShowAllHistoriesCommand.class);
            anglesItem = new ToggleMenuItem("ShowAll+Angles", actionContext, ShowAllAnglesCommand.class);
            distancesItem = new ToggleMenuItem("ShowAll+Distances", actionContext, ShowAllDistancesCommand.class);
            moidsItem = new ToggleMenuItem("ShowAll+MOIDs", actionContext, ShowAllMoidsCommand.class);
            // Null entries split the list into groups of 4, 3, 4 and 3 items.
            List children = this.children;
            children.add(objectsItem);
            children.add(namesItem);
            children.add(dataItem);
            children.add(invisiblesItem);
            children.add(null);
            children.add(orbitsItem);
            children.add(nodesItem);
            children.add(apsidesItem);
            children.add(null);
            children.add(velocitiesItem);
            children.add(accelerationsItem);
            children.add(trajectoriesItem);
            children.add(historiesItem);
            children.add(null);
            children.add(anglesItem);
            children.add(distancesItem);
            children.add(moidsItem);
        }
    }


    // Enables or disables items
    public final void updateItems()
    {
        // appState stands in for the constructor's argument here; the items dereferenced below
        // exist only if its frame type was also 1 when the menu was built.
        if (!isDetached() && (appState.frameType == 1))
        {
            // Each item is enabled with a constant true; nothing here disables them.
            objectsItem.setEnabledState(true);
            namesItem.setEnabledState(true);
            dataItem.setEnabledState(true);
            invisiblesItem.setEnabledState(true);
            orbitsItem.setEnabledState(true);
            nodesItem.setEnabledState(true);
            apsidesItem.setEnabledState(true);
            velocitiesItem.setEnabledState(true);
            accelerationsItem.setEnabledState(true);
            trajectoriesItem.setEnabledState(true);
            historiesItem.setEnabledState(true);
            anglesItem.setEnabledState(true);
            distancesItem.setEnabledState(true);
            moidsItem.setEnabledState(true);
        }
    }
}
