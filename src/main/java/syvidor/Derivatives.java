/*
 * Stores a body's position and velocity as six Adjustable components whose concrete class is
 * chosen once at construction from three supported classes. Context creates one per state slot
 * plus a scratch vector. The getters and setters pass plain doubles through getValue and setValue.
 * The add*, scale* and addState methods forward to setScale, setOffset and copyFrom on the
 * matching components, and apply forwards componentwise to Adjustable.apply. scale(double) works
 * only through the getters and setters.
 */
package syvidor;

// Container for the six numbers that represent a particle's position and
// velocity components.
public final class Derivatives implements Mapper
{
    // State vector: position X component.
    public Adjustable posX;
    // State vector: position Y component.
    private Adjustable posY;
    // State vector: position Z component.
    private Adjustable posZ;
    // State vector: Velocity X component.
    private Adjustable velX;
    // State vector: Velocity Y component.
    private Adjustable velY;
    // State vector: Velocity Z component.
    private Adjustable velZ;
    
    // Initializes this object.
    public Derivatives()
    {
        this(MutableDouble.class);
    }

    // Initializes this object.
    public Derivatives(Class cls)
    {
        // Matching uses ==, so only these exact classes are accepted; any other Class, including a
        // subclass or null, falls through to the throw.
        if (cls == CompensatedSum.class)
        {
            this.posX = new CompensatedSum();
            this.posY = new CompensatedSum();
            this.posZ = new CompensatedSum();
            this.velX = new CompensatedSum();
            this.velY = new CompensatedSum();
            this.velZ = new CompensatedSum();
        }
        else if (cls == MutableDouble.class)
        {
            this.posX = new MutableDouble();
            this.posY = new MutableDouble();
            this.posZ = new MutableDouble();
            this.velX = new MutableDouble();
            this.velY = new MutableDouble();
            this.velZ = new MutableDouble();
        }
        else if (cls == Decimal.class)
        {
            this.posX = new Decimal();
            this.posY = new Decimal();
            this.posZ = new Decimal();
            this.velX = new Decimal();
            this.velY = new Decimal();
            this.velZ = new Decimal();
        }
        else
        {
            // The exception has no message; Context passes its class argument straight here, so a
            // bad class fails as soon as a body is built.
            throw new IllegalArgumentException();
        }
    }

    // Invoked by JVM after this object becomes garbage.
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    // Returns this object's String representation.
    public final String toString()
    {
        StringBuilder b = new StringBuilder();
        // A vector with positions 1, 2, 3 and velocities 4, 5, 6 prints as "(1.0, 2.0, 3.0) :
        // (4.0, 5.0, 6.0)".
        b.append("(").append(getPosX()).append(", ").append(getPosY()).append(", ").append(getPosZ()).append(")");
        b.append(" : ");
        b.append("(").append(getVelX()).append(", ").append(getVelY()).append(", ").append(getVelZ()).append(")");
        return b.toString();
    }
    
    /**
     * Each getter returns its component's getValue(). posX alone is public because
     * Context.getStateClass reads its class directly; the other five components are private.
     */
    public final double getPosX()
    {
        return posX.getValue();
    }

    public final double getPosY()
    {
        return posY.getValue();
    }

    public final double getPosZ()
    {
        return posZ.getValue();
    }

    public final double getVelX()
    {
        return velX.getValue();
    }

    public final double getVelY()
    {
        return velY.getValue();
    }

    public final double getVelZ()
    {
        return velZ.getValue();
    }
    
    public final void setPosX(double value)
    {
        posX.setValue(value);
    }
    
    public final void setPosY(double value)
    {
        posY.setValue(value);
    }

    public final void setPosZ(double value)
    {
        posZ.setValue(value);
    }

    public final void setVelX(double value)
    {
        velX.setValue(value);
    }
    
    public final void setVelY(double value)
    {
        velY.setValue(value);
    }

    public final void setVelZ(double value)
    {
        velZ.setValue(value);
    }
    
    /**
     * Each add method passes its argument to setScale of its one matching component and leaves the
     * other five untouched.
     */
    public final void addPosX(double term)
    {
        posX.setScale(term);
    }
    
    public final void addPosY(double m)
    {
        posY.setScale(m);
    }

    public final void addPosZ(double m)
    {
        posZ.setScale(m);
    }

    public final void addVelX(double m)
    {
        velX.setScale(m);
    }
    
    public final void addVelY(double m)
    {
        velY.setScale(m);
    }

    public final void addVelZ(double m)
    {
        velZ.setScale(m);
    }
    
    // Copies each of m's components into the matching component of this object.
    public final void addState(Derivatives m)
    {
        posX.copyFrom(m.posX);
        posY.copyFrom(m.posY);
        posZ.copyFrom(m.posZ);
        velX.copyFrom(m.velX);
        velY.copyFrom(m.velY);
        velZ.copyFrom(m.velZ);
    }

    /**
     * Each of these passes its argument to setOffset of one component. The method that multiplies
     * all six is scale(double) below.
     */
    public final void scalePosX(double m)
    {
        posX.setOffset(m);
    }

    public final void scalePosY(double m)
    {
        posY.setOffset(m);
    }

    public final void scalePosZ(double m)
    {
        posZ.setOffset(m);
    }

    public final void scaleVelX(double m)
    {
        velX.setOffset(m);
    }

    public final void scaleVelY(double m)
    {
        velY.setOffset(m);
    }

    public final void scaleVelZ(double m)
    {
        velZ.setOffset(m);
    }

    // Resets all adjustable components.
    public final void reset()
    {
        // Context.clearState calls this only on its first state vector.
        posX.reset();
        posY.reset();
        posZ.reset();
        velX.reset();
        velY.reset();
        velZ.reset();
    }
    
    // Multiplies every component by f.
    public final void scale(double f)
    {
        // Each component is read, multiplied and written back. For example, f = 2 turns positions
        // (1, −3, 0) into (2, −6, 0), and f = 0 sets all six to zero.
        setPosX(f * getPosX());
        setPosY(f * getPosY());
        setPosZ(f * getPosZ());
        setVelX(f * getVelX());
        setVelY(f * getVelY());
        setVelZ(f * getVelZ());
    }

    // Applies each of o's components to the matching component of this object
    // and returns this object.
    public final Object apply(Object o)
    {
        Derivatives state;
        // A non-Derivatives argument throws ClassCastException. A null gets past the cast, then
        // fails with NullPointerException at state.posX.
        state = (Derivatives)o;
        this.posX.apply(state.posX);
        this.posY.apply(state.posY);
        this.posZ.apply(state.posZ);
        this.velX.apply(state.velX);
        this.velY.apply(state.velY);
        this.velZ.apply(state.velZ);
        // The Mapper result is this same object, now changed, not a new one.
        return this;
    }
}
