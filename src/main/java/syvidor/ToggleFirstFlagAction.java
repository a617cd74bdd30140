package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the first flag value of the view settings
 * of the SystemView.
 */
final class ToggleFirstFlagAction extends AbstractAction {

    /**
     * Stores a reference to the SystemView that we will update.
     */
    private SystemView view;

    /**
     * Creates a ToggleFirstFlagAction for the given SystemView.
     */
    ToggleFirstFlagAction(SystemView view) {
        this.view = view;
    }

    /**
     * Toggles the first flag.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // This flips only the flag; the repaint shows the change.
        view.viewSettings.showDiagnostics = !view.viewSettings.showDiagnostics;
        view.repaint();
    }
}
