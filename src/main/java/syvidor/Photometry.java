package syvidor;

/**
 * Photometric conversions plus the Schwarzschild relation used by BodyType.
 */
public final class Photometry
{
    //
    //  Scale factors
    //
    private static final DoubleMapping
            REFERENCE = Star.primaryModel;
    /**
     * This is evaluated at class load from Star.primaryModel, so Star must be initializable first.
     */
    private static final double
            SCALE = 1.450541887604308E+05D * Math.pow(10.0D, 0.9660000000000001D)
                    / Math.sqrt(REFERENCE.inverse(0.0D));
    private static final double
            //
            PIVOT_SCALE = Math.pow(10.0D, 4.666666666666667D);

    /**
     *  Apparent magnitude for a given flux.
     *  @param l          Flux [W/m²]
     *  @return           Apparent magnitude
     */
    public static double magnitudeOf(double l)
    {
        // Uses the absolute magnitude 4.83 as the zero point.
        return 4.83D - 2.5D * Math.log10(l * 1.1964951828635061E36D * 2.612330198537095e-27D);
    }
    /**
     *  The inverse of the preceding function.
     *  @param m          Apparent magnitude
     *  @return           Flux [W/m²]
     */
    public static double luminosityFromMagnitude(double m)
    {
        return Math.pow(10.0D, (4.83D - m) * 0.4D) * 3.828E26D / 1.1964951828635061E36D;
    }
    /**
     *  @param m          Apparent magnitude
     *  @return           Scale factor for the magnitude
     */
    public static double scaleFromMagnitude(double m, double distance)
    {
        return SCALE * Math.pow(10.0D, m * -0.2D) / Math.sqrt(distance);
    }
    /**
     *  @param m          Apparent magnitude
     *  @return           Characteristic radius
     */
    public static double radiusFromMagnitude(double m)
    {
        // The two branches meet at m = 5: 10^(4.667 - 0.667) and 1e5 * 10^-1 both give 1e4.
        return m < 5.0D? PIVOT_SCALE * Math.pow(10.0D, m * -0.13333333333333333D) : 1.0e5D * Math.pow(10.0D, m * -0.2D);
    }
    /**
     *  Turns a radius back into a magnitude (inverse of radiusFromMagnitude)
     *  and that magnitude into a flux.
     *  @param m          Radius as given by radiusFromMagnitude
     */
    public static double fluxAt(double m, double distance)
    {
        // The threshold radiusFromMagnitude(5) is 1e4. Larger radii came from the m < 5 branch and
        // are inverted with its slope.
        m = ( m > radiusFromMagnitude(5.0D)? -7.5D * Math.log10(m / PIVOT_SCALE) : -5.0D * Math.log10(m / 1.0e5D) );
        return 4.0204145742268765e-09D * Math.pow(10.0D, 0.4D * (4.83D - m))
                * 2.237952291797392E22D * Math.pow(distance * 0.0007346639998949976D, 2.0D);
    }
    /**
     *  @return           Schwarzschild radius [m] of the mass m [kg]
     */
    public static double toSolarUnits(double m)
    {
        return m * 1.484853419009658e-27D;
    }
    /**
     *  @return           Mass [kg] whose Schwarzschild radius is m [m]
     */
    public static double fromSolarUnits(double m)
    {
        return m * 6.734671498193826E26D;
    }
}
