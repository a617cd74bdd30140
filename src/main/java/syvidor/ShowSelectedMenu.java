/*
 * Builds the main window's menu of display toggles for selected objects, giving each item a class
 * to go with its key. The shown ones, such as SetFlagYAction and ToggleFlagCAction, flip one
 * selected-object flag of a SystemView and do nothing when the frame shows other content. Items
 * are created and placed in the children list only when the menu is attached and the frame type is
 * 1; otherwise every item field stays null. selectAll and updateItems repeat those checks before
 * touching the fields, reading appState instead of the constructor's frame.
 */
package syvidor;

import java.util.List;

/**
 * The main window's 'show selected' menu.
 */
public final class ShowSelectedMenu extends Menu {
	ToggleMenuItem 
objectsItem, namesItem, dataItem, invisiblesItem,
orbitsItem, nodesItem, apsidesItem,
velocitiesItem, accelerationsItem,
trajectoriesItem, historiesItem,
anglesItem, distancesItem, moidsItem;

	public ShowSelectedMenu(){
		this( null);
	}
	public ShowSelectedMenu( MainFrame frame){
		super( "ShowSelected", frame);
		// Returning here leaves all fourteen item fields null.
		if( isDetached()) return;
		if( frame.frameType != 1) return;
		String prefix = "ShowSelected+";
		// Each item's key is the prefix plus a name, for example ShowSelected+Objects.
		objectsItem = new ToggleMenuItem( prefix + "Objects", frame, ToggleW.class);
		namesItem = new ToggleMenuItem( prefix + "Names", frame, ToggleX.class);
		dataItem = new ToggleMenuItem( prefix + "Data", frame, SetFlagYAction.class);
		invisiblesItem = new ToggleMenuItem( prefix + "Invisibles", frame, ToggleZ.class);
		orbitsItem = new ToggleMenuItem( prefix + "Orbits", frame, ToggleA.class);
		nodesItem = new ToggleMenuItem( prefix + "Nodes", frame, ToggleB.class);
		apsidesItem = new ToggleMenuItem( prefix + "Apsides", frame, ToggleFlagCAction.class);
		velocitiesItem = new ToggleMenuItem( prefix + "Velocities", frame, ToggleD.class);
		accelerationsItem = new ToggleMenuItem( prefix + "Accelerations", frame, ToggleFlagEAction.class);
		trajectoriesItem = new ToggleMenuItem( prefix + "Trajectories", frame, ToggleF.class);
		historiesItem = new ToggleMenuItem( prefix + "Histories", frame, ToggleG.class);
		anglesItem = new ToggleMenuItem( prefix + "Angles", frame, ToggleFlagHAction.class);
		distancesItem = new ToggleMenuItem( prefix + "Distances", frame, ToggleI.class);
		moidsItem = new ToggleMenuItem( prefix + "MOIDs", frame, ToggleJ.class);

		// Entries are appended in this order. The three null entries split the items into groups
		// of four, three, four and three.
		List items = this.children;
		items.add( objectsItem);
		items.add( namesItem);
		items.add( dataItem);
		items.add( invisiblesItem);
		items.add( null);
		items.add( orbitsItem);
		items.add( nodesItem);
		items.add( apsidesItem);
		items.add( null);
		items.add( velocitiesItem);
		items.add( accelerationsItem);
		items.add( trajectoriesItem);
		items.add( historiesItem);
		items.add( null);
		items.add( anglesItem);
		items.add( distancesItem);
		items.add( moidsItem);
	}
	/**
	 * Sets all fourteen items selected. The guards stop it before it reaches fields that an early
	 * return in the constructor left null, as long as appState reports the same frame type.
	 */
	public final void selectAll(){
		if( isDetached()) return;
		if( appState.frameType != 1) return;
		objectsItem.setSelected( true);
		namesItem.setSelected( true);
		dataItem.setSelected( true);
		invisiblesItem.setSelected( true);
		orbitsItem.setSelected( true);
		nodesItem.setSelected( true);
		apsidesItem.setSelected( true);
		velocitiesItem.setSelected( true);
		accelerationsItem.setSelected( true);
		trajectoriesItem.setSelected( true);
		historiesItem.setSelected( true);
		anglesItem.setSelected( true);
		distancesItem.setSelected( true);
		moidsItem.setSelected( true);
	}
	/**
	 * Enables every item; like selectAll, it repeats the constructor's guards.
	 */
	public final void updateItems(){
		if( isDetached()) return;
		if( appState.frameType != 1) return;
		// Every item is passed true, and none is disabled here.
		objectsItem.setEnabledState( true);
		namesItem.setEnabledState( true);
		dataItem.setEnabledState( true);
		invisiblesItem.setEnabledState( true);
		orbitsItem.setEnabledState( true);
		nodesItem.setEnabledState( true);
		apsidesItem.setEnabledState( true);
		velocitiesItem.setEnabledState( true);
		accelerationsItem.setEnabledState( true);
		trajectoriesItem.setEnabledState( true);
		historiesItem.setEnabledState( true);
		anglesItem.setEnabledState( true);
		distancesItem.setEnabledState( true);
		moidsItem.setEnabledState( true);
	}
}
