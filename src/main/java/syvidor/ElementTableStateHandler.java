package syvidor;

final class ElementTableStateHandler implements TableStateListener {
    private ElementSelectionTable table;
    
    ElementTableStateHandler(ElementSelectionTable owner) {
        table = owner;
    }
    
    /**
     *  Reloads the table data on events of kind 0 and restores the view
     *  selection afterwards
     */
    public final void onEvent(FamilyEvent e) {
        // Only kind 0 reloads the data; other kinds are ignored.
        if (e.kind == 0) {
            // selection pushing is suspended while the data is reloaded
            table.pushesSelection = false;
            table.model.fireTableDataChanged();
            table.pushesSelection = true;
            table.syncSelection();
        }
    }
    
    public final void onUnitsChanged() {
        table.repaint();
        table.getTableHeader().repaint();
    }
    
    /**
     *  Re-syncs the view selection with the selection set.
     */
    public final void onChanged() {
        table.syncSelection();
    }
    
}
