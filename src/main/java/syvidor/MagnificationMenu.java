/*
 * Builds four zoom entries, from much smaller to much larger, but only for a frame of type 1. A
 * detached menu or another frame type gets no entries, and updateState returns early for them.
 * Otherwise updateState enables all four.
 */
package syvidor;

import java.util.List;

/**
 * The "Magnification" menu.
 */
public final class MagnificationMenu extends Menu {
	/**
	 * The no-argument form passes a null frame. It relies on isDetached() being true, because the
	 * frameType check would otherwise dereference null.
	 */
	public MagnificationMenu() {
		this(null);
	}
	public MagnificationMenu(MainFrame context) {
		super("Magnification", context);
		if (isDetached() || context.frameType != 1) return;

		muchSmallerItem = new MenuAction("Magnification+MuchSmaller", context, MagnifyMuchSmallerAction.class);
		smallerItem     = new MenuAction("Magnification+Smaller", context, MagnifySmallerAction.class);
		largerItem      = new MenuAction("Magnification+Larger",  context, MagnifyLargerAction.class);
		muchLargerItem  = new MenuAction("Magnification+MuchLarger", context, MagnifyMuchLargerAction.class);
		List<BaseControl> items = this.children;
		items.add(muchSmallerItem);
		items.add(smallerItem);
		items.add(largerItem);
		items.add(muchLargerItem);
	}
	public final void updateState() {
		if (isDetached() || appState.frameType != 1) return;
		this.muchSmallerItem.setEnabledState(true);
		this.smallerItem.setEnabledState(true);
		this.largerItem.setEnabledState(true);
		this.muchLargerItem.setEnabledState(true);
	}

	private MenuAction muchSmallerItem;
	private MenuAction smallerItem;
	private MenuAction largerItem;
	private MenuAction muchLargerItem;
}
