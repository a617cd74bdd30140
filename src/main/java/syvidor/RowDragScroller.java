package syvidor;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;

/**
 *  MouseListener which lets the user change the row height of the associated
 *  row header by dragging vertically near a row boundary.  The viewport of the
 *  row header and of the main table are moved along with the new row height.
 */
final class RowDragScroller extends MouseInputAdapter  {
    private RowNumberHeader2 table;
    private JViewport viewport;
    private boolean dragging, dragArmed;
    private int startY, startViewY, rowHeight, lastRow;
    
    protected final void finalize() throws Throwable {super.finalize();}
    
    public RowDragScroller(RowNumberHeader2 table) {
        super();
        this.table = table;
    }
    
    /**
     *  Monitors for the onset of a dragging motion.
     */
    public final void mousePressed(MouseEvent e) {
        if (dragArmed) {
            dragging = true;
            startY = e.getY(); // relative to the row header table
            rowHeight = table.rowHeaderTable.getRowHeight();
            // lastRow starts at the current height, so a drag that does not change the height
            // triggers no relayout.
            lastRow = rowHeight;
            // The view position is recorded only when the header sits directly in a viewport;
            // otherwise the scroll offsets are skipped.
            if (table.getParent() instanceof JViewport) {
                viewport = (JViewport) (table.getParent());
                startViewY = viewport.getViewPosition().y;
            }
            else {
                viewport = null;
                startViewY = 0;
            }
        }
    }
    
    public final void mouseReleased(MouseEvent e) {
        dragging = false;
    }
    
    /**
     *  Restores feedback and functional actions
     */
    public final void mouseEntered(MouseEvent e) {
        updateHover(e.getPoint());
    }
    
    /**
     *  Shuts down feedback and functional actions
     */
    public final void mouseExited(MouseEvent e) {
        setHover(false);
    }
    
    public final void mouseMoved(MouseEvent e) {
        updateHover(e.getPoint());
    }
    
    public final void mouseDragged(MouseEvent e) {
        if (dragging) {
            Point p = e.getPoint();
            if (viewport != null) p.y -= viewport.getViewPosition().y;
            // The new height scales with how far the pointer is from the top, relative to the
            // press point. For example, with a press 100 pixels below the view top and a move to
            // 150, fy is 1.5 and a 20 pixel row becomes 30.
            float fy = ((float) p.y) / (startY - startViewY);
            int newHeight;
            // The result is clamped to the table's minRowHeight and maxRowHeight range.
            if ((newHeight = Math.round(rowHeight * fy)) < table.minRowHeight) newHeight = table.minRowHeight;
            else if (newHeight > table.maxRowHeight) newHeight = table.maxRowHeight;
            if (newHeight != lastRow) {
                if (viewport != null) {
                    // The view top is scaled by the same factor as the rows, so the same rows stay
                    // near the top.
                    int viewY = Math.round(((float) startViewY) * newHeight / rowHeight);
                    // is the top of the view too close to the end of the table now?
                    int removeY = newHeight * table.rowHeaderTable.getRowCount() - viewport.toViewCoordinates(viewport.getSize()).height;
                    // The view is clamped so it does not scroll past the last row, and never above
                    // 0 when the table is shorter than the viewport.
                    if ((viewY > removeY) && ((viewY = removeY) < 0)) viewY = 0;
                    viewport.setViewPosition(new Point(viewport.getViewPosition().x, viewY));
                    // also offset the main spreadsheet table
                    if (table.mainTable.getParent() instanceof JViewport) {
                        // The main table gets the same vertical offset so its rows stay aligned
                        // with the header rows.
                        JViewport vp2 = (JViewport) (table.mainTable.getParent());
                        vp2.setViewPosition(new Point(vp2.getViewPosition().x, viewY));
                    }
                }
                lastRow = newHeight;
                table.setRowHeights(lastRow);
            }
        }
    }
    
    /**
     *  Display the drag responsive cursor when the pointer is within 3 pixels
     *  of a row boundary
     */
    private void updateHover(Point p) {
        // A row boundary lies within 3 pixels when the row under the point differs 3 pixels below
        // or 3 pixels above it.
        int row = table.rowAt(p);
        p.y += 3;
        if (table.rowAt(p) != row) setHover(true);
        else {
            p.y -= 6;
            setHover(table.rowAt(p) != row);
        }
    }
    
    /**
     * Arming also switches the cursor, so a press only starts a drag while the resize cursor is
     * showing.
     */
    private void setHover(boolean state) {
        dragArmed = state;
        if (dragArmed)   table.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        else            table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
