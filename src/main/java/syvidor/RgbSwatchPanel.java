package syvidor;

import java.awt.Color;

/** Implements a discrete RGB swatch panel. */
public final class RgbSwatchPanel extends SwatchPanel {
    /** Shades per primary. */
    int intensities;

    /** Maximum levels. */
    int redMax, greenMax, blueMax;

    /** Constructs with default values. */
    public
    RgbSwatchPanel() {
        this('\0');
    }
    private
    RgbSwatchPanel(char     dummy) {
        this(6, 0xFF, 0xFF, 0xFF);
    }

    /** Constructs with specified values.

    @param  intensities  Shades per primary, at least 2
    @param  redMax   Maximum red primary: 0 &le; <i>redMax</i> &le; 255
    @param  greenMax Maximum green primary: 0 &le; <i>greenMax</i> &le; 255
    @param  blueMax  Maximum blue primary: 0 &le; <i>blueMax</i> &le; 255

    @throws  IllegalArgumentException  <i>intensities</i> &lt; 2
    */
    public
    RgbSwatchPanel(int  intensities,
                   int  redMax,
                   int  greenMax,
                   int  blueMax) {
        // Grid size comes from intensities: 6 gives 11 rows and 30 columns. The check below runs
        // only after the superclass is built with these values.
        super(new ColorGrid(2 * intensities - 1, 6 * (intensities - 1)));
        ColorGrid model = getModel();

        if (intensities < 2)
            throw new IllegalArgumentException("intensities < 2");
        this.intensities = intensities;
        this.redMax = redMax;
        this.greenMax = greenMax;
        this.blueMax = blueMax;

        int rows = this.rows;
        int columns = columnCount;
        for (int row = 0;  row < rows;  ++row) {
            for (int column = 0;  column < columns;  ++column) {
                // The three primaries read the same ramp shifted by a third of the columns, so
                // their peaks fall at different hues. Dividing by intensities-1 scales a value
                // from 0 to intensities-1 into 0 to the primary's maximum.
                int red = redMax * rampValue(row, (column + intensities - 1 + columns/3) % columns)  / (intensities - 1);
                int green = greenMax * rampValue(row, (column + intensities - 1) % columns)  / (intensities - 1);
                int blue = blueMax * rampValue(row, (column + intensities - 1 + 2*columns/3) % columns)  / (intensities -1);
                model.rows[row].colors[column] = new Color(red, green, blue);
            }
        }
    }

    /** Calculates the blend value.

    @param  row     Row index, 0 &le; <i>row</i> &lt; <i>rows</i>
    @param  column  Column index, 0 &le; <i>column</i> &lt; <i>columns</i>

    @return  value hence 0 &le; <i>value</i> &le; <i>intensities</i> - 1
    */
    private int
    rampValue(int   row,
              int   column) {
        // above counts rows below the current one; the bottom row has none and is always black.
        int above = rows - row - 1;
        if (above == 0)
            return 0;

        int columns = columnCount;
        // Lower rows fade from black toward full hue as above rises; upper rows saturate, and the
        // top row returns intensities-1 for every column, giving white.
        if (above < intensities) {
            if (column < rows)
                return 0;
            if (column < rows + above)
                return column - rows + 1;
            if (column <= columns - above)
                return above;
            return columns - column;
        }

        if (above < rows - 1) {
            if (column < rows + above - intensities)
                return above - intensities + 1;
            if (column < rows + intensities - 1)
                return column - rows + 1;
            if (column < 2 * rows + intensities - 2)
                return intensities - 1;
            if (column < columns + intensities - above)
                return columns - column;
            return above - intensities + 1;
        }

        return intensities - 1;
    }
}
