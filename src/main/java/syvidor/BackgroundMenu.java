/*
 * Builds toggle items for the star, constellation and coordinate-grid layers whenever a frame is
 * given. It lists them as children only while isSkyView holds. updateLayers keeps the children in
 * step with that condition whenever the document switches, then sets which items are enabled. The
 * items' check marks are set elsewhere, from the same view settings, by
 * MenuBarManager.refreshState. The star-name items depend on the current distance, and the horizon
 * items on where the view is focused.
 */
package syvidor;

/** Menu of toggle switches for the sky background layers,
 * filled only for a sky view. */
public final class BackgroundMenu extends Menu {

    /**
     * These fields stay null when the menu has no frame; they are listed as children only while the
     * frame is in sky view, and updateLayers and refreshState check the same condition before
     * touching them.
     */
    ToggleMenuItem starsLayer;
    ToggleMenuItem starNamesLayer;
    private MenuAction fewerStarNamesItem;
    private MenuAction moreStarNamesItem;
    ToggleMenuItem invisibleStarsLayer;
    ToggleMenuItem constellationNamesLayer;
    ToggleMenuItem constellationBoundariesLayer;
    ToggleMenuItem constellationSkeletonsLayer;
    ToggleMenuItem eclipticGridLayer;
    ToggleMenuItem eclipticLayer;
    ToggleMenuItem equatorialGridLayer;
    ToggleMenuItem equatorLayer;
    ToggleMenuItem galacticGridLayer;
    ToggleMenuItem galacticPlaneLayer;
    ToggleMenuItem horizontalGridLayer;
    ToggleMenuItem horizonLayer;

    /** Default constructor, not particularly useful */
    public BackgroundMenu() {
	this(null);
    }

    public BackgroundMenu(final MainFrame appState) {
	super("Background", appState);
	// Without a frame every item field stays null and children stays empty, so the built menu has
	// no entries.
	if (!isDetached()) {
	    this.starsLayer = new ToggleMenuItem("Background+Stars", appState, StarsToggle.class);
	    this.starNamesLayer = new ToggleMenuItem("Background+StarNames", appState, StarNamesToggle.class);
	    this.fewerStarNamesItem = new MenuAction("Background+FewerStarNames", appState, ZoomInAction.class);
	    this.moreStarNamesItem = new MenuAction("Background+MoreStarNames", appState, ZoomOutAction.class);
	    this.invisibleStarsLayer = new ToggleMenuItem("Background+InvisibleStars", appState, InvisibleStarsToggle.class);

	    this.constellationNamesLayer =
			new ToggleMenuItem("Background+ConstellationNames", appState, ConstellationNamesToggle.class);
	    this.constellationBoundariesLayer =
			new ToggleMenuItem("Background+ConstellationBoundaries", appState, ConstellationBoundariesToggle.class);
	    this.constellationSkeletonsLayer =
			new ToggleMenuItem("Background+ConstellationSkeletons", appState, ConstellationSkeletonsToggle.class);

	    this.eclipticGridLayer = new ToggleMenuItem("Background+EclipticGrid", appState, EclipticGridToggle.class);
	    this.eclipticLayer = new ToggleMenuItem("Background+Ecliptic", appState, EclipticToggle.class);
	    this.equatorialGridLayer = new ToggleMenuItem("Background+EquatorialGrid", appState, EquatorialGridToggle.class);
	    this.equatorLayer = new ToggleMenuItem("Background+Equator", appState, EquatorToggle.class);
	    this.galacticGridLayer = new ToggleMenuItem("Background+GalacticGrid", appState, GalacticGridToggle.class);
	    this.galacticPlaneLayer = new ToggleMenuItem("Background+GalacticPlane", appState, GalacticPlaneToggle.class);
	    this.horizontalGridLayer = new ToggleMenuItem("Background+HorizontalGrid", appState, HorizontalGridToggle.class);
	    this.horizonLayer = new ToggleMenuItem("Background+Horizon", appState, HorizonToggle.class);
	    // The items are created even outside sky view so that updateLayers can list them later
	    // without creating them again.
	    if (isSkyView()) {
		addLayers();
	    }
	}
    }

    /**
     * Three groups in a fixed order: star items, constellation items, then grid and reference-line
     * items; updateLayers always clears children before calling this, so nothing is listed twice.
     */
    private void addLayers() {
	    // The first 5 items refer to the stars
	    this.children.add(this.starsLayer);
	    this.children.add(this.starNamesLayer);
	    this.children.add(this.fewerStarNamesItem);
	    this.children.add(this.moreStarNamesItem);
	    this.children.add(this.invisibleStarsLayer);

	    // EMPTY is null, which buildMenu turns into a separator and buildToolBar into a group
	    // break.
	    this.children.add(EMPTY);
	    this.children.add(this.constellationNamesLayer);
	    this.children.add(this.constellationBoundariesLayer);
	    this.children.add(this.constellationSkeletonsLayer);

	    this.children.add(EMPTY);
	    this.children.add(this.eclipticGridLayer);
	    this.children.add(this.eclipticLayer);
	    this.children.add(this.equatorialGridLayer);
	    this.children.add(this.equatorLayer);
	    this.children.add(this.galacticGridLayer);
	    this.children.add(this.galacticPlaneLayer);
	    this.children.add(this.horizontalGridLayer);
	    this.children.add(this.horizonLayer);
    }

    public final void updateLayers() {
	// Edit > Date/Time switches the document between times and dates with its windows open: the
	// menu is filled or emptied to follow.
	if (!isDetached() && isSkyView() == this.children.isEmpty()) {
	    this.children.clear();
	    if (isSkyView()) {
		addLayers();
	    }
	    // buildMenu reuses its cached JMenu, so the rebuilt entries and the enabled state apply to
	    // the menu already in the bar.
	    buildMenu().setEnabled(isSkyView());
	}
	if (!isDetached() && isSkyView()) {
	    final SystemView rpn = (SystemView) this.appState.content;

	    this.starsLayer.setEnabledState(true);

	    this.starNamesLayer.setEnabledState(true);
	    // Both star-name items need star names shown; distance equal to maxLevel disables the
	    // Fewer item, and distance equal to minLevel disables the More item.
	    this.fewerStarNamesItem.setEnabledState(rpn.viewSettings.showStarNames &&
						    rpn.viewSettings.distance < rpn.maxLevel());
	    this.moreStarNamesItem.setEnabledState(rpn.viewSettings.showStarNames &&
						   rpn.viewSettings.distance > rpn.minLevel());

	    this.invisibleStarsLayer.setEnabledState(true);

	    this.constellationNamesLayer.setEnabledState(true);
	    this.constellationBoundariesLayer.setEnabledState(true);
	    this.constellationSkeletonsLayer.setEnabledState(true);

	    this.eclipticGridLayer.setEnabledState(true);
	    this.eclipticLayer.setEnabledState(true);
	    this.equatorialGridLayer.setEnabledState(true);
	    this.equatorLayer.setEnabledState(true);
	    this.galacticGridLayer.setEnabledState(true);
	    this.galacticPlaneLayer.setEnabledState(true);
	    // Horizontal grids cannot be drawn for geocentric position
	    this.horizontalGridLayer.setEnabledState(isLocationSet());
	    // Both horizon items follow isLocationSet, so they are disabled while the focus is at the
	    // center of the Earth.
	    this.horizonLayer.setEnabledState(isLocationSet());
	}
    }

    /** Frame type 1 whose document is in sky view: it runs on calendar dates */
    final boolean isSkyView() {
	// Needs a frame, since appState is read without a null check; callers test isDetached first.
	return this.appState.frameType == 1 &&
	       this.appState.document.file.convertedFlag;
    }

    private boolean isLocationSet() {
	final LabelRef loc = ((SystemView) this.appState.content).viewSettings.focusRef;
	// Read as ((not a location and not home) or location equals earthCenter) ? false : true, so it
	// is true only for a location or home focus away from the center of the Earth.
	return (!loc.isLocation() && !loc.isHome()) ||
	       loc.location.equals(LocationList.earthCenter) ? false : true;
    }

}
