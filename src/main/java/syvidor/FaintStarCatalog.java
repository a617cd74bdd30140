/*
 * Loads one FaintStarTree from a file and exposes it through a single shared instance that can be
 * iterated. The file is either raw binary or a zip archive whose first entry is read. load chooses
 * the reader from the file name, times the read and prints the outcome. Each reader returns false
 * instead of throwing when the file is missing or unreadable. iterator needs a successful load
 * first, because catalog starts as null.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FaintStarCatalog implements Iterable
{
    /**
     * Replaced only after a tree is fully built, so a failed load leaves the previous tree in
     * place.
     */
    public FaintStarTree catalog;
    public static final FaintStarCatalog INSTANCE;

    static {
        INSTANCE = new FaintStarCatalog();
    }

    private FaintStarCatalog() {
        this.catalog = null;
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return this.getClass().getName();
    }

    public final  Iterator iterator() {
        return this.catalog.iterator();
    }

    public final boolean load(final File file) {
        boolean success = false;
        final StateInitializer timer = new StateInitializer().start();
        // A name with no dot at all is read as raw binary, for example stars. A name ending in
        // .zip, in any letter case, is unzipped. Any other name, such as stars.dat, is not read
        // and counts as a failure.
        if (file.getName().indexOf(".") < 0) {
            success = this.loadBinary(file);
        }
        else if (file.getName().toLowerCase().endsWith(".zip")) {
            success = this.loadZip(file);
        }
        if (success) {
            System.out.println("Faint star data loaded from '" + file.getName() + "' in " + timer.elapsedMillis() + " milliseconds");
        }
        else {
            System.out.println("Faint star data failed to load from '" + file.getName());
        }
        return success;
    }

    private boolean loadBinary(final File file) {
        try {
            // The uncompressed file is read through a 16 MiB buffer (16777216 bytes);
            // try-with-resources closes the three streams in reverse order.
            try (final FileInputStream in = new FileInputStream(file);
            		final BufferedInputStream buffer = new BufferedInputStream(in, 16777216);
            		final DataInputStream input = new DataInputStream(buffer)) {
            	this.catalog = new FaintStarTree(input);
            }
            return true;
        }
        catch (FileNotFoundException e) {
            System.err.println("File not found: " + file.getPath());
            return false;
        }
        catch (IOException e) {
            System.err.println("Cannot read: " + file.getPath());
            e.printStackTrace();
            return false;
        }
    }

    private boolean loadZip(final File file) {
        try {
            try (final FileInputStream in = new FileInputStream(file);
            		final ZipInputStream zip = new ZipInputStream(in);
                    final BufferedInputStream buffer = new BufferedInputStream(zip, 1024);
                    final DataInputStream input = new DataInputStream(buffer)) {
                // Only the first entry of the archive is read. The DataInputStream reads through
                // the ZipInputStream, which serves that entry's bytes after getNextEntry.
                final ZipEntry entry = zip.getNextEntry();
                assert !entry.isDirectory();
                this.catalog = new FaintStarTree(input);
            }
            return true;
        }
        catch (FileNotFoundException e) {
            System.err.println("File not found: " + file.getPath());
            return false;
        }
        catch (IOException e) {
            System.err.println("Cannot read: " + file.getPath());
            e.printStackTrace();
            return false;
        }
    }


}
