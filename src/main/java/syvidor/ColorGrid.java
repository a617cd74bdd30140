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

        // Build linear ramps down the left (c00 to c01) and right (c10 to c11) edges.
        ColorRamp leftRamp = new ColorRamp(this.rows.length, c00, c01);
        ColorRamp rightRamp = new ColorRamp(this.rows.length, c10, c11);

        // Overwrite any existing grid rows with the actual ramps.
        for (int i = this.rows.length; --i >= 0; ) {
            // Row i runs from the i-th color of the left edge to the i-th of the right edge; both
            // edge ramps have one color per row.
            this.rows[i].fillGradient(leftRamp.colors[i], rightRamp.colors[i]);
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
