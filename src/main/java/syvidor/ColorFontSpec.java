/*
 * Pairs a color with a font for drawing, loading both from a Preferences node with per-key
 * fallbacks to another spec and writing them back under the same six keys. The font's metrics are
 * looked up once whenever the font is set. A 256-entry transparency ramp of the color is built
 * lazily on the first getColorAt call and dropped whenever the color is replaced.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.prefs.Preferences;

public final class ColorFontSpec {
    public Color color;
    private ColorRamp colorTable;
    public Font font;
    public FontMetrics fontMetrics;

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    public ColorFontSpec(Color color, Font font) {
        this.setColor(color);
        this.setFont(font);
    }

    /**
     * Each stored value falls back to the matching part of defaults, so defaults must carry a
     * non-null color and font; stored channels outside 0 to 255 make the Color constructor throw.
     */
    public ColorFontSpec(Preferences preferences, ColorFontSpec defaults) {
        int red = preferences.getInt("Red", defaults.color.getRed());
        int green = preferences.getInt("Green", defaults.color.getGreen());
        int blue = preferences.getInt("Blue", defaults.color.getBlue());
        this.setColor(new Color(red, green, blue));
        String name = preferences.get("Name", defaults.font.getName());
        int style = preferences.getInt("Style", defaults.font.getStyle());
        int size = preferences.getInt("Size", defaults.font.getSize());
        this.setFont(new Font(name, style, size));
    }

    public final void save(Preferences preferences) {
        // Only red, green and blue are written, so a color reloaded by the Preferences constructor
        // is always opaque.
        preferences.putInt("Red", this.color.getRed());
        preferences.putInt("Green", this.color.getGreen());
        preferences.putInt("Blue", this.color.getBlue());
        preferences.put("Name", this.font.getName());
        preferences.putInt("Style", this.font.getStyle());
        preferences.putInt("Size", this.font.getSize());
    }

    public final Color getColor() {
        return this.color;
    }

    /** Returns the color at the given step of a 256-entry ramp from transparent to the opaque color. */
    public final Color getColorAt(int index) {
        if (this.colorTable == null) {
            // Both ends of the ramp share this color's RGB; the start has alpha 0 and the end
            // keeps the color's own alpha.
            Color base = this.color;
            Color transparent = new Color(base.getRed(), base.getGreen(),
                                   base.getBlue(), 0);
            this.colorTable = new ColorRamp(256, transparent, base);
        }

        return this.colorTable.colors[index];
    }

    public final Font getFont() {
        return this.font;
    }

    private void setColor(Color color) {
        if (color == null) {
            throw new IllegalArgumentException();
        } else {
            this.color = color;
            // Clearing the cached ramp makes the next getColorAt rebuild it from the new color.
            this.colorTable = null;
        }
    }

    private void setFont(Font font) {
        if (font == null) {
            throw new IllegalArgumentException();
        } else {
            this.font = font;
            this.fontMetrics = Toolkit.getDefaultToolkit()
                                      .getFontMetrics(font);
        }
    }
}
