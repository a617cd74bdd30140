package syvidor;

public final class KeplerMath extends Maths
{
    private KeplerMath() { }
    
    /**
     * Internal routine, only meant for -PI <= angle <= PI and 0 <= ecc <= 1.0.
     * 
     * @param angle An angle.
     * @param ecc The eccentricity of an orbit.
     * @return An approximation to angle - ecc*sin(angle).
     */
    private static double approxSeries(double angle, double ecc)
    {
        assert -Math.PI <= angle && angle <= Math.PI : angle;
        assert 0.0 <= ecc && ecc <= 1.0 : ecc;
        // Above e = 0.5 or for |angle| >= 1.2 the direct form loses little; below that, with e
        // near 1, angle - e*sin(angle) cancels badly, so the series form is used.
        if (ecc <= 0.5 || Math.abs(angle) >= 1.2) return angle - ecc*Trigonometry.sin(angle);
        // power series of angle - sin(angle), to avoid cancellation for small angles
        final double m = angle * angle;
        // (1 - e)*angle + e*(angle - sin(angle)), with the sine series expanded so the angle term
        // cancels exactly.
        return (1.0 - ecc)*angle + (ecc*angle*m)*(SIN_C3
                - (m)*(SIN_C5
                - (m)*(SIN_C7
                - (m)*(SIN_C9
                - (m)*(SIN_C11
                - (m)*(SIN_C13
                - (m)*(SIN_C15
                - (m)*(SIN_C17
                - (m)*SIN_C19))))))));
    }
    
    /**
     * Same as approxSeries, with the result limited to [-PI, PI] so it can be passed back where
     * that range is asserted.
     */
    public static final double clampedSeries(double angle, double ecc)
    {
        double result = approxSeries(angle, ecc);
        if (result < -Math.PI) result = -Math.PI;
        else if (result > Math.PI) result = Math.PI;
        return result;
    }
    
    /**
     * <p>Solves Kepler's equation
     * <pre>&nbsp; M = E - ecc*sin(E)</pre>
     * for <code>E</code>, given the mean anomaly <code>M</code> and the eccentricity <code>ecc</code>.  A starting
     * value is taken from the root of a cubic and then improved by a few correction steps.</p>
     * 
     * @param meanAnomaly Mean anomaly, in [-&pi;, &pi;].
     * @param ecc Eccentricity of the orbit, in [0.0, 1.0[.
     * @return The solution of Kepler's equation for the given values.
     */
    public static final double eccentricAnomaly(double meanAnomaly, double ecc)
    {
        assert -Math.PI <= meanAnomaly && meanAnomaly <= Math.PI : meanAnomaly;
        assert 0.0 <= ecc && ecc < 1.0 : ecc;
        
        // the equation is odd, so solve for |M| and restore the sign at the end
        final int sign = meanAnomaly < 0.0 ? 1 : 0;
        if (sign != 0) meanAnomaly = -meanAnomaly;
        // Starting value: x ~= M + e*(3t - 4t^3) with t taken from the real root of a cubic. For e
        // = 0 this gives t = 2 and q = 2.
        double t = 1.0/(ecc*4.0 + 0.5);
        double q = (1.0 - ecc)*t;
        double r = meanAnomaly*0.5*t;
        final double w = MathUtil.cbrt(r + Math.sqrt(r*r + q*q*q));
        // Only reached for M = 0 with q = 0, which the asserts on ecc exclude; the solution is
        // then 0.
        if (w == 0.0) return 0.0;
        double u = w - q/w;
        // A negative root would put x0 on the wrong side of M.
        if (u <= 0.0) u = 0.0;
        r = u*u; t = u - r*0.078*r*u/(ecc + 1.0);
        double x0 = meanAnomaly + ecc*t*(3.0 - t*4.0*t);
        double es, ec, s;
        // For small M and large e, M - (x0 - e sin x0) cancels, so the series forms are used for
        // both the residual and the derivative.
        if (meanAnomaly < 0.5 && ecc > 0.5)
        {
            u = meanAnomaly - approxSeries(x0, ecc);        // u = meanAnomaly - (x0 - e sin(x0))
            assert -Math.PI <= x0 && x0 <= Math.PI : x0;
            assert 0.0 <= ecc && ecc <= 1.0 : ecc;
            // Mirrors the cutoff in approxSeries, at 1.05 instead of 1.2, to keep the cosine
            // series accurate.
            if (ecc <= 0.5 || Math.abs(x0) >= 1.05) s = 1.0 - ecc*Trigonometry.cos(x0);
            else
            {
                final double m = x0 * x0;
                s = 1.0 - ecc + ecc*m*(COS_C2
                         - (m)*(COS_C4
                         - (m)*(COS_C6
                         - (m)*(COS_C8
                         - (m)*(COS_C10
                         - (m)*(COS_C12
                         - (m)*(COS_C14
                         - (m)*(COS_C16
                         - (m)*COS_C18)))))))); // s = 1 - e cos(x0)
            }
            // es is taken as e*sin(x0), rebuilt from the residual: u - M + x0 = x0 - (x0 - e sin
            // x0).
            es = u - meanAnomaly + x0;
            ec = 1.0 - s;
        }
        else
        {
            // Each branch takes the component with the smaller slope from sin or cos and gets the
            // other from sqrt(e^2 - c^2), choosing the sign by octant; x0 is capped at PI.
            if (x0 < Math.PI / 4) { es = ecc*Trigonometry.sin(x0); ec = Math.sqrt(ecc*ecc - es*es); }
            else if (x0 < 3 * Math.PI / 4) { ec = ecc*Trigonometry.cos(x0); es = Math.sqrt(ecc*ecc - ec*ec); }
            else { if (x0 > Math.PI) x0 = Math.PI; es = ecc*Trigonometry.sin(x0); ec = -Math.sqrt(ecc*ecc - es*es); }
            u = meanAnomaly - x0 + es;
            s = 1.0 - ec;
        }
        
        // Correction steps of increasing order on f(x0 + x) = M, using derivatives s, es, ec; the
        // higher orders run only for larger e, where x0 is poorer.
        double x = u/(s + u/s*0.5*es);
        x = u/(s + x*0.5*(es + x*0.3333333333333333*ec));
        if (ecc > 0.2) x = u/(s + x*0.5*(es + x*0.3333333333333333*(ec - x*0.25*es)));
        if (ecc > 0.5) x = u/(s + x*0.5*(es + x*0.3333333333333333*(ec - x*0.25*(es + x*0.2*ec))));
        x += x0;
        // Restore the sign taken off at the start.
        return sign != 0 ? -x : x;
    }
    
    /**
     * Returns the true anomaly for the given eccentric anomaly and eccentricity of an elliptic orbit.
     */
    public static final double eccentricToTrue(double eccAnom, double ecc)
    {
        assert -Math.PI <= eccAnom && eccAnom <= Math.PI : eccAnom;
        assert 0.0 <= ecc && ecc < 1.0 : ecc;
        
        // tan(nu/2) = sqrt((1 + e)/(1 - e)) * tan(E/2); the half-angle keeps the result in [-PI,
        // PI].
        return 2.0* MathUtil.atan(Math.sqrt((ecc + 1.0)/(1.0 - ecc))*MathUtil.tan(eccAnom*0.5));
    }
    
    /**
     * Returns the eccentric anomaly for the given true anomaly and eccentricity of an elliptic orbit.
     */
    public static final double trueToEccentric(double trueAnom, double ecc)
    {
        assert -Math.PI <= trueAnom && trueAnom <= Math.PI : trueAnom;
        assert 0.0 <= ecc && ecc < 1.0 : ecc;
        
        // Inverse of eccentricToTrue: tan(E/2) = sqrt((1 - e)/(1 + e)) * tan(nu/2).
        return 2.0* MathUtil.atan(Math.sqrt((1.0 - ecc)/(ecc + 1.0))*MathUtil.tan(trueAnom*0.5));
    }
}
