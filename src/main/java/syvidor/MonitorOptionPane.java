package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Represents an option pane that contains a progress monitor.
 */
final class MonitorOptionPane extends JOptionPane {
    /**
     * The progress dialog monitor.
     */
    final ProgressDialogMonitor monitor;
    
    /**
     * Constructs a {@code MonitorOptionPane} offering the monitor's cancel options.
     * 
     * @param   monitor         a progress dialog monitor.
     * @param   messageList     a list of message components to be placed into the message area of the dialog.
     */
    MonitorOptionPane(ProgressDialogMonitor monitor, Object messageList) {
        // The pane's options are the monitor's cancel options, so the single Cancel button sets
        // the pane value that isCanceled tests.
        super(messageList, 
                JOptionPane.INFORMATION_MESSAGE, 
                JOptionPane.DEFAULT_OPTION, 
                null,
                monitor.cancelOptions, 
                null);
        this.monitor = monitor;
    }    
    
    /**
     * Gets the max characters per line count.
     * 
     * @return  the max characters per line count.
     */
    @Override
    public int getMaxCharactersPerLineCount() {
        // Text wider than 60 characters per line is wrapped by the pane.
        return 60;
    }
    
    /**
     * Creates a new dialog with the specified title that contains this option pane,
     * placed relative to the parent component.
     * 
     * @param   parentComponent the parent component for the dialog.
     * @param   title           the title for the dialog.
     */
    @Override
    public JDialog createDialog(Component parentComponent, String title) {
        Frame frame = JOptionPane.getFrameForComponent(parentComponent);
        // Whether the dialog is modal is taken from the monitor's hasPopup flag.
        JDialog dialog = new JDialog(frame, title, monitor.hasPopup);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);
        dialog.addWindowListener(new DialogWindowListener(this));
        // The listener closes the dialog when the pane's value changes, for example after Cancel
        // is pressed.
        addPropertyChangeListener(new DialogCloser(this, dialog));
        return dialog;
    }
}
