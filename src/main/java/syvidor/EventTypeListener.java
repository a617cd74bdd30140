/*
 * Reacts to a new event type in the settings panel. It first swaps the threshold editor to
 * distance for MinDist or MaxDist and to angle for MinAngle or MaxAngle, leaving the current
 * editor for any other type. It then sets which controls that type enables.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EventTypeListener implements ActionListener {
    private EventSettingsPanel panel;

    EventTypeListener(EventSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int mode = panel.eventBox.getSelectedIndex();
        if (panel.isDistanceEvent()) {
            panel.setInputKind("Distance");
        } else {
            int current = panel.eventBox.getSelectedIndex();
            String name = EventSettingsPanel.EVENT_NAMES[current];
            if (name == "MinAngle" || name == "MaxAngle")
                panel.setInputKind("Angle");
        }
        // The three flags are the "and" body, the "seen from" body and the threshold controls. For
        // example, Opposition (index 4) enables both bodies but no threshold. The cases follow
        // EVENT_NAMES order, so reordering that array means changing them.
        switch (mode) {
        case 0: // Pericenter
        case 1: // Apocenter
        case 2: // AscNode
        case 3: // DescNode
            panel.setFieldsEnabled(false, false, false);
            break;
        case 4: // Opposition
        case 5: // Conjunction
        case 6: // Quadrature
        case 7: // Transit
        case 8: // Occultation
        case 9: // Overlap
            panel.setFieldsEnabled(true, true, false);
            break;
        case 10: // MinDist
        case 11: // MaxDist
            panel.setFieldsEnabled(true, false, true);
            break;
        case 12: // MinAngle
            panel.setFieldsEnabled(true, true, true);
            break;
        case 13: // MaxAngle
            panel.setFieldsEnabled(true, true, true);
            break;
        case 14: // Collision
            panel.setFieldsEnabled(true, false, false);
            break;
        default:
            throw new AssertionError();
        }
    }
}
