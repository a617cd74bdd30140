/*
 * Keeps an ordered list of Location objects that mixes type-3 entries, stored in Preferences, with
 * built-in entries loaded from classpath text files. The Preferences constructor restores the
 * stored entries, or falls back to a default list's entries, then appends earthCenter and three
 * resource files and sorts the list by Location.compareTo. save writes back only type-3 entries
 * and deletes leftover numbered nodes. add and sort call notifyChanged, which steps through two
 * listener lists.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public final class LocationList implements Iterable {
    public LocationList() {
        super();
        final boolean[] d = this.dirtyFlags;
        for (int i = d.length; (--i) >= 0; d[i] = true) {
        }
    }

    public LocationList(final Preferences preferences, final LocationList defaultValue) {
        this();
        final LocationList v = defaultValue;
        final Preferences p = preferences;
        final LocationList r = this;
        { // Remove user locations
            final int n1 = r.locations.size();
            for (int i = (n1); (--i) >= 0; ) {
                final Location location = r.get(i);
                if (location.type == 3) {
                    r.locations.remove(location);
                }
            }
            if (r.locations.size() < (n1)) {
                r.notifyChanged();
            }
        }
        boolean copyDefault = false;
        // A missing Size key yields -1, which selects defaultValue's entries instead of the stored
        // ones.
        final int n2 = p.getInt("Size", -1);
        if (n2 >= 0) {
            for (int i = 0; i < (n2); ++i) {
                final Preferences p2 = p.node("Location " + i);
                // A node lacking every key reads back equal to nullLocation; that is taken as a
                // gap, and everything read so far is replaced by the default list. Example: Size 3
                // with node "Location 1" empty keeps none of the three stored entries.
                final Location newLocation = new Location(p2, LocationList.nullLocation);
                if (newLocation.equals(LocationList.nullLocation)) {
                    copyDefault = true;
                    break;
                }
                r.locations.add(newLocation);
            }
            r.notifyChanged();
        } else {
            copyDefault = true;
        }
        if (copyDefault) {
            // Discards entries read before the gap, so stored and default entries are never mixed.
            if (!r.isEmpty()) {
                r.locations.clear();
                r.notifyChanged();
            }
            // Adds the default list's Location objects themselves, so later edits through either
            // list affect both.
            r.locations.addAll(v.locations);
            r.notifyChanged();
        }
        { // Add the built-in locations
            final LocationList r2 = this;
            // Built-ins are appended after the user entries on every construction. The type
            // argument overrides each parsed line's type, and only names from Geometric.txt are
            // looked up in the label bundle.
            r2.locations.add(LocationList.earthCenter);
            r2.loadFile(
                    "Resources/Locations/Geometric.txt",
                    1,
                    true);
            r2.loadFile(
                    "Resources/Locations/Cities.txt",
                    2,
                    false);
            r2.loadFile(
                    "Resources/Locations/Observatories.txt",
                    5,
                    false);
            r2.notifyChanged();
            r2.sort();
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        String result;
        if (this.isEmpty()) {
            result = "Empty List!";
        } else {
            // Reserves 16 characters per location; the list is known to be non-empty here, so the
            // trailing newline removed below always exists.
            final StringBuilder sb =
                    new StringBuilder(this.size() << 4);
            sb.append(this.size()).append(" locations:\n");
            for (final Iterator iterator = this.locations.iterator(); iterator.hasNext(); ) {
                final Location location = ((Location) (iterator.next()));
                sb.append(location).append("\n");
            }
            sb.setLength(sb.length() - 1); // remove newline char
            result = sb.toString();
        }
        return result;
    }

    @Override // Iterable
    public final Iterator iterator() {
        return this.locations.iterator();
    }

    public final void save(final Preferences preferences) {
        final Preferences p = preferences;
        int count = 0;
        // Only type-3 entries are written, numbered from 0 without gaps, so the constructor's
        // index loop reads them back in list order.
        for (int i = 0; i < (this.size()); ++i) {
            if (this.get(i).type == 3) {
                final Preferences p2 = p.node("Location " + count);
                this.get(i).save(p2);
                ++count;
            }
        }
        p.putInt("Size", count);
        try {
            // Removes nodes from count upward until the first missing index, so a larger earlier
            // save leaves no stale entries; for example, 5 nodes stored before and 3 now removes
            // nodes 3 and 4.
            for (int i = count; ; ++i) {
                final String name = "Location " + i;
                if (!p.nodeExists(name)) {
                    break;
                }
                final Preferences p2 = p.node(name);
                p2.removeNode();
            }
        } catch (BackingStoreException exception) {
        }
    }

    public final int size() {
        return this.locations.size();
    }

    private boolean isEmpty() {
        return this.locations.isEmpty();
    }

    public final Location get(final int index) {
        return ((Location) (this.locations.get(index)));
    }

    public final void add(final Location location) {
        this.locations.add(location);
        this.notifyChanged();
    }

    public final void sort() {
        Collections.sort(this.locations);
        this.notifyChanged();
    }

    private void loadFile(
            final String resourceName,
            final int type,
            final boolean translate) {
        // The resource is resolved through the system class loader and read as UTF-8. A missing
        // resource is reported on standard output and skipped. An IOException or ParseException
        // stops reading that file but keeps the lines already added.
        final InputStream stream = ClassLoader.getSystemResourceAsStream(resourceName);
        if (stream == null) {
            System.out.println("doesn't exist: " + resourceName);
            return;
        }
        try {
            try (final InputStreamReader in = new InputStreamReader(stream, "UTF-8");
                 final BufferedReader reader = new BufferedReader(in)) {
                String line;
                Location location;
                for (; (line = reader.readLine()) != null; ) {
                    location = this.parseLine(line, translate);
                    if (location != null) {
                        // Every parsed entry takes the type passed in, whatever Location's
                        // constructor set.
                        location.type = type;
                        this.locations.add(location);
                    }
                }
            }
        } catch (IOException exception) {
            System.out.println("cannot read: " + resourceName);
            exception.printStackTrace();
        } catch (ParseException exception) {
            System.out.println(
                    exception.getMessage()
                            + ", error offset = "
                            + exception.getErrorOffset());
            exception.printStackTrace();
        }
    }

    private Location parseLine(final String line, final boolean translate)
            throws ParseException {
        // Lines are semicolon-separated as country;name;latitude;longitude;altitude, and extra
        // fields are ignored. Empty lines, lines starting with '#', and lines with fewer than five
        // fields yield null. Because split drops trailing empty strings, "a;b;c;d;" has four
        // fields and is skipped.
        if (line.length() == 0) {
            return null;
        }
        if (line.charAt(0) == '#') {
            return null;
        }
        final String[] substrings = line.split(";");
        if (substrings.length >= 5) {
            final Location result = new Location();
            result.country = substrings[0];
            if (translate) {
                // With translate set, the name field is used as a key into the Label bundle
                // instead of as the name itself.
                result.name = AppUtils.getBundleString(
                        "Resources/Bundles/Label/Label",
                        substrings[1], new Object[0]);
            } else {
                result.name = substrings[1];
            }
            result.setLatitude(this.latitudeParser.parse(substrings[2]).doubleValue());
            result.setLongitude(this.longitudeParser.parse(substrings[3]).doubleValue());
            // A malformed altitude throws NumberFormatException, which loadFile does not catch.
            result.altitude = Double.parseDouble(substrings[4]);
            return result;
        } else {
            return null;
        }
    }

    public final void notifyChanged() {
        new LocationEvent(this);
        // Calls nextListener on each list until it returns null, refresher first and then
        // notifier.
        while (this.refresher.nextListener() != null) {
        }
        while (this.notifier.nextListener() != null) {
        }
    }

    /**
     * Type 0 ranks first in Location.compareTo; the latitude of 90 degrees and longitude of 0 are
     * converted to radians, as the parsers' results are.
     */
    public static final Location earthCenter = new Location(
            0,
            "", AppUtils.getBundleString("Resources/Bundles/Label/Label", "EarthCenter", new Object[0]),
            Math.toRadians(90.0), Math.toRadians(0.0), -6.356752E06);

    /**
     * Type 4, which ranks last in Location.compareTo; the coordinates are given in degrees and
     * converted to radians.
     */
    private static final Location ukLocation = new Location(
            4,
            "United Kingdom", "Morgan Hale",
            Math.toRadians(52.9126), Math.toRadians(-1.2380), 28.0);

    private static final Location usLocation = new Location(
            4,
            "United States", "Taylor Reed",
            Math.toRadians(30.477420), Math.toRadians(-95.551360), 80.0);

    private static final Location netherlandsLocation = new Location(
            4,
            "Netherlands", "Casey Lind",
            Math.toRadians(52.52), Math.toRadians(6.09), 5.0);

    static {
        Arrays.asList(
            new Location[]{
                LocationList.ukLocation,
                LocationList.usLocation,
                LocationList.netherlandsLocation});
    }

    /**
     * Serves as the fallback for every key read from a stored node, so a node that reads back
     * equal to it is treated as missing.
     */
    private static final Location nullLocation = new Location("", "Null Location");

    private AngleText latitudeParser = new AngleText(
            AngleUnit.LATITUDE, "11-22-33", Locale.ENGLISH);
    private AngleText longitudeParser = new AngleText(
            AngleUnit.LONGITUDE, "11-22-33", Locale.ENGLISH);

    /**
     * Public, so code that changes it without going through add or sort must call notifyChanged
     * itself.
     */
    public List locations = new ArrayList();

    private BodyListenerList refresher = new BodyListenerList();
    private ChangeListenerList notifier = new ChangeListenerList();
    private boolean[] dirtyFlags = new boolean[6];


}
