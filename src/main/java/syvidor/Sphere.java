package syvidor;

// Spatial representative of a body for use with an octree.
// Class pairs a Particle with center coordinates and radius.
final class Sphere
{
    // The body this sphere is a bounding volume of.
    Particle body;
    // Center X coordinate.
    private double cx;
    // Center Y coordinate.
    private double cy;
    // Center Z coordinate.
    private double cz;
    // Radius.
    private double radius;
    // Mass of interior sphere.
    double mass;
    // Volume of this sphere.
    double volume;
    // Simulator.
    private EventSolver s;
    
    // Initialize this object.
    public Sphere(EventSolver s)
    {
        this.s = s;
    }
    
    // Invoked by JVM after this object becomes garbage.
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    // Returns this object's String representation.
    public final String toString()
    {
        return body.toString();
    }

    // Computes this sphere's center and radius so that it bounds the body's
    // motion over the current interval.
    public final void advance()
    {
        // Requires 0 <= stepTime < fraction <= 1; advance depends on stepTime and fraction staying
        // in that range.
        assert ((0f <= s.stepTime) && (s.stepTime < s.fraction) && (s.fraction <= 1f)) : s.stepTime + " : " + s.fraction;
        double x;
        double y;
        double z;
        Particle u = body;
        // When the interval begins at zero the start offset is zero, so only the end offset is
        // computed.
        if (s.stepTime == 0)
        {
            // Interval starts at zero.
            x = u.vx - s.auxiliaryA;
            x = x * s.halfFractionTime + s.halfFractionSquared * u.state.getPosX();
            y = u.vy - s.auxiliaryB;
            y = y * s.halfFractionTime + s.halfFractionSquared * u.state.getPosY();
            z = u.vz - s.auxiliaryC;
            z = z * s.halfFractionTime + s.halfFractionSquared * u.state.getPosZ();
            // Sphere center for [0,fractionOfDt] is midpoint.
            cx = u.x + x;
            cy = u.y + y;
            cz = u.z + z;
        }
        else
        {
            double xStart;
            double yStart;
            double zStart;
            xStart = u.vx - s.auxiliaryA;
            xStart = xStart * s.halfTimeProduct + s.halfStepTimeSquared * u.state.getPosX();
            yStart = u.vy - s.auxiliaryB;
            yStart = yStart * s.halfTimeProduct + s.halfStepTimeSquared * u.state.getPosY();
            zStart = u.vz - s.auxiliaryC;
            zStart = zStart * s.halfTimeProduct + s.halfStepTimeSquared * u.state.getPosZ();

            x = u.vx - s.auxiliaryA;
            x = x * s.halfFractionTime + s.halfFractionSquared * u.state.getPosX();
            y = u.vy - s.auxiliaryB;
            y = y * s.halfFractionTime + s.halfFractionSquared * u.state.getPosY();
            z = u.vz - s.auxiliaryC;
            z = z * s.halfFractionTime + s.halfFractionSquared * u.state.getPosZ();
            // Sphere center for [beginInterval,beginInterval+fractionOfDt] is midpoint.
            cx = u.x + (xStart + x);
            cy = u.y + (yStart + y);
            cz = u.z + (zStart + z);

            // Difference between end and start offsets sets the radius, the half-span of the
            // motion.
            x -= xStart;
            y -= yStart;
            z -= zStart;
        }
        // The body's own radius is added so the sphere bounds the body itself, not only its center
        // path.
        radius = Math.sqrt(x * x + y * y + z * z) + u.radius;
        volume = 4 * Math.PI / 3 * radius * radius * radius;
    }

    // Returns true if this sphere overlaps box.
    public final boolean overlapsBox(OctreeNode2 box)
    {
        double w;
        double h;
        double d;
        double d0;
        double d1;
        double d2;
        w = this.cx - box.cx;
        w = (w >= 0.0) ? w : -w;
        // Each d is the distance from the sphere center past a box face; a positive value beyond
        // the radius rules out overlap early.
        if ((d0 = w - box.dx) > this.radius)
        {
            return false;
        }
        h = this.cy - box.cy;
        h = (h >= 0.0) ? h : -h;
        if ((d1 = h - box.dy) > this.radius)
        {
            return false;
        }
        d = this.cz - box.cz;
        d = (d >= 0.0) ? d : -d;
        if ((d2 = d - box.dz) > this.radius)
        {
            return false;
        }
        d = 0.0;
        // Only axes where the center lies outside the box add to the squared distance to the
        // nearest box point.
        if (d0 > 0.0)
        {
            d += d0 * d0;
        }
        if (d1 > 0.0)
        {
            d += d1 * d1;
        }
        if (d2 > 0.0)
        {
            d += d2 * d2;
        }
        // Strict comparison: a sphere that only grazes a face or corner does not count as
        // overlapping.
        return (d < this.radius * this.radius);
    }
    
    // Returns true if this sphere touches sphere w.
    public final boolean touches(Sphere w)
    {
        double R;
        double dx;
        double dy;
        double dz;
        R = this.radius + w.radius;
        dx = this.cx - w.cx;
        dx = (dx >= 0.0) ? dx : -dx;
        // Per-axis rejection skips the squared distance for clearly separated spheres.
        if (dx > R)
        {
            return false;
        }
        dy = this.cy - w.cy;
        dy = (dy >= 0.0) ? dy : -dy;
        if (dy > R)
        {
            return false;
        }
        dz = this.cz - w.cz;
        dz = (dz >= 0.0) ? dz : -dz;
        if (dz > R)
        {
            return false;
        }
        // Strict comparison: spheres that just touch at one point are not a touching pair.
        return (dx * dx + dy * dy + dz * dz < R * R);
    }
}
