/*
 * Holds one body's position in view coordinates and its projected screen point; update recomputes
 * both, and compareTo orders instances by depth for sorting.
 */
package syvidor;

import static java.lang.Double.compare;
import static java.lang.Float.POSITIVE_INFINITY;
import static java.lang.Math.abs;

final public class ProjectedBody
        implements Comparable {

    Body body;

    float screenX, screenY;

    Vector3 position = new CartesianPointImpl();

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return body.state.name;
    }

    public final Body getBody() {
        return body;
    }

    public final Star getOrbit() {
        return body.state;
    }

    public final double getDepth() {
        return position.getZ();
    }

    /**
     * Squared distance from the viewer, not the distance itself.
     */
    public final double getRadialDistance() {
        return position.lengthSquared();
    }

    /**
     * Squared apparent radius scale²·r²/(d² − r²); e.g. scale 2, r = 1, d² = 5 gives 1. Infinity
     * when the viewer is at or inside the radius.
     */
    public final float apparentSize(Scene view) {
        double radius = body.state.radius, radius2;
        radius2 = radius * radius;
        double a;
        if ((a = getRadialDistance() - radius2) > 0)
            return (float)
                    ((view.scale * view.scale * radius2) / a);
        else
            return POSITIVE_INFINITY;
    }

    public final void update(Body val, Scene view) {
        body = val;
        Vector3 position = this.position;
        if (view.lightTime)
            Interaction.computeCollision(view.getEyePosition(), view.viewVelocity, body.state, position);
        else
            position.apply(body.state.getPosition());
        position.visitTransformable(view.viewPose);
        double scale = view.scale;
        // Perspective divide by the absolute depth.
        scale /= abs(position.getZ());
        screenX = (float) (scale * position.getX());
        screenY = (float) (scale * position.getY());
    }

    @Override
    public final int compareTo(Object o) {
        ProjectedBody b = (ProjectedBody) o;
        // Ascending depth; an operand of any other type throws ClassCastException.
        return compare(position.getZ(), b.position.getZ());
    }
}
