/*
 * One-column JTable used as a row header beside a main table. It takes intercell spacing, row
 * height, row margin, row selection and grid-line settings from that main table, so its rows line
 * up with the main table's rows. Its width comes from measuring the label in its last row, and
 * tool tips are handed to the owning RowNumberHeader2.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;

final class RowHeaderTable extends JTable
{
    /**
     * Assigned only after super() returns, so any of the overridden getters called while JTable is
     * being built sees null; that is why each getter falls back to zero, false or an empty
     * Dimension.
     */
    private JTable table;
    private RowNumberHeader2 owner;
    
    RowHeaderTable(final RowNumberHeader2 owner, final JTable table) {
        super();
        this.owner = owner;
        this.table = table;
    }
    
    public final Dimension getIntercellSpacing() {
        if (this.table == null) {
            return new Dimension(0, 0);
        }
        return this.table.getIntercellSpacing();
    }
    
    public final int getRowHeight() {
        if (this.table == null) {
            return 0;
        }
        return this.table.getRowHeight();
    }
    
    public final int getRowMargin() {
        if (this.table == null) {
            return 0;
        }
        return this.table.getRowMargin();
    }
    
    public final boolean getRowSelectionAllowed() {
        if (this.table == null) {
            return false;
        }
        return this.table.getRowSelectionAllowed();
    }
    
    public final boolean getShowHorizontalLines() {
        if (this.table == null) {
            return false;
        }
        return this.table.getShowHorizontalLines();
    }
    
    public final boolean getShowVerticalLines() {
        if (this.table == null) {
            return false;
        }
        return this.table.getShowVerticalLines();
    }
    
    public final Dimension getPreferredScrollableViewportSize() {
        // Measures the last row's label because row numbers never get shorter further down. With
        // no rows the model is asked for row -1 and returns "0", so an empty table is sized for
        // one digit.
        final Object o = this.owner.rowHeaderTable.getValueAt(this.owner.rowHeaderTable.getRowCount() - 1, 0);
        // getGraphics returns null while the owner is not displayable, so this size can only be
        // computed after the header has been shown.
        final Graphics2D g2d = (Graphics2D)this.owner.getGraphics();
        final FontRenderContext frc = g2d.getFontRenderContext();
        final Rectangle2D rect = g2d.getFont().getStringBounds((String)o, frc);
        final Insets borderInsets = this.owner.headerBorder().getBorderInsets(this);
        // Width is the text width plus the header border's left and right insets plus 4 pixels of
        // slack; for example a 21-pixel label with 1-pixel insets gives 27. The height is the
        // table's normal preferred height.
        return new Dimension((int)rect.getWidth() + borderInsets.left + borderInsets.right + 4, super.getPreferredSize().height);
    }
    
    public final String getToolTipText(final MouseEvent event) {
        return this.owner.getToolTipText(event);
    }
}
