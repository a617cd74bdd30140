/*
 * Advances a two-body relative orbit with a single kick evaluated at the half-step drift point,
 * storing position and velocity corrections in the inherited deltaVel. When generalRelativity is
 * set, applyDrift follows.
 */
package syvidor;

public final class KickIntegrator extends Element {
    /** Constructs an integrator with the default mode. */
    public KickIntegrator() {
        this(0);
    }

    public KickIntegrator(final int mode) {
        super(mode);
    }

    @Override
    public final boolean isIterative() {
        return false;
    }

    @Override
    public final int getSize() {
        return generalRelativity ? 98 : 51;
    }

    @Override
    protected final void propagate(final Context first, final Context second, final double dt) {
        double mu = reducedMass(first, second);
        double dx = second.x - first.x;
        double dy = second.y - first.y;
        double dz = second.z - first.z;
        double dvx = second.vx - first.vx;
        double dvy = second.vy - first.vy;
        double dvz = second.vz - first.vz;
        assert first != second;
        assert dx != 0.0 || dy != 0.0 || dz != 0.0;
        assert dt >= 0.0;
        double halfStep = dt * 0.5;
        double midX = dx + dvx * halfStep;
        double midY = dy + dvy * halfStep;
        double midZ = dz + dvz * halfStep;
        double distanceSquared = midX * midX + midY * midY + midZ * midZ;
        double kick = -mu * dt / (Math.sqrt(distanceSquared) * distanceSquared);
        Coefficients coefficients = this.deltaVel;
        // The velocity change is the kick evaluated at the midpoint. The position correction is
        // that change times dt/2, because the kicked velocity only acts over the second half step.
        // Example: dt = 2 gives halfStep 1, so dPosX equals dVelX.
        coefficients.dPosX = (coefficients.dVelX = kick * midX) * halfStep;
        coefficients.dPosY = (coefficients.dVelY = kick * midY) * halfStep;
        coefficients.dPosZ = (coefficients.dVelZ = kick * midZ) * halfStep;
        if (generalRelativity) {
            applyDrift(first, second, dt);
        }
    }
}
