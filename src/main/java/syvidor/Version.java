/*
 * Parses, compares, copies and serializes dotted version numbers. The string constructor reads up
 * to three numeric parts and keeps the rest as a pre-release code. compareVersion orders by major,
 * minor and revision, ranks a release above any pre-release, then compares pre-release codes with
 * a Collator. readFrom and writeTo use a binary layout led by format code 1. asString gives the
 * dotted text that Simulation writes and parses back.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;

/** A version number: major.minor.revision plus an optional pre-release code. */
public final class Version implements BinaryStreamable, Mapper, Cloneable, Comparable {

    /**
     * Simulation reads this field directly.
     */
    int major;
    private int minor;
    private int revision;
    public String preRelease;
    /**
     * Only compareVersion uses it, for pre-release codes.
     */
    private Collator collator;
    private static boolean assertionsOff;

    static {
        assertionsOff = !Version.class.desiredAssertionStatus();
    }

    public Version() {
        this("");
    }

    private Version(final String preRelease) {
        this.collator = Collator.getInstance();
        this.major = 0;
        this.minor = 0;
        this.revision = 0;
        this.preRelease = preRelease;
    }

    /**
     * Parsing stops at the first part that is not digits followed by a dot or the end; that part
     * and everything after it become preRelease. "4.1" gives 4, 1, 0 and empty; "3.6.2.beta" gives
     * 3, 6, 2 and "beta"; "4.1rc" gives major 4, minor 0 and "1rc". A leading non-digit makes the
     * whole string preRelease.
     */
    public Version(final String s, final byte b) {
        this.collator = Collator.getInstance();
        if (s == null) {
            throw new IllegalArgumentException();
        }
        String a = s;
        int length = a.length();
        this.major = 0;
        this.minor = 0;
        this.revision = 0;
        this.preRelease = "";
        int start = 0;
        // An empty string, or one ending in a dot, fails. With assertions on, skipDigits throws;
        // otherwise an empty substring reaches Integer.parseInt, which throws
        // NumberFormatException.
        int end = skipDigits(a, start);
        if (end == length) {
            this.major = Integer.parseInt(a.substring(start, end));
            return;
        }
        if (end == start || a.charAt(end) != '.') {
            this.preRelease = a.substring(start);
            return;
        }
        this.major = Integer.parseInt(a.substring(start, end));
        start = end + 1;
        end = skipDigits(a, start);
        if (end == length) {
            this.minor = Integer.parseInt(a.substring(start, end));
            return;
        }
        if (end == start || a.charAt(end) != '.') {
            this.preRelease = a.substring(start);
            return;
        }
        this.minor = Integer.parseInt(a.substring(start, end));
        start = end + 1;
        end = skipDigits(a, start);
        if (end == length) {
            this.revision = Integer.parseInt(a.substring(start, end));
            return;
        }
        if (end == start || a.charAt(end) != '.') {
            this.preRelease = a.substring(start);
            return;
        }
        this.revision = Integer.parseInt(a.substring(start, end));
        start = end + 1;
        this.preRelease = a.substring(start);

    }

    /** Prepare this object for garbage collection. */
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Version)) {
            return false;
        }
        Version b = (Version) other;
        return this.major == b.major
               && this.minor == b.minor
               && this.revision == b.revision
               && this.preRelease.equals(b.preRelease);
    }

    @Override
    public final int hashCode() {
        int hash = 17;
        hash = hash * 31 + this.major;
        hash = hash * 31 + this.minor;
        hash = hash * 31 + this.revision;
        hash = hash * 31 + this.preRelease.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append("major number = ").append(this.major);
        sb.append(", minor number = ").append(this.minor);
        sb.append(", revision number = ").append(this.revision);
        sb.append(", pre-release code = ").append(this.preRelease);
        return sb.toString();
    }

    private Version copy() {
        try {
            // Object.clone makes a shallow copy, so the preRelease string and the Collator are
            // shared.
            return (Version) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public final int compareVersion(final Version b) {
        if (this.major < b.major) {
            return -1;
        }
        else if (this.major > b.major) {
            return 1;
        }
        if (this.minor < b.minor) {
            return -1;
        }
        else if (this.minor > b.minor) {
            return 1;
        }
        if (this.revision < b.revision) {
            return -1;
        }
        else if (this.revision > b.revision) {
            return 1;
        }

        // A release ranks above a pre-release with the same numbers, so 4.1.beta is less than 4.1.
        if (!this.preRelease.isEmpty() && b.preRelease.isEmpty()) {
            return -1;
        }
        else if (this.preRelease.isEmpty() && !b.preRelease.isEmpty()) {
            return 1;
        }
        // Collator.getInstance uses the default locale, so the order of pre-release codes can
        // depend on it.
        return this.collator.compare(this.preRelease, b.preRelease); // alphanumeric case
    }

    /**
     * Restores this version from the specified data stream.
     *
     * @throws IOException If an I/O error occurs.
     */
    @Override
    public final void readFrom(final DataInput in)
            throws IOException
    {
        // Only format code 1 is known; any other byte throws before a field changes.
        byte b = in.readByte();
        if (b == 1) {
            this.major = in.readInt();
            this.minor = in.readInt();
            this.revision = in.readInt();
            this.preRelease = in.readUTF();
        } else {
            throw new UnknownFormatException(b);
        }
    }

    /**
     * Saves this Version object to the specified data stream.
     *
     * @throws IOException If an I/O error occurs.
     */
    @Override
    public final void writeTo(final DataOutput out)
            throws IOException
    {
        out.writeByte(1); // format code
        // After the format byte come three ints, then preRelease in modified UTF-8; readFrom
        // expects exactly this order.
        out.writeInt(this.major);
        out.writeInt(this.minor);
        out.writeInt(this.revision);
        out.writeUTF(this.preRelease);
    }

    public final String asString() {
        StringBuilder a = new StringBuilder();
        a.append(this.major);
        a.append('.').append(this.minor);
        // A zero revision is omitted: 4.1.0 prints as "4.1", and with pre-release beta as
        // "4.1.beta". Both parse back to the same fields.
        if (this.revision > 0) {
            a.append('.').append(this.revision);
        }
        if (!this.preRelease.isEmpty()) {
            a.append('.').append(this.preRelease);
        }
        return a.toString();
    }

    // Index of the first non-digit at or after 'begin', or the string length
    private static int skipDigits(final String a, final int begin) {
        int length = a.length();
        if (!assertionsOff) {
            if (!(begin >= 0 && begin < length)) {
                throw new AssertionError("string=" + a + ", start=" + begin);
            }
        }

        int j;
        for (j = begin; j < length; ++j) {
            // Character.isDigit also accepts non-ASCII digits, which Integer.parseInt can read as
            // well.
            if (!Character.isDigit(a.charAt(j))) {
                return j;
            }
        }
        return length;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    @Override
    public final int compareTo(final Object other) {
        return this.compareVersion((Version) other);
    }

    @Override
    public final Object apply(final Object other) {
        // Copies the four version fields and keeps this object's Collator.
        Version c = (Version) other;
        this.major = c.major;
        this.minor = c.minor;
        this.revision = c.revision;
        this.preRelease = c.preRelease;
        return this;
    }

}
