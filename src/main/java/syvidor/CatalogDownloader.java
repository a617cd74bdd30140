/*
 * Starts a download of one catalog into an ObjectDataSet from the Swing event thread, with a
 * ProgressMonitor showing its progress. The constructor hands the URL, the monitor and the data
 * set to a CatalogFetchWorker. The worker fills the set and then calls onFinished. isSuccessful
 * reports the worker's finished flag, and onFailure returns the same data set.
 */
package syvidor;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

public class CatalogDownloader {
    private ObjectDataSet objects;
    private TextLoader worker;

    private static boolean assertionsDisabled;

    public CatalogDownloader(final Component component, final ResourceEntry resourceEntry) {
        // Downloads into a new, empty set of the catalog's element class.
        this(component, resourceEntry, new ObjectDataSet(resourceEntry.resourceClass));
    }

    public CatalogDownloader(final Component component, final ResourceEntry resourceEntry, final ObjectDataSet objects) {
        // Must be called on the event dispatch thread; the check runs only when assertions are
        // enabled for this class.
        if (!CatalogDownloader.assertionsDisabled && !SwingUtilities.isEventDispatchThread()) {
            throw new AssertionError();
        }
        this.objects = objects;
        final String label = resourceEntry.label;
        // The bar runs from 0 to 1,000,000, so small fractions of progress still move it.
        final ProgressMonitor progressMonitor = new ProgressMonitor(component, label, "", 0, 1000000);
        // The monitor waits one second before deciding whether to show its dialog.
        progressMonitor.setMillisToDecideToPopup(1000);
        this.worker = new CatalogFetchWorker(this, resourceEntry.url, progressMonitor, objects, resourceEntry);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        final String s = this.getClass().getName();
        return s;
    }

    static {
        CatalogDownloader.assertionsDisabled = !CatalogDownloader.class.desiredAssertionStatus();
    }

    // Called once the download has ended, whether it succeeded or not
    public void onFinished() {
    }

    public final ObjectDataSet onFailure() {
        return this.objects;
    }

    public final boolean isSuccessful() {
        return this.worker.finished;
    }
}
