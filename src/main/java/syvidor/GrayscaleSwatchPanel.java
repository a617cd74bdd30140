package syvidor;

import java.awt.Color;

/** Implements a continuous grayscale swatch panel. */
public final class GrayscaleSwatchPanel extends SwatchPanel {
    /** Constructs with default values. */
    public
    GrayscaleSwatchPanel() {
        this('\0');
    }
    private
    GrayscaleSwatchPanel(char   dummy) {
        // Default is a 16 by 16 ramp over the full 0 to 255 range.
        this(16, 16, 0, 0xFF);
    }

    /** Constructs with specified values.

    @param  rows   Number of swatch rows
    @param  columns   Number of swatch columns
    @param  startLevel  Starting gray level, hence 0 &le; <i>startLevel</i> &le; 255
    @param  endLevel    Ending gray level, hence 0 &le; <i>endLevel</i> &le; 255
    */
    public
    GrayscaleSwatchPanel(int    rows,
                         int    columns,
                         int    startLevel,
                         int    endLevel) {
        // Ramp ends are passed end first, then start, and Color rejects levels outside 0 to 255.
        // The superclass checks rows*columns against the ramp length.
        super(new ColorRamp(rows * columns,
                             new Color(endLevel, endLevel, endLevel),
                             new Color(startLevel, startLevel, startLevel)
                             ),
               rows,
               columns
               );
    }
}
