package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Strategy that centers the view on the barycenter of the
 * selected objects.
 */
final class CenterOnCentroidAction extends AbstractAction {

    /**
     * Stores a reference to the SystemView that we will update.
     */
    private SystemView view;


    /**
     * Creates a CenterOnCentroidAction for the given SystemView.
     */
    CenterOnCentroidAction(SystemView view) {
        this.view = view;
    }


    /**
     * Centers the view on all selected bodies. If we do not find any
     * mass values we center the view on the un-weighted centroid.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        Vector3 centroid;
        SystemView view = this.view;

        SelectionSet active = view.viewSettings.selection;
        Vector3 v = new CartesianPointImpl();
        v.setZero();

        double totalMass = 0.0;

        for (Integer i : active) {
            // bodyAt may return null for stale indices; those entries are skipped in both passes.
            Star b = view.bodyAt(i);
            if (b != null) {
                double mass = b.getMass();
                Vector3 cur = b.getPosition();
                v.addComponents(mass * cur.getX(), mass * cur.getY(), mass * cur.getZ());

                totalMass += mass;
            }
        }

        // Example: masses 1 and 3 at x = 0 and x = 4 give x = 12 / 4 = 3.
        if (totalMass > 0.0) {
            centroid = v.scale(1.0 / totalMass);
        } else {
            // cannot weight by zero masses so just use un-weighted average
            v.setZero();
            int count = 0;

            for (Integer i : active) {
                Star b = view.bodyAt(i);
                if (b != null) {
                    Vector3 cur = b.getPosition();
                    v.addComponents(cur.getX(), cur.getY(), cur.getZ());
                    count++;
                }
            }

            // An empty selection or one with no valid bodies leaves the view untouched.
            centroid = (count > 0) ? v.scale(1.0 / count) : null;
        }

        if (centroid != null) {
            // Transformed into the camera frame so that orientToward turns towards it from the
            // viewer.
            centroid.visitTransformable(view.viewSettings.viewPose);
            view.rotateBy(view.transformer.orientToward(centroid));
            view.applyView(view.upVector);
            view.repaint();
        }
    }
}
