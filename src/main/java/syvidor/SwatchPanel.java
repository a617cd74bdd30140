package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.UIManager;

/** Represents a rectangular area filled with color swatches. */
public class
SwatchPanel extends JPanel {
    /** Default swatch size. */
    private static Dimension defaultSwatchSize = UIManager.getDimension("ColorChooser.swatchesSwatchSize");

    /** Default gap size. */
    private static Dimension unitSize = new Dimension(1, 1);

    /** Colors to paint. */
    private ColorGrid model;

    /** Number of model rows. */
    int rows;

    /** Number of model columns. */
    int columnCount;

    /** Type of highlighting: 0 = none, 1 = dark right and bottom edges */
    int highlight;

    /** Swatch size. */
    Dimension swatchSize;

    /** Size of gap between swatches. */
    Dimension gapSize;

    /** Constructs with default values.

    @param  model   Colors to paint
    @param  rows    Number of rows in <i>model</i>
    @param  columns Number of columns in <i>model</i>

    @throws  IllegalArgumentException  <i>rows</i>*<i>columns</i> != size of <i>model</i>
    */
    public
    SwatchPanel(ColorRamp   model, int rows, int columns) {
        // Rows use a stride equal to the column count, so index = row*columns + column. The size
        // check runs after the delegated constructor because this() must come first.
        this(new ArrayGridStructure(rows, columns, model, columns));
        if (rows * columns != model.colors.length)
            throw new IllegalArgumentException("rows*columns != structure.getSize()");
    }

    /** Constructs with default values and specified colors.

    @param  model  Colors to paint
    */
    public
    SwatchPanel(ColorGrid   model) {
        this.model = model;
        rows = model.rows.length;
        columnCount = model.getColumnCount();
        highlight = 0;

        swatchSize = defaultSwatchSize;
        gapSize = unitSize;
        // An empty non-null tool tip registers the panel with the tool-tip manager so
        // getToolTipText(MouseEvent) is consulted.
        setToolTipText("");
        setOpaque(true);
        setRequestFocusEnabled(false);
    }

    /** @throws  Throwable */
    @Override
    protected void
    finalize()
    throws
            Throwable {
        super.finalize();
    }

    /** Gets the preferred size.

    @return  panel size
    */
    @Override
    public Dimension
    getPreferredSize() {
        // No gap after the last swatch: 10 columns of 12-pixel swatches with 1-pixel gaps give
        // 10*13-1 = 129.
        int width = columnCount * (swatchSize.width + gapSize.width) - gapSize.width;
        int height = rows * (swatchSize.height + gapSize.height) - gapSize.height;
        return new Dimension(width, height);
    }

    /** Gets tool tip text for a particular location.

    @param  event  Event with <i>x</i>- and <i>y</i>-coordinates

    @return  color text, or <b>null</b> if no swatch is there
    */
    @Override
    public String
    getToolTipText(MouseEvent   event) {
        Color color = colorAt(event.getX(), event.getY());
        if (color == null)
            return null;
        return UiHelper.colorToString(color);
    }

    /**
    @return  <b>false</b>
    */
    @Override
    public boolean
    isFocusable() {
        return false;
    }

    /** Gets this object's string-equivalent.

    @return  class name and initialization parameters
    */
    @Override
    public String
    toString() {
        return getClass().getName() +": rows="+ rows +", columns="+ columnCount;
    }

    /** Paints the component.

    @param  graphics  Graphics to paint
    */
    @Override
    protected void
    paintComponent(Graphics graphics) {
        graphics.setColor(getBackground());
        // The background fill shows through the gaps between swatches.
        graphics.fillRect(0, 0, getWidth(), getHeight());

        for (int row = 0;  row < rows;  ++row) {
            for (int column = 0;  column < columnCount;  ++column) {
                // Each cell starts at index*(swatch+gap), the same pitch rowAt and columnAt divide
                // by.
                graphics.setColor(model.getColor(row, column));
                int x = column * (swatchSize.width + gapSize.width);
                int y = row * (swatchSize.height + gapSize.height);
                graphics.fillRect(x, y, swatchSize.width, swatchSize.height);

                if (highlight == 1) {
                    graphics.setColor(Color.BLACK);
                    graphics.drawLine(x + swatchSize.width - 1,  y,
                                      x + swatchSize.width - 1,  y + swatchSize.height - 1
                                      );
                    // Bottom edge of the swatch in highlight mode; its end point mixes height and
                    // width, so the line is horizontal only for square swatches.
                    graphics.drawLine(x,  y + swatchSize.height - 1,
                                      x + swatchSize.height - 1,  y + swatchSize.width - 1
                                      );
                }
            }
        }
    }

    /** Gets the model.

    @return  color model
    */
    public final ColorGrid
    getModel() {
        return model;
    }

    /** Sets the highlight style.

    @param  flag  Style flag: 0 = none, 1 = dark right and bottom edges
    */
    public final void
    setHighlight(int    flag) {
        highlight = flag;
        repaint();
    }

    /** Sets the swatch size.

    @param  size  New size
    */
    public final void
    setSwatchSize(Dimension size) {
        swatchSize = size;
        repaint();
    }

    /** Sets the gap size.

    @param  size  New size
    */
    public final void
    setGapSize(Dimension size) {
        gapSize = size;
        repaint();
    }

    /** Gets the current row.

    @param  y  <i>Y</i>-coordinate

    @return  row or -1 if none
    */
    public final int
    rowAt(int   y) {
        // Integer division maps a gap pixel to the swatch before it. Negative y from -1 to
        // -(pitch-1) truncates to row 0, so only coordinates a full pitch past the top edge return
        // -1.
        int row = y / (swatchSize.height + gapSize.height);
        return ((row >= 0) && (row < rows))
               ? row
               : -1;
    }

    /** Gets the current column.

    @param  x  <i>X</i>-coordinate

    @return  column or -1 if none
    */
    public final int
    columnAt(int   x) {
        // Same mapping as rowAt, along x.
        int column = x / (swatchSize.width + gapSize.width);
        return ((column >= 0) && (column < columnCount))
               ? column
               : -1;
    }

    /** Gets the current color.

    @param  x  <i>X</i>-coordinate
    @param  y  <i>Y</i>-coordinate

    @return  color or <b>null</b> if none
    */
    public Color
    colorAt(int     x,
            int     y) {
        int row = rowAt(y);
        int column = columnAt(x);
        // Null whenever either axis falls outside the grid, which tool tips and listeners use to
        // mean no swatch.
        return ((row != -1) && (column != -1))
               ? model.getColor(row, column)
               : null;
    }
}
