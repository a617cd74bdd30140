/*
 * Provides one shared ephemeris whose rotation at a given time comes from three polynomial angles
 * evaluated between that time and the reference year 2000. These angles are assembled into Euler
 * angles and then multiplied by Constants.ROTATE_OBLIQUITY. Ephemeris builds orientations and
 * earthly positions on top of rotationAt.
 */
package syvidor;

public final class LunarEphemeris extends Ephemeris
{
    /**
     * Sole instance; the private constructor prevents any other.
     */
    public static final LunarEphemeris  INSTANCE;

    static
    {
        INSTANCE = new LunarEphemeris();
    }

    private LunarEphemeris()
    {
        super();
    }
    @Override
    public final Frame2 rotationAt(double t, Frame2 m)
    {
        //  Seconds to Julian years
        computeRotation(t * 3.168808781402895e-08D + -4711.964407939768D, 2000.0D, m);
        // computeRotation overwrites m through setEulerAngles first, so the obliquity rotation is
        // applied after the Euler angles.
        m.multiply(Constants.ROTATE_OBLIQUITY);
        return m;
    }
    /**
     *  Sets m from Euler angles computed for the times t1 and t2 [years].
     *  @param            t1        The time for which to compute state
     *  @param            t2        The reference time
     *  @param            m         Target instance
     *  @return           This frame
     *  @exception        AssertionError if any computed angle were invalid
     */
    public static Frame2 computeRotation(double t1, double t2, Frame2 m)
    {
        double    chi2, epsilon2,
                  chi1, epsilon1, phi1,
                  y, dt, dY,
                  mod,
                  phi, theta, psi;
        //
        y = wrapAngle(t1, -19334.267D,  22566.473D);
        // dt is the span from t1 to t2 and dY the offset of t1 from 1900, both in thousands of
        // years. For example, t1 = t2 = 2000 gives dt = 0 and therefore zero for all three angles.
        dt = 0.001D * (wrapAngle(t2, -19334.267D,  22566.473D) - y);
        dY = 0.001D * (y - 1900.0D);
        chi1 = dt * 4.848136811095278e-06D * (23042.53D + dY * (139.75D + dY * 0.06D)
                                 + dt * (30.23D - dY * 0.27D + dt *  18.00D));
        //
        y = wrapAngle(t1, -20515.891D, 23295.077D);
        dt = 0.001D * (wrapAngle(t2, -20515.891D, 23295.077D) - y);
        dY = 0.001D * (y - 1900.0D);
        epsilon1 = dt * 4.848136811095278e-06D * (20046.85D - dY * (85.33D + dY * 0.37D)
                                    + dt * (-42.67D - dY * 0.37D - dt * 41.80D));
        //
        y = wrapAngle(t1, -20077.477D, 21834.913D);
        dt = 0.001D * (wrapAngle(t2, -20077.477D, 21834.913D) - y);
        dY = 0.001D * (y - 1900.0D);
        phi1 = dt * 4.848136811095278e-06D * dt * (79.27D + dY * 0.66D + dt * 0.32D) + chi1;
        //
        if (epsilon1 < 0.0)
        {
            // A negative tilt is made positive by turning the other two angles half a turn, which
            // keeps theta within [0, π] as the assert below requires.
            epsilon1 = -epsilon1;
            chi1 += Math.PI;
            phi1 += Math.PI;
        }
        mod = MathUtil.normalizeAngle(phi1);
        // Each derived angle is shifted once by 2π if negative, which brings values in (−2π, 0)
        // into [0, 2π).
        chi2 = Math.PI / 2 - chi1;
        if (chi2 < 0.0)
        {
            chi2 += 2 * Math.PI;
        }
        epsilon2 = 3 * Math.PI / 2 - mod;
        if (epsilon2 < 0.0)
        {
            epsilon2 += 2 * Math.PI;
        }
        // These checks run only when assertions are enabled.
        assert 0.0 <= chi2      &&  chi2 < 2 * Math.PI            : "phi = " + chi2;
        assert 0.0 <= epsilon1  &&  epsilon1 <= Math.PI           : "theta = "
                + epsilon1;
        assert 0.0 <= epsilon2  &&  epsilon2 < 2 * Math.PI        : "psi = " + epsilon2;
        phi = chi2;
        theta = epsilon1;
        psi = epsilon2;
        //
        m.setEulerAngles(phi, theta, psi);
        //
        return m;
    }
    /**
     *  Reduces x modulo (sup - inf) into the interval (inf, sup].
     */
    private static double wrapAngle(double x, double inf, double sup)
    {
        // Java's % keeps the sign of x, so a remainder at or below inf is lifted by one interval
        // width. For example, 2000 already lies inside (−19334.267, 22566.473] and is returned
        // unchanged.
        double    y;
        //
        y = x % (sup - inf);
        //
        if (y > sup)
            y = y - (sup - inf);
        else if (y <= inf)
            y = y + (sup - inf);
        //
        return y;
    }
}
