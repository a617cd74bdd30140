package syvidor;

import java.io.File;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** Offers a data refresh once the panel is shown and the file is at least a week old. */
final class ModifiedFileListener implements AncestorListener {

	private File file;
	private CatalogBrowserPanel owner;

	ModifiedFileListener(CatalogBrowserPanel owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	public final void ancestorAdded(AncestorEvent e) {
		boolean update;
		long time;
		// A time of zero or less means no usable timestamp, so no refresh is offered.
		if ((time = this.file.lastModified()) <= 0) {
			// This can happen if the file doesn't exist
			update = false;
		} else {
			int days;
			// A file modified 10 days ago gives days = 10 and the prompt; 6 days gives no prompt.
			if ((days = CatalogBrowserPanel.daysSince(time)) >= 7) {
				AppFiles.pause();
				update = AppUtils.confirm(owner, "?RefreshData", String.valueOf(days));
			} else {
				update = false;
			}
		}
		if (update) this.owner.downloadCatalog();
		// Removed after the first show so the week-old check and prompt run at most once per
		// panel.
		this.owner.removeAncestorListener(this);
	}

	public final void ancestorRemoved(AncestorEvent e) {
	}

	public final void ancestorMoved(AncestorEvent e) {
	}
}
