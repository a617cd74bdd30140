package syvidor;

// Node of an octree.
final class OctreeNode2
{
    // Spheres of objects that at least partially overlap this node.
    private SphereList spheres;
    // Center X coordinate.
    double cx;
    // Center Y coordinate.
    double cy;
    // Center Z coordinate.
    double cz;
    // Half-extent along X-axis.
    double dx;
    // Half-extent along Y-axis.
    double dy;
    // Half-extent along Z-axis.
    double dz;
    // This node's parent, or null if root node.
    private OctreeNode2 parent;
    // Flag set by adjustTimeStep() when the spheres' total mass exceeds the
    // bounding volume; prevents further splitting of this node.
    private boolean overflow;
    // Simulator.
    private EventSolver s;
    
    // Initializes this object.
    public OctreeNode2(EventSolver s)
    {
        this.s = s;
        this.spheres = new SphereList();
    }
    
    // Invoked by JVM after this object becomes garbage.
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    // Returns this object's String representation.
    public final String toString()
    {
        StringBuilder b = new StringBuilder(0);
        b.append("level ").append(depth()).append(", ");
        b.append(spheres.count).append(" spheres");
        b.append(", volume = ").append(8 * dx * dy * dz);
        b.append(", density = ").append(totalVolume() / volumeBounds());
        return b.toString();
    }
    
    // Rebuilds this node and its children, if any.
    public final void rebuild()
    {
        // Copy the simulator's active spheres into this node.
        spheres.copyFrom(s.candidateList, s.activeCount);
        // Compute bounding box.
        computeBounds();
        // Recompute center of mass.
        computeCenterOfMass();
        // Update center and radius of every sphere.
        updateSpheres();
        // Recompute time step.
        adjustTimeStep();
    }

    // Returns new node corresponding to a quarter of this node identified by
    // index octant: bit 0 selects the lower or upper half along the first split
    // dimension, bit 1 the lower or upper half along the second.
    private OctreeNode2 createChild(int octant)
    {
        assert ((octant >= 0) && (octant < 4)) : octant;
        OctreeNode2 ch;
        // Instantiate empty child node.
        ch = new OctreeNode2(s);
        ch.parent = this;
        // Halve only the two largest dimensions of this node's bounding box.
        ch.dx = this.dx;
        ch.cx = this.cx;
        ch.dy = this.dy;
        ch.cy = this.cy;
        ch.dz = this.dz;
        ch.cz = this.cz;
        if (this.dx >= this.dy)
        {
            ch.dx *= 0.5;
            // Bit 0 of octant picks the half along the largest dimension; a child center moves by
            // its own half-extent, e.g. parent cx=10, dx=4 gives child dx=2 and cx 8 or 12.
            ch.cx += (((octant & 1) == 0) ? -ch.dx : ch.dx);
            // Only two dimensions are halved, so four children cover the node instead of eight.
            if (this.dy >= this.dz)
            {
                ch.dy *= 0.5;
                ch.cy += (((octant & 2) == 0) ? -ch.dy : ch.dy);
            }
            else
            {
                ch.dz *= 0.5;
                ch.cz += (((octant & 2) == 0) ? -ch.dz : ch.dz);
            }
        }
        else
        {
            ch.dy *= 0.5;
            ch.cy += (((octant & 1) == 0) ? -ch.dy : ch.dy);
            if (this.dx >= this.dz)
            {
                ch.dx *= 0.5;
                ch.cx += (((octant & 2) == 0) ? -ch.dx : ch.dx);
            }
            else
            {
                ch.dz *= 0.5;
                ch.cz += (((octant & 2) == 0) ? -ch.dz : ch.dz);
            }
        }
        // Append spheres that overlap reduced bounding box.
        ch.spheres.count = 0;
        for (int i = 0, n = spheres.count; i < n; ++i)
        {
            Sphere w = spheres.items[i];
            // Overlap uses the sphere's swept radius, so a body near a boundary is tested in every
            // child it might reach.
            if (w.overlapsBox(ch))
            {
                ch.spheres.add(w);
            }
        }
        // Finish initializing child node.
        ch.computeCenterOfMass();
        ch.updateSpheres();
        ch.adjustTimeStep();
        return ch;
    }

    // Finds earliest collisions between bodies in this node, splitting the
    // node if it holds too many spheres.
    public final void computeInteractions(boolean flag)
    {
        int n;
        // With fewer than two spheres there is no pair to test, and the averages in
        // computeCenterOfMass would divide by zero.
        if ((n = spheres.count) < 2)
        {
            // Leaf node is empty or contains only a single body.
            return;
        }
        // Leaf node contains multiple bodies.
        if (flag)
        {
            // Check all pairs, splitting crowded nodes.
            if ((n <= s.maxIterations) || overflow)
            {
                // There are few enough spheres or this node is flagged as
                // overflowing.
                for (int i1 = 0; i1 < n; ++i1)
                {
                    Sphere w1;
                    Particle p1;
                    w1 = spheres.items[i1];
                    p1 = w1.body;
                    // Every body's collision time is capped at s.fractionTime, so resolvePair only accepts
                    // collisions inside the current step.
                    if (p1.collisionTime > s.fractionTime)
                    {
                        p1.collisionTime = s.fractionTime;
                    }
                    // Starting i2 after i1 tests each unordered pair once.
                    for (int i2 = i1; ++i2 < n;)
                    {
                        resolvePair(w1, spheres.items[i2]);
                    }
                }
            }
            else
            {
                // Split node into four equal parts.
                computeBounds();
                for (int c = 0; c < 4; ++c)
                {
                    createChild(c).computeInteractions(flag);
                }
            }
        }
        else
        {
            // Only recheck bodies that have no collision partner.
            for (int i1 = 0; i1 < n; ++i1)
            {
                Sphere w1;
                Particle p1;
                w1 = spheres.items[i1];
                p1 = w1.body;
                // Only bodies with no partner, whose time is still infinite, are rechecked,
                // against every other sphere in either order.
                if (p1.collisionTime == Double.POSITIVE_INFINITY)
                {
                    // Here collisionTime is infinite, so this test always holds and caps it at
                    // s.fractionTime.
                    if (p1.collisionTime > s.fractionTime)
                    {
                        p1.collisionTime = s.fractionTime;
                    }
                }
                else
                {
                    continue;
                }
                for (int i2 = (-1); ++i2 < n; )
                {
                    if (i2 != i1)
                    {
                        resolvePair(w1, spheres.items[i2]);
                    }
                }
            }
        }
    }
    
    // Computes collision time between objects represented by spheres w1 and
    // w2; links them if it comes earlier than both current collision times.
    private void resolvePair(Sphere w1, Sphere w2)
    {
        if (w1.touches(w2))
        {
            Particle p1;
            Particle p2;
            double min;
            double t;
            p1 = w1.body;
            p2 = w2.body;
            // The current earliest time of either body bounds the search, so only a strictly
            // earlier collision replaces an existing pairing.
            min = Math.min(p1.collisionTime, p2.collisionTime);
            t = s.clock.computeTimeOfImpact(p1, p2, s.timeProduct, min);
            // Collision might not occur within this time step, but if it does,
            // set pointers between p1 and p2.
            if (t < min)
            {
                link(p1, p2, t);
            }
        }
    }
    
    // Sets collision-partner pointers between p1 and p2 and sets their
    // collision times to t.
    private static void link(Particle p1, Particle p2, double t)
    {
        assert (t <= p1.collisionTime) : t + ">" + p1.collisionTime;
        assert (t <= p2.collisionTime) : t + ">" + p2.collisionTime;
        // Any previous partner of either body is released and set back to infinity, so partner
        // links stay symmetric, one partner per body.
        unlink(p1);
        unlink(p2);
        // Set partner pointers between p1 and p2.
        p1.collisionTime = t;
        p1.partner = p2;
        p2.collisionTime = t;
        p2.partner = p1;
    }

    // Detaches w's current partner, if any, resetting the partner's collision time.
    private static void unlink(Particle w)
    {
        Particle w2 = w.partner;
        if (w2 != null)
        {
            // The released partner becomes unpaired; computeInteractions(false) looks for new
            // pairs only among such bodies.
            w2.collisionTime = Double.POSITIVE_INFINITY;
            w2.partner = null;
        }
    }
    
    // Recomputes bounding box dimensions of this node.
    private void computeBounds()
    {
        // Start from an empty (inverted) bounding box.
        double x0;
        double x1;
        double y0;
        double y1;
        double z0;
        double z1;
        x0 = Double.POSITIVE_INFINITY;
        x1 = Double.NEGATIVE_INFINITY;
        y0 = Double.POSITIVE_INFINITY;
        y1 = Double.NEGATIVE_INFINITY;
        z0 = Double.POSITIVE_INFINITY;
        z1 = Double.NEGATIVE_INFINITY;
        Particle u;
        for (int i = spheres.count; --i >= 0;)
        {
            u = spheres.items[i].body;
            if (x0 > u.x) x0 = u.x;
            if (x1 < u.x) x1 = u.x;
            if (y0 > u.y) y0 = u.y;
            if (y1 < u.y) y1 = u.y;
            if (z0 > u.z) z0 = u.z;
            if (z1 < u.z) z1 = u.z;
        }
        // Center is the midpoint and half-extent the distance to the max; with no spheres both
        // become NaN, from infinity minus infinity.
        this.cx = 0.5 * (x0 + x1);
        this.dx = x1 - this.cx;
        this.cy = 0.5 * (y0 + y1);
        this.dy = y1 - this.cy;
        this.cz = 0.5 * (z0 + z1);
        this.dz = z1 - this.cz;
    }
    
    // Shrinks the simulator's current time-step fraction if the swept spheres
    // crowd this node's bounding box.
    private void adjustTimeStep()
    {
        overflow = false;
        if (spheres.isEmpty())
        {
            return;
        }
        double vBounds;
        double v;
        double m;
        vBounds = volumeBounds();
        v = totalVolume();
        // Below 1.5 times the bounding volume the node counts as uncrowded and the interval stays
        // as it is.
        if (v < 1.5 * vBounds)
        {
            return;
        }
        m = totalMass();
        // If total mass exceeds the bounding volume, no shorter interval can relieve the crowding,
        // so the node is flagged to stop splitting.
        if (m > vBounds)
        {
            overflow = true;
            return;
        }
        
        // Estimate a shorter interval so that the spheres' total volume drops
        // toward 1.5 times the bounding volume.
        // New end of the interval.
        double fillHi;
        // Mapped value of the target volume.
        double f2;
        // Mapped value of the total mass.
        double f1;
        // Fraction of the remaining interval to keep.
        double dT;
        // Reduced interval length.
        double tf;
        
        // Ratio of target volume to spheres' total volume.
        double fillRatio;
        // Remaining interval length.
        double temp;
        // Target is 1.5 times the bounding volume; e.g. vBounds=10, v=30 gives fillRatio 0.5 and a
        // target of 15.
        fillRatio = 1.5 * vBounds / v;
        assert (fillRatio <= 1.0) : fillRatio + ">" + 1.0;
        temp = s.fraction - s.stepTime;
        f2 = MathUtil.cbrt(fillRatio * v);
        f1 = MathUtil.cbrt(m);
        // Interpolates in mapped space between mass (at the interval start) and current volume (at
        // its end) to find where the target volume is reached.
        dT = (f2 - f1) / (MathUtil.cbrt(v) - f1);
        tf = dT * temp;
        // Cannot increase fraction of dt.
        assert (tf <= temp) : tf + ">" + temp;
        // Apply safety factor.
        double alpha = 0.9;
        // Keeps only 90% of the estimate; e.g. stepTime 0.2, tf 0.5 gives a new end of 0.65.
        fillHi = s.stepTime + alpha * tf;
        // Fit cubic polynomial to bracket.
        s.setCoefficients(s.stepTime, fillHi);
        // Recompute sphere centers and radii.
        updateSpheres();
        // Remove spheres that moved out of bounds.
        removeEscaped();
    }

    // Removes spheres that no longer overlap this node's bounding box.
    private void removeEscaped()
    {
        // Iterating backwards lets removal shift later items down without skipping any unvisited
        // entry.
        for (int i = spheres.count; --i >= 0;)
        {
            if (!spheres.items[i].overlapsBox(this))
            {
                spheres.count--;
                System.arraycopy(spheres.items, i + 1, spheres.items, i, spheres.count - i);
            }
        }
    }

    // Computes three-dimensional flow velocity of spheres.
    private void computeCenterOfMass()
    {
        double vx;
        double vy;
        double vz;
        Particle u;
        vx = 0.0;
        vy = 0.0;
        vz = 0.0;
        for (int i = spheres.count; --i >= 0;)
        {
            u = spheres.items[i].body;
            vx += u.vx;
            vy += u.vy;
            vz += u.vz;
        }
        // Scale velocity components by inverse sphere count.
        vx *= 1.0 / spheres.count;
        vy *= 1.0 / spheres.count;
        vz *= 1.0 / spheres.count;
        s.auxiliaryA = vx;
        s.auxiliaryB = vy;
        s.auxiliaryC = vz;
    }

    // Updates center coordinates and radius of all spheres in this node.
    final void updateSpheres()
    {
        for (int i = spheres.count; --i >= 0;)
        {
            spheres.items[i].advance();
        }
    }
    
    // Returns volume of this node's bounding box, enlarged so that it contains
    // every body including its radius.
    private double volumeBounds()
    {
        double x1;
        double x2;
        double y1;
        double y2;
        double z1;
        double z2;
        x1 = (this.cx - this.dx);
        x2 = (this.cx + this.dx);
        y1 = (this.cy - this.dy);
        y2 = (this.cy + this.dy);
        z1 = (this.cz - this.dz);
        z2 = (this.cz + this.dz);
        double dp;
        Particle p;
        for (int i = spheres.count; --i >= 0;)
        {
            p = spheres.items[i].body;
            // Each box face is pushed out to include every body grown by its radius, so the volume is
            // never smaller than the node's own box.
            dp = p.radius;
            if (x1 > p.x - dp)
            {
                x1 = p.x - dp;
            }
            if (x2 < p.x + dp)
            {
                x2 = p.x + dp;
            }
            if (y1 > p.y - dp)
            {
                y1 = p.y - dp;
            }
            if (y2 < p.y + dp)
            {
                y2 = p.y + dp;
            }
            if (z1 > p.z - dp)
            {
                z1 = p.z - dp;
            }
            if (z2 < p.z + dp)
            {
                z2 = p.z + dp;
            }
        }
        // Product of full edge lengths, whereas toString's 8*dx*dy*dz uses half-extents only.
        return (x2 - x1) * (y2 - y1) * (z2 - z1);
    }
    
    // Returns sum of masses of spheres.
    private double totalMass()
    {
        double s = 0.0;
        for (int i = spheres.count; --i >= 0;)
        {
            s += this.spheres.items[i].mass;
        }
        return s;
    }
    
    // Returns sum of volumes of spheres.
    private double totalVolume()
    {
        double s = 0.0;
        for (int i = spheres.count; --i >= 0;)
        {
            s += this.spheres.items[i].volume;
        }
        return s;
    }

    // Returns number of levels from this node to root.
    private int depth()
    {
        OctreeNode2 p;
        int d = 0;
        for (p = this.parent; p != null; p = p.parent)
        {
            ++d;
        }
        return d;
    }

}
