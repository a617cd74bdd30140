/*
 * Builds the Tools menu for one window and keeps its items' enabled states in line with the
 * simulation. The constructor creates six command items in three groups separated by null entries.
 * For ordinary windows it also adds a ToolsMenuListener to the simulation's families.
 * updateItems() then sets each state from three things: whether the menu is detached, whether the
 * families are locked, and whether the simulation has positions.
 */
package syvidor;

import java.util.List;

public class ToolsMenu extends Menu {

    private MenuAction calculateOrbitsItem;
    private MenuAction referenceFrameItem;
    private MenuAction takeSnapshotItem;
    private MenuAction createMovieItem;
    private MenuAction editLocationsItem;
    private MenuAction generateEphemerisItem;

    private BodyListener updateListener;

    public ToolsMenu() {
        this(null);
    }

    public ToolsMenu(MainFrame actionContext) {
        super("Tools", actionContext);
        // Read once here; detached menus skip registering the listener below.
        boolean ordinaryWindow = !isDetached();

        calculateOrbitsItem = new MenuAction("Tools+CalculateOrbits",
                actionContext, CalculateOrbitsAction.class);
        referenceFrameItem = new MenuAction("Tools+ReferenceFrame",
                actionContext, ReferenceFrameAction.class);
        takeSnapshotItem = new MenuAction("Tools+TakeSnapshot",
                actionContext, TakeSnapshotAction.class);
        createMovieItem = new MenuAction("Tools+CreateMovie",
                actionContext, CreateMovieAction.class);
        editLocationsItem = new MenuAction("Tools+EditLocations",
                actionContext, EditLocationsAction.class);
        generateEphemerisItem = new MenuAction("Tools+GenerateEphemeris",
                actionContext, GenerateEphemerisAction.class);

        // Configure menu items
        final List aItems = this.children;
        aItems.add(calculateOrbitsItem);
        aItems.add(referenceFrameItem);
        aItems.add(null);
        aItems.add(takeSnapshotItem);
        aItems.add(createMovieItem);
        aItems.add(null);
        aItems.add(editLocationsItem);
        aItems.add(generateEphemerisItem);

        // Listen for family events so that the items can be updated
        if (ordinaryWindow) {
            // Family events of kinds 0 and 4 call updateItems(), so enabled states follow the simulation.
            updateListener = new ToolsMenuListener(this);
            actionContext.document.file
                    .particles.addOtherListener(updateListener);
        }
    }

    // Update menu items when requested by listener
    public final void updateItems() {
        // Detached menus leave only Edit Locations on and never read a document.
        if (isDetached()) {
            calculateOrbitsItem.setEnabledState(false);
            referenceFrameItem.setEnabledState(false);
            takeSnapshotItem.setEnabledState(false);
            createMovieItem.setEnabledState(false);
            editLocationsItem.setEnabledState(true);
            generateEphemerisItem.setEnabledState(false);
        } else {
            Simulation simulation = appState.document.file;
            // Positions matter only for ephemeris generation.
            boolean hasPositions = simulation.hasPositions();
            boolean locked = simulation.particles.locked;

            calculateOrbitsItem.setEnabledState(!locked);
            referenceFrameItem.setEnabledState(!locked);
            // Snapshots and location editing stay available while locked; the other four items
            // need unlocked families.
            takeSnapshotItem.setEnabledState(true);
            createMovieItem.setEnabledState(!locked);
            editLocationsItem.setEnabledState(true);
            // Ephemeris also needs positions: locked with positions gives false, and unlocked
            // without positions gives false too.
            generateEphemerisItem.setEnabledState(hasPositions && !locked);
        }
    }
}
