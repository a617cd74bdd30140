/*
 * Holds one time-stamped position and velocity for SplineTrajectory, with samples ordered by time
 * through Double.compare. When a velocity reports isNaN(), SplineTrajectory derives that tangent
 * from neighbouring positions instead.
 */
package syvidor;

/**
 *  A sample used for defining a spline trajectory.
 *
 */

final
class Sample implements Comparable
{
    double              time;
    Vector3             position = new CartesianPointImpl ();
    Vector32            velocity = new Vec3d ();

    public
    Sample ()
    {
    }

    protected final void
    finalize ()
        throws Throwable
    {
        super.finalize ();
    }

    public final String
    toString ()
    {
        StringBuilder   builder = new StringBuilder ();

        builder.append ("time = ").append (time);
        builder.append (", position = ").append (position);
        builder.append (", velocity = ").append (velocity);

        return builder.toString ();
    }

    public final int
    compareTo (Object object)
    {
        // Comparing with an object that is not a Sample throws ClassCastException.
        Sample      that = (Sample) object;
        int         result = Double.compare (this.time, that.time);

        return result;
    }
}
