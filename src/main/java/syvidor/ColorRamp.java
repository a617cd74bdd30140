package syvidor;

import java.awt.Color;

/**
 * Fixed-length array of colors, either all one color or a linear gradient between two end colors.
 */
public final class ColorRamp {

    // Colors in this ramp.
    public Color[] colors;

    //
    // Construction.
    //

    public ColorRamp(int size, Color uniformColor) {
        // A negative size throws NegativeArraySizeException.
        this.colors = new Color[size];
        for (int i = this.colors.length; --i >= 0; ) {
            this.colors[i] = uniformColor;
        }
    }

    public ColorRamp(int size, Color cLow, Color cHigh) {
        // The null fill is overwritten at once by the gradient.
        this(size, null);
        this.fillGradient(cLow, cHigh);
    }

    //
    // Finalization.
    //

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    //
    // Overrides.
    //

    public final String toString() {
        return this.getClass().getName() + ": size=" + this.colors.length;
    }

    //
    // Gradients.
    //

    /**
     * Fill the colors with a gradient run between two colors.
     *
     * @param cLow  the color that corresponds to the first color element.
     * @param cHigh the color that corresponds to the last color element.
     */
    public final void fillGradient(Color cLow, Color cHigh) {
        // Compute ranges.
        int minr = cLow.getRed();
        int ming = cLow.getGreen();
        int minb = cLow.getBlue();
        int mina = cLow.getAlpha();
        int maxr = cHigh.getRed();
        int maxg = cHigh.getGreen();
        int maxb = cHigh.getBlue();
        int maxa = cHigh.getAlpha();
        int Δr = maxr - minr;
        int Δg = maxg - ming;
        int Δb = maxb - minb;
        int Δa = maxa - mina;

        // Compute the colors.
        for (int i = 0, N = this.colors.length, nm1 = Math.max(N - 1, 1); i < N; ++i) {
            // Integer division truncates toward zero; with 5 entries from red 0 to 255, entry 1
            // gets 0+255*1/4=63. A single entry gets the low color; an
            // empty ramp does nothing.
            int r = minr + Δr * i / nm1;
            int g = ming + Δg * i / nm1;
            int b = minb + Δb * i / nm1;
            int a = mina + Δa * i / nm1;
            Color c = new Color(r, g, b, a);
            this.colors[i] = c;
        }
    }

}
