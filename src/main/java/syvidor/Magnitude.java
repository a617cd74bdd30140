package syvidor;

/**
 * Astronomical magnitude scale: 5 magnitudes are a factor of 100 in brightness.
 */
public final class Magnitude
{
    private Magnitude() {
    }

    /**
     * Brightness factor of a magnitude difference: 10^(-0.4 m), so +5 gives 0.01.
     */
    public static double toFactor(final double magnitude) {
        return Math.pow(10.0, -0.4 * magnitude);
    }
}
