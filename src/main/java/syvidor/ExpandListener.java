/*
 * Shows the threshold comparison and value editors when the expand toggle is selected, and hides
 * them when it is cleared.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExpandListener implements ActionListener {
    private EventSettingsPanel panel;

    ExpandListener(EventSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        panel.setAdvancedVisible(panel.expandToggle.isSelected());
    }
}
