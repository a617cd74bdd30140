package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ObjectTypeListener implements ActionListener {
	private FamilyPanel owner;

	/**
	* Creates an <code>ActionListener</code> for the pattern list.
	* Invoked when a pattern is selected from the list.
	* @param owner the <code>FamilyPanel</code> that owns this object
	*/
	public ObjectTypeListener(FamilyPanel owner) { this.owner = owner; }
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	/**
	* Applies the selected pattern when the quick setup box dispatches an
	* action event.
	* @param event the received event
	*/
	@Override
	public final void actionPerformed(ActionEvent event) {
		int index;
		// Index 0 is never applied; only entries from index 1 on load a preset.
		if ((index = this.owner.quickSetupBox.getSelectedIndex()) > 0) {
			BodyProperties properties = FamilyPanel.loadPreset(index);
			this.owner.applyPattern(properties);
		}
	}
}
