package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Strategy that centers the view on the target computed by the SystemView.
 */
final class CenterAction extends AbstractAction {

    /**
     * Stores a reference to the SystemView that we will update.
     */
    private SystemView view;

    /**
     * Creates a CenterAction for the given SystemView.
     */
    CenterAction(SystemView view) {
        this.view = view;
    }

    /**
     * Centers the view on the target computed by the view.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Same rotation sequence as CenterOnCentroidAction, but with a target computed by the
        // view.
        Vector3 target = view.computeTarget(new CartesianPointImpl());

        target.visitTransformable(view.viewSettings.viewPose);
        view.rotateBy(view.transformer.orientToward(target));
        view.applyView(view.upVector);
        view.repaint();
    }
}
