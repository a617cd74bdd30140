/*
 * Keeps one catalog tree loaded from Stars.dat on the system class path and resolves text queries
 * to stars. load must succeed before iterator or find, since both dereference the tree. find
 * uppercases and trims the query, strips a trailing constellation, then tries designation forms in
 * a fixed order: HR, Flamsteed number, Greek letter, BD/CD/CP, HD, HIP, Tycho, and finally proper
 * name. Each lookup is a linear scan over the iterator returning the first match or null.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Star catalog loaded from a Stars.dat resource, with lookup of stars
 * by catalog designation or proper name.
 *
 * <p/> A single shared instance is available as {@link #INSTANCE}.
 **/
public final class NameTable implements Iterable
{
// stored components

    public FaintStarTree tree;

// object construction

    private NameTable()
    {
        tree = null;
    }

    /**
     * Created eagerly; the private constructor allows no other instance.
     */
    public static final NameTable INSTANCE = new NameTable();

// object finalization

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

// Iterable support

    public final String toString()
    {
        return getClass().getName();
    }

    public final Iterator iterator()
    {
        return tree.iterator();
    }

// other methods

    public final void load(String systemPath)
    {
        // The file name is appended directly, so "data/" yields "data/Stars.dat"; a path without
        // the trailing slash is rejected.
        if (!systemPath.endsWith("/"))
            throw new IllegalArgumentException();

        // Started before the read and stopped after it so the load time can be printed in
        // milliseconds.
        StateInitializer timer = new StateInitializer().start();

        String fileName = systemPath + "Stars.dat";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(fileName);
             BufferedInputStream bin = new BufferedInputStream(in, 8192);
             DataInputStream din = new DataInputStream(bin))
        {
            // Assigned only when the whole tree is read; on IOException the field keeps its
            // earlier value.
            tree = new FaintStarTree(din);
        } catch (IOException x)
        {
            System.out.println("cannot read: " + fileName);
            x.printStackTrace();
        }

        timer.stop();
        System.out.println(fileName + ": " + tree.countStars() + " stars loaded in "
            + timer.elapsedMillis() + " milliseconds");
    }

    /**
     * Once a designation prefix parses as a number, a miss returns null instead of trying later
     * forms.
     */
    public final Star2 find(String query)
    {
        // normalize case and surrounding spaces
        String target = trim(query.toUpperCase());

        // Set to the constellation whose suffix was stripped; the Flamsteed and Greek-letter
        // branches run only when it is set.
        Constellation assoc = null;

        // strip a trailing constellation key, name or description
        for (int i = ConstellationCatalog.INSTANCE.count(); --i >= 0;)
        {
            Constellation constellation = ConstellationCatalog.INSTANCE.getConstellation(i);

            // Each suffix starts with a space so only a separate trailing word matches: "15 CMI"
            // loses " CMI" when CMI is a constellation key, leaving "15".
            String[] suffixes =
                {
                    ' ' + constellation.key,
                    ' ' + constellation.name,
                    ' ' + constellation.description,
                };
            // Key, name and description are tried in that order and the first match ends the
            // search; constellations are scanned from the last index down.
            for (int j = 0; j < 3; j++)
            {
                String suffix = suffixes[j];
                if (target.endsWith(suffix.toUpperCase()))
                {
                    target = target.substring(0, target.length() - suffix.length());

                    target = trim(target);

                    assoc = constellation;
                    break;
                }
            }

            if (assoc != null)
                break;
        }

        // A blank query, or one that was only a constellation, matches nothing.
        if (target.length() == 0)
            return null;

        // "HR 1713" becomes 1713 and is compared with getFirstShort. Text that is not a number or
        // lies outside -32768 to 32767 throws NumberFormatException and falls through to the later
        // forms.
        if (target.startsWith("HR"))
        {
            target = target.substring(2);

            target = trim(target);

            try
            {
                short hr = Short.parseShort(target);

                // store catalog number
                short catalogNo = hr;

        for (Iterator it = iterator(); it.hasNext(); )
        {
            Star2 d = (Star2) it.next();

            if (d.getFirstShort() == catalogNo)
                return d;
        }

                return null;
            }
            catch (NumberFormatException x)
            {
            }
        }

        // "15 CMI"
        if (target.length() > 0 && Character.isDigit(target.charAt(0)) && assoc != null)
        {
            // "15 CMI" arrives as "15" with the constellation stripped; a star matches when
            // getSecondShort equals 15 and getThirdString equals the constellation key ignoring
            // case.
            try
            {
                short flamsteedNo = Short.parseShort(target);

                // store flamsteed number
                short catalogNo = flamsteedNo;
                // store constellation
                String constellationKey = assoc.key;

                for (Iterator it = iterator(); it.hasNext(); )
        {
            Star2 d = (Star2) it.next();

            if (d.getSecondShort() == catalogNo && d.getThirdString().equalsIgnoreCase(constellationKey))
                return d;
        }

                return null;
            }
            catch (NumberFormatException x)
            {
            }
        }

        // "BETA CMI"
        if (assoc != null)

        {// strip a leading Greek letter
            // Greek-letter designations need the stripped constellation; otherwise this block is
            // skipped.
            GreekLetter niceName = null;

        FIND_NICE:
            for (int i = 0; i < 24; i++)
            {
                GreekLetter gl = GreekLetter.VALUES[i];
                String[] niceNames =
                    {
                        gl.fullName,
                        gl.shortName,
                        Character.toString(gl.symbol),
                    };
                for (int j = 0; j < 3; j++)
                {
                    String niceName2 = niceNames[j];
                    if (target.startsWith(niceName2.toUpperCase()))
                    {
                        target = target.substring(niceName2.length());

                        target = trim(target);

                        niceName = gl;
                        break FIND_NICE;
                    }
                }
            }

            // When no letter prefix is found, control falls through to the catalog prefixes below.
            if (niceName != null)
            {
                // With "2" left after the letter, this tries the short name plus "2", then plus
                // "-2", then plus "1", each paired with the constellation key.
                Star2 d = findByStrings(niceName.shortName + target, assoc.key);

                if (d == null)
                    d = findByStrings(niceName.shortName + '-' + target, assoc.key);

                if (d == null)
                    d = findByStrings(niceName.shortName + "1", assoc.key);

                return d;
            }

        }

        // The whole target, prefix included, is compared with getFourthString ignoring spaces and
        // case, and no later form is tried.
        if (target.startsWith("BD") || target.startsWith("CD") || target.startsWith("CP"))
        {
    for (Iterator it = iterator(); it.hasNext(); )
    {
        Star2 d = (Star2) it.next();

        if (matchesIgnoringSpaces(d.getFourthString(), target))
            return d;
    }

            return null;
        }

        if (target.startsWith("HD"))
        {
            target = target.substring(2);

            target = trim(target);

            try
            {
                // The HD number is matched against getIndex; an unparsable number falls through.
                return findByIndex(Integer.parseInt(target));
            }
            catch (NumberFormatException x)
            {
            }
        }

        if (target.startsWith("HIP"))
        {
            target = target.substring(3);

            target = trim(target);

            try
            {
                // The HIP number is matched against getCount.
                return findByCount(Integer.parseInt(target));
            }
            catch (NumberFormatException x)
            {
            }
        }

        // "TYC 1234-567-1" leaves "1234-567-1"; splitting on space gives one part, so the next
        // delimiter, "-", gives three. Then 1234 is compared with getThirdShort, 567 with
        // getFourthShort and 1 with getByteValue, which must fit in a byte.
        if (target.startsWith("TYC"))
        {
            target = target.substring(3);

            target = trim(target);

        // try each delimiter between the three Tycho parts
            for (int i = 0; i < 5; i++)
            {
                String delim;
                switch (i)
                {
                    default:
                        throw new IndexOutOfBoundsException(Integer.toString(i));

                    case 0:
                        delim = " ";
                        break;
                    case 1:
                        delim = "-";
                        break;
                    case 2:
                        delim = "_";
                        break;
                    case 3:
                        delim = ":";
                        break;
                    case 4:
                        delim = "/";
                        break;
                }

                // split takes a regular expression, and none of these delimiters is special in
                // one; empty parts from doubled delimiters fail parsing.
                String[] parts = target.split(delim);

                if (parts.length == 3)
                {
                    try
                    {
                        short code1 = Short.parseShort(parts[0]);
                        short code2 = Short.parseShort(parts[1]);
                        byte code3 = Byte.parseByte(parts[2]);

                    // store all three parts
                        short code4 = code2;
                        short code5 = code1;
                        byte code6 = code3;

        for (Iterator it = iterator(); it.hasNext(); )
        {
            Star2 d = (Star2) it.next();

            if (d.getThirdShort() == code5 && d.getFourthShort() == code4
                && d.getByteValue() == code6)
                return d;
        }

            return null;

                    }
                    catch (NumberFormatException x)
                    {
                    }
                }
            }
        }

        // else look for a proper name
        new StateInitializer().start();

        // Matches the original query, not the stripped target, so a name ending in a constellation
        // word is still compared whole.
        for (Iterator it = iterator(); it.hasNext(); )

        {
            Star2 star = (Star2) it.next();

            if (matchesIgnoringSpaces(star.name, query))
                return star;
        }

        return null;
    }

    /**
     * Both strings must match ignoring case; the first such star wins.
     */
    private Star2 findByStrings(String s1, String s2)
    {
        for (Iterator it = iterator(); it.hasNext(); )
        {
            Star2 star = (Star2) it.next();

            if (star.getFirstString().equalsIgnoreCase(s1))

                if (star.getThirdString().equalsIgnoreCase(s2))
                return star;
        }

        return null;
    }

    /**
     * Linear scan keyed on getIndex; null if no star has the code.
     */
    public final Star2 findByIndex(int code)
    {
        for (Iterator it = iterator(); it.hasNext(); )
        {
            Star2 star = (Star2) it.next();

            if (star.getIndex() == code) return star;
        }

        return null;
    }

    public final Star2 findByCount(int code)
    {
            for (Iterator it = iterator(); it.hasNext(); )
            {
                Star2 star = (Star2) it.next();

                if (star.getCount() == code)
                    return star;
            }

        return null;
    }

// private helper methods

    private static boolean matchesIgnoringSpaces(String s1, String s2)
    {
        // compare ignoring spaces
        int i1 = -1, i2 = -1;

        // Each pass skips spaces in both strings, then compares the next characters upper-cased;
        // the result is true only when both run out together, so "A b" matches "AB" and an
        // all-space string matches an empty one.
        for (int len1 = s1.length(), len2 = s2.length();;)
        {
            while (++i1 < len1 && s1.charAt(i1) == ' ');
            while (++i2 < len2 && s2.charAt(i2) == ' ');

            boolean b1 = i1 == len1, b2 = i2 == len2;
            if (b1 || b2)
                return b1 && b2;

            // compare ignoring case
            if (Character.toUpperCase(s1.charAt(i1)) != Character.toUpperCase(s2.charAt(i2)))
                return false;
        }
    }

    /**
     * Removes only the space character, unlike String.trim, which also strips tabs and other
     * control characters.
     */
    private static String trim(String s)
    {
        // eliminate leading and trailing spaces
        int i = -1, j = s.length();

        while (++i < s.length() && s.charAt(i) == ' ');
        while (--j >= 0 && s.charAt(j) == ' ');

        // For an empty or all-space string the scans cross, i > j, and the result is empty.
        return i > j ? "" : s.substring(i, j + 1);
    }

} // end NameTable
