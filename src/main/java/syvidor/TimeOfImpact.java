/*
 * Finds the earliest time within a requested interval at which two particles come within the sum
 * of their radii, returning NaN when they do not. Separation is modelled as dPos + dVel·t +
 * (t/duration)²·dAcc, and velocity for the approach test as dVel + (t/duration)·dCoef, all body2
 * minus body1. Each compute method loads these and the interval into fields, from the particles'
 * pending state or from a Coefficients object, then solve dispatches on mode: 0 treats the path as
 * a straight segment between its end positions, 1 combines approach and touch tests with bisection
 * and Newton steps. Each call overwrites the fields.
 */
package syvidor;

public final class TimeOfImpact
{
    /**
     * 0 selects the analytic segment solver and 1 the bracketed search; fixed at construction.
     */
    private int mode;
    /**
     * Length of the step that t/duration normalises; at t = duration the dAcc and dCoef terms get
     * factor 1.
     */
    private double duration;
    private double inverseDuration;
    private double startTime;
    private double endTime;
    /**
     * Contact happens when the separation length is at most this sum.
     */
    private double radiiSum;
    private double dPosX;
    private double dPosY;
    private double dPosZ;
    private double dVelX;
    private double dVelY;
    private double dVelZ;
    /**
     * Quadratic terms of the separation, scaled by (t/duration)².
     */
    private double dAccX;
    private double dAccY;
    private double dAccZ;
    /**
     * Terms scaled by t/duration in the relative velocity used by isApproaching.
     */
    private double dCoefX;
    private double dCoefY;
    private double dCoefZ;

    public TimeOfImpact()
    {
        this(0);
    }

    public TimeOfImpact(int mode)
    {
        // Only modes 0 and 1 exist; solve has no other branch.
        if (mode != 0 && mode != 1) throw new IllegalArgumentException();
        this.mode = mode;
        // A default duration of 1.0 keeps inverseDuration valid before setDuration is called.
        this.setDuration(1.0);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return this.getClass().getName();
    }

    public final void setDuration(double duration)
    {
        // Zero or negative durations are rejected, since inverseDuration would be infinite or
        // reverse the time scaling.
        if (duration <= 0.0) throw new IllegalArgumentException();
        this.duration = duration;
        this.inverseDuration = 1.0 / duration;
    }

    public final double computeTimeOfImpact(Particle body1, Particle body2, double tMin, double tMax)
    {
        // tMin and tMax are in the interval [0, duration]
        assert 0.0 <= tMin && tMin <= this.duration: tMin + " is not in the interval [0.0, " + this.duration + "]";
        assert 0.0 <= tMax && tMax <= this.duration: tMax + " is not in the interval [0.0, " + this.duration + "]";
        assert tMin <= tMax: "tMin > tMax (" + tMin + " > " + tMax + ")";

        startTime = tMin;
        endTime = tMax;
        radiiSum = body1.radius + body2.radius;

        double position2x = body2.x;
        double position2y = body2.y;
        double position2z = body2.z;
        double velocity2x = body2.vx;
        double velocity2y = body2.vy;
        double velocity2z = body2.vz;
        Derivatives sv2 = body2.state;

        double position1x = body1.x;
        double position1y = body1.y;
        double position1z = body1.z;
        double velocity1x = body1.vx;
        double velocity1y = body1.vy;
        double velocity1z = body1.vz;
        Derivatives sv1 = body1.state;

        dPosX = position2x - position1x;
        dPosY = position2y - position1y;
        dPosZ = position2z - position1z;
        dVelX = velocity2x - velocity1x;
        dVelY = velocity2y - velocity1y;
        dVelZ = velocity2z - velocity1z;
        // The pending state's position parts become the quadratic term and its velocity parts the
        // term for approach velocity.
        dAccX = sv2.getPosX() - sv1.getPosX();
        dAccY = sv2.getPosY() - sv1.getPosY();
        dAccZ = sv2.getPosZ() - sv1.getPosZ();
        dCoefX = sv2.getVelX() - sv1.getVelX();
        dCoefY = sv2.getVelY() - sv1.getVelY();
        dCoefZ = sv2.getVelZ() - sv1.getVelZ();

        return this.solve();
    }

    public final double computeTimeOfImpactWithCoefficients(Particle body1, Particle body2, double tMax, Coefficients coefficients)
    {
        assert 0.0 <= this.duration: 0.0 + " is not in the interval [0.0, " + this.duration + "]";
        assert 0.0 <= tMax && tMax <= this.duration: tMax + " is not in the interval [0.0, " + this.duration + "]";
        assert 0.0 <= tMax: "tMin > tMax (" + 0.0 + " > " + tMax + ")";

        // The interval always starts at 0 here, and the curvature terms come from coefficients
        // rather than the bodies' state.
        startTime = 0.0;
        endTime = tMax;
        radiiSum = body1.radius + body2.radius;

        double position2x = body2.x;
        double position2y = body2.y;
        double position2z = body2.z;
        double velocity2x = body2.vx;
        double velocity2y = body2.vy;
        double velocity2z = body2.vz;
        double position1x = body1.x;
        double position1y = body1.y;
        double position1z = body1.z;
        double velocity1x = body1.vx;
        double velocity1y = body1.vy;
        double velocity1z = body1.vz;

        dPosX = position2x - position1x;
        dPosY = position2y - position1y;
        dPosZ = position2z - position1z;
        dVelX = velocity2x - velocity1x;
        dVelY = velocity2y - velocity1y;
        dVelZ = velocity2z - velocity1z;
        dAccX = coefficients.dPosX;
        dAccY = coefficients.dPosY;
        dAccZ = coefficients.dPosZ;
        dCoefX = coefficients.dVelX;
        dCoefY = coefficients.dVelY;
        dCoefZ = coefficients.dVelZ;

        return this.solve();
    }

    private double solve()
    {
        switch (mode)
        {
            case 0:
            {
                return this.solveAnalytic();
            }

            case 1:
            {
                return this.solveBracketed();
            }
        }

        throw new AssertionError();
    }

    private double solveAnalytic()
    {
        final double radiiSum = this.radiiSum;
        // The quadratic term is scaled here by the square of t/duration, so the segment endpoints
        // lie on the true path at both interval ends.
        final double sdInv = (startTime * inverseDuration) * (startTime * inverseDuration);
        final double edInv = (endTime * inverseDuration) * (endTime * inverseDuration);

        // Per-axis rejection: if both ends of the segment lie beyond radiiSum on the same side, it
        // cannot reach the contact sphere; radiiSum 1 with rx0 = 2 and rx1 = 3 returns NaN.
        final double rx0 = this.dPosX + this.dVelX * this.startTime + sdInv * this.dAccX;
        final double rx1 = this.dPosX + this.dVelX * this.endTime + edInv * this.dAccX;
        if (rx0 > radiiSum && rx1 > radiiSum) return Double.NaN;
        if (rx0 < -radiiSum && rx1 < -radiiSum) return Double.NaN;

        final double ry0 = this.dPosY + this.dVelY * this.startTime + sdInv * this.dAccY;
        final double ry1 = this.dPosY + this.dVelY * this.endTime + edInv * this.dAccY;
        if (ry0 > radiiSum && ry1 > radiiSum) return Double.NaN;
        if (ry0 < -radiiSum && ry1 < -radiiSum) return Double.NaN;

        final double rz0 = this.dPosZ + this.dVelZ * this.startTime + sdInv * this.dAccZ;
        final double rz1 = this.dPosZ + this.dVelZ * this.endTime + edInv * this.dAccZ;
        if (rz0 > radiiSum && rz1 > radiiSum) return Double.NaN;
        if (rz0 < -radiiSum && rz1 < -radiiSum) return Double.NaN;

        boolean intersect = false;
        // rt0 = r0·r1 and rr0 = |r0|²; rt0 ≤ rr0 means r0·(r1 − r0) ≤ 0, so the segment does not
        // start out moving away, and otherwise no contact is reported.
        final double rt0 = rx0 * rx1 + ry0 * ry1 + rz0 * rz1;
        final double rr0 = rx0 * rx0 + ry0 * ry0 + rz0 * rz0;
        if (rt0 <= rr0)
        {
            final double radiiSqr = radiiSum * radiiSum;
            final double rr1 = rx1 * rx1 + ry1 * ry1 + rz1 * rz1;
            final double rx = rr0 < rr1 ? rr0 : rr1;
            // If rt0 ≥ min(rr0, rr1) the closest point is an endpoint, so its squared length is
            // compared; otherwise the squared distance from the origin to the line is (rr0·rr1 −
            // rt0²) / |r1 − r0|², tested after multiplying through by the denominator.
            if (rt0 >= rx) intersect = rx < radiiSqr;
            else intersect = rr0 * rr1 - rt0 * rt0 < (rr0 + rr1 - rt0 - rt0) * radiiSqr;
        }
        if (!intersect) return Double.NaN;

        double t;

        // Already within contact at the start, so the start time is the answer.
        if (rr0 < radiiSum * radiiSum) t = this.startTime;
        else
        {
            // Solves |r0 + z·e|² = radiiSum² with e = r1 − r0, that is qa·z² + dq·z + qc = 0,
            // taking the smaller root as the first entry.
            final double ex = rx1 - rx0;
            final double ey = ry1 - ry0;
            final double ez = rz1 - rz0;
            final double qb = rx0 * ex + ry0 * ey + rz0 * ez;
            final double qa = ex * ex + ey * ey + ez * ez;
            final double qc = rr0 - radiiSum * radiiSum;
            final double dq = qb + qb;
            final double qd = dq * dq - 4.0 * qa * qc;
            final double z;
            // A negative discriminant falls back to the vertex −dq/(2·qa), the closest approach
            // along the segment.
            if (qd >= 0.0)
            {
                final double sqrtd = Math.sqrt(qd);
                z = (-dq - sqrtd) / (qa + qa);
            }
            else
            {
                z = -dq / (qa + qa);
            }

            // Example: r0 = (3,0,0), r1 = (−3,0,0), radiiSum 1 gives qa 36, dq −36, qc 8,
            // discriminant 144 and z = (36 − 12) / 72 = 1/3, a third of the way through the
            // interval.
            t = this.startTime + z * (this.endTime - this.startTime);
        }
        assert this.startTime <= t && t <= this.endTime;
        return t;
    }

    private double solveBracketed()
    {
        // Receding at the start needs approach and contact at the end; otherwise contact at start
        // returns start, contact at end refines toward it, approach throughout with no end contact
        // gives NaN, and approach turning to recession goes to bracketSearch.
        if (!this.isApproachingAtStart())
        {
            if (!this.isApproachingAtEnd()) return Double.NaN;
            if (this.isTouchingAtEnd())
            {
                // bisect finds where receding turns to approaching; if that point touches it is
                // returned, else Newton steps refine between it and the touching end.
                final double t = this.bisect(this.startTime, this.endTime);
                if (this.isTouching(t)) return t;
                else return this.newtonRefine(t, this.endTime);
            }
            return Double.NaN;
        }
        assert this.isApproachingAtStart();

        if (this.isTouchingAtStart()) return this.startTime;
        assert this.isApproachingAtStart() && !this.isTouchingAtStart();

        if (this.isTouchingAtEnd()) return this.newtonRefine(this.startTime, this.endTime);
        assert this.isApproachingAtStart() && !this.isTouchingAtStart() && !this.isTouchingAtEnd();

        if (this.isApproachingAtEnd()) return Double.NaN;
        assert this.isApproachingAtStart() && !this.isTouchingAtStart() && !this.isTouchingAtEnd() && !this.isApproachingAtEnd();

        return this.bracketSearch(this.startTime, this.endTime);
    }

    /**
     * Keeps t1 receding and t2 approaching while halving; once the midpoint rounds to an endpoint,
     * the approaching end t2 is returned.
     */
    private double bisect(double t1, double t2)
    {
        for (;;)
        {
            assert !this.isApproaching(t1);
            assert this.isApproaching(t2);

            final double t = 0.5 * (t1 + t2);
            if (t == t1 || t == t2) return t2; // Interval can no longer be halved
            if (this.isApproaching(t)) t2 = t;
            else t1 = t;
        }
    }

    /**
     * Runs exactly four Newton steps on f(t) = |r(t)|² − radiiSum², starting from the midpoint and
     * clamping each step into [t0, t1]; the result is not rechecked for contact.
     */
    private double newtonRefine(double t0, double t1)
    {
        int count = 4;
        double t;

        assert this.startTime <= t0;
        assert t0 < t1;
        assert t1 <= this.endTime;
        assert this.isApproaching(t0);
        assert !this.isTouching(t0);
        assert this.isTouching(t1);

        t = 0.5 * (t0 + t1);
        while (--count >= 0)
        {
            // a first holds 1/duration so c = (t/duration)², then becomes 2t/duration², the
            // derivative of that factor.
            double a = this.inverseDuration;
            double b = t * a;
            double c = b * b;
            final double rx = this.dPosX + this.dVelX * t + c * this.dAccX;
            final double ry = this.dPosY + this.dVelY * t + c * this.dAccY;
            final double rz = this.dPosZ + this.dVelZ * t + c * this.dAccZ;
            final double rr = rx * rx + ry * ry + rz * rz;

            a = b * 2.0 * this.inverseDuration;

            final double vx = this.dVelX + a * this.dAccX;
            final double vy = this.dVelY + a * this.dAccY;
            final double vz = this.dVelZ + a * this.dAccZ;

            // f' = 2·r·v, so the step f/f' is 0.5·(rr − radiiSum²) / (r·v).
            double z = 0.5 * (rr - this.radiiSum * this.radiiSum) / (rx * vx + ry * vy + rz * vz);
            t -= z;

            if (t < t0) t = t0;
            else if (t > t1) t = t1;
        }

        return t;
    }

    /**
     * Invariant: approaching at t1, receding at t2, neither touching; a touching midpoint hands
     * [t1, t] to newtonRefine, and an interval too small to halve means no contact.
     */
    private double bracketSearch(double t1, double t2)
    {
        for (;;)
        {
            assert this.startTime <= t1;
            assert t1 < t2;
            assert t2 <= this.endTime;

            assert this.isApproaching(t1);
            assert !this.isTouching(t1);
            assert !this.isApproaching(t2);
            assert !this.isTouching(t2);

            final double t = 0.5 * (t1 + t2);
            if (t == t1 || t == t2) return Double.NaN; // There is no collision (bisection did not find an approach/touching point)
            if (this.isTouching(t)) return this.newtonRefine(t1, t);
            // The closest approach lies between an approaching and a receding point, so the search
            // narrows toward it.
            if (this.isApproaching(t)) t1 = t;
            else t2 = t;
        }
    }

    private boolean isTouchingAtStart()
    {
        return this.isTouching(this.startTime);
    }

    private boolean isTouchingAtEnd()
    {
        return this.isTouching(this.endTime);
    }

    private boolean isTouching(double t)
    {
        assert 0.0 <= t && t <= this.duration: t + " is not in the interval [0.0, " + this.duration + "]";

        // At t = 0 every time term vanishes, so only dPos is used and no products add rounding.
        if (t == 0.0)
        {
            final double drx = this.dPosX;
            final double rs = this.radiiSum;
            if (drx > rs || drx < -rs) return false;

            final double dry = this.dPosY;
            if (dry > rs || dry < -rs) return false;

            final double drz = this.dPosZ;
            if (drz > rs || drz < -rs) return false;

            final double drt = drx * drx + dry * dry + drz * drz;
            return drt <= rs * rs;
        }

        // At t = duration, (t/duration)² is exactly 1 and dAcc is added unscaled.
        if (t == this.duration)
        {
            final double drx = this.dPosX + this.dVelX * this.duration + this.dAccX;
            final double rs = this.radiiSum;
            if (drx > rs || drx < -rs) return false;

            final double dry = this.dPosY + this.dVelY * this.duration + this.dAccY;
            if (dry > rs || dry < -rs) return false;

            final double drz = this.dPosZ + this.dVelZ * this.duration + this.dAccZ;
            if (drz > rs || drz < -rs) return false;

            final double drt = drx * drx + dry * dry + drz * drz;
            return drt <= rs * rs;
        }

        final double trans = t * this.inverseDuration;
        final double trans2 = trans * trans;

        final double drx = this.dPosX + this.dVelX * t + trans2 * this.dAccX;
        final double rs = this.radiiSum;
        // Each axis is rejected as soon as it alone exceeds radiiSum, before the squared length is
        // formed; a distance exactly equal to radiiSum counts as touching.
        if (drx > rs || drx < -rs) return false;

        final double dry = this.dPosY + this.dVelY * t + trans2 * this.dAccY;
        if (dry > rs || dry < -rs) return false;

        final double drz = this.dPosZ + this.dVelZ * t + trans2 * this.dAccZ;
        if (drz > rs || drz < -rs) return false;

        final double drt = drx * drx + dry * dry + drz * drz;
        return drt <= rs * rs;
    }

    private boolean isApproachingAtStart()
    {
        return this.isApproaching(this.startTime);
    }

    private boolean isApproachingAtEnd()
    {
        return this.isApproaching(this.endTime);
    }

    private boolean isApproaching(double t)
    {
        assert 0.0 <= t && t <= this.duration: t + " is not in the interval [0.0, " + this.duration + "]";

        // Approaching means r·v ≤ 0 at time t; zero, as at closest approach or with no relative
        // motion, counts as approaching.
        if (t == 0.0)
        {
            final double dt = this.dPosX * this.dVelX + this.dPosY * this.dVelY + this.dPosZ * this.dVelZ;
            return dt <= 0.0;
        }

        if (t == duration)
        {
            final double rx = this.dPosX + this.dVelX * this.duration + this.dAccX;
            final double ry = this.dPosY + this.dVelY * this.duration + this.dAccY;
            final double rz = this.dPosZ + this.dVelZ * this.duration + this.dAccZ;
            // At t = duration the factor t/duration is 1, so dCoef is added unscaled.
            final double vx = this.dVelX + this.dCoefX;
            final double vy = this.dVelY + this.dCoefY;
            final double vz = this.dVelZ + this.dCoefZ;

            final double rt = rx * vx + ry * vy + rz * vz;
            return rt <= 0.0;
        }

        final double transition = t * this.inverseDuration;
        final double transitionSqr = transition * transition;
        final double rx = this.dPosX + this.dVelX * t + transitionSqr * this.dAccX;
        final double ry = this.dPosY + this.dVelY * t + transitionSqr * this.dAccY;
        final double rz = this.dPosZ + this.dVelZ * t + transitionSqr * this.dAccZ;
        // Velocity scales dCoef linearly by t/duration, while position scales dAcc by its square.
        final double vx = this.dVelX + transition * this.dCoefX;
        final double vy = this.dVelY + transition * this.dCoefY;
        final double vz = this.dVelZ + transition * this.dCoefZ;

        final double rt = rx * vx + ry * vy + rz * vz;
        return rt <= 0.0;
    }
}
