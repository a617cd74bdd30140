package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the display of Earth locations in a SystemView.
 */
final class EarthToggleAction extends AbstractAction {

    /**
     * Stores a reference to the SystemView that we will update.
     */
    private SystemView view;

    /**
     * Creates a EarthToggleAction for the given SystemView.
     */
    EarthToggleAction(SystemView view) {
        this.view = view;
    }


    /**
     * Switches on/off the Earth locations in the view.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The message names the new state, so it is read before the flag is flipped.
        AppUtils.showInfoDefault("Earth Locations: " + ((view.offscreenBuffer.showEarthLocations) ? "Off" : "On"));
        view.offscreenBuffer.showEarthLocations = !view.offscreenBuffer.showEarthLocations;
        view.repaint();
    }
}
