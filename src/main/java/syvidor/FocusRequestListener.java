package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Starts the catalog download and moves the focus to the table. */
final class FocusRequestListener implements ActionListener {

	private CatalogBrowserPanel owner;

	FocusRequestListener(CatalogBrowserPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// The download is started before the focus moves, so the table has focus while it runs.
		this.owner.downloadCatalog();
		this.owner.table.requestFocusInWindow();
	}

}
