package syvidor;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 *  A table cell renderer which truncates its text as necessary to prevent
 *  spilling around into neighboring columns.
 */
public class TruncatingCellRenderer extends DefaultTableCellRenderer {
    
    /** Truncation handling mode: 0 shows the full text, 1 and 2 truncate */
    private int mode;
    private Font lastFont;
    private FontMetrics metrics;
    private int charWidth;
    
    public TruncatingCellRenderer() {
        this(0);
    }
    
    public TruncatingCellRenderer(int truncationMode) {
        super();
        mode = truncationMode;
        setHorizontalAlignment(RIGHT);
    }
    
    public String toString() {
        return getClass().getName();
    }
    
    /**
     *  Paints through the UI delegate directly.
     */
    public void paint(Graphics g) {
        ui.update(g, this);
    }
    
    /**
     * Does nothing; the text is set in getTableCellRendererComponent.
     */
    protected void setValue(Object value) {
        // does nothing
    }
    
    /**
     * Renders the cell, possibly truncating the value as required to fit within
     * the column boundaries.
     */
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        catch (NullPointerException e) {
            // for debugging, it helps to know when this happens
            e.printStackTrace();
        }
        TableColumnModel cmodel = table.getColumnModel();
        // The margin plus one pixel is subtracted on each side. For example, a width of 80 with a
        // margin of 1 leaves 76.
        int xchk, availWidth = cmodel.getColumn(column).getWidth() - ((xchk = cmodel.getColumnMargin() + 1) + xchk); // minus the margin on both sides
        if (availWidth <= 0) {
            // if the column is crunched, don't try to draw anything or you will
            // cause problems.
            setText("");
            return this;
        }
        if (value == null) {
            setText("");
            return this;
        }
        // Non-null values must be Quantity instances, or this cast throws.
        Quantity entry = (Quantity) value;
        // mode 0 shows the full string; it will be clipped by the cell bounds
        if (mode == 0) {
            setText(entry.format());
            return this;
        }
        Font font = table.getFont();
        // The metrics and the digit width are recomputed only when the table font object changes.
        if (lastFont != font) {
            lastFont = font;
            metrics = getFontMetrics(font);
            ((Graphics2D) table.getGraphics()).getFontRenderContext();
            charWidth = metrics.charWidth('0');
        }
        String out = entry.format();
        int fullWidth = metrics.stringWidth(out);
        if (fullWidth > availWidth) {
            ColumnUnit obj2 = entry.unit;
            ExponentUnit unitVar = obj2 instanceof ExponentUnit ? ((ExponentUnit) obj2) :
                obj2 instanceof WrappedNode ? ((WrappedNode) obj2).numericFormat : null;
            if (unitVar != null) {
                // number of characters to remove
                int newlen = (((fullWidth - availWidth) / charWidth) + 1);
                if (mode == 1) {
                    // strip precision off the mantissa, keeping the exponent
                    int eIndex, mend = out.indexOf(unitVar.getDecimalSeparator2());
                    if ((eIndex = out.lastIndexOf(unitVar.numberFormat.symbols.getExponentSeparator())) < 0) eIndex = out.length();
                    if (mend < 0) mend = eIndex;
                    int mlen = eIndex - mend - 1 - newlen;
                    // When nothing of the mantissa would remain, mlen becomes -1, so the prefix
                    // ends just before the decimal separator.
                    if (mlen <= 0) mlen = -1;
                    out = out.substring(0, mend + mlen + 1) + out.substring(eIndex);
                }
                else {
                    assert mode == 2 : mode;
                    out = entry.formatDigits(out.length() - newlen);
                }
            }
            else {
                // estimate the length that fits from the ratio of the widths
                int len = (out.length() * availWidth) / fullWidth;
                // leave one more character for wrapped nodes
                if      (obj2 instanceof WrappedNode && len > 0) --len;
                if (mode == 1) {
                    out = out.substring(0, len);
                }
                else {
                    assert mode == 2 : mode;
                    out = entry.formatDigits(len);
                }
            }
        }
        setText(out);
        return this;
    }
    
}
