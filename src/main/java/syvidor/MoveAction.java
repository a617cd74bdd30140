package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action event listener to move the viewpoint along the central axis.
 *
 */
final class MoveAction extends AbstractAction {

    /**
     * The specified viewpoint translation amount.
     */
    private float amount;

    /**
     * The specified axis along which to move the viewpoint.
     */
    private int axis;

    /**
     * The application's main window.
     */
    private SystemView view;

    /**
     * Creates an action event listener to move the viewpoint along the
     * central axis (the Z axis of the viewpoint) for the specified amount.
     *
     * @param view    the application's main window
     * @param amount  the amount of translation, divided by the view scale
     */
    public MoveAction(SystemView view, float amount) {
        super();
        this.view = view;
        this.amount = amount;
        this.axis = 2;
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    // invoked when an action occurs
    public final void actionPerformed(ActionEvent event) {
        if (view.renameSelected("?MoveToFrom")) {
            // The amount is divided by the view scale, so a keyboard step covers the same screen
            // distance at any zoom.
            double scale = (amount / view.viewSettings.scale);
            // The axis is always 2 as set in the constructor, so only the move along the up vector
            // runs.
            if (axis == 2)
                view.translateBy(new Vector33(scale * view.upVector.getX(),
                                                           scale * view.upVector.getY(),
                                                           scale * view.upVector.getZ()));
            else
                view.translateBy(new Vector33(scale * view.upVector.getZ(), axis));
            view.repaint();
        }
    }

}
