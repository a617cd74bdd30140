package syvidor;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Monitors progress of background tasks using a dialog.
 */
public final class ProgressDialogMonitor extends ProgressMonitor {
    /**
     * The parent component.
     */
    Component parentComponent;
    
    /**
     * The message.
     */
    Object message;
    
    /**
     * The task.
     */
    String note;
    
    /**
     * A flag indicating whether the dialog is modal.
     */
    boolean hasPopup;
    
    /**
     * The dialog.
     */
    JDialog dialog;
    
    /**
     * An option pane that contains the progress monitor.
     */
    JOptionPane optionPane;
    
    /**
     * The message label.
     */
    JLabel messageLabel;
    
    /**
     * The cancel options.
     */
    Object[] cancelOptions;
    
    /**
     * The timer.
     */
    private Timer popupTimer;

    /**
     * Constructs a {@code ProgressDialogMonitor}.
     * 
     * @param   parentComponent the parent component for the dialog box.
     * @param   message         the message used to describe the operation underway.
     * @param   note            the task that we are currently on.
     */
    public ProgressDialogMonitor(Component parentComponent, Object message, String note) {
        // The range 0 to 100 goes only to the superclass. setProgress below ignores all values, so
        // the dialog never shows real progress.
        super(parentComponent, message, note, 0, 100);
        
        this.parentComponent = parentComponent;
        this.message = message;
        this.note = note;
        
        cancelOptions = new Object[1];
        cancelOptions[0] = UIManager.getString("OptionPane.cancelButtonText");
        
        // Instead of relying on ProgressMonitor's own popup logic, a one-shot Swing timer shows
        // the dialog once the delay has passed, whatever the progress.
        int millisToDecideToPopup = getMillisToDecideToPopup();
        popupTimer = new Timer(millisToDecideToPopup, new PopupTimerListener(this));
        // Setting repeats to false makes the listener fire once, so only one dialog is created.
        popupTimer.setRepeats(false);
        popupTimer.start();
    }

    /**
     * This method is called when this object is going to be garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Gets the task.
     * 
     * @return  the task.
     * 
     * @see     #setNote(String).
     */
    @Override
    public String getNote() {
        return note;
    }
 
    /**
     * Gets the millisToDecideToPopup.
     * 
     * @return  the millisToDecideToPopup.
     * 
     * @see     #setMillisToDecideToPopup(int).
     */
    @Override
    public int getMillisToDecideToPopup() {
        return super.getMillisToDecideToPopup();
    }
    
    /**
     * Determines whether the cancel button has been pressed.
     */
    @Override
    public boolean isCanceled() {
        // Before the popup timer fires there is no pane, so the task cannot yet be cancelled.
        if (optionPane == null)
            return false;
        
        /* 
         * The value is null while no option has been chosen. Return false in that case.
         */
        Object v = optionPane.getValue();
        // The task counts as cancelled when the pane value is the Cancel option, which is also
        // what closing the window sets, or when it is CLOSED_OPTION.
        if ((v != null) && 
                (((cancelOptions.length == 1) && 
                (v.equals(cancelOptions[0]))) ||
        		((v instanceof Integer) && 
                (((Integer) v).intValue() == JOptionPane.CLOSED_OPTION)))) {
        	return true;
        }
        return false;
    }
    
    /**
     * Sets the note.
     *
     * @param   note            a short description of the task being monitored.
     */
    @Override
    public void setNote(String note) {
    	this.note = note;
        // The label exists only after the popup has been shown. Before that the note is only
        // stored, and the popup uses it when it is built.
        if (messageLabel != null) {
            messageLabel.setText(note);
            // Packing again lets the dialog resize to fit a longer note.
            dialog.pack();
        }
    }
    
    /**
     * Ignores progress updates; the progress bar is indeterminate.
     */
    @Override
    public void setProgress(int progress) {

    }
    
    /**
     * Specifies the amount of time to wait for the task to complete before the progress monitor pops up. 
     * 
     * @param   millisToDecideToPopup   the amount of time, in milliseconds, to wait before deciding whether
     *                                  or not to popup a progress monitor.
     */
    @Override
    public void setMillisToDecideToPopup(int millisToDecideToPopup) {
        super.setMillisToDecideToPopup(millisToDecideToPopup);
        // Restarting the timer makes the new delay count from this call. Without the restart, a
        // timer that is already running would keep its old delay.
        popupTimer.stop();
        popupTimer.setInitialDelay(millisToDecideToPopup);
        popupTimer.start();
    }
    
    /**
     * Call when the task completes or is canceled. This will occur whether the 
     * progress monitor pops up or not. 
     * 
     */
    @Override
    public void close() {
        // Stopping the timer first keeps the popup from appearing after the task has finished.
        popupTimer.stop();
        
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
            // Clearing the pane makes isCanceled return false after the dialog is closed.
            optionPane = null;
        }
    }
}
