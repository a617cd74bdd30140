/*
 * Describes one downloadable resource: a class, a label, a parsed URL and an OrbitParser.
 * localFile names the place in the data directory where that resource lives. The URL string is
 * parsed once in the constructor and may first be rewritten to point at another server.
 */
package syvidor;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ResourceEntry {
    public Class resourceClass;
    public String label;
    public URL url;
    public OrbitParser group;
    private static boolean assertionsDisabled = !ResourceEntry.class.desiredAssertionStatus();



    public ResourceEntry(final Class resourceClass, final String label, final String urlString, final OrbitParser group) {
        this.resourceClass = resourceClass;
        this.label = label;
        url = toUrl(urlString);
        this.group = group;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public String toString() {
        return label;
    }

    public final File localFile() {
        return new File(AppFiles.dataDirectory(), leafName(url));
    }

    private static URL toUrl(String urlString) {
        if (urlString == null) {
            return null;
        }
        try {
            // The system property syvidor.catalogServer (a base URL such as http://127.0.0.1:8765)
            // stands in for the server of every catalog: the path of the real address is kept.
            final String server = System.getProperty("syvidor.catalogServer", "");
            // getPath keeps only the path of the original address, so any query it had is dropped.
            if (!server.isEmpty()) urlString = server.replaceAll("/+$", "") + new URL(urlString).getPath();
            final URL url = new URL(urlString);
            // With assertions on, the string must already be in the exact form that URL prints
            // back, or construction fails.
            if (!ResourceEntry.assertionsDisabled && !url.toExternalForm().equals(urlString)) {
                throw new AssertionError();
            }
            return url;
        }
        catch (MalformedURLException e) {
            // A malformed string surfaces as an IllegalArgumentException with no message.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Drops one trailing slash and keeps the text after the last remaining slash: a path ending in
     * data/stars.zip gives stars.zip, and one ending in data/ gives data. url must not be null
     * here, yet it is null when the constructor received a null string.
     */
    private static String leafName(final URL url) {
        String name = url.toExternalForm();
        if (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        int i = name.lastIndexOf('/');
        if (i >= 0) {
            name = name.substring(i + 1);
        }
        return name;
    }
}
