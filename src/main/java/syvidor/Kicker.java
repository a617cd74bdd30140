/*
 * Applies one pairwise velocity kick to the per-thread derivative slots of two bodies. The setters
 * keep the threshold and the radiation flag in step with the KickIntegrator that supplies the
 * reduced-mass factor. kick skips pairs whose combined energy is too low, computes an
 * inverse-square impulse along the separation vector and shares it between the two bodies
 * according to their energy values.
 */
package syvidor;

public final
class Kicker
{
    //
    // static variables
    //

    private static
    boolean assertionsDisabled = ( Kicker.class.desiredAssertionStatus() == false );

    //
    // non-static fields
    //

    private
    int threadNo;
    private
    double muThreshold = 0.0;
    private
    boolean radiationPressure = false;
    private
    Element pairForce;

    //
    // non-static methods
    //

    public
    Kicker()
    {   this(0);
    }

    public
    Kicker(int threadNo)
    {
        pairForce = new KickIntegrator();
        this.threadNo = threadNo;
    }

    @Override
    protected final
    void finalize()
    throws Throwable
    {   super.finalize();
    }

    @Override
    public final
    String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Kicker, threadNo=").append(threadNo);
        result.append(", muThreshold=").append(muThreshold);
        result.append(", radiationPressure=").append(radiationPressure);
        return result.toString();
    }

    public final
    void setMuThreshold(double value) {
        muThreshold = value;
        pairForce.muThreshold = value;
    }

    public final
    void setRadiationPressure(boolean flag) {
        radiationPressure = flag;
        pairForce.radiationPressure = flag;
    }

    //
    // main calculations
    //

    public final
    void kick(Context b1, Context b2, double step)
    {
        // A pair whose combined energy does not exceed muThreshold gets no kick; with the default
        // threshold of 0.0, this drops every pair of two zero-energy bodies.
        if( (b1.energy+b2.energy) <= muThreshold )
        return;

        double factor = pairForce.reducedMass(b1, b2);
        double deltaX = (b2.x - b1.x);
        double deltaY = (b2.y - b1.y);
        double deltaZ = (b2.z - b1.z);

        // These checks run only when assertions are enabled, since the flag holds the negation of
        // desiredAssertionStatus.
        if( !assertionsDisabled ){
            if( ! (b1 != b2) ) throw new AssertionError();
            if( ! (deltaX != 0.0 || deltaY != 0.0 || deltaZ != 0.0) ) throw new AssertionError();
            if( ! (step >= 0.0) ) throw new AssertionError();
        }

        double exponent = (deltaX*deltaX + deltaY*deltaY + deltaZ*deltaZ);

        // The coefficient is -factor*step/r^3, with r^2 taken from the line above; for a
        // separation of (3,4,0), r^2 = 25 and r^3 = 125, so accelX = -3*factor*step/125.
        double ninth    = -factor * step / (exponent * Math.sqrt(exponent));
        double accelX   = ninth*deltaX;
        double accelY   = ninth*deltaY;
        double accelZ   = ninth*deltaZ;

        // When either body has zero energy, the whole impulse goes to that body's slot: to b1
        // through scaleVel, or to b2 through addVel.
        if( b1.energy == 0.0 )
        {
            Derivatives state1 = b1.states[threadNo];

            state1.scaleVelX(accelX);
            state1.scaleVelY(accelY);
            state1.scaleVelZ(accelZ);

        } else
        if( b2.energy == 0.0 )
        {
            Derivatives state2 = b2.states[threadNo];

            state2.addVelX(accelX);
            state2.addVelY(accelY);
            state2.addVelZ(accelZ);

        } else {

            if( b1.energy == b2.energy )
            {
                Derivatives state1 = b1.states[threadNo];
                             state1.scaleVelX(0.5 * accelX);
                             state1.scaleVelY(0.5 * accelY);
                             state1.scaleVelZ(0.5 * accelZ);

                Derivatives state2 = b2.states[threadNo];
                             state2.addVelX(0.5 * accelX);
                             state2.addVelY(0.5 * accelY);
                             state2.addVelZ(0.5 * accelZ);
            } else {

                // Each body's weight is the other body's share of the total energy; for energies 1
                // and 3, b1 gets 3/4 and b2 gets 1/4, so the weights sum to one, as in the equal
                // case.
                double denominator = 1.0 / (b1.energy + b2.energy);
                double weight1 = denominator * b2.energy;
                double weight2 = denominator * b1.energy;

                Derivatives state1 = b1.states[threadNo];
                             state1.scaleVelX(weight1 * accelX);
                             state1.scaleVelY(weight1 * accelY);
                             state1.scaleVelZ(weight1 * accelZ);

                Derivatives state2 = b2.states[threadNo];
                             state2.addVelX(weight2 * accelX);
                             state2.addVelY(weight2 * accelY);
                             state2.addVelZ(weight2 * accelZ);
            }
        }
    }
}
