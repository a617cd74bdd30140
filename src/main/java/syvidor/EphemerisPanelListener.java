package syvidor;

/**
 * Keeps the ephemeris panel up to date with the simulation and the settings.
 */
final class EphemerisPanelListener implements EphemerisEventListener {
    private EphemerisPanel panel;

    EphemerisPanelListener(EphemerisPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onEvent(FamilyEvent event) {
        // Only events of kind 2 append a row; other body events are ignored.
        if (event.kind == 2)
            panel.addRow();
    }

    @Override
    public final void onUnitsChanged() {
        // Settings may change before the table is built, so a null table is skipped.
        if (panel.table != null) {
            // Update units, etc.
            panel.table.getTableHeader().repaint();
            panel.tableModel.fireTableDataChanged();
        }
    }

    @Override
    public final void onChanged() { }
}
