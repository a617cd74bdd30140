/*
 * Owns one ApplicationMenu and creates the frame's menu bar, tool bar and tool panel from it the
 * first time each is requested. The menu bar and tool bar are filled by moving the built
 * components out of the menu tree, not by sharing them. refreshState reads the settings of the
 * current SystemView and copies them into the check marks and radio items of the View submenus.
 * Building the tool bar and refreshing state both read the frame, so they need one.
 */
package syvidor;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/** Builds the menu bar, the tool bar and the tool panel of the main frame
 * from the application menu, and keeps their check marks in step with the view. */
public final class MenuBarManager {

    // Remember the main frame, can't do much without it.
    private MainFrame appState;
    /**
     * Source of all three bars; refreshState reaches the View submenus through its displayState
     * field.
     */
    ApplicationMenu applicationMenu;

    /** All menu items are gathered into this top menu bar which sits on top */
    private JMenuBar menuBar;
    /** All menu items are redistributed into this tool bar underneath */
    private JToolBar toolBar;
    /**
     * Built once by getInfoPanel and never rebuilt here.
     */
    private JPanel panel;

    /** Default constructor, not particularly useful */
    public MenuBarManager() {
	// With a null frame, getToolBar and refreshState dereference it and fail.
	this(null);
    }

    /** Recommended constructor, pass the main frame to this one */
    public MenuBarManager(MainFrame appState) {
	this.appState = appState;
	// The submenus are created once here, and every later build reuses their cached Swing
	// components.
	this.applicationMenu = new ApplicationMenu(appState);
    }

    @Override
    protected final void finalize() throws Throwable {
    	super.finalize();
        }

    @Override
    public final String toString() {
	return getClass().getName();
    }

    /** Create the top menu bar, attached to the window. */
    public final JMenuBar getMenuBar() {
	// Created and filled only on the first call; later calls return the same bar without
	// rebuilding.
	if (this.menuBar == null) {
	    this.menuBar = new JMenuBar();
	    rebuildMenuBar();
	}
	return this.menuBar;
    }

    /** Create the tool bar that sits below the menu bar. */
    public final JToolBar getToolBar() {
	if (this.toolBar == null) {
	    this.toolBar = new OverflowToolBar();
	    this.toolBar.setFloatable(false);
	    rebuildToolBar();
	}
	return this.toolBar;
    }

    public final JPanel getInfoPanel() {
	if (this.panel == null) {
	    // Four buttons per row; true lets a menu marked as shown by default become a collapsible
	    // section. The result is cached, so later setting changes do not reach it.
	    this.panel = this.applicationMenu.buildPanel(4, true);
	}
	return this.panel;
    }

    // PRIVATE: BUILD MENU STRUCTURE AND TOOL BAR BUTTONS

    /** Rebuild the main menu bar from the top-level menus. */
    private JMenuBar rebuildMenuBar() {

	// Wipe away the old menu
	this.menuBar.removeAll();

	@SuppressWarnings({"unchecked"})
	Component[] toplevelMenus = this.applicationMenu.buildMenu().getMenuComponents();
	for (int i=0; i< toplevelMenus.length; i++) {
	    this.menuBar.add(toplevelMenus[i]);
	}
	return this.menuBar;
    }

    public final JToolBar rebuildToolBar() {

	// The tool bar is horizontal only for positions 0 and 2
	final int position = AppSettings.getToolBarPosition(this.appState.getDocumentName());
	// Example: position 0 or 2 gives a horizontal bar, while 1, 3 or any other value gives a
	// vertical one.
	final boolean isVertical = position != 0 && position != 2;

	this.toolBar.setOrientation(isVertical ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);

	// Clean up and rebuild the buttons
	((OverflowToolBar) this.toolBar).setOverflowed(false);
	// Overflow handling is off while the buttons are replaced and is switched back on after the
	// last component is added.
	this.toolBar.removeAll();
	@SuppressWarnings({"unchecked"})
	final JToolBar tree = this.applicationMenu.buildToolBar();
	// Always takes index 0, because each removal shifts the rest down; the loop leaves the menu
	// tree's tool bar empty.
	while (tree.getComponentCount() > 0) {
	    final Component comp = tree.getComponent(0);
	    tree.remove(0);
	    this.toolBar.add(comp);
	}

	// Add horizontal glue, space, and the search field on a horizontal bar
	this.toolBar.add(Box.createHorizontalGlue());
	this.toolBar.add(GuiHelper.createRigidArea(5, 5));
	// Only a horizontal bar gets the search field; a vertical bar ends with the glue and one rigid
	// area.
	if (this.toolBar.getOrientation() == SwingConstants.HORIZONTAL) {
	    this.toolBar.add(new SearchField(this.appState));
	    this.toolBar.add(GuiHelper.createRigidArea(5, 5));
	}
	((OverflowToolBar) this.toolBar).setOverflowed(true);

	return this.toolBar;
    }

    @SuppressWarnings({"CastToConcreteClass"})
    public final void refreshState() {

	// The View submenu, whose nested menus and items are updated in turn below.
	final ViewMenu gm = this.applicationMenu.displayState;

	// Rendering profile options
	final ObjectStyleMenu rm = gm.objectStyleMenu;
	// Each block runs only when that submenu has a frame whose content is a SystemView; otherwise
	// its marks keep their previous state.
	if (!rm.isDetached()) {
	    final JPanel content = rm.appState.content;
	    if (content instanceof SystemView) {
		final SystemView rp = (SystemView) content;
		final ProfileFunction pr = rp.viewSettings.profile;
		// Exact float tests in this order: 0.5 marks standard, 1.0 intermediate, any
		// GaussianProfile photographic, and 10.0 circular. A GaussianProfile with S of 0.5
		// therefore marks standard. A profile matching none leaves the previous selection
		// unchanged.
		if (pr.getS() == 0.5f) {
		    rm.standardItem.setSelected(true);
		} else if (pr.getS() == 1.0f) {
		    rm.intermediateItem.setSelected(true);
		} else if (pr instanceof GaussianProfile) {
		    rm.photographicItem.setSelected(true);
		} else if (pr.getS() == 10.0f) {
		    rm.circularItem.setSelected(true);
		}
	    }
	}

	// Individual visibility toggle switches
	final ShowMenu sm = gm.showMenu;
	if (!sm.isDetached()) {
	    final JPanel content = sm.appState.content;
	    if (content instanceof SystemView) {
		final SystemView rp = (SystemView) content;
		sm.barycentersItem.setSelected(rp.viewSettings.showBarycenters);
		sm.coordinateAxesItem.setSelected(rp.viewSettings.showCoordinateAxes);
		sm.lightTimeItem.setSelected(rp.viewSettings.lightTime);
		sm.magnitudeKeyItem.setSelected(rp.viewSettings.magnitudeKey);
		sm.threeDimensionalItem.setSelected(rp.viewSettings.threeDimensional);
		sm.invertedItem.setSelected(rp.viewSettings.inverted);
		sm.grayscaleItem.setSelected(rp.viewSettings.grayscale);
		sm.gridGuideItem.setSelected(rp.viewSettings.gridGuide);
	    }
	}

	// Group visibility toggle switches
	final ShowAllMenu am = gm.showAllMenu;
	if (!am.isDetached()) {
	    final JPanel content = am.appState.content;
	    if (content instanceof SystemView) {
		final SystemView rp = (SystemView) content;
		am.objectsItem.setSelected(rp.viewSettings.showBodies);
		am.namesItem.setSelected(rp.viewSettings.showNames);
		am.dataItem.setSelected(rp.viewSettings.showData);
		am.invisiblesItem.setSelected(rp.viewSettings.showInvisibles);
		am.orbitsItem.setSelected(rp.viewSettings.showOrbits);
		am.nodesItem.setSelected(rp.viewSettings.showOrbitPoints);
		am.apsidesItem.setSelected(rp.viewSettings.showOrbitLabels);
		am.velocitiesItem.setSelected(rp.viewSettings.showVelocityVectors);
		am.accelerationsItem.setSelected(rp.viewSettings.showAccelerationVectors);
		am.trajectoriesItem.setSelected(rp.viewSettings.showTrajectories);
		am.historiesItem.setSelected(rp.viewSettings.showTrajectoryLabels);
		am.anglesItem.setSelected(rp.viewSettings.showSeparations);
		am.distancesItem.setSelected(rp.viewSettings.showDistances);
		am.moidsItem.setSelected(rp.viewSettings.showClosestApproaches);
	    }
	}

	// Selection visibility toggle switches
	final ShowSelectedMenu um = gm.showSelectedMenu;
	if (!um.isDetached()) {
	    final JPanel content = um.appState.content;
	    if (content instanceof SystemView) {
		final SystemView rp = (SystemView) content;
		um.objectsItem.setSelected(rp.viewSettings.showSelectedBodies);
		um.namesItem.setSelected(rp.viewSettings.showSelectedNames);
		um.dataItem.setSelected(rp.viewSettings.showSelectedData);
		um.invisiblesItem.setSelected(rp.viewSettings.showSelectedInvisibles);
		um.orbitsItem.setSelected(rp.viewSettings.showSelectedOrbits);
		um.nodesItem.setSelected(rp.viewSettings.showSelectedOrbitPoints);
		um.apsidesItem.setSelected(rp.viewSettings.showSelectedOrbitLabels);
		um.velocitiesItem.setSelected(rp.viewSettings.showSelectedVelocityVectors);
		um.accelerationsItem.setSelected(rp.viewSettings.showSelectedAccelerationVectors);
		um.trajectoriesItem.setSelected(rp.viewSettings.showSelectedTrajectories);
		um.historiesItem.setSelected(rp.viewSettings.showSelectedTrajectoryLabels);
		um.anglesItem.setSelected(rp.viewSettings.showSelectedSeparations);
		um.distancesItem.setSelected(rp.viewSettings.showSelectedDistances);
		um.moidsItem.setSelected(rp.viewSettings.showSelectedClosestApproaches);
	    }
	}

	final BackgroundMenu lm = gm.backgroundMenu;
	// Tested with isSkyView because the layer items are menu entries only in sky view, and are
	// null without a frame.
	if (!lm.isDetached() && lm.isSkyView()) {
	    final SystemView rp = (SystemView) lm.appState.content;
	    lm.starsLayer.setSelected(rp.viewSettings.showStars);
	    lm.starNamesLayer.setSelected(rp.viewSettings.showStarNames);
	    lm.invisibleStarsLayer.setSelected(rp.viewSettings.showAllStars);
	    lm.constellationNamesLayer.setSelected(rp.viewSettings.showConstellationLabels);
	    lm.constellationBoundariesLayer.setSelected(rp.viewSettings.showConstellationBoundaries);
	    lm.constellationSkeletonsLayer.setSelected(rp.viewSettings.showConstellationFigures);

	    lm.eclipticGridLayer.setSelected(rp.viewSettings.showEclipticGrid);
	    lm.eclipticLayer.setSelected(rp.viewSettings.showEcliptic);
	    lm.equatorialGridLayer.setSelected(rp.viewSettings.showEquatorialGrid);
	    lm.equatorLayer.setSelected(rp.viewSettings.showEquator);
	    lm.galacticGridLayer.setSelected(rp.viewSettings.showGalacticGrid);
	    lm.galacticPlaneLayer.setSelected(rp.viewSettings.showGalacticPlane);
	    lm.horizontalGridLayer.setSelected(rp.viewSettings.showHorizontalGrid);
	    lm.horizonLayer.setSelected(rp.viewSettings.showHorizon);
	}

	// Unlike the blocks above, these three read the frame without a detached check, so
	// refreshState always needs one.
	gm.showStatusBarItem.setSelected(gm.appState.statusBar.isVisible());
	gm.showToolPaletteItem.setSelected(gm.appState.isPrintWindowVisible());
	gm.showToolBarItem.setSelected(gm.appState.toolBar.isVisible());
    }
}
