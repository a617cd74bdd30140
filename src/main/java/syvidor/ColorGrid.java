package syvidor;

import java.awt.Color;

/**
 * Grid of colors, one ramp per row; corner colors give a bilinear blend.
 */
public class ColorGrid {

    // Color field vectors for this grid.
    public ColorRamp[] rows;

    //
    // Construction.
    //

    public ColorGrid(int rows, int columns) {
        this.rows = new ColorRamp[rows];
        for (int i = this.rows.length; --i >= 0; ) {
            // Rows start with null colors until a gradient fills them.
            this.rows[i] = new ColorRamp(columns, null);
        }
    }

    public ColorGrid(int rows, int columns, Color c00, Color c10, Color c01, Color c11) {
        this(rows, columns);

        // Build linear ramps.
        ColorRamp topRamp = new ColorRamp(this.getColumnCount(), c00, c01);
        ColorRamp botRamp = new ColorRamp(this.getColumnCount(), c10, c11);

        // Overwrite any existing grid rows with the actual ramps.
        for (int i = this.rows.length; --i >= 0; ) {
            // Row i runs from the i-th color of the top ramp to the i-th of the bottom one, so
            // rows beyond the column count throw ArrayIndexOutOfBoundsException.
            this.rows[i].fillGradient(topRamp.colors[i], botRamp.colors[i]);
        }
    }

    //
    // Finalization.
    //

    protected void finalize() throws Throwable {
        super.finalize();
    }

    //
    // Overrides.
    //

    public String toString() {
        return this.getClass().getName() + ": rows=" + this.rows.length + ", columns=" + this.getColumnCount();
    }

    //
    // Access.
    //

    public final int getColumnCount() {
        // Reads row 0, so a grid with no rows throws here.
        return this.rows[0].colors.length;
    }

    public Color getColor(int rowIndex, int columnIndex) {
        return this.rows[rowIndex].colors[columnIndex];
    }

}
