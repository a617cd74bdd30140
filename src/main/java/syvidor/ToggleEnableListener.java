package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the animate box only while fast import is not selected. */
final class ToggleEnableListener implements ActionListener {

	private CatalogBrowserPanel owner;

	ToggleEnableListener(CatalogBrowserPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// Called on each fast import toggle, so the animate box always mirrors the opposite of its
		// current state.
		this.owner.animateBox.setEnabled(!this.owner.fastImportBox.isSelected());
	}

}
