/*
 * Traces a meridian of an ellipsoid of revolution at a fixed longitude, pole to pole over phases 0
 * to 1, and transforms the points and tangents by the pose. setRadii and setLongitude configure
 * the shape. positionAt and velocityAt set the latitude from the phase. setLatitude caches its
 * sine and cosine and, like setRadii, calls updateScale, so scale and offsets stay consistent with
 * both radii and latitude.
 */
package syvidor;

import static java.lang.Math.PI;
import static java.lang.Math.sqrt;

final public class RadialPath
        implements PositionModel {

    private Pose pose;

    private double equatorialRadius,
            polarRadius;
    double longitude;
    /**
     * Holds f(2 − f), the squared eccentricity e² of the meridian ellipse, not f; e.g. a = 2, b =
     * 1 gives f = 0.5 and 0.75.
     */
    private double flattening;

    /**
     * scale is 1/√(1 − e² sin²φ); offsetX and offsetY are equatorialRadius·scale times sin φ and
     * cos φ.
     */
    private double sinLongitude, cosLongitude,
            latitude, sinLatitude, cosLatitude,
            scale, scaleSquared,
            offsetX, offsetY;

    public RadialPath(Pose pose) {
        this.pose = pose;
        setRadii(1.0, 1.0);
        setLongitude(1.0);
        setLatitude(1.0);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(132);
        builder.append("equatorial radius = ").append(equatorialRadius);
        builder.append(", polar radius = ").append(polarRadius);
        builder.append(", longitude = ").append(Math.toDegrees(longitude)).append(" degrees");
        return builder.toString();
    }

    @Override
    public final boolean isElliptic() {
        return false;
    }

    @Override
    public final Vector3 positionAt(double angle, Vector3 point) {
        setLatitude(phaseToAngle(angle));
        // Surface point (N cos φ cos λ, N cos φ sin λ, N(1 − e²) sin φ) with N =
        // equatorialRadius·scale.
        double x = offsetY * cosLongitude;
        double y = offsetY * sinLongitude;
        double z = offsetX;
        if (flattening != 0)
            z *= (1 - flattening);
        point.setXYZ(x, y, z);
        point.visitTransformable(pose);
        return point;
    }

    @Override
    public final Vector32 velocityAt(double angle, Vector32 velocity) {
        setLatitude(phaseToAngle(angle));
        double x = -offsetX * cosLongitude;
        double y = -offsetX * sinLongitude;
        double z = offsetY;
        // Each component is multiplied by (1 − e²)·scale², so the tangent's length becomes the
        // meridian radius of curvature a(1 − e²)·scale³; on a sphere it stays a.
        if (flattening != 0) {
            x *= (1 - flattening) * scaleSquared;
            y *= (1 - flattening) * scaleSquared;
            z *= (1 - flattening) * scaleSquared;
        }
        velocity.setXYZ(x, y, z);
        velocity.visitTransformable(pose);
        return velocity;
    }

    public final void setRadii(double a, double b) {
        if (a < 0 || b < 0)
            throw new IllegalArgumentException();
        if (b > a)
            throw new IllegalArgumentException();
        equatorialRadius = a;
        polarRadius = b;
        double f = (a - b) / a;
        flattening = f * (2 - f);
        // Refreshes the offsets for the currently cached latitude.
        updateScale();
    }

    public final void setLongitude(double longitude) {
        if (this.longitude != longitude) {
            this.longitude = longitude;
            // Each branch computes whichever of sin or cos is better conditioned and derives the
            // other by square root, setting its sign by quadrant; this relies on longitude lying
            // in [−π, π].
            if (Math.abs(longitude) <= PI * 0.25) {
                sinLongitude = MathUtil.sin(longitude);
                cosLongitude = sqrt(1 - sinLongitude * sinLongitude);
            } else if (Math.abs(longitude) <= PI * 0.75) {
                cosLongitude = MathUtil.cos(longitude);
                sinLongitude = sqrt(1 - cosLongitude * cosLongitude);
                if (longitude < 0)
                    sinLongitude = -sinLongitude;
            } else {
                sinLongitude = MathUtil.sin(longitude);
                cosLongitude = -sqrt(1 - sinLongitude * sinLongitude);
            }
        }
    }

    private void setLatitude(double latitude) {
        if (this.latitude != latitude) {
            this.latitude = latitude;
            // Latitudes from phaseToAngle lie in [−π/2, π/2], so the cosine is never negative and
            // only the sine's sign needs restoring.
            if (Math.abs(latitude) <= PI * 0.25) {
                sinLatitude = MathUtil.sin(latitude);
                cosLatitude = sqrt(1 - sinLatitude * sinLatitude);
            } else {
                cosLatitude = MathUtil.cos(latitude);
                sinLatitude = sqrt(1 - cosLatitude * cosLatitude);
                if (latitude < 0)
                    sinLatitude = -sinLatitude;
            }
            // Offsets depend on latitude, so they are refreshed here.
            updateScale();
        }
    }

    private void updateScale() {
        if (flattening == 0) {
            scale = 1;
            scaleSquared = 1;
        } else {
            scale = 1 / sqrt(1 - flattening * sinLatitude * sinLatitude);
            scaleSquared = scale * scale;
        }
        offsetX = scale * equatorialRadius * sinLatitude;
        offsetY = scale * equatorialRadius * cosLatitude;
    }

    private static double phaseToAngle(double angle) {
        checkFraction(angle);
        // Phase 0 gives −π/2, 0.5 the equator and 1 gives +π/2; e.g. 0.75 gives π/4.
        return PI * (angle - 0.5);
    }

    private static void checkFraction(double a) {
        if (a < 0 || a > 1)
            throw new IllegalArgumentException(String.valueOf(a));
    }
}
