/*
 * Download completion handler that, on success, refreshes the panel's table, writes the catalog
 * objects to the catalog's local file, reloads them from that file and updates the panel from it.
 */
package syvidor;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

final class SaveAction2 extends CatalogDownloader {

	private CatalogBrowserPanel owner;

	SaveAction2(CatalogBrowserPanel owner, Component parent, ResourceEntry resource, ObjectDataSet catalog) {
		super(parent, resource, catalog);
		this.owner = owner;
	}

	@Override
	public final void onFinished() {
		if (this.isSuccessful()) {
			// Update the data table
			this.owner.table.model.fireTableDataChanged();
			// Save the downloaded catalog to its file, then reload it from there
			try {
				CatalogBrowserPanel owner = this.owner;
				File catalog = this.owner.catalog.localFile();
				CatalogBrowserPanel panelCopy = owner;
				// Saving comes before loading so that the reload reads the downloaded data; an
				// IOException here is only printed, and the remaining steps are skipped.
				owner.getCatalogObjects().save(catalog);
				owner.getCatalogObjects().load(catalog);
				panelCopy.updateFromFile(catalog);
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
}
