/*
 * Lets the user edit the frame's print scale as a whole-number percentage in a modal dialog,
 * writing it back only when the dialog is accepted.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

// set interactive print scaling
final class PrintScaleAction extends AbstractAction {

	private MainFrame frame;

	PrintScaleAction(MainFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The scale is shown as a truncated percentage, so 1.257 appears as 125.
		final FamilySizeField field = new FamilySizeField("LargeSize", (int) (100.0 * frame.printScale), 0, 5);
		final String title = "Print Scale";
		JPanel panel = new JPanel();
		panel.add(new JLabel(title));
		panel.add(field.field);
		panel.add(new JLabel("%"));

		EditorDialog dialog = new EditorDialog(frame, title, panel);
		dialog.setVisible(true);
		// A cancelled dialog leaves printScale unchanged; on acceptance, 125 becomes 1.25.
		if (dialog.accepted)
			frame.printScale = 0.01 * field.getValue();
	}

}
