package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Responsible for updating the renderer to be drawn upon.
 * When the size of the SystemView is different than the size stored
 * in its view settings, a new renderer is created.
 */
final class ResizeListener extends ComponentAdapter {

    /**
     * Stores a reference to the SystemView that holds the component listened to.
     */
    private SystemView view;

    /**
     * Stores the controller that is passed onto the SkyChartRenderer.
     */
    private Simulation controller;

    /**
     * Stores the settings passed onto the SkyChartRenderer.
     */
    private Settings settings;


    /**
     * Creates a ResizeListener that will update the given SystemView using the
     * controller and settings given.
     */
    ResizeListener(SystemView view, Simulation controller, Settings settings) {
        this.view = view;
        this.controller = controller;
        this.settings = settings;
    }


    /**
     * If there is no renderer yet or the size has changed, stores the new
     * size and creates a new renderer, keeping the options of the old one.
     */
    @Override
    public final void componentResized(ComponentEvent event) {
        // Resize events that leave the size unchanged keep the existing renderer.
        if (view.offscreenBuffer == null || view.viewSettings.width != view.getWidth()
                || view.viewSettings.height != view.getHeight()) {

            /* Store the new size and create a new renderer, copying the options */
            view.viewSettings.width = view.getWidth();
            view.viewSettings.height = view.getHeight();

            SkyChartRenderer oldBuffer = view.offscreenBuffer;
            // The renderer depends on the size, so it is rebuilt rather than resized.
            view.offscreenBuffer = new SkyChartRenderer(controller, settings, view.viewSettings, view.projector);

            // There is no old renderer on the first resize; later ones copy the display options so
            // the user's toggles survive.
            if (oldBuffer != null) {
                view.offscreenBuffer.earthAxesVisible = oldBuffer.earthAxesVisible;
                view.offscreenBuffer.showLabelB = oldBuffer.showLabelB;
                view.offscreenBuffer.earthGridVisible = oldBuffer.earthGridVisible;
                view.offscreenBuffer.showEarthLocations = oldBuffer.showEarthLocations;
                view.offscreenBuffer.showPlanetMarkers = oldBuffer.showPlanetMarkers;
            }

            view.repaint();
        }
    }
}
