/*
 * Hides and disposes a dialog once its option pane reports a chosen value or input value, ignoring
 * events from other sources and any event arriving after the dialog is no longer visible.
 */
package syvidor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class DialogCloser implements PropertyChangeListener {
	private JDialog dialog;
	private MonitorOptionPane source;

	DialogCloser(final MonitorOptionPane source, final JDialog dialog) {
		this.source = source;
		this.dialog = dialog;
	}

	@Override
	public final void propertyChange(final PropertyChangeEvent e) {
		if (this.dialog.isVisible() && e.getSource() == this.source
				&& (e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)
						|| e.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
			this.dialog.setVisible(false);
			this.dialog.dispose();
		}
	}
}
