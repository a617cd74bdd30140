/*
 * A TextLoader subclass that, when loading ends, parses each downloaded line with the catalog
 * group's parser. It puts the results into the data set it shares with its CatalogDownloader and
 * then notifies that owner.
 */
package syvidor;

import java.net.URL;
import java.util.List;

import javax.swing.ProgressMonitor;

final class CatalogFetchWorker extends TextLoader {
    private CatalogDownloader owner;
    private ObjectDataSet objects;
    private ResourceEntry catalog;

    CatalogFetchWorker(final CatalogDownloader owner, final URL url, final ProgressMonitor progressMonitor, final ObjectDataSet objects, final ResourceEntry catalog) {
        super(url, progressMonitor);
        this.owner = owner;
        this.objects = objects;
        this.catalog = catalog;
    }

    // Replaces the data set with the objects parsed from the downloaded lines
    @Override
    public final void onFinished() {
        if (this.finished) {
            final List lines = super.lines;
            // The set is cleared only when lines arrived. A failed or empty download therefore
            // leaves the earlier contents in place.
            if (!lines.isEmpty()) {
                this.objects.clear();
                for (int i = 0; i < lines.size(); ++i) {
                    final OrbitalElements elements;
                    // Lines the catalog's parser cannot read are skipped.
                    if ((elements = this.catalog.group.parse((String) lines.get(i))) != null) {
                        this.objects.add(elements);
                    }
                }
            }
        }
        // The owner is told in every case, including failure and an empty download.
        this.owner.onFinished();
    }
}
