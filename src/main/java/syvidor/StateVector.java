/*
 * Holds a body's position and velocity and fills them from orbital elements, covering closed and
 * open orbits and both positive and negative gravitational parameters. Copies, clones and equality
 * work on both vectors together. A matrix visit is passed to both vectors, while the vector,
 * scalar and point callbacks do nothing.
 */
package syvidor;

public final class StateVector implements Mapper, ExtendedVisitor, Cloneable {
    /**
     * True when assertions are off for this class, so the range checks in setFromOrbitalElements
     * run only when assertions are enabled.
     */
    private static boolean assertionsDisabled = !StateVector.class.desiredAssertionStatus();
    public Vector32 position;
    public Vector32 velocity;

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public StateVector() {
        this.position = new Vec3d();
        this.velocity = new Vec3d();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StateVector)) {
            return false;
        }
        StateVector sv = (StateVector) obj;
        if (!this.position.equals(sv.position) || !this.velocity.equals(sv.velocity)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 × 31, seeding the usual combine; equal vectors give equal hashes, matching
        // equals.
        return (527 + this.position.hashCode()) * 31 + this.velocity.hashCode();
    }

    @Override
    public final String toString() {
        return "position=" + this.position + ", velocity=" + this.velocity;
    }

    public final StateVector copy() {
        try {
            // Object.clone copies only the references, so each vector is replaced by its own copy
            // to avoid sharing; the catch cannot fire because the class is Cloneable.
            StateVector that = (StateVector) super.clone();
            that.position = this.position.copy();
            that.velocity = this.velocity.copy();
            return that;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public final void visitMatrix(Frame2 xform) {
        // Both vectors receive the same matrix, keeping the pair in one frame.
        this.position.visitMatrix(xform);
        this.velocity.visitMatrix(xform);
    }

    @Override
    public final void visitVector(Vector33 vec) {
    }

    @Override
    public final void visitTransformable(Pose pose) {
        visitMatrix(pose.matrix);
    }

    @Override
    public final void visitScalar(Scalar scalar) {
    }

    @Override
    public final void visitPoint(Point3 p) {
    }

    public final Vector32 getPosition() {
        // Returns the field itself, so changes made through it alter this state.
        return this.position;
    }

    private void setFromOrbitalElements(double graviationalParam, double semimajorAxis, double eccentricity, double inclination, double ascendingNode, double periapsisLongitude, double trueLongitude) {
        // The checks require μ·a ≥ 0, which keeps the square-root arguments below non-negative;
        // true longitude is bounded to [0, 2π] only for closed orbits, while open orbits must keep
        // the true anomaly within a limit chosen by the sign of μ.
        if (!assertionsDisabled && (!(Double.NEGATIVE_INFINITY < graviationalParam) || !(graviationalParam < Double.POSITIVE_INFINITY))) {
            throw new AssertionError(graviationalParam);
        } else if (!assertionsDisabled && (!(Double.NEGATIVE_INFINITY < semimajorAxis) || !(semimajorAxis < Double.POSITIVE_INFINITY) || !(graviationalParam * semimajorAxis >= 0.0d))) {
            throw new AssertionError();
        } else if (!assertionsDisabled && (!(0.0d <= eccentricity) || !(eccentricity < Double.POSITIVE_INFINITY))) {
            throw new AssertionError(eccentricity);
        } else if (!assertionsDisabled && (!(0.0d <= inclination) || !(inclination <= Math.PI))) {
            throw new AssertionError(inclination);
        } else if (!assertionsDisabled && (!(0.0d <= ascendingNode) || !(ascendingNode <= 2 * Math.PI))) {
            throw new AssertionError(ascendingNode);
        } else if (!assertionsDisabled && (!(0.0d <= periapsisLongitude) || !(periapsisLongitude <= 2 * Math.PI))) {
            throw new AssertionError(periapsisLongitude);
        } else if (!assertionsDisabled && !(eccentricity >= 1.0d) && (!(0.0d <= trueLongitude) || !(trueLongitude <= 2 * Math.PI))) {
            throw new AssertionError(trueLongitude + " is not in the interval [0, 6.283185307179586]");
        } else if (!assertionsDisabled && !(eccentricity < 1.0d) && !(graviationalParam < 0.0d) && !Kepler.withinLimit(MathUtil.normalizeSignedAngle(trueLongitude - periapsisLongitude), eccentricity)) {
            throw new AssertionError(trueLongitude + " - " + periapsisLongitude + " = " + MathUtil.normalizeSignedAngle(trueLongitude - periapsisLongitude) + " is not in the interval (" + (-Kepler.trueAnomalyLimit(eccentricity)) + ", " + Kepler.trueAnomalyLimit(eccentricity) + ")");
        } else if (!assertionsDisabled && !(eccentricity < 1.0d) && !(graviationalParam > 0.0d) && !Anomalies.isValidTrueAnomaly(MathUtil.normalizeSignedAngle(trueLongitude - periapsisLongitude), eccentricity)) {
            throw new AssertionError(trueLongitude + " - " + periapsisLongitude + " = " + MathUtil.normalizeSignedAngle(trueLongitude - periapsisLongitude) + " is not in the interval (" + (-Anomalies.trueAnomalyLimit(eccentricity)) + ", " + Anomalies.trueAnomalyLimit(eccentricity) + ")");
        } else {
            double e = eccentricity;
            double cosTrueAnomaly = MathUtil.cos(trueLongitude - periapsisLongitude);
            double radius;
            double angularMomentum;
            if (e < 1.0d) {
                // Conic equation r = a(1−e²)/(1+e·cos ν): a = 1, e = 0.5, ν = 0 gives 0.75 / 1.5 =
                // 0.5, the periapsis distance a(1−e).
                radius = semimajorAxis * (1.0d - e * e) / (1.0d + e * cosTrueAnomaly);
                angularMomentum = Math.sqrt(graviationalParam * semimajorAxis * (1.0d - e * e));
            } else {
                // Eccentricities below Constants.ONE_ABOVE are raised to it, so the open-orbit
                // formulas never see that lower range.
                if (e < Constants.ONE_ABOVE) {
                    e = Constants.ONE_ABOVE;
                }
                // Keep the true anomaly strictly inside the asymptote limit of the hyperbola
                double cosLimit = graviationalParam >= 0.0d ? Kepler.negativeInverse(e) : Anomalies.inverseEccentricity(e);
                // Five ulps of margin stop rounding from putting the cosine back on the limit.
                double cosClamped = Math.max(cosTrueAnomaly, cosLimit + 5.0d * Math.ulp(cosLimit));
                if (graviationalParam < 0.0d) {
                    // A negative μ negates e, so the radius and the velocity terms below use the
                    // repulsive sign.
                    e = -e;
                }
                radius = semimajorAxis * (e * e - 1.0d) / (1.0d + e * cosClamped);
                angularMomentum = Math.sqrt(graviationalParam * semimajorAxis * (e * e - 1.0d));
            }
            double sinNode = MathUtil.sin(ascendingNode);
            double cosNode = MathUtil.cos(ascendingNode);
            double sinIncl = MathUtil.sin(inclination);
            double cosIncl = MathUtil.cos(inclination);
            // ω = ϖ − Ω and u = λ − Ω; the in-plane coordinates are measured from the ascending
            // node along u.
            double periapsisArgument = periapsisLongitude - ascendingNode;
            double latitudeArgument = trueLongitude - ascendingNode;
            double xOrbit = radius * MathUtil.cos(latitudeArgument);
            double yOrbit = radius * MathUtil.sin(latitudeArgument);
            // Rotates out of the orbital plane by Ω about z and by i about the node line; z
            // depends only on sin i, so i = 0 keeps the body in the reference plane.
            this.position.setXYZ(xOrbit * cosNode - yOrbit * sinNode * cosIncl, xOrbit * sinNode + yOrbit * cosNode * cosIncl, yOrbit * sinIncl);
            // μ/h scales the velocity; with μ = 1, a = 1, e = 0, Ω = 0, i = 0 and λ = 0 this gives
            // h = 1, position (1, 0, 0) and velocity (0, 1, 0).
            double speedFactor = graviationalParam / angularMomentum;
            double vxOrbit = -speedFactor * (MathUtil.sin(latitudeArgument) + e * MathUtil.sin(periapsisArgument));
            double vyOrbit = speedFactor * (MathUtil.cos(latitudeArgument) + e * MathUtil.cos(periapsisArgument));
            this.velocity.setXYZ(vxOrbit * cosNode - vyOrbit * sinNode * cosIncl, vxOrbit * sinNode + vyOrbit * cosNode * cosIncl, vyOrbit * sinIncl);
        }
    }

    public final void setFromElements(double graviationalParam, Orbit elem) {
        // Unpacks the orbit's fields in order and overwrites both vectors in place.
        setFromOrbitalElements(graviationalParam, elem.semiMajorAxis, elem.eccentricity, elem.inclination, elem.ascendingNode, elem.periapsisLongitude, elem.trueLongitude);
    }

    @Override
    public final Object clone() {
        // Delegates to copy, so clone also gives the new state its own vectors.
        return copy();
    }

    @Override
    public final Object apply(Object x) {
        StateVector that = this;
        StateVector other = (StateVector) x;
        // Applies the other state's vectors to this one's and returns this object, not a new one.
        that.position.apply(other.position);
        that.velocity.apply(other.velocity);
        return that;
    }
}
