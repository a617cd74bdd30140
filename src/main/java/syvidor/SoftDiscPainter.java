/*
 * Rasterizes a disc with a soft edge into the raster that ProfileRaster holds, where brightness
 * beyond the disc's area widens the edge. drawDisc sizes the outer radius, clips a bounding box
 * and caches each row's dy². It then either fades pixels along the intensity profile or
 * antialiases a one-pixel rim.
 */
package syvidor;

import java.awt.image.WritableRaster;

import static java.lang.Math.PI;
import static java.lang.Math.max;
import static java.lang.Math.sqrt;

final public class SoftDiscPainter
        extends ProfileRaster {

    private float[] rowSquares;

    public SoftDiscPainter(WritableRaster memoryMap) {
        super(memoryMap);
        rowSquares = new float[height];
    }

    public final void drawDisc(
            float xc, float yc, float radius,
            int colorRgb, double luminance) {
        // Shifts into pixel-centre coordinates.
        xc -= 0.5f;
        yc -= 0.5f;
        float r = radius, outer;
        float r2 = r * r, outer2;
        double area = PI * r2;
        // Luminance above the disc area πr² widens the glow. Otherwise each colour channel is
        // scaled by luminance/area, e.g. 0xFF8040 at 0.5 gives 0x7F4020, and d becomes 0.
        if (luminance > area)
            outer = (float) AppUtils.softenedNorm(r, (luminance - area));
        else {
            outer = r;
            double a = (luminance / area);
            int c = colorRgb;
            colorRgb = (int) (a * (c & 0xff0000)) & 0xff0000 |
                    (int) (a * (c & 0x00ff00)) & 0x00ff00 |
                    (int) (a * (c & 0x0000ff)) & 0x0000ff;
        }
        float d = outer - r;
        // Stretches the soft band so the profile reaches zero intensity exactly at outer.
        outer = r + d * profile.getDistanceForIntensityZero();
        outer2 = outer * outer;
        float pixelRadius = outer + 0.5f;
        int x0, x1;
        // Returns early when the box lies fully off the raster, otherwise clamps it.
        if ((x0 = (int) (xc - pixelRadius + 1)) >= width) return;
        else if (x0 < 0) x0 = 0;
        if ((x1 = (int) (xc + pixelRadius + 1)) < 0) return;
        else if (x1 > width) x1 = width;
        int y0, y1;
        if ((y0 = (int) (yc - pixelRadius + 1)) >= height) return;
        else if (y0 < 0) y0 = 0;
        if ((y1 = (int) (yc + pixelRadius + 1)) < 0) return;
        else if (y1 > height) y1 = height;
        float ir = (1.0f / outer);
        float ir2 = ir * ir;
        float innerRatio = r * ir;
        float falloff = outer / d;
        float sq2, distance, dx, dy;
        float[] squares = rowSquares;
        for (int j = y1; --j >= y0; ) {
            dy = (j - yc);
            squares[j] = (dy * dy);
        }
        float rim = r + 0.5f, rim2 = rim * rim;
        float inner = max(r - 0.5f, 0), inner2 = inner * inner;
        // Within r pixels are solid; beyond it the profile argument (distance/outer −
        // r/outer)·outer/d equals (distance − r)/d. When d is 0, outer equals r and the other
        // branch runs, so the infinite falloff is never used.
        if (outer >= rim) {
            for (int i = x1; --i >= x0; ) {
                dx = (i - xc);
                sq2 = dx * dx;
                for (int j = y1; --j >= y0; ) {
                    if (!((distance = sq2 + squares[j]) <= outer2)) continue;
                    if (!(distance <= r2)) {
                        distance = fastSqrt(distance * ir2);
                        int opacity =
                                distance > innerRatio ? getIntensity((distance - innerRatio) * falloff) : 255;
                        blendPixel(i, j, colorRgb, opacity);
                    } else
                        setPixel(i, j, colorRgb);
                }
            }
        } else {
            for (int i = x1; --i >= x0; ) {
                dx = (i - xc);
                sq2 = dx * dx;
                for (int j = y1; --j >= y0; ) {
                    // Narrow rims get linear coverage, 1 at r − 0.5 falling to 0 at r + 0.5.
                    if (!((distance = sq2 + squares[j]) <= rim2)) continue;
                    if (!(distance <= inner2)) {
                        float opacity = ((r + .5f) - (float) sqrt(distance));
                        blendPixel(i, j, colorRgb, opacity);
                    } else
                        setPixel(i, j, colorRgb);
                }
            }
        }
    }
}
