package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the second flag value of the view settings
 * of the SystemView.
 */
final class ToggleSecondFlagAction extends AbstractAction {

    /**
     * Stores a reference to the SystemView that we will update.
     */
    private SystemView view;

    /**
     * Creates a ToggleSecondFlagAction for the given SystemView.
     */
    ToggleSecondFlagAction(SystemView view) {
        this.view = view;
    }

    /**
     * Toggles the second flag.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Like the first flag, the toggle takes effect on the next repaint.
        view.viewSettings.showLogo = !view.viewSettings.showLogo;
        view.repaint();
    }
}
