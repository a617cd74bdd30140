/*
 * Draws small markers into an ARGB raster, shifting every coordinate by an offset fixed at
 * construction. Crosses and star shapes are set pixel by pixel through a bounds check that drops
 * pixels outside the raster. Glows, halos and discs are passed with float coordinates to three
 * helper painters built on the same raster.
 */
package syvidor;

import java.awt.image.WritableRaster;

/**
   Writes dots of various modes and sizes.
*/
public final class SpritePainter
       extends ArgbCanvas
{
    /**
     * Added to every coordinate before drawing. Kept as float so each method decides whether to
     * truncate, round or pass the fraction on.
     */
    private float offsetX;
    private float offsetY;
    AntialiasedSplatter    glowPainter;
    SoftDiscPainter haloPainter;
    SphereSplatter             discPainter;

    /**
       Creates painter that shifts all drawing by the given offsets.
    */
    public SpritePainter(WritableRaster raster,
                         float          offsetX,
                         float          offsetY)
    {
        super(raster);
        // The helpers draw into the same raster that was passed to the superclass constructor.
        glowPainter = new AntialiasedSplatter       (raster);
        haloPainter = new SoftDiscPainter(raster);
        discPainter = new SphereSplatter            (raster);

        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
       {@inheritDoc}
       @return String and not null.
    */
    public final String toString()
    {
        return getClass().getName();
    }

    public final void drawCross(float x, float y, int mixArgb)
    {
        // Truncates toward zero, so an x plus offset of 10.9 lands on column 10. The plus shape
        // reaches two pixels in each direction, nine pixels in all.
        final int x2 = (int) (x + offsetX);
        final int y2 = (int) (y + offsetY);

        setPixelIfInside(x2-2, y2  , mixArgb);
        setPixelIfInside(x2-1, y2  , mixArgb);
        setPixelIfInside(x2  , y2-2, mixArgb);
        setPixelIfInside(x2  , y2-1, mixArgb);
        setPixelIfInside(x2  , y2  , mixArgb);
        setPixelIfInside(x2  , y2+1, mixArgb);
        setPixelIfInside(x2  , y2+2, mixArgb);
        setPixelIfInside(x2+1, y2  , mixArgb);
        setPixelIfInside(x2+2, y2  , mixArgb);
    }

    public final void drawStar(float x, float y, int mixArgb)
    {
        // Adding 0.5 before truncating rounds non-negative sums to the nearest pixel: 10.6 becomes
        // 11, while 10.4 stays 10.
        final int x2 = (int) (x + offsetX + 0.5);
        final int y2 = (int) (y + offsetY + 0.5);
        final int c = mixArgb;
        // Builds a quarter-strength color by shifting red, green and blue each right by 2 in their
        // own byte and dropping alpha. For example 0xFF80FF40 gives 0x00203F10.
        final int a = (c & 0xff0000) >>> 18 << 16
                    | (c &   0xff00) >>> 10 <<  8
                    | (c &     0xff) >>>  2;
        // Full-strength pixels form two diagonals across the 6 by 6 cell from x2-3 to x2+2 and
        // y2-3 to y2+2. Each diagonal pixel is flanked by quarter-strength pixels, and the other
        // cells are left untouched.
        setPixelIfInside(x2-3, y2-3, c);
        setPixelIfInside(x2-3, y2-2, a);
        setPixelIfInside(x2-3, y2+1, a);
        setPixelIfInside(x2-3, y2+2, c);
        setPixelIfInside(x2-2, y2-3, a);
        setPixelIfInside(x2-2, y2-2, c);
        setPixelIfInside(x2-2, y2+1, c);
        setPixelIfInside(x2-2, y2+2, a);
        setPixelIfInside(x2-1, y2-2, a);
        setPixelIfInside(x2-1, y2-1, c);
        setPixelIfInside(x2-1, y2  , c);
        setPixelIfInside(x2-1, y2+1, a);
        setPixelIfInside(x2  , y2-2, a);
        setPixelIfInside(x2  , y2-1, c);
        setPixelIfInside(x2  , y2  , c);
        setPixelIfInside(x2  , y2+1, a);
        setPixelIfInside(x2+1, y2-3, a);
        setPixelIfInside(x2+1, y2-2, c);
        setPixelIfInside(x2+1, y2+1, c);
        setPixelIfInside(x2+1, y2+2, a);
        setPixelIfInside(x2+2, y2-3, c);
        setPixelIfInside(x2+2, y2-2, a);
        setPixelIfInside(x2+2, y2+1, a);
        setPixelIfInside(x2+2, y2+2, c);
    }

    public final void drawGlow(float x, float y, int mixArgb, double luminousity)
    {
        final float x2 = x + offsetX;
        final float y2 = y + offsetY;
        // Coordinates reach the helper unrounded, and luminosity is scaled by 0.37, so 1.0 becomes
        // 0.37.
        glowPainter.addDisk(x2, y2, mixArgb, 0.37 * luminousity);
    }

    public final void drawHalo(float x, float y, float radius, int mixArgb, double luminousity)
    {
        final float x2 = x + offsetX;
        final float y2 = y + offsetY;
        // Uses the same 0.37 scaling as drawGlow, and passes the radius through unchanged.
        haloPainter.drawDisc(x2, y2, radius, mixArgb, 0.37 * luminousity);
    }

    public final void drawDisc(float x, float y, float radius)
    {
        final float x2 = x + offsetX;
        final float y2 = y + offsetY;
        // Only the position and radius are passed. This method takes no color or luminosity.
        discPainter.splat(x2, y2, radius);
    }

    // ---- SpritePainter: -------------------------------------------------------------

    private void setPixelIfInside(int x, int y, int mixArgb)
    {
        // Pixels with x outside 0 to width-1 or y outside 0 to height-1 are skipped, so markers
        // near the raster edge are clipped instead of failing.
        if ((x < 0) || (x >= width) || (y < 0) || (y >= height))  return;
        lightenPixel(x, y, mixArgb);
    }
}
