package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action event listener to rotate the local reference system.
 *
 */
final class RotateAction extends AbstractAction {

    /**
     * The specified viewpoint rotation angle in degrees.
     */
    private float angle;

    /**
     * The specified axis about which to rotate the viewpoint.
     */
    private int axis;

    /**
     * The application's main window.
     */
    private SystemView view;

    /**
     * Creates an action event listener to rotate the local reference system
     * about the specified axis for the specified angle.
     *
     * @param view    the application's main window
     * @param angle   the rotation angle for the local reference system,
     *      in degrees
     * @param axis    the axis of rotation in the local reference system
     */
    public RotateAction(SystemView view, float angle, int axis) {
        super();
        this.view = view;
        this.angle = angle;
        this.axis = axis;
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    // invoked when an action occurs
    public final void actionPerformed(ActionEvent event) {
        // Axis 2 turns by the exact angle; the other axes scale the angle by the view's diagonal
        // angular extent over pi, so a field of view of pi radians turns by the full angle and
        // narrower views turn less.
        if (axis == 2) { // rotate by the given angle
            view.rotateBy(new Frame2(Math.toRadians(angle),
                                                    axis));
        } else { // scale the angle by the angular extent of the view
            int x = view.transformer.viewport.width;
            int y = view.transformer.viewport.height;
            // The separation is measured between opposite corners of the viewport, with
            // coordinates relative to the view center.
            double r = view.transformer.angularSeparation(-0.5*x, -0.5*y, 0.5*x, 0.5*y);
            view.rotateBy(new Frame2(Math.toRadians(r / Math.PI * angle), axis));
        }
        view.repaint();
    }

}
