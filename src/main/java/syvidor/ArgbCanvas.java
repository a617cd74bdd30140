/*
 * Draws straight into the int array behind a WritableRaster, so each call changes the raster's
 * image without copying. Pixel routines replace, alpha-blend or lighten (keep each brighter
 * channel) the entry at y*width+x; invertPixels flips all pixels; the anaglyph routines merge a
 * same-sized image using a channel mask from AppSettings. No routine checks coordinates, so
 * callers keep 0 <= x < width and 0 <= y < height.
 */
package syvidor;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.WritableRaster;

// 2D drawing without graphics primitives
public class ArgbCanvas {

//-------------------------------------------------------------------------------------------------
// Main implementation
//-------------------------------------------------------------------------------------------------

    // Members
    int width, height;
    private int[] pixels;

    // Constructor
    public ArgbCanvas(WritableRaster raster) {
        // Every routine reads one int per pixel, so other layouts throw IllegalArgumentException.
        if (raster.getTransferType() != DataBuffer.TYPE_INT || raster.getNumDataElements() != 1)
            throw new IllegalArgumentException();
        width = raster.getWidth();
        height = raster.getHeight();
        pixels = ((DataBufferInt)raster.getDataBuffer()).getData();
    }

    protected void finalize() throws Throwable {super.finalize();}

    // Basic methods
    public String toString() {return getClass().getName();}

    // Drawing routines
    public final void setPixel(int x, int y, int argb) {pixels[y*width+x] = argb;}

    public final void blendPixel(int x, int y, int argb, float alpha) {
        // Check alpha
        if (alpha < 0.00390625f) return;  // alpha < 1/256
        if (alpha >= 1) pixels[y*width+x] = argb;
        else {
            // Blend foreground alpha with background transparency
            int pos = y*width+x, bg = pixels[pos];
            // fa + ba = 256, so each weighted sum is at most 256*channel and fits in 32 unsigned
            // bits; the unsigned shifts read it back even when the int is negative. Example: alpha
            // 0.5 gives fa = ba = 128, and red 0xff over 0x00 gives 128*0xff0000 >>> 24 = 0x7f.
            int fa = (int)(alpha*256), ba = 256 - fa;
            int r = (fa*(argb&0xff0000) + ba*(bg&0xff0000)) >>> 24 << 16;
            int g = (fa*(argb&0xff00) + ba*(bg&0xff00)) >>> 16 << 8;
            int b = (fa*(argb&0xff) + ba*(bg&0xff)) >>> 8;
            pixels[pos] = r | g | b;
        }
    }

    public final void lightenPixelAlpha(int x, int y, int argb, float alpha) {
        // Check alpha
        if (alpha < 0.00390625f) return;  // alpha < 1/256
        if (alpha > 1) alpha = 1;

        // Scale foreground and keep the brighter channels
        int pos = y*width+x, bg = pixels[pos];
        // Clamping keeps scale at most 256, so scaled channels fit in 32 unsigned bits. Example:
        // alpha 0.5 and foreground red 0xc8 give 0x64, kept only if above the background red.
        int scale = (int)(alpha*256);
        int r = scale*(argb&0xff0000) >>> 24 << 16;
        int g = scale*(argb&0xff00) >>> 16 << 8;
        int b = scale*(argb&0xff) >>> 8;
        if (r < (bg&0xff0000)) r = (bg&0xff0000);
        if (g < (bg&0xff00)) g = bg&0xff00;
        if (b < (bg&0xff)) b = bg&0xff;
        pixels[pos] = r | g | b;
    }

    public final void lightenPixelScaled(int x, int y, int argb, int scale) {
        // Check scale
        if (scale == 0) return;
        // Integer form of lightenPixelAlpha: scale counts 256ths, so 256 draws the full colour.
        if (scale > 256) scale = 256;

        // Scale foreground and keep the brighter channels
        int pos = y*width+x, bg = pixels[pos];
        int r = scale*(argb&0xff0000) >>> 24 << 16;
        int g = scale*(argb&0xff00) >>> 16 << 8;
        int b = scale*(argb&0xff) >>> 8;
        if (r < (bg&0xff0000)) r = (bg&0xff0000);
        if (g < (bg&0xff00)) g = bg&0xff00;
        if (b < (bg&0xff)) b = bg&0xff;
        pixels[pos] = r | g | b;
    }

    public final void lightenPixel(int x, int y, int argb) {
        int pos = y*width+x, bg = pixels[pos];
        int r = argb&0xff0000;
        int g = argb&0xff00;
        int b = argb&0xff;
        if (r < (bg&0xff0000)) r = (bg&0xff0000);
        if (g < (bg&0xff00)) g = bg&0xff00;
        if (b < (bg&0xff)) b = bg&0xff;
        pixels[pos] = r | g | b;
    }

//-------------------------------------------------------------------------------------------------
// Bit operations
//-------------------------------------------------------------------------------------------------

    public final void invertPixels() {
        // XOR with 0xffffff inverts red, green and blue and keeps the top byte.
        for (int i = pixels.length; --i >= 0; )
            pixels[i] ^= 0xffffff;
    }

//-------------------------------------------------------------------------------------------------
// 3D drawing routines
//-------------------------------------------------------------------------------------------------

    public final void blendGrayscale(int[] src) {
        // Blend left ARGB channels with right ARGB channels
        int lmask = AppSettings.getAnaglyphLeftMask();
        // rmask holds the RGB bits lmask leaves out, so each output channel comes from exactly one
        // image; src must be at least as long as the canvas.
        int rmask = lmask ^ 0xffffff;
        int[] dst = pixels;
        for (int i = dst.length; --i >= 0; ) {
            int p = src[i];
            // Fixed-point luminance whose weights sum to 65536, so white maps to exactly 255.
            int lg = ((p>>>16&0xff)*19595 + (p>>>8&0xff)*38470 + (p&0xff)*7471) >>> 16;
            p = dst[i];
            int rg = ((p>>>16&0xff)*19595 + (p>>>8&0xff)*38470 + (p&0xff)*7471) >>> 16;
            dst[i] = ((lg<<16 | lg<<8 | lg)&lmask) | ((rg<<16 | rg<<8 | rg)&rmask);
        }
    }

    public final void blendColors(int[] src) {
        // Fast blend left ARGB to right ARGB
        int lmask = AppSettings.getAnaglyphLeftMask();
        int rmask = lmask ^ 0xffffff;
        int[] dst = pixels;
        // Swapping makes src always the image feeding red, so one formula covers both channel
        // orders; results go to pixels, not dst, which may be the other array after the swap.
        if (lmask == 0xff0000 && rmask == 0xffff) ;   // Channels already in order
        else if (lmask == 0xffff && rmask == 0xff0000) {int[] temp = dst; dst = src; src = temp;}
        else {
            // Other masks: plain channel mix only
            for (int i = dst.length; --i >= 0; )
                dst[i] = (src[i]&lmask) | (dst[i]&rmask);
            return;
        }

        // Assume YIQ color model
        for (int i = dst.length; --i >= 0; ) {
            // Calculate gray and color differences
            int sp = src[i];
            int sr = sp>>>16&0xff, sg = sp>>>8&0xff, sb = sp&0xff;
            int dp = dst[i];
            int dr = dp>>>16&0xff, dg = dp>>>8&0xff, db = dp&0xff;
            // Each channel is a fixed-point mix of both images scaled by 65536 and clamped to
            // 0..255. Example: white src over black dst gives 255*74250 >>> 16 = 288 for red,
            // clamped to 255.
            int dy = sr*29891 + sg*32800 + sb*11559 - dr*2849 - dg*5763 - db*102;
            if (dy < 0) dy = 0; else if ((dy >>>= 16) > 255) dy = 255;
            int di = sr*-2627 - sg*2479 - sb*1033 + dr*24804 + dg*48080 - db*1209;
            if (di < 0) di = 0; else if ((di >>>= 16) > 255) di = 255;
            int dq = sr*-997 - sg*1350 - sb*358 - dr*4729 - dg*7403 + db*80373;
            if (dq < 0) dq = 0; else if ((dq >>>= 16) > 255) dq = 255;

            // Combine with RGB channels
            pixels[i] = dy<<16 | di<<8 | dq;
        }
    }
}
