/*
 * Builds the license entry form: an instruction line, then a two-column grid pairing Name, Email
 * and License labels with their fields. The instruction text names the keyboard modifier key that
 * matches the current look and feel. Clicking a field selects its contents, and the license field
 * masks what is typed.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class LicensePanel extends JPanel {
	JTextField nameField;
	JTextField emailField;
	JPasswordField licenseField;
	
	public LicensePanel() {
		// The key name depends on the look and feel and is substituted into the ?EnterLicense
		// message.
		String key = AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation",
			(GuiHelper.isSystemLookAndFeel()) ? "Command" : "Control", new Object[0]);
		JLabel instructionLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Message/Message",
			"?EnterLicense", new Object[]{key}));
		nameField = new JTextField();
		emailField = new JTextField();
		licenseField = new JPasswordField();
		//set mouse listeners to select contents upon click
		nameField.addMouseListener(new SelectAllOnClick(nameField));
		emailField.addMouseListener(new SelectAllOnClick(emailField));
		licenseField.addMouseListener(new SelectAllOnClick(licenseField));
		//labels
		JPanel labelPanel = new JPanel(new GridLayout(0, 1));
		labelPanel.add(new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label",
			"Name", new Object[0])));
		labelPanel.add(new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label",
			"Email", new Object[0])));
		labelPanel.add(new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label",
			"License", new Object[0])));
		//fields
		JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
		fieldPanel.add(nameField);
		fieldPanel.add(emailField);
		fieldPanel.add(licenseField);
		//dialog panel assembly
		setLayout(new BorderLayout(5, 15));
		add(instructionLabel, BorderLayout.NORTH);
		add(labelPanel, BorderLayout.WEST);
		add(fieldPanel, BorderLayout.CENTER);
	}
	
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public final String toString() {
		return this.getClass().getName();
	}

}//LicensePanel
