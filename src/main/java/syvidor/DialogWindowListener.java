package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens to window events for {@code MonitorOptionPane.createDialog}.
 */
final class DialogWindowListener extends WindowAdapter {
    /**
     * A flag indicating whether the initial value has been selected.
     */
    private boolean activated = false;
    
    /**
     * The option pane for the dialog for which this listener is a listener.
     */
    private MonitorOptionPane optionPane;
    
    /**
     * Constructs a {@code DialogWindowListener} for the dialog of an option pane.
     * @param   optionPane      a dialog option pane.
     */
    DialogWindowListener(MonitorOptionPane optionPane) {
        super();
        this.optionPane = optionPane;
    }
    
    /**
     * Invoked when a window is in the process of being closed.
     * 
     * @param   windowEvent     the window event.
     */
    @Override
    public void windowClosing(WindowEvent windowEvent) {
        // Closing the window is treated as pressing Cancel, so isCanceled reports true afterwards.
        optionPane.setValue(optionPane.monitor.cancelOptions[0]);
    }
    
    /**
     * Invoked when the window is set to be the active window.
     * 
     * @param   windowEvent     the window event.
     */
    @Override
    public void windowActivated(WindowEvent windowEvent) {
        // The flag makes the initial value get focus only on the first activation, not every time
        // the window is activated again.
        if (!activated) {
            optionPane.selectInitialValue();
            activated = true;
        }
    }
}
