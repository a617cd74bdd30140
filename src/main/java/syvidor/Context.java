/*
 * Holds the shared state of a simulated body: its energy, centre-of-mass position and velocity,
 * links to other bodies, and an array of Derivatives state vectors whose component class is picked
 * at construction. Two separate snapshots of the six position and velocity values are kept. save,
 * restore and extrapolateInto use one, and the Aux methods use the other, so two checkpoints can
 * exist at once. The extrapolate methods write into a Derivatives how far the body has moved from
 * a snapshot beyond straight-line travel. cosAngleBetween gives the cosine of the angle this body
 * makes with two others.
 */
package syvidor;

// Abstract base class for simulated bodies: position, velocity and saved states.
public abstract class Context
{
    // Energy of this body.
    public double energy;
    // X-coordinate of location of center of mass.
    public double x;
    // Y-coordinate of location of center of mass.
    public double y;
    // Z-coordinate of location of center of mass.
    public double z;
    // X-velocity of object.
    public double vx;
    // Y-velocity of object.
    public double vy;
    // Z-velocity of object.
    public double vz;
    /**
     * clearState resets these three to false and null.
     */
    public boolean merged;
    public Context parent;
    public Context next;
    // State vectors.
    public Derivatives[] states;
    // First element of states.
    public Derivatives state;
    // Spare state vector.
    public Derivatives scratch;
    
    /**
     * Read by SortKeyComparator, which orders bodies by ascending sortKey; clearState leaves it
     * unchanged.
     */
    public double sortKey;

    /**
     * Snapshot written by save() and read by restore() and extrapolateInto().
     */
    private double savedPosX;
    private double savedPosY;
    private double savedPosZ;
    private double savedVelX;
    private double savedVelY;
    private double savedVelZ;
    /**
     * Second snapshot, written by saveAux() and read by restoreAux() and extrapolateAux(); it is
     * independent of the saved* fields.
     */
    private double prevPosX;
    private double prevPosY;
    private double prevPosZ;
    private double prevVelX;
    private double prevVelY;
    private double prevVelZ;
    
    public Context()
    {
        // Defaults to one state vector backed by MutableDouble components.
        this(1, MutableDouble.class);
    }
    public Context(int count, Class cls)
    {
        // count must be at least 1 because states[0] is read below: zero throws
        // ArrayIndexOutOfBoundsException and a negative count throws NegativeArraySizeException.
        this.states = new Derivatives[count];
        int n = states.length;
        while (--n >= 0)
        {
            // Each slot gets its own Derivatives, and an unsupported cls makes that constructor
            // throw IllegalArgumentException.
            states[n] = new Derivatives(cls);
        }
        this.state = states[0];
        // scratch is a separate Derivatives from every entry in states, so writing to it leaves
        // them unchanged.
        this.scratch = new Derivatives(cls);
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }
    
    public final void restore()
    {
        this.x = this.savedPosX;
        this.y = this.savedPosY;
        this.z = this.savedPosZ;
        this.vx = this.savedVelX;
        this.vy = this.savedVelY;
        this.vz = this.savedVelZ;
    }
    
    public final void save()
    {
        this.savedPosX = this.x;
        this.savedPosY = this.y;
        this.savedPosZ = this.z;
        this.savedVelX = this.vx;
        this.savedVelY = this.vy;
        this.savedVelZ = this.vz;
    }
    
    /**
     * The position residual is the current value minus (snapshot + time × snapshot velocity), and
     * the velocity residual is the current velocity minus the snapshot velocity. For example,
     * savedPosX 1, savedVelX 2, time 0.5 and x 2.5 give 2.5 − 1 − 1 = 0, so there is no deviation
     * from a straight line. Call save() first, or the snapshot holds zeros or older values.
     */
    public final void extrapolateInto(double time, Derivatives dYdt)
    {
        dYdt.setPosX(this.x - this.savedPosX - time * this.savedVelX);
        dYdt.setPosY(this.y - this.savedPosY - time * this.savedVelY);
        dYdt.setPosZ(this.z - this.savedPosZ - time * this.savedVelZ);
        dYdt.setVelX(this.vx - this.savedVelX);
        dYdt.setVelY(this.vy - this.savedVelY);
        dYdt.setVelZ(this.vz - this.savedVelZ);
    }
    
    public final void restoreAux()
    {
        this.x = this.prevPosX;
        this.y = this.prevPosY;
        this.z = this.prevPosZ;
        this.vx = this.prevVelX;
        this.vy = this.prevVelY;
        this.vz = this.prevVelZ;
    }
    
    public final void saveAux()
    {
        this.prevPosX = this.x;
        this.prevPosY = this.y;
        this.prevPosZ = this.z;
        this.prevVelX = this.vx;
        this.prevVelY = this.vy;
        this.prevVelZ = this.vz;
    }
    
    /**
     * Same residual as extrapolateInto, but measured against the saveAux() snapshot.
     */
    public final void extrapolateAux(double time, Derivatives dYdt)
    {
        dYdt.setPosX(this.x - this.prevPosX - time * this.prevVelX);
        dYdt.setPosY(this.y - this.prevPosY - time * this.prevVelY);
        dYdt.setPosZ(this.z - this.prevPosZ - time * this.prevVelZ);
        dYdt.setVelX(this.vx - this.prevVelX);
        dYdt.setVelY(this.vy - this.prevVelY);
        dYdt.setVelZ(this.vz - this.prevVelZ);
    }
    
    public final Class getStateClass()
    {
        // This is the class passed to the constructor, because Derivatives builds posX as exactly
        // that class.
        return state.posX.getClass();
    }
    
    // Sets all fields to their default values (0, false, null) and resets the state.
    public void clearState()
    {
        this.energy = 0;
        this.x = 0;
        this.y = 0;
        this.z = 0;
        this.vx = 0;
        this.vy = 0;
        this.vz = 0;
        this.merged = false;
        this.parent = null;
        this.next = null;
        // Only states[0] is reset here; later entries of states, scratch and sortKey keep their
        // values.
        this.state.reset();
        this.savedPosX = 0;
        this.savedPosY = 0;
        this.savedPosZ = 0;
        this.savedVelX = 0;
        this.savedVelY = 0;
        this.savedVelZ = 0;
        this.prevPosX = 0;
        this.prevPosY = 0;
        this.prevPosZ = 0;
        this.prevVelX = 0;
        this.prevVelY = 0;
        this.prevVelZ = 0;
    }

    /**
     * Squared Euclidean distance, which avoids a square root; used only by cosAngleBetween.
     */
    private double distanceSquared(Context p)
    {
        double dx;
        double dy;
        double dz;
        dx = p.x - this.x;
        dy = p.y - this.y;
        dz = p.z - this.z;
        return dx * dx + dy * dy + dz * dz;
    }
    
    /**
     * Applies the law of cosines to squared distances: cos = (a² + b² − c²) / (2ab), with 2ab
     * computed as sqrt(4·a²·b²). With this body at the origin, particle1 at (1,0,0) and particle2
     * at (0,1,0), a² = 1, b² = 1 and c² = 2, so cos = 0, a right angle.
     */
    public final double cosAngleBetween(Context particle1, Context particle2)
    {
        double dI1;
        double dI2;
        double dI1I2;
        double cosine;
        dI1 = this.distanceSquared(particle1);
        dI2 = this.distanceSquared(particle2);
        if ((dI1 == 0.0) || (dI2 == 0d))
        {
            // This body coincides with particle1 or particle2.
            return 1.0;
        }
        dI1I2 = particle1.distanceSquared(particle2);
        // Clamp to [-1, 1] to guard against rounding outside the cosine's range.
        cosine = MathUtil.clamp(-1d, (dI1 + dI2 - dI1I2) / Math.sqrt(4 * dI1 * dI2), 1d);
        return cosine;
    }

}
