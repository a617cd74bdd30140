/*
 * Holds an observer's position and velocity beside a body and derives from them the body's
 * relative position, relative velocity, squared separation, radial and tangential speeds, flux and
 * apparent magnitude. Every derived value reads the body's location through currentPosition().
 * When relativistic is set, that method takes the position Interaction.INSTANCE.computeCollision
 * returns for the observer state instead of the body's own. Callers set the public fields directly
 * before querying.
 */
package syvidor;

/**
 *  Position and velocity of an observer relative to a body.
 */
public class BodyState
{
    /**
     * The no-argument constructor leaves this null, and equals, hashCode and every query
     * dereference it, so it must be set before use.
     */
    public Body4       body;
    public Vector3     position;
    public Vector32    velocity;
    public boolean     relativistic;
    //
    //  Cache
    //
    private Vector3    tmpPosition;

    public BodyState()
    {
        this(null);
    }
    public BodyState(Body4 b)
    {
        super();
        //
        this.position = new CartesianPointImpl();
        this.velocity = new Vec3d();
        this.relativistic = false;
        //
        this.tmpPosition = new CartesianPointImpl();
        //
        this.body = b;
    }
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        if (obj.getClass() != this.getClass())
            return false;
        BodyState rec = (BodyState) obj;
        if (this.body.equals(rec.body)
            &&  this.position.equals(rec.position)
            &&  this.velocity.equals(rec.velocity)
            &&  this.relativistic == rec.relativistic)
            return true;
        return false;
    }
    @Override
    public int hashCode()
    {                       //Follow Bloch's recipe:
        int result = 17;    //  Nonzero constant
        //
        result = 31 * result + body.hashCode();
        result = 31 * result + position.hashCode();
        result = 31 * result + velocity.hashCode();
        result = 31 * result + (relativistic? 1 : 0);
        //
        return result;
    }
    @Override
    public String toString()
    {
        return this.getClass().getName();
    }
    /**
     *  Body position relative to the observer.
     *  @param            pos       Target instance, or null for a new one
     *  @return           The filled instance
     */
    public final Vector3 fillPosition(Vector3 pos)
    {
        if (pos == null)
            pos = new CartesianPointImpl();
        // Body position minus observer position, written into pos so a caller can reuse one vector
        // across calls.
        pos.apply(this.currentPosition());
        pos.subtractComponents(this.position.getX(), this.position.getY(), this.position.getZ());
        return pos;
    }
    public final double distance()
    {
        // Returns the squared separation without a root, which density() and magnitude() use
        // directly as r².
        return this.currentPosition().distanceSquared(this.position);
    }
    public final Vector32 fillVelocity(Vector32 vel)
    {
        if (vel == null)
            vel = new Vec3d();
        vel.apply(this.body.getVelocity());
        vel.subtract(this.velocity);
        return vel;
    }
    public final double speed()
    {
        // Length of the relative velocity; body (3,4,0) and an observer at rest give 5.
        return Math.sqrt(this.body.getVelocity().distanceSquared(velocity));
    }
    public final double radialSpeed()
    {
        double    dx, dy, dz;
        // Computes (r · v)/|r|, which is positive while the body recedes; r = (1,0,0) and v =
        // (3,4,0) give 3. Coincident positions make the divisor zero, giving NaN or an infinity.
        Vector3   bodyPos = this.currentPosition();
        //
        dx = bodyPos.getX() - this.position.getX();
        dy = bodyPos.getY() - this.position.getY();
        dz = bodyPos.getZ() - this.position.getZ();
        //
        Vector32  vs = this.body.getVelocity();
        //
        return (dx * (vs.getX() - this.velocity.getX())
                + dy * (vs.getY() - this.velocity.getY())
                + dz * (vs.getZ() - this.velocity.getZ())) / Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public final double tangentialSpeed()
    {
        double    dx, dy, dz,
                  dvx, dvy, dvz,
                  px, py, pz;
        Vector3   bodyPos = this.currentPosition();
        //
        dx = bodyPos.getX() - this.position.getX();
        dy = bodyPos.getY() - this.position.getY();
        dz = bodyPos.getZ() - this.position.getZ();
        //
        Vector32  vs = this.body.getVelocity();
        //
        dvx = vs.getX() - this.velocity.getX();
        dvy = vs.getY() - this.velocity.getY();
        dvz = vs.getZ() - this.velocity.getZ();
        //
        px = (dy * dvz - dz * dvy);
        py = (dz * dvx - dx * dvz);
        pz = (dx * dvy - dy * dvx);
        //
        return Math.sqrt((px * px + py * py + pz * pz) / (dx * dx + dy * dy + dz * dz));
    }
    /**
     * The light the body sends out [W], which density() and magnitude() spread over distance; a
     * Satellite gives the light it reflects.
     */
    public double mass()
    {
        return this.body.getLuminosity();
    }
    public final double density()
    {
        // Spreads luminosity over the area 4π·distance(), giving flux at the observer.
        return this.mass() / (4 * Math.PI * this.distance());
    }
    /**
     *  @return           Apparent magnitude
     */
    public final double magnitude()
    {
        // Takes 2.5·log10 of luminosity over squared separation, so each factor of 100 in that
        // ratio lowers the magnitude by 5.
        return 4.83D - 2.5D * Math.log10(this.mass() * 2.612330198537095e-27D / (this.distance() * 1.0502650402891525e-35D));
    }
    private Vector3 currentPosition()
    {
        Vector3 pa;
        //
        if (this.relativistic)
        {
            pa = Interaction.INSTANCE.computeCollision(this.position, this.velocity, this.body, this.tmpPosition);
        }
        else
        {
            pa = this.body.getPosition();
        }
        return pa;
    }
}
