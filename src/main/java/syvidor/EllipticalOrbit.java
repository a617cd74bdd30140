/*
 * Places points on one parallel of a spheroid with equatorial radius a and polar radius b, using
 * the standard geodetic formulas with the prime vertical radius. setLatitude fixes the latitude,
 * and a fraction in [0, 1] sweeps the longitude once round. setRadii and setLatitude keep z and
 * rho, the height of the parallel and its distance from the axis, up to date. positionAt and
 * velocityAt vary only the angle before moving the result through frame.
 */
package syvidor;

/**
 *  A position model with a closed elliptic parameterization.
 *
 */

public final
class EllipticalOrbit implements PositionModel
{
    private Pose        frame;
    /**
     * eSquared is the squared eccentricity derived from a and b.
     */
    private double      a, b, eSquared;
    /**
     * These fields cache the sines and cosines, the prime vertical factor rnu, and the height z
     * and axial distance rho of the parallel. The setters refresh them.
     */
    private double      sinU, cosU, l, sinL, cosL, rnu, z, rho;
            double      u;

    public
    EllipticalOrbit (Pose frame)
    {
        this.frame = frame;

        // Latitude and angle start at 0 with empty caches. Setting both to 1 here passes their
        // change checks, so the caches get filled.
        setRadii(1, 1);
        setLatitude(1);
        setAngle(1);
    }

    protected final void
    finalize ()
        throws Throwable
    {
        super.finalize();
    }

    public final String
    toString ()
    {
        StringBuilder   builder = new StringBuilder (132);

        builder.append ("equatorial radius = ").append (a);
        builder.append (", polar radius = ").append (b);
        builder.append (", latitude = ").append (Math.toDegrees (u)).append (" degrees");

        return builder.toString ();
    }

    public final boolean
    isElliptic ()
    {
        return true;
    }

    public final Vector3
    positionAt (double fraction, Vector3 dst)
    {
        double  x, y, z;

        double  angle = meanAnomalyToAngle(fraction);

        setAngle(angle);

        x = rho*cosL;
        y = rho*sinL;
        z = this.z;

        // The height is scaled by 1 - e squared, as in the geodetic formula.
        if (eSquared != 0)
            z *= 1 - eSquared;

        dst.setXYZ(x, y, z);
        dst.visitTransformable(frame);

        return dst;
    }

    public final Vector32
    velocityAt (double fraction, Vector32 dst)
    {
        double  x, y, z;

        setAngle(meanAnomalyToAngle(fraction));

        // This is the derivative with respect to the angle, not the fraction. It lies in the plane
        // of the parallel, so z is 0.
        x = -rho*sinL;
        y = +rho*cosL;
        z = 0;

        dst.setXYZ(x, y, z);
        dst.visitTransformable(frame);

        return dst;
    }

    public final void
    setRadii (double a, double b)
    {
        if ((a < 0) || (b < 0))
            throw new IllegalArgumentException();

        if (b > a)
            throw new IllegalArgumentException();

        this.a = a;
        this.b = b;

        // The flattening f = (a-b)/a gives e squared = f(2-f). For example, a = 2 and b = 1 give f
        // = 0.5 and e squared = 0.75; equal radii give 0.
        double  eCCEN = (a-b)/a;
        double  eSqrd = eCCEN*(2.0-eCCEN);

        this.eSquared = eSqrd;

        primeVerticalRadiusModifier();
    }

    public final void
    setLatitude (double latitude)
    {
        // Values are recomputed only on a change, so repeated calls with the same latitude do no
        // work.
        if (u != latitude)
        {
            u = latitude;

            final double    pi = Math.PI;

            double          xAbs = Math.abs(u);

            // Within pi/4 of zero, the sine is computed directly and the cosine derived from it.
            // Further out, the roles swap and the sine takes the sign of u.
            if (xAbs <= 0.25*pi)
            {
                sinU = MathUtil.sin(u);
                cosU = Math.sqrt(1 - sinU*sinU);
            }
            else
            {
                cosU = MathUtil.cos(u);
                sinU = Math.sqrt(1 - cosU*cosU);

                if (u < 0)
                    sinU = -sinU;
            }

            primeVerticalRadiusModifier();
        }
    }

    private void
    setAngle (double angle)
    {
        if (l != angle)
        {
            l = angle;

            final double    pi = Math.PI;

            double    xAbs = Math.abs(l);

            // Three bands cover [-pi, pi]. Near 0 the cosine is the positive root, near ±pi/2 the
            // sine takes the sign of l, and beyond 3pi/4 the cosine is the negative root, so l =
            // pi gives cos -1.
            if (xAbs <= 0.25*pi)
            {
                sinL = MathUtil.sin(l);
                cosL = Math.sqrt(1 - sinL*sinL);
            }
            else if (xAbs <= 0.75*pi)
            {
                cosL = MathUtil.cos(l);
                sinL = Math.sqrt(1 - cosL*cosL);

                if (l < 0)
                    sinL = -sinL;
            }
            else
            {
                sinL = MathUtil.sin(l);
                cosL = -Math.sqrt(1 - sinL*sinL);
            }
        }
    }

    private void
    primeVerticalRadiusModifier ()
    {
        if (eSquared == 0)
            rnu = 1;
        else
        {
            // The prime vertical factor is 1/sqrt(1 - e² sin² u); times a, it gives the prime
            // vertical radius.
            rnu = 1/Math.sqrt(1 - eSquared * sinU * sinU);
        }

        z = rnu*a*sinU;
        rho = rnu *a*cosU;
    }

    /**
     *  Maps a fraction in [0, 1] to an angle in [-pi, pi].
     */

    private static double
    meanAnomalyToAngle (double fraction)
    {
        checkFraction(fraction);
        // Fractions 0 and 1 both map to ±pi, the same point, and 0.5 maps to 0.
        return 2*Math.PI * (fraction - 0.5);
    }

    private static void
    checkFraction (double fraction)
    {
        if ((fraction < 0.0) || (fraction > 1.0))
            throw new IllegalArgumentException(String.valueOf(fraction));
    }
}
