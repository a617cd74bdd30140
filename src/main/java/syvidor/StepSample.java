package syvidor;

// Temporary storage for spatial orientation of an object at a specific time
public final class StepSample implements Comparable
{
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /** 
     * Returns a string representation of the object, for display.
     */
    @Override
    public final String toString()
    {
        // Throws if init() has never been called, because body is still null.
        return body.name;
    }

    /**
     * Computes the squared distance of the sample from the camera.
     * @return squared distance in "world" units
     */
    public final double lengthSquared(Scene plot)
    {
        // Get distance from camera position
        final double f = Math.abs(z) / plot.scale;
        double x = f * this.x;
        double y = f * this.y;
        double z = this.z;
        return x*x + y*y + z*z;
    }
    
    /**
     * Computes the square of the radius of this body's projected image,
     * or Float.POSITIVE_INFINITY if none.
     * @return projected radius2 in pixels
     */
    public final float apparentRadiusSquared(Scene plot)
    {
        // Get squared object radius
        double radius2 = body.getBodyRadius();
        radius2 *= radius2;
        
        // Get squared distance from camera position, less the squared radius
        double dist2 = lengthSquared(plot);
        // Subtracting r² gives the squared tangent length, so the result is the apparent radius
        // squared. For example, r=1, d²=101 and pixelScale 100 give 100.
        dist2 -= radius2;
        
        // Apply scale to ratio of radii
        if (dist2 > 0.0)
            return (float) ((plot.scale * plot.scale) * radius2 / dist2);
        else
            return Float.POSITIVE_INFINITY;
    }

    /**
     * Sets up our state to represent a specific object at a specific time.
     * Objects behind the image plane may sample with negative depth value.
     * @param body Object to sample
     * @param t Time offset used to extrapolate the position
     * @param plot Parameters that define perspective and orientation
     * @param scratch Workspace (temporary vector)
     */
    public final void init(Star2 body, double t, Scene plot, Vector3 scratch)
    {
        this.body = body;

        // Extrapolate position with velocity
        scratch.apply(body.getPosition());
        scratch.addScaledVector(body.getVelocity(), t);

        // Rotate into eye coordinates and get depth
        scratch.visitMatrix(plot.viewPose.matrix);
        // A negative z is kept so that callers can cull points behind the camera; the projection
        // below uses |z|.
        z = (float) scratch.getZ();

        // Project into view coordinates
        final double mag = plot.scale / Math.abs(z);
        // A z of exactly 0 makes mag infinite, so x and y become infinite or NaN.
        x = (float) (mag * scratch.getX());
        y = (float) (mag * scratch.getY());
    }

    /**
     * Orders this object before (-) or after (+) another by depth.
     */
    @Override
    public final int compareTo(Object other)
    {
        // ASSERTION: other is non-null and is a StepSample
        final StepSample rhs = (StepSample) other;
        
        // Order by z
        final int cmp = Double.compare(z, rhs.z);
        // Ascending z, so sorting puts nearer samples (smaller depth) first.
        return cmp;
    }

    // Data members
    Star2 body;         // Object being sampled
    float   x, y;            // Screen-space x and y coordinates (image, has sign)
    float   z;               // Depth in eye coordinates (negative is behind the camera)
}
