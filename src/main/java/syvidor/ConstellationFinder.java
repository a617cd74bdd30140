package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the constellation that contains a direction. The boundaries are the IAU ones, read from
 * Resources/Stars/Boundaries.txt as lines "lower RA, upper RA (hours), lower declination (degrees),
 * key" for the equinox B1875.0, ordered by falling lower declination (Roman 1987): the first
 * region that holds the direction names its constellation.
 */
public final class ConstellationFinder
{
    /** Rotation from the ecliptic frame of the positions to the equatorial frame. */
    public static final Frame2 EQUATORIAL = Constants.ROTATE_NEG_OBLIQUITY;

    /** Julian centuries from J2000.0 back to B1875.0 (JD 2405889.258550475). */
    private static final double T1875 = (2405889.258550475 - 2451545.0) / 36525.0;

    /**
     * Read once on first use and kept; getRegions is synchronized so only one thread reads the
     * file.
     */
    private static SkyRegion[] regions;

    private ConstellationFinder() {
    }

    /**
     * @param ra right ascension J2000, radians
     * @param dec declination J2000, radians
     * @return the constellation, or null when its key is not in the ConstellationCatalog
     */
    public static Constellation find(final double ra, final double dec) {
        final String code = findKey(ra, dec);
        return code == null ? null : ConstellationCatalog.INSTANCE.find(code);
    }

    /**
     * Precesses the direction to B1875.0 (IAU 1976 angles) and scans the regions in order.
     */
    static String findKey(final double ra, final double dec) {
        // T1875 is about -1.25 centuries, so these IAU 1976 angles come out negative and carry the
        // direction back from J2000.0 to B1875.0.
        final double t = T1875;
        final double arcsec = Math.PI / (180.0 * 3600.0);
        final double zeta = (2306.2181 * t + 0.30188 * t * t + 0.017998 * t * t * t) * arcsec;
        final double z = (2306.2181 * t + 1.09468 * t * t + 0.018203 * t * t * t) * arcsec;
        final double theta = (2004.3109 * t - 0.42665 * t * t - 0.041833 * t * t * t) * arcsec;
        final double a = Math.cos(dec) * Math.sin(ra + zeta);
        final double b = Math.cos(theta) * Math.cos(dec) * Math.cos(ra + zeta) - Math.sin(theta) * Math.sin(dec);
        final double c = Math.sin(theta) * Math.cos(dec) * Math.cos(ra + zeta) + Math.cos(theta) * Math.sin(dec);
        // atan2 gives -pi..pi and z is added after it, so hours can fall below 0; the next line
        // wraps into [0, 24), e.g. -1.5 becomes 22.5.
        double hours = Math.toDegrees(Math.atan2(a, b) + z) / 15.0;
        hours -= 24.0 * Math.floor(hours / 24.0);
        // Clamping keeps rounding from pushing c just past 1 or -1, where asin would give NaN.
        final double degrees = Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, c))));
        return lookup(hours, degrees);
    }

    /**
     * @param hours right ascension B1875.0 in hours, 0 to 24
     * @param degrees declination B1875.0 in degrees
     * @return the key of the first region that holds the direction
     */
    static String lookup(final double hours, final double degrees) {
        for (final SkyRegion region : getRegions()) {
            // Lower limits are inclusive and the upper right ascension exclusive; with no upper
            // declination test, only the falling order of the file makes the first match the right
            // one.
            if (degrees >= region.lowerDec && hours >= region.lowerRa && hours < region.upperRa) {
                return region.code;
            }
        }
        // Also reached when the boundary file could not be read and regions is empty.
        return null;
    }

    private static synchronized SkyRegion[] getRegions() {
        if (regions == null) {
            final List list = new ArrayList();
            final String name = "Resources/Stars/Boundaries.txt";
            try (InputStream in = ConstellationFinder.class.getClassLoader().getResourceAsStream(name);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    final String[] fields = line.trim().split("\\s+");
                    // The comment test uses the untrimmed line; any fields after the fourth are
                    // ignored.
                    if (line.startsWith("#") || fields.length < 4) {
                        continue;
                    }
                    // A non-numeric field throws NumberFormatException out of getRegions, leaving
                    // regions null, so the next call reads the file again.
                    list.add(new SkyRegion(Float.parseFloat(fields[0]), Float.parseFloat(fields[1]),
                            Float.parseFloat(fields[2]), fields[3]));
                }
            }
            catch (IOException e) {
                System.out.println("cannot read: " + name);
                e.printStackTrace();
            }
            // After an IOException the regions read so far are kept and the file is not read
            // again.
            regions = (SkyRegion[])list.toArray(new SkyRegion[list.size()]);
        }
        return regions;
    }
}
