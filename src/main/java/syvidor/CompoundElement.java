/*
 * Combines two child elements into one step: both are propagated over the same contexts and time
 * step, and their position and velocity changes are blended with fixed weights into this element's
 * own change. Sizes are combined from both children, and iteration is reported only when both
 * children iterate. Relativistic drift is added only after the blend.
 */
package syvidor;

public class CompoundElement extends Element {
    private Element first;
    private Element second;
    /**
     * With the constructor's weightB of -1 the weights sum to one, so a change both children agree
     * on passes through unchanged while their difference is doubled.
     */
    private double weightA = 2.0d;
    private double weightB;

    public CompoundElement(int options, Element first2, Element second2) {
        super(options);
        this.first = first2;
        this.weightB = -1.0d;
        this.second = second2;
    }

    @Override
    public final boolean isIterative() {
        return this.first.isIterative() && this.second.isIterative();
    }

    @Override
    public int getSize() {
        // Example: child sizes 50 and 40 give 30, or -65 when generalRelativity is set.
        return (this.first.getSize() + this.second.getSize()) - 60 + (this.generalRelativity ? -95 : 0);
    }

    @Override
    protected final void propagate(Context launcher, Context payload, double timeStep) {
        // The first child runs before the second, and both must finish before their deltaVel
        // values are read below.
        this.first.propagate(launcher, payload, timeStep);
        this.second.propagate(launcher, payload, timeStep);
        double w1 = this.weightA;
        double w2 = this.weightB;
        Coefficients coefficients = this.first.deltaVel;
        // Each component is 2 × first − 1 × second; a dPosX of 3 from the first child and 5 from
        // the second gives 1.
        double coef0 = w1 * coefficients.dPosX;
        Coefficients coefficients2 = this.second.deltaVel;
        this.deltaVel.dPosX = coef0 + (w2 * coefficients2.dPosX);
        Coefficients coefficients3 = this.first.deltaVel;
        double coef1 = w1 * coefficients3.dPosY;
        Coefficients coefficients4 = this.second.deltaVel;
        this.deltaVel.dPosY = coef1 + (w2 * coefficients4.dPosY);
        Coefficients coefficients5 = this.first.deltaVel;
        double coef2 = w1 * coefficients5.dPosZ;
        Coefficients coefficients6 = this.second.deltaVel;
        this.deltaVel.dPosZ = coef2 + (w2 * coefficients6.dPosZ);
        Coefficients coefficients7 = this.first.deltaVel;
        double coef3 = w1 * coefficients7.dVelX;
        Coefficients coefficients8 = this.second.deltaVel;
        this.deltaVel.dVelX = coef3 + (w2 * coefficients8.dVelX);
        Coefficients coefficients9 = this.first.deltaVel;
        double coef4 = w1 * coefficients9.dVelY;
        Coefficients coefficients10 = this.second.deltaVel;
        this.deltaVel.dVelY = coef4 + (w2 * coefficients10.dVelY);
        Coefficients coefficients11 = this.first.deltaVel;
        double coef5 = w1 * coefficients11.dVelZ;
        Coefficients coefficients12 = this.second.deltaVel;
        this.deltaVel.dVelZ = coef5 + (w2 * coefficients12.dVelZ);
        // Drift runs only once all six blended components are written, and only when
        // generalRelativity is set.
        if (this.generalRelativity) {
            applyDrift(launcher, payload, timeStep);
        }
    }
}
