package syvidor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  Handles double clicks onto a row: selects the element of the row, or,
 *  if Alt is held down during the click, opens it for editing.
 */
final class RowDoubleClickHandler extends MouseAdapter {
    private ElementSelectionTable table;
    
    RowDoubleClickHandler(ElementSelectionTable owner) {
        super();
        table = owner;
    }
    
    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
            // The enclosing frame must be an MainFrame, or this cast throws.
            MainFrame parent = (MainFrame) UiHelper.getParentFrame(table);
            Point p = e.getPoint();
            int row = table.rowAtPoint(p);
            // A row of -1 means the click landed below the last row.
            if (row >= 0) {
                int code = table.elementAt(row).state.code;
                if (e.isAltDown()) EditCommand.editEntry(parent, code);
                else parent.document.createFrame(code);
            }
        }
    }
}
