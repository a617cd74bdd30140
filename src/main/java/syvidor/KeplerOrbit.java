/*
 * Computes positions and velocities on a conic orbit, elliptic or hyperbolic, as functions of a
 * phase in [0, 1]. setBody must run first. It transforms the body's elements and its parent's
 * position by the pose, then precomputes the trigonometric terms, the semi-latus rectum and the
 * speed scale that positionAt and velocityAt read. Both of those call solveForPhase, which maps
 * the phase to an angle and caches the cosine and sine of the angle from periapsis, so a position
 * and velocity at the same phase solve only once. phaseAt converts the other way, from an angle to
 * a phase.
 */
package syvidor;

import static java.lang.Double.NaN;
import static java.lang.Math.PI;
import static java.lang.Math.sqrt;

final public class KeplerOrbit
        implements PositionModel {

    private Pose pose;
    Body body;
    private Vector3 position = new CartesianPointImpl();
    private Orbit elements = new Orbit();
    private boolean prograde;

    /**
     * Sines and cosines of the node, inclination and argument of periapsis; sinArgA and cosArgA
     * hold sinNode·cosIncl and cosNode·cosIncl, the products the rotation into space coordinates
     * needs.
     */
    private double sinNode, cosNode, sinIncl, cosIncl,
            sinArgA, cosArgA, sinArgB, cosArgB;

    private double eccentricity, semiLatusRectum, orbitalRate;

    /**
     * Phase of the last solve and the cosine and sine it produced; setBody sets all three to NaN,
     * which compares unequal to every phase, so the next solve always recomputes.
     */
    private double cachedAngle, sinEccAnomaly, cosEccAnomaly;

    public KeplerOrbit(Pose pose) {
        new Vec3d();
        this.pose = pose;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    @Override
    public final boolean isElliptic() {
        return true;
    }

    @Override
    public final Vector3 positionAt(double angle, Vector3 point) {
        solveForPhase(angle);
        // Angle-sum identities give the sine and cosine of the argument of periapsis plus the
        // angle from periapsis, the angle u from the ascending node.
        double sinHelical = sinArgB * cosEccAnomaly +
                cosArgB * sinEccAnomaly,
                cosHelical = cosArgB * cosEccAnomaly -
                        sinArgB * sinEccAnomaly;
        // For a negative gravitational parameter the eccentricity term enters with its sign
        // flipped, both here and in velocityAt.
        double scale = prograde ? eccentricity : -eccentricity;
        double ma, r;
        // Conic equation r = p / (1 + e cos θ); e.g. p = 1.5, e = 0.5, θ = 0 gives r = 1 at
        // periapsis.
        r = semiLatusRectum / (1 + scale * cosEccAnomaly);
        ma = r * cosHelical;
        r *= sinHelical;
        // Rotates the in-plane point (r cos u, r sin u) by node and inclination, then offsets it
        // by the parent's transformed position.
        point.setXYZ(
                position.getX() + ma * cosNode - r * sinArgA,
                position.getY() + ma * sinNode + r * cosArgA,
                position.getZ() + r * sinIncl);
        return point;
    }

    @Override
    public final Vector32 velocityAt(double angle, Vector32 velocity) {
        solveForPhase(angle);
        double sinHelical = sinArgB * cosEccAnomaly +
                cosArgB * sinEccAnomaly,
                cosHelical = cosArgB * cosEccAnomaly -
                        sinArgB * sinEccAnomaly;
        double scale = prograde ? eccentricity : -eccentricity,
                speedA, speedB;
        // In-plane velocity sqrt(mu/p)·(−(sin u + e sin ω), cos u + e cos ω), rotated the same way
        // as the position; no parent velocity is added.
        speedA = -orbitalRate * (sinHelical + scale * sinArgB);
        speedB = orbitalRate * (cosHelical + scale * cosArgB);
        velocity.setXYZ(
                speedA * cosNode - speedB * sinArgA,
                speedA * sinNode + speedB * cosArgA,
                speedB * sinIncl);
        return velocity;
    }

    public final void setBody(Body val) {
        body = val;
        double mu = body.getGravParam();
        prograde = mu >= 0;
        position.apply(body.parentLink.getPosition());
        position.visitTransformable(pose);
        elements.copyFrom(body.orbit);
        elements.visitTransformable(pose);
        double a = elements.semiMajorAxis;
        eccentricity = elements.eccentricity;
        // The argument of periapsis is the longitude of periapsis minus the node.
        double incl = elements.inclination,
                node = elements.ascendingNode,
                arg = elements.periapsisLongitude - node;
        sinNode = MathUtil.sin(node);
        cosNode = MathUtil.cos(node);
        sinIncl = MathUtil.sin(incl);
        cosIncl = MathUtil.cos(incl);
        sinArgA = sinNode * cosIncl;
        cosArgA = cosNode * cosIncl;
        sinArgB = MathUtil.sin(arg);
        cosArgB = MathUtil.cos(arg);
        // keep near-parabolic orbits off the degenerate value 1
        double epsilon = 1.0e-12, max = (1 - epsilon);
        // Values within 1e-12 of 1 on either side become 1 − 1e-12, so they take the elliptic
        // branches everywhere below.
        if (max < eccentricity && eccentricity < (1 + epsilon))
            eccentricity = max;
        // p = a(1 − e²) for ellipses and a(e² − 1) otherwise; e.g. a = 2, e = 0.5 gives p = 1.5.
        if (eccentricity < 1)
            semiLatusRectum = a * (1 - eccentricity * eccentricity);
        else
            semiLatusRectum = a * (eccentricity * eccentricity - 1);
        // Speed scale sqrt(mu/p). For mu < 0 the semi-major axis, and so p, is negative too, so the
        // root is real; it is then negated.
        orbitalRate = sqrt(mu / semiLatusRectum);
        if (mu < 0) orbitalRate = -orbitalRate;
        cachedAngle = NaN;
        sinEccAnomaly = cosEccAnomaly = NaN;
    }

    /**
     * Inverse of phaseToAngle: elliptic angles −π..π and other angles −10..10 map back to phases
     * 0..1.
     */
    private double angleToPhase(double val) {
        return val * ((eccentricity < 1) ? (1 / (2 * PI)) : 0.05) + 0.5;
    }

    /**
     * Phase 0.5 maps to angle 0; e.g. phase 0.75 gives π/2 on an ellipse and 5 otherwise.
     */
    private double phaseToAngle(double val) {
        return ((eccentricity < 1) ? (2 * PI) : 20.0) * (val - 0.5);
    }

    /**
     * Converts the angle val with the helper for this orbit type (elliptic, prograde hyperbolic or
     * retrograde hyperbolic), then maps it with angleToPhase; both hyperbolic cases return NaN
     * when their check rejects val.
     */
    final double phaseAt(double val) {
        double y;
        if (eccentricity < 1)
            y = KeplerMath.trueToEccentric(val, eccentricity);
        else if (prograde) {
            if (!Kepler.withinLimit(val, eccentricity))
                return NaN;
            y = Kepler.trueToHyperbolic(val, eccentricity);
        } else {
            if (!Anomalies.isValidTrueAnomaly(val, eccentricity))
                return NaN;
            y = Anomalies.trueToHyperbolic(val, eccentricity);
        }
        return angleToPhase(y);
    }

    private void solveForPhase(double phase) {
        // A repeated phase reuses the cached cosine and sine.
        if (cachedAngle != phase) {
            if (phase < 0 || phase > 1)
                throw new IllegalArgumentException(String.valueOf(phase));
            cachedAngle = phase;
            double x = phaseToAngle(phase);
            // Maps the angle x to the cosine of the angle from periapsis: (cos x − e)/(1 − e cos
            // x) for ellipses, cosh in place of cos for prograde hyperbolas, and with e's sign
            // flipped in the retrograde case.
            if (eccentricity < 1) {
                double x2 = MathUtil.cos(x);
                cosEccAnomaly = (x2 - eccentricity) / (1 - eccentricity * x2);
            } else if (prograde) {
                double x2 = MathUtil.cosh(x);
                cosEccAnomaly = (x2 - eccentricity) / (1 - eccentricity * x2);
            } else {
                double x2 = MathUtil.cosh(x);
                cosEccAnomaly = (x2 + eccentricity) / (1 + eccentricity * x2);
            }
            // The square root loses the sign, so it is taken from x: phases below 0.5 give a
            // negative sine.
            sinEccAnomaly = sqrt(1 - cosEccAnomaly * cosEccAnomaly);
            if (x < 0) sinEccAnomaly = -sinEccAnomaly;
        }
    }
}
