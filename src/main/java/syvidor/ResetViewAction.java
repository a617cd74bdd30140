package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Strategy that rotates the current view towards the origin
 * as seen from the camera.
 */
final class ResetViewAction extends AbstractAction {

    /**
     * Stores a reference to the SystemView that we will update.
     */
    private SystemView view;

    /**
     * Creates a ResetViewAction for the given SystemView.
     */
    ResetViewAction(SystemView view) {
        this.view = view;
    }

    /**
     * Rotates the view towards the origin.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // A new point is the origin, moved into the camera frame before turning towards it.
        CartesianPointImpl target = new CartesianPointImpl();
        target.visitTransformable(view.viewSettings.viewPose);
        view.rotateBy(view.transformer.orientToward(target));
        view.applyView(view.upVector);
        view.repaint();
    }
}
