/*
 * Row-number header that shows 1-based row numbers beside a main JTable and keeps them aligned
 * with it. The inner RowHeaderTable reads its row count from RowNumberTableModel, and a
 * TableModelForwarder passes every event from the main table's model on to that model, so inserts
 * and deletes refresh the numbers. Row height and spacing are taken from the main table, and
 * setRowHeights changes both tables together. Background, foreground, font and border fall back to
 * the look-and-feel's TableHeader defaults and are copied into the shared cell renderer. Mouse
 * listeners added to this component are attached to the inner table, which receives the actual
 * events.
 */
package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class RowNumberHeader2 extends JComponent
{
    /**
     * The inner RowHeaderTable; RowHeaderTable reads it back through its owner reference when
     * measuring its width.
     */
    JTable rowHeaderTable;
    JTable mainTable;
    private HeaderCellRenderer2 headerRenderer;
    private RowDragScroller mouseHandler;
    private boolean listenersAttached;
    /**
     * Half and double the row height read during construction; for a 16-pixel main-table row these
     * are 8 and 32.
     */
    int minRowHeight;
    int maxRowHeight;
    
    public RowNumberHeader2(final JTable mainTable) {
        super();
        this.rowHeaderTable = new RowHeaderTable(this, mainTable);
        this.rowHeaderTable.setFocusable(false);
        this.headerRenderer = new HeaderCellRenderer2();
        // The getters used here supply the UIManager TableHeader values when nothing has been set
        // on this component yet.
        this.headerRenderer.setBackground(this.getBackground());
        this.headerRenderer.setForeground(this.getForeground());
        this.headerRenderer.setFont(this.getFont());
        this.headerRenderer.setBorder(this.headerBorder());
        this.rowHeaderTable.setDefaultRenderer(Object.class, this.headerRenderer);
        this.setFocusable(false);
        // Must come before setRowHeights can be called, because that method also sets mainTable's
        // row height and setHeader is what assigns mainTable.
        this.setHeader(mainTable);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(this.rowHeaderTable);
        this.mouseHandler = new RowDragScroller(this);
        // Goes through the overridden addMouseListener methods, so the RowDragScroller ends up on
        // the inner table.
        this.registerMouseListeners();
        // rowHeaderTable.getRowHeight() is the main table's row height, because RowHeaderTable
        // delegates it.
        this.minRowHeight = this.rowHeaderTable.getRowHeight() >> 1;
        if (this.rowHeaderTable.getRowHeight() < this.minRowHeight) {
            this.setRowHeights(this.minRowHeight);
        }
        this.maxRowHeight = this.rowHeaderTable.getRowHeight() << 1;
        if (this.rowHeaderTable.getRowHeight() > this.maxRowHeight) {
            this.setRowHeights(this.maxRowHeight);
        }
        this.headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        this.repaint();
        this.headerRenderer.setVerticalAlignment(SwingConstants.CENTER);
        this.repaint();
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
    @Override
    public Color getBackground() {
        Color result = super.getBackground();
        if (result == null) {
            result = UIManager.getColor("TableHeader.background");
        }
        return result;
    }
    
    @Override
    public Color getForeground() {
        Color result = super.getForeground();
        if (result == null) {
            result = UIManager.getColor("TableHeader.foreground");
        }
        return result;
    }
    
    @Override
    public Font getFont() {
        Font result = super.getFont();
        if (result == null) {
            result = UIManager.getFont("TableHeader.font");
        }
        return result;
    }
    
    /**
     * Forwarded because the inner table covers this component and receives all mouse events; a
     * listener on the component itself would never fire.
     */
    @Override
    public void addMouseListener(final MouseListener l) {
        this.rowHeaderTable.addMouseListener(l);
    }
    
    @Override
    public void addMouseMotionListener(final MouseMotionListener l) {
        this.rowHeaderTable.addMouseMotionListener(l);
    }
    
    @Override
    public void removeMouseListener(final MouseListener l) {
        this.rowHeaderTable.removeMouseListener(l);
    }
    
    @Override
    public void removeMouseMotionListener(final MouseMotionListener l) {
        this.rowHeaderTable.removeMouseMotionListener(l);
    }
    
    @Override
    public Dimension getPreferredSize() {
        // The width follows the widest row number, so it grows when the row count gains a digit.
        return this.rowHeaderTable.getPreferredScrollableViewportSize();
    }
    
    @Override
    public void setBackground(final Color c) {
        // The renderer is updated too because it paints every cell; setting the color only on this
        // component would have no visible effect.
        super.setBackground(c);
        this.headerRenderer.setBackground(c);
    }
    
    @Override
    public void setForeground(final Color c) {
        super.setForeground(c);
        this.headerRenderer.setForeground(c);
    }
    
    @Override
    public void setFont(final Font f) {
        super.setFont(f);
        this.headerRenderer.setFont(f);
    }
    
    @Override
    public void setBorder(final Border b) {
        super.setBorder(b);
        this.headerRenderer.setBorder(b);
    }
    
    @Override
    public void updateUI() {
    }
    
    public final void setRowHeights(final int height) {
        this.rowHeaderTable.setRowHeight(height);
        this.mainTable.setRowHeight(height);
    }
    
    /**
     * Overwrites p.x in the caller's Point with this header's width before asking the main table,
     * so the caller sees its point changed.
     */
    public final int rowAt(final Point p) {
        p.x = this.getWidth();
        return this.mainTable.rowAtPoint(p);
    }
    
    /**
     * Called once from the constructor; each call would register one more forwarder on the main
     * table's model.
     */
    private void setHeader(final JTable mainTable) {
        final RowNumberHeader2 rowNumberHeader = this;
        final JTable mainTable2 = mainTable;
        rowNumberHeader.mainTable = mainTable2;
        final RowNumberTableModel rowNumberTableModel = new RowNumberTableModel(mainTable2);
        rowNumberHeader.rowHeaderTable.setModel(rowNumberTableModel);
        // The listener is attached to the model the main table has at this moment, and events from
        // it are fired again on the row-number model.
        mainTable2.getModel().addTableModelListener(new TableModelForwarder(rowNumberTableModel));
    }
    
    /**
     * Used both for the cell renderer's border and for the inset padding in RowHeaderTable's width
     * calculation.
     */
    final Border headerBorder() {
        if (this.getBorder() == null) {
            return UIManager.getBorder("TableHeader.cellBorder");
        }
        return this.getBorder();
    }
    
    private void registerMouseListeners() {
        // The flag stops the handler from being attached twice, which would deliver every mouse
        // event to it twice.
        if (this.listenersAttached) {
            return;
        }
        this.addMouseListener(this.mouseHandler);
        this.addMouseMotionListener(this.mouseHandler);
        this.listenersAttached = true;
    }
}
