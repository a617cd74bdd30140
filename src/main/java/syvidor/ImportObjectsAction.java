package syvidor;

import java.util.ArrayList;
import java.util.List;

/**
 * Imports asteroids or comets: the user picks a JPL or MPC source, then either types a name to
 * search the local catalogs or picks rows from the downloaded catalog; the chosen elements become
 * bodies through {@link ObjectImporter}.
 */
public class ImportObjectsAction extends Command {
	/**
	 * Opens the source picker first. Cancelling it, or the catalog table after it, returns before
	 * the document is changed.
	 */
	@Override public final void execute2(MainFrame context) {
		String title = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+ImportObjects+Text", new Object[0]);
		CatalogSourcePanel sources = new CatalogSourcePanel();
		EditorDialog dialog = new EditorDialog(context, title, sources);
		dialog.setVisible(true);
		if (!dialog.accepted) return;

		List objects;
		boolean animate = false;
		boolean fastImport = false;
		String text = sources.getSearchText();
		if (text != null) {
			// A search entry looks through every catalog of its provider for names holding the text.
			int kind = sources.getSourceKind();
			// Comet catalogs come before asteroid catalogs, so matching comets come first in the
			// results.
			List resources = new ArrayList(CatalogSourcePanel.getCometCatalogs(kind));
			resources.addAll(CatalogSourcePanel.getAsteroidCatalogs(kind));
			// Both sides are upper-cased, so the match ignores case. Blank text becomes "", which
			// every name contains.
			final String wanted = text.trim().toUpperCase();
			List filters = new ArrayList();
			filters.add((Filter) elements -> elements.getName().toUpperCase().contains(wanted));
			objects = ElementSearch.search(resources, filters);
		} else {
			// selectedSource is an index into the shared catalog list.
			ResourceEntry catalog = (ResourceEntry) CatalogSourcePanel.catalogs.get(sources.selectedSource);
			// The asteroid table is used when an asteroid catalog is chosen, and the comet table
			// otherwise.
			CatalogBrowserPanel browser = sources.getAsteroidCatalog() != null
				? new AsteroidPanel(catalog) : new CometTablePanel(catalog);
			EditorDialog tableDialog = new EditorDialog(context, catalog.label, browser);
			tableDialog.setVisible(true);
			if (!tableDialog.accepted) return;
			objects = browser.getSelectedObjects();
			// Only the table path sets these options; a search always imports with both off.
			animate = browser.animateBox.isSelected();
			fastImport = browser.fastImportBox.isSelected();
		}
		// The importer needs at least one object outside its fast path.
		if (objects.isEmpty()) {
			AppUtils.showInfoDefault("NothingImported");
			return;
		}
		ObjectImporter importer = new ObjectImporter(context.document);
		importer.showMessages = true;
		importer.importObjects(objects, animate, fastImport);
	}
}
