package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Listens to timer actions for {@code ProgressDialogMonitor}.
 */
final class PopupTimerListener implements ActionListener {
    /**
     * The progress dialog monitor.
     */
    private ProgressDialogMonitor monitor;
    
    /**
     * Constructs a {@code PopupTimerListener} for a progress dialog monitor.
     * 
     * @param   monitor     a progress dialog monitor.
     */
    PopupTimerListener(ProgressDialogMonitor monitor) {
        this.monitor = monitor;
    }
    
    /**
     * Invoked when the action occurs.
     * 
     * @param   actionEvent     the action event.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // make a component for the message
        monitor.messageLabel = new JLabel((monitor.note == null) ? "" : monitor.note);
        
        // make a component for the progress bar
        JProgressBar progressBar = new JProgressBar();
        // Indeterminate mode makes the minimum, maximum and value below have no visible effect.
        progressBar.setIndeterminate(true);
        progressBar.setMinimum(0);
        progressBar.setMaximum(2);
        progressBar.setValue(1);

        // make the OptionPane
        monitor.optionPane = new MonitorOptionPane(monitor, new Object[] {
            monitor.message, 
            monitor.messageLabel, 
            progressBar,
        });
        // Creating the dialog and making it visible on the timer's event thread. When hasPopup is
        // true the dialog is modal, and setVisible blocks until it is closed.
        monitor.dialog = monitor.optionPane.createDialog(monitor.parentComponent, UIManager.getString("ProgressMonitor.progressText"));
        // Moves the dialog fully onto the screen before it is shown.
        GuiHelper.keepWindowOnScreen(monitor.dialog);
        monitor.dialog.setVisible(true);    
    }
}
