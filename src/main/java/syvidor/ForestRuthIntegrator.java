/*
 * Advances a two-body relative orbit by one step with a symmetric sequence of four drifts and
 * three inverse-cube kicks, with no iteration. It stores the result in the inherited deltaVel
 * coefficients as corrections to straight-line motion. When generalRelativity is set, applyDrift
 * runs after the Newtonian step has been written.
 */
package syvidor;

public final class ForestRuthIntegrator extends Element {
    /** Constructs an integrator with the default mode. */
    public ForestRuthIntegrator() {
        this(0);
    }

    /**
     * mode is handed to Element unchanged; the no-argument constructor passes 0.
     */
    public ForestRuthIntegrator(final int mode) {
        super(mode);
    }

    @Override
    public final boolean isIterative() {
        return false;
    }

    @Override
    public final int getSize() {
        return generalRelativity ? 147 : 94;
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
        double startX = dx;
        double startY = dy;
        double startZ = dz;
        double startVx = dvx;
        double startVy = dvy;
        double startVz = dvz;
        // scaledMu folds −mu and dt together, so each kick only multiplies in its weight and
        // divides by r³; the resulting velocity change is −mu·w·dt·r/|r|³.
        double scaledMu = -mu * dt;
        // drift, kick, drift, kick, drift, kick, drift
        double drift1 = dt * 0.6756035959798286;
        // The drift weights sum to 1 (2·0.6756035959798286 − 2·0.17560359597982855) and so do the
        // kick weights (2·1.351207191959657 − 1.7024143839193142), so the whole sequence spans
        // exactly dt. Each outer kick weight is twice the first drift weight.
        double x1 = dx + dvx * drift1;
        double y1 = dy + dvy * drift1;
        double z1 = dz + dvz * drift1;
        double r1Squared = x1 * x1 + y1 * y1 + z1 * z1;
        double kick1 = scaledMu * 1.351207191959657 / (Math.sqrt(r1Squared) * r1Squared);
        double vx1 = dvx + kick1 * x1;
        double vy1 = dvy + kick1 * y1;
        double vz1 = dvz + kick1 * z1;
        double drift2 = dt * -0.17560359597982855;
        double x2 = x1 + vx1 * drift2;
        double y2 = y1 + vy1 * drift2;
        double z2 = z1 + vz1 * drift2;
        double r2Squared = x2 * x2 + y2 * y2 + z2 * z2;
        double kick2 = scaledMu * -1.7024143839193142 / (Math.sqrt(r2Squared) * r2Squared);
        double vx2 = vx1 + kick2 * x2;
        double vy2 = vy1 + kick2 * y2;
        double vz2 = vz1 + kick2 * z2;
        double drift3 = dt * -0.17560359597982855;
        double x3 = x2 + vx2 * drift3;
        double y3 = y2 + vy2 * drift3;
        double z3 = z2 + vz2 * drift3;
        double r3Squared = x3 * x3 + y3 * y3 + z3 * z3;
        double kick3 = scaledMu * 1.351207191959657 / (Math.sqrt(r3Squared) * r3Squared);
        double vx3 = vx2 + kick3 * x3;
        double vy3 = vy2 + kick3 * y3;
        double vz3 = vz2 + kick3 * z3;
        double drift4 = dt * 0.6756035959798286;
        double x4 = x3 + vx3 * drift4;
        double y4 = y3 + vy3 * drift4;
        double z4 = z3 + vz3 * drift4;
        Coefficients coefficients = this.deltaVel;
        // Position is stored as the deviation from straight-line motion startX + startVx·dt, and
        // velocity as the change from the start. The last velocity is vx3 because the sequence
        // ends with a drift.
        coefficients.dPosX = x4 - (startX + startVx * dt);
        coefficients.dPosY = y4 - (startY + startVy * dt);
        coefficients.dPosZ = z4 - (startZ + startVz * dt);
        coefficients.dVelX = vx3 - startVx;
        coefficients.dVelY = vy3 - startVy;
        coefficients.dVelZ = vz3 - startVz;
        if (generalRelativity) {
            applyDrift(first, second, dt);
        }
    }
}
