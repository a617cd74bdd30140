/*
 * Builds four toggle entries for the object rendering styles of a frame of type 1 and registers
 * them together in one MenuItemGroup. A detached menu or another frame type gets no entries, and
 * updateState skips them the same way. Otherwise updateState enables all four.
 */
package syvidor;

import java.util.List;

/**
 * The "Object Style" menu.
 */
public final class ObjectStyleMenu extends Menu {

	public ObjectStyleMenu() {
		this(null);
	}
	public ObjectStyleMenu(MainFrame context) {
		super("ObjectStyle", context);
		if (isDetached() || context.frameType != 1) return;

		standardItem     = new ToggleMenuItem("ObjectStyle+Standard", context, StandardStyleAction.class);
		intermediateItem = new ToggleMenuItem("ObjectStyle+Intermediate", context, IntermediateStyleAction.class);
		photographicItem = new ToggleMenuItem("ObjectStyle+Photographic", context, PhotographicStyleAction.class);
		circularItem     = new ToggleMenuItem("ObjectStyle+Circular", context, CircularStyleAction.class);
		// Each entry goes into both structures: the group links the toggles to one another, and
		// the children list sets their order in the menu.
		MenuItemGroup group = new MenuItemGroup();
		group.addEntry(standardItem);
		group.addEntry(intermediateItem);
		group.addEntry(photographicItem);
		group.addEntry(circularItem);
		List<BaseControl> items = this.children;
		items.add(standardItem);
		items.add(intermediateItem);
		items.add(photographicItem);
		items.add(circularItem);
	}
	public final void updateState() {
		if (isDetached() || appState.frameType != 1) return;
		this.standardItem.setEnabledState(true);
		this.intermediateItem.setEnabledState(true);
		this.photographicItem.setEnabledState(true);
		this.circularItem.setEnabledState(true);
	}

	ToggleMenuItem standardItem;
	ToggleMenuItem intermediateItem;
	ToggleMenuItem photographicItem;
	ToggleMenuItem circularItem;
}
