/*
 * Clears every ephemeris row and signals the table model that its data changed, then adds one new
 * row computed for the current state.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearListener implements ActionListener {
    private EphemerisPanel panel;

    ClearListener(EphemerisPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.rows.clear();
        panel.tableModel.fireTableDataChanged();
        // Add a row for the current state.
        panel.addRow();
    }
}
