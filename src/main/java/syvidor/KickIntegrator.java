package syvidor;

public final class KickIntegrator extends BaseIntegrator {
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
    public final int getScratchSize() {
        return trackEnergy ? 98 : 51;
    }

    /**
     * Single kick at mid-step: the relative velocity change uses the separation at dt/2, and
     * position gets that change times dt/2.
     */
    @Override
    protected final void propagate(final Body3 first, final Body3 second, final double dt) {
        double mu = gravitationalParameter(first, second);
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
        StepCoefficients coefficients = this.coefficients;
        // The nested assignment stores the velocity kick and reuses it for the position term.
        coefficients.posX = (coefficients.velX = kick * midX) * halfStep;
        coefficients.posY = (coefficients.velY = kick * midY) * halfStep;
        coefficients.posZ = (coefficients.velZ = kick * midZ) * halfStep;
        if (trackEnergy) {
            accumulateCorrection(first, second, dt);
        }
    }
}
