package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Strategy that rotates the view so that the system's z axis
 * points up on the screen.
 */
final class RotateSystemAction extends AbstractAction {

    /**
     * Stores a reference to the SystemView that we will update.
     */
    private SystemView view;

    /**
     * Creates a RotateSystemAction for the given SystemView.
     */
    RotateSystemAction(SystemView view) {
        this.view = view;
    }



    /**
     * Temporarily rotates and translates the view to the reference frame of
     * the camera, rotates about the view direction so that the z axis points
     * up, then undoes the temporary translation and rotation.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // The whole sequence runs only when renameSelected returns true.
        if (view.renameSelected("?RotateSystem")) {
            // rotate towards the origin as seen from the camera
            CartesianPointImpl origin = new CartesianPointImpl();
            origin.visitTransformable(view.viewSettings.viewPose);
            Frame2 toOrigin = view.transformer.orientToward(origin);
            view.rotateBy(toOrigin);

            // move the camera position to the origin
            Vector33 translation = view.viewSettings.viewPose.attitude.copy();
            translation.negate();
            // The rotation below is about an axis through the camera, so the camera is moved to
            // the origin first and moved back afterwards.
            view.translateBy(translation);

            Vector32 bestE = new Vec3d(0.0, 0.0, 1.0);
            Vector32 bestN = bestE.copy();
            bestN.visitMatrix(view.viewSettings.viewPose.matrix);

            // get angle between the z axis and its rotated direction
            double angle = bestE.angle(bestN);

            // Angles over 90 degrees are folded back by pi, so the view turns at most 90 degrees
            // and may end with z pointing down.
            if (angle > 0.5 * Math.PI) {
                angle -= Math.PI;
            }

            // rotate about the axis perpendicular to both directions
            view.rotateBy(new Frame2(bestE.cross(bestN).rotationBy(angle)));

            // undo the translation
            translation.negate();
            view.translateBy(translation);

            // undo the rotation towards the origin
            toOrigin.transpose();
            view.rotateBy(toOrigin);

            view.applyView(view.upVector);
            view.repaint();
        }
    }
}
