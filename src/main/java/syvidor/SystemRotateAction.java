package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action event listener to rotate the system about the viewpoint.
 *
 */
final class SystemRotateAction extends AbstractAction {

    /**
     * The specified viewpoint rotation angle in degrees.
     */
    private float angle;

    /**
     * The specified axis about which to rotate the local reference system.
     */
    private int axis;

    /**
     * The application's main window.
     */
    private SystemView view;

    /**
     * Creates an action event listener to rotate the system about the
     * viewpoint for the specified angle about the specified axis.
     *
     * @param view    the application's main window
     * @param angle   the rotation angle for the local reference system,
     *      in degrees
     * @param axis    the axis of rotation in the local reference system
     */
    public SystemRotateAction(SystemView view, float angle, int axis) {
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
        // Nothing happens unless renameSelected returns true.
        if (view.renameSelected("?RotateSystem")) {
            Vector33 offset =
                new Vector33(-view.upVector.getX(), -view.upVector.getY(),
                                          -view.upVector.getZ());
            // Shifting by the negated up vector, rotating, then shifting back turns the system
            // about that point rather than about the origin.
            view.translateBy(offset);
            view.rotateBy(new Frame2(Math.toRadians(angle),
                          axis));
            view.translateBy(offset.negate());
            view.repaint();
        }
    }

}
