/*
 * Keeps the process-wide list of constellations. load fills it from a class-path resource named
 * Constellations.dat inside the given folder, which is read as consecutive Constellation records
 * until the stream ends. Lookup by key is a linear scan from the newest entry backwards.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ConstellationCatalog
{
    /**
     * Grows only through load, and nothing here removes entries, so a second load appends a second
     * copy of every record.
     */
    private List constellations;
    public static final ConstellationCatalog INSTANCE;

    static {
        INSTANCE = new ConstellationCatalog();
    }

    private ConstellationCatalog() {
        this.constellations = new ArrayList();
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return this.getClass().getName();
    }

    public final int count() {
        return this.constellations.size();
    }

    public final Constellation getConstellation(final int index) {
        return (Constellation)this.constellations.get(index);
    }

    /**
     * Scans from the end, so when two records share a key the one added last is found.
     */
    private int indexOf(final String key) {
        int i = this.count();
        while (--i >= 0) {
            if (this.getConstellation(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public final Constellation find(final String key) {
        final int index = this.indexOf(key);
        if (index >= 0) {
            return this.getConstellation(index);
        }
        return null;
    }

    public final void load(final String folder) {
        // The folder is joined to the file name without a separator, so it must end with a slash;
        // for example, folder data/ gives data/Constellations.dat.
        if (!folder.endsWith("/")) {
            throw new IllegalArgumentException();
        }
        new StateInitializer().start();
        final String resourceName = folder + "Constellations.dat";
        try {
            final InputStream in = ClassLoader.getSystemResourceAsStream(resourceName);
            final BufferedInputStream buffer = new BufferedInputStream(in);
            final DataInputStream input = new DataInputStream(buffer);
            this.readAll(input);
            input.close();
        }
        catch (IOException e) {
            System.out.println("cannot read: " + resourceName);
            e.printStackTrace();
        }
    }

    /**
     * Only EOFException ends the loop. An end of stream inside a record also lands here, and the
     * partly read record is not added.
     */
    private int readAll(final DataInput input) throws IOException {
        int count = 0;
        try {
            while (true) {
                final Constellation ctg = new Constellation(input);
                this.constellations.add(ctg);
                ++count;
            }
        }
        catch (EOFException ex) {
            return count;
        }
    }


}
