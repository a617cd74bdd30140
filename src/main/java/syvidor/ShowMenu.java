/*
 * Builds the eight display toggles of a frame of type 1, each bound to its command class, and
 * updateState enables all of them. A detached menu or another frame type gets no entries, and
 * updateState returns early for them too.
 */
package syvidor;

import java.util.List;

/**
 * The "Show" menu.
 */
public final class ShowMenu extends Menu {
	/**
	 * The no-argument form passes a null frame. It works only if isDetached() is true, since the
	 * frameType check would otherwise dereference null.
	 */
	public ShowMenu() {
		this(null);
	}
	public ShowMenu(MainFrame context) {
		super("Show", context);
		if (isDetached() || context.frameType != 1) return;

		this.barycentersItem     = new ToggleMenuItem("Show+Barycenters", context, ToggleBarycentersAction.class);
		this.coordinateAxesItem  = new ToggleMenuItem("Show+CoordinateAxes", context, ToggleCoordinateAxesAction.class);
		this.lightTimeItem       = new ToggleMenuItem("Show+LightTimeCorrection", context, LightTimeCorrectionAction.class);
		this.magnitudeKeyItem    = new ToggleMenuItem("Show+MagnitudeKey", context, MagnitudeKeyAction.class);
		this.threeDimensionalItem = new ToggleMenuItem("Show+ThreeDimensional", context, ThreeDimensionalAction.class);
		this.invertedItem   = new ToggleMenuItem("Show+Inverted", context, InvertedAction.class);
		this.grayscaleItem  = new ToggleMenuItem("Show+Grayscale", context, GrayscaleAction.class);
		this.gridGuideItem  = new ToggleMenuItem("Show+GridGuide", context, GridGuideAction.class);
		List<BaseControl> items = this.children;
		items.add(barycentersItem);
		items.add(coordinateAxesItem);
		items.add(lightTimeItem);
		items.add(magnitudeKeyItem);

		// A null entry sits in the children list between the first four toggles and the last four.
		// updateState works only through the fields, so it never touches that null.
		items.add(null);
		items.add(threeDimensionalItem);
		items.add(invertedItem);
		items.add(grayscaleItem);
		items.add(gridGuideItem);
	}
	public final void updateState() {
		if (isDetached() || appState.frameType != 1) return;
		this.barycentersItem.setEnabledState(true);
		this.coordinateAxesItem.setEnabledState(true);
		this.lightTimeItem.setEnabledState(true);
		this.magnitudeKeyItem.setEnabledState(true);
		this.threeDimensionalItem.setEnabledState(true);
		this.invertedItem.setEnabledState(true);
		this.grayscaleItem.setEnabledState(true);
		this.gridGuideItem.setEnabledState(true);
	}

	ToggleMenuItem barycentersItem;
	ToggleMenuItem coordinateAxesItem;
	ToggleMenuItem lightTimeItem;
	ToggleMenuItem magnitudeKeyItem;
	ToggleMenuItem threeDimensionalItem;
	ToggleMenuItem invertedItem;
	ToggleMenuItem grayscaleItem;
	ToggleMenuItem gridGuideItem;
}
