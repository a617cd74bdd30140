/*
 * Integrates a quantity along a Kepler orbit between two true-anomaly angles, with an elliptic
 * path for b below 1 and a hyperbolic path for b of at least 1. For ellipses, integrateAngle
 * strips whole turns, each adding a closed-form amount. integrateArc normalizes the rest and
 * splits it at pi, and integrateSegment does the numeric sum. Each numeric routine samples evenly
 * in mean anomaly and maps each sample back to a true angle. For each interval it adds MK_BETA
 * over the 3/2 power of the product of the neighbouring factor values, times the angle step and
 * ERG. Sample density comes from maxSamples, the only instance field.
 */
package syvidor;

public final
class OrbitIntegral
{
    //
    // static variables
    //

    private static
    boolean __assert = ( OrbitIntegral.class.desiredAssertionStatus() == false );

    //
    // nonstatic fields
    //

    private
    long maxSamples = 64;

    //
    // nonstatic methods
    //

    public
    OrbitIntegral()
    {   this(((byte)0));
    }

    private // creates an orbit integral
    OrbitIntegral(byte dummy)
    {
    }

    @Override
    protected final
    void finalize()
    throws Throwable
    {   super.finalize();
    }

    /** Calculate acceleration factor. */
    public static
    double accelerationFactor(double mu, double a, double b, double coreRadius, double coreTemperature)
    {
        // Returns mu*constant*a divided by (b*coreRadius)^(3/2), scaled by coreTemperature; the
        // product is formed once and raised to 1.5 as x*sqrt(x).
        final  double FACTOR = mu*3.337950168160855E-17*a;
        double product = b*coreRadius;
          return(  FACTOR / ( product * Math.sqrt( product ))
          * coreTemperature
          );
    }

    /** Integrates over an angle range, splitting off whole revolutions. */
    final
    double integrateAngle(
        double mu, double a, double b, double startAngle, double endAngle
    ) {
        // These checks run only when assertions are enabled, since __assert holds the negation of
        // desiredAssertionStatus. They require a positive finite mu, a non-negative finite a, b in
        // [0,1) and an ordered, finite pair of angles.
        if( !__assert ){  if( !(0.0 < mu && mu < Double.POSITIVE_INFINITY) ) throw new AssertionError(mu); }
        if( !__assert ){  if( !(0.0 <= a && a < Double.POSITIVE_INFINITY) ) throw new AssertionError(a); }
        if( !__assert ){  if( !(0.0 <= b && b < 1.0) ) throw new AssertionError(b); }
        if( !__assert ){  if( !(Double.NEGATIVE_INFINITY < startAngle && startAngle <= endAngle && endAngle < Double.POSITIVE_INFINITY) )
                            throw new AssertionError(startAngle + " : " + endAngle); }
        // ---------------------------------------------------------------------------------------
        double sumE = endAngle - startAngle;
        final double TAU = Math.PI * 2.0;
              if( sumE <= TAU )
                  return(  integrateArc(
                    mu, a, b, startAngle, endAngle
                  ));
        else {
                  // This counts whole revolutions; a span of 7*pi
                  // gives 3 stages and a 1*pi remainder.
                  long stages = ((long)(sumE * (1 / TAU)));
                       // The remainder is less than one full turn, so integrateArc can take it;
                       // each removed turn then adds the same closed-form term below.
                       sumE = sumE - TAU * (double)stages;
                 double phase = integrateArc(
                    mu, a, b, startAngle, startAngle + sumE
                 );
                 double denom = 1.0-b*b;
                  return( phase
                  + (double)stages * (mu * 2.0972959452685913e-16 / (a * denom))
                 );
        }
    }

    private
    double integrateArc(
        double mu, double a, double b, double startAngle, double endAngle
    ) { // splits the range at +-PI
        if( !__assert ){  if( !(0.0 < mu && mu < Double.POSITIVE_INFINITY) ) throw new AssertionError(mu); }
        if( !__assert ){  if( !(0.0 <= a && a < Double.POSITIVE_INFINITY) ) throw new AssertionError(a); }
        if( !__assert ){  if( !(0.0 <= b && b < 1.0) ) throw new AssertionError(b); }
        if( !__assert ){  if( !(0.0 < endAngle - startAngle
                                &&     endAngle - startAngle <= 2.0*Math.PI) ) throw new AssertionError(startAngle + " : " + endAngle); }
        // end keeps the original span after start is normalized, so the integrated arc length is
        // unchanged.
        final double start = MathUtil.normalizeSignedAngle(startAngle);
        final double end = start
              + (endAngle - startAngle);

        // Past pi the arc wraps: for a start of 3pi/4 and a span of pi/2, end is 5pi/4, giving the
        // pieces [3pi/4, pi] and [-pi, -3pi/4].
        if( end <= Math.PI ) {
            return( integrateSegment(
              mu, a, b, start, end )
            );
        } else {
            return( integrateSegment(
              mu, a, b, start, Math.PI ) +
              integrateSegment(
              mu, a, b, -Math.PI, end - 2.0*Math.PI )
            );
        }
    }

    private
    double integrateSegment(
        double mu, double a, double b, double start, double end
    ){  // samples the integrand evenly in the mean anomaly
        // ---------------------------------------
        if( !__assert ){  if( !(0.0 < mu && mu < Double.POSITIVE_INFINITY) ) throw new AssertionError(mu); }
        if( !__assert ){  if( !(0.0 <= a && a < Double.POSITIVE_INFINITY) ) throw new AssertionError(a); }
        if( !__assert ){  if( !(0.0 <= b && b < 1.0) ) throw new AssertionError(b); }
        if( !__assert ){  if( !(-Math.PI <= start && start <= end && end <= Math.PI) ) throw new AssertionError(start + " : " + end); }
        // ---------------------------------------
        if( start == end )
          return(  0.0 );
        // When a is 0, p is zero and the segment returns 0 without sampling.
        double p = Math.sqrt( mu * a*(1.0-b*b) );
        if( p == 0.0 )
          return(  0.0 );
        final double MK_BETA = mu * 3.337950168160855E-17 * p;
        final double ERG = Math.sqrt( (a*a*a) / mu );
        // Both ends are converted from true to eccentric to mean anomaly, so the samples can be
        // spaced evenly in mean anomaly.
        double E1 = KeplerMath.trueToEccentric(start,b);
        double M1 = KeplerMath.clampedSeries(E1,b);
        double E2 = KeplerMath.trueToEccentric(end,b);
        double M2 = KeplerMath.clampedSeries(E2,b);
        double sumE = 0.0;
        // The interval count is floor(64*(M2-M1))+1; a mean-anomaly span of 0.5 gives 33 intervals
        // of width 0.5/33, with 32 interior samples in the loop and a final term that closes on
        // end.
        long n_a = (long)( maxSamples * (M2 - M1) ) + 1;
        double q = ( M2 - M1 ) / (double)n_a;
        double previous = start;
        double f1 = kernelFactor(a,b,E1,start);

        for( long i = 1; i<n_a; ++i )
        {
             double E = KeplerMath.eccentricAnomaly(M1 + i*q,b);
             double angle = KeplerMath.eccentricToTrue(E,b);
             double f2 = kernelFactor(a,b,E,angle);
             // Each interval uses the product of its two end factors, so each factor value is
             // carried forward in f1 rather than recomputed.
             sumE   += MK_BETA / powThreeHalves(f1,f2) * ((angle - previous) * ERG);
             previous = angle;
             f1 = f2;
        }
        // The last interval runs from the final sample to end itself, so the sum covers the whole
        // segment even though the loop stops one sample short.
        return( sumE + MK_BETA / powThreeHalves(f1, kernelFactor(a,b,E2,end)) * ((end - previous) * ERG) );
    }

    // HYPERBOLIC TRAJECTORIES

    /** Integrates along a hyperbolic orbit between two angles. */
    final
    double integrateHyperbolic(double mu, double a, double b,
                               double startRadians, double endRadians)
    {
        // ---------------------------------------
        if( !__assert ){  if( !(0.0 < mu && mu < Double.POSITIVE_INFINITY) ) throw new AssertionError(mu); }
        if( !__assert ){  if( !(0.0 <= a && a < Double.POSITIVE_INFINITY) ) throw new AssertionError(a); }
        if( !__assert ){  if( !(1.0 <= b && b < Double.POSITIVE_INFINITY) ) throw new AssertionError(b); }
        if( !__assert ){  if( !(Double.NEGATIVE_INFINITY < startRadians && startRadians <= endRadians && endRadians < Double.POSITIVE_INFINITY) )
                            throw new AssertionError(startRadians + " : " + endRadians); }
        // ---------------------------------------
        if( startRadians == endRadians )
          return(  0.0 );
        // For b exactly 1, p is zero and the method returns 0, as it also does when a is 0.
        double p = Math.sqrt( mu * a*(b*b-1.0) );
        if( p == 0.0 )
          return(  0.0 );
        final double MK_BETA = mu * 3.337950168160855E-17 * p;
        final double ERG = Math.sqrt( (a*a*a) / mu );
        // Uses the same sampling scheme as integrateSegment, with hyperbolic anomalies from Kepler
        // and auxTermPlus as the factor; there is no splitting into turns or arcs.
        double H1 = Kepler.trueToHyperbolic(startRadians,b);
        double M1 = Kepler.hyperbolicSeries(H1,b);
        double H2 = Kepler.trueToHyperbolic(endRadians,b);
        double M2 = Kepler.hyperbolicSeries(H2,b);
        double sumE = 0.0;
        long n_a = (long)( maxSamples * (M2 - M1) ) + 1;
        double q = ( M2 - M1 ) / (double)n_a;
        double previous = startRadians;
        double f1 = auxTermPlus(a,b,H1,startRadians);

        for( long i = 1; i<n_a; ++i )
        {
             double H = Kepler.solveHyperbolic(M1 + i*q,b);
             double angle = Kepler.hyperbolicToTrue(H,b);
             double f2 = auxTermPlus(a,b,H,angle);
             sumE   += MK_BETA / powThreeHalves(f1,f2) * ((angle - previous) * ERG);
             previous = angle;
             f1 = f2;
        }
        return( sumE + MK_BETA / powThreeHalves(f1, auxTermPlus(a,b,H2,endRadians)) * ((endRadians - previous) * ERG) );
    }

    /** Integrates along a hyperbolic orbit between two angles. */
    final
    double integrateHyperbolicSampled(double mu, double a, double b,
                             double startRadians, double endRadians)
    {
        // ---------------------------------------
        if( !__assert ){  if( !(0.0 < mu && mu < Double.POSITIVE_INFINITY) ) throw new AssertionError(mu); }
        if( !__assert ){  if( !(0.0 <= a && a < Double.POSITIVE_INFINITY) ) throw new AssertionError(a); }
        if( !__assert ){  if( !(1.0 <= b && b < Double.POSITIVE_INFINITY) ) throw new AssertionError(b); }
        if( !__assert ){  if( !(Double.NEGATIVE_INFINITY < startRadians && startRadians <= endRadians && endRadians < Double.POSITIVE_INFINITY) )
                                    throw new AssertionError(startRadians + " : " + endRadians); }
        // ---------------------------------------
        if( startRadians == endRadians )
          return(  0.0 );
        double p = Math.sqrt( mu * a*(b*b-1.0) );
        if( p == 0.0 )
          return(  0.0 );
        final double MK_BETA = mu * 3.337950168160855E-17 * p;
        final double ERG = Math.sqrt( (a*a*a) / mu );
        // Differs from integrateHyperbolic only in using Anomalies for the conversions and
        // auxTermMinus as the factor.
        double H1 = Anomalies.trueToHyperbolic(startRadians,b);
        double M1 = Anomalies.hyperbolicToMean(H1,b);
        double H2 = Anomalies.trueToHyperbolic(endRadians,b);
        double M2 = Anomalies.hyperbolicToMean(H2,b);
        double sumE = 0.0;
        long n_a = (long)( maxSamples * (M2 - M1) ) + 1;
        double q = ( M2 - M1 ) / (double)n_a;
        double previous = startRadians;
        double f1 = auxTermMinus(a,b,H1,startRadians);

        for( long i = 1; i<n_a; ++i )
        {
             double H = Anomalies.meanToHyperbolic(M1 + i*q,b);
             double angle = Anomalies.hyperbolicToTrue(H,b);
             double f2 = auxTermMinus(a,b,H,angle);
             sumE   += MK_BETA / powThreeHalves(f1,f2) * ((angle - previous) * ERG);
             previous = angle;
             f1 = f2;
        }
        return( sumE + MK_BETA / powThreeHalves(f1, auxTermMinus(a,b,H2,endRadians)) * ((endRadians - previous) * ERG) );
    }

    private static
    double kernelFactor(double a, double b, double anomaly, double angle)
    {
        // Clamping a negative radicand to zero keeps sqrt from returning NaN. For b = 0.5 and an
        // anomaly equal to the angle, c2 is 0.5 and the result is 0.5*a, or 1.5*a once |anomaly|
        // exceeds pi/2.
        double expression  = b*b - (anomaly-angle)*(anomaly-angle);
          if( expression < 0 ) expression = 0;
        double c2 = Math.sqrt( expression );
          if( Math.abs(anomaly)>Math.PI/2 )
            c2 = -c2;
        return( a * (1-c2) );
    }
    /**
     * For b >= 1 the result is at least a*(b-1), reaching zero only when b is 1 and H+E is 0.
     */
    private static
    double auxTermPlus(double a, double b, double H, double E)
    {   return( a * (
          Math.sqrt(b*b+(H+E)*(H+E)) - 1.0
        ) );
    }
    /**
     * Because of the +1 term, the result is at least a*(b+1), so it is positive whenever a is.
     */
    private static
    double auxTermMinus(double a, double b, double sinh_E, double E)
    {   return( a * (
          Math.sqrt(b*b+(sinh_E-E)*(sinh_E-E)) + 1.0
        ) );
    }

    /**
     * Returns (x*y)^(3/2) as x*sqrt(x) after x*=y; a negative product gives NaN.
     */
    private static
    double powThreeHalves(double x, double y)
    {   x *= y;
          return( x*Math.sqrt(x) );
    }
}
