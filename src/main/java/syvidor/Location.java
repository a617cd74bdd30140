/*
 * Holds a named place (type number, country and name) on top of the latitude, longitude and
 * altitude kept by Geodetic, and moves it between Preferences nodes, a versioned binary stream and
 * another Location. The Preferences constructor reads every key with a fallback to a default
 * Location, and save writes the same six keys back. readFrom accepts stream layouts 1 to 4, while
 * writeTo writes layout 4 and leaves the coordinate encoding to Geodetic. Sorting compares a rank
 * looked up from the type, then compares names with the default locale's Collator.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;
import java.util.prefs.Preferences;

/**
 * A named place on a body, adding a numeric type, a country and a name to the latitude, longitude
 * and altitude held by Geodetic; ordering sorts by type rank, then by name.
 */
public final class Location extends Geodetic implements Mapper, Comparable {
    /**
     * Uses type 3, the type that LocationList.save persists, with empty strings and a zero
     * position.
     */
    public Location() {
        this(3, "", "", 0.0, 0.0, 0.0);
    }

    public Location(final String country_, final String name_) {
        this(3, country_, name_, 0.0, 0.0, 0.0);
    }

    public Location(
            final int type_,
            final String country_,
            final String name_,
            final double latitude_,
            final double longitude_,
            final double altitude_) {
        super(latitude_, longitude_, altitude_);
        this.type = type_;
        this.country = country_;
        this.name = name_;
    }

    /**
     * Each key falls back to the matching field of defaultValue, so a node with no keys yields a
     * copy of it; defaultValue must therefore be non-null. Latitude and longitude go through the
     * setters, while altitude is assigned directly.
     */
    public Location(final Preferences preferences, final Location defaultValue) {
        final Location v = defaultValue;
        final Preferences p = preferences;
        final Location r = this;
        r.type = p.getInt("Type", v.type);
        r.country = p.get("Country", v.country);
        r.name = p.get("Name", v.name);
        r.setLatitude(p.getDouble("Latitude", v.latitude));
        r.setLongitude(p.getDouble("Longitude", v.longitude));
        r.altitude = p.getDouble("Altitude", v.altitude);
    }

    @Override
    public final boolean equals(final Object arg) {
        // Equality needs type, country, name and all three coordinates to match exactly; doubles
        // are compared with ==, so a NaN coordinate makes a location unequal to any other object,
        // even an identical copy.
        if (arg == this) {
            return true;
        } else if (!(arg instanceof Location)) {
            return false;
        } else {
            final Location location = (Location) arg;
            return ((this.type == location.type)
                    && (this.country.equals(location.country))
                    && (this.name.equals(location.name))
                    && (this.latitude == location.latitude)
                    && (this.longitude == location.longitude)
                    && (this.altitude == location.altitude));
        }
    }

    @Override
    public final int hashCode() {
        // Folds every field with the 17/31 scheme; each double's 64 bits are collapsed by XORing
        // the high half into the low half, as Double.hashCode does.
        int result = 17;
        result = 31 * result + this.type;
        result = 31 * result + this.country.hashCode();
        result = 31 * result + this.name.hashCode();
        long temp = Double.doubleToLongBits(this.latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.altitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder(200);
        sb.append("type = ").append(this.type);
        sb.append(", country = ").append(this.country);
        sb.append(", name = ").append(this.name);
        // Appends Geodetic's own text for the coordinates after the three fields held here.
        sb.append(", ").append(super.toString());
        return sb.toString();
    }

    /**
     * The cast holds only while Geodetic.copy builds an object of the runtime class.
     */
    public final Location copy() {
        final Location result = (Location) super.copy();
        return result;
    }

    public final void save(final Preferences preferences) {
        final Preferences p = preferences;
        // Keys must stay identical to those read by the Preferences constructor, or a saved node
        // restores the defaults instead.
        p.putInt("Type", this.type);
        p.put("Country", this.country);
        p.put("Name", this.name);
        p.putDouble("Latitude", this.latitude);
        p.putDouble("Longitude", this.longitude);
        p.putDouble("Altitude", this.altitude);
    }

    /**
     * Reads any layout from 1 to 4. Version 4 hands the coordinates to Geodetic; version 3 wrote
     * three raw doubles; version 2 has no country; version 1 has neither type nor country and
     * takes type 3. Any other version byte throws UnknownFormatException.
     */
    @Override
    public final void readFrom(final DataInput stream)
            throws IOException {
        final byte version = stream.readByte();
        if (version == 4) {
            this.type = stream.readInt();
            this.country = stream.readUTF();
            this.name = stream.readUTF();
            // Layout 4 leaves the coordinate format to Geodetic, so this branch must stay paired
            // with super.writeTo in writeTo.
            super.readFrom(stream);
        } else if (version == 3) {
            this.type = stream.readInt();
            this.country = stream.readUTF();
            this.name = stream.readUTF();
            this.setLatitude(stream.readDouble());
            this.setLongitude(stream.readDouble());
            this.altitude = stream.readDouble();
        } else if (version == 2) {
            // Layout 2 stores no country, so country keeps whatever value this object held before
            // the read.
            this.type = stream.readInt();
            this.name = stream.readUTF();
            this.setLatitude(stream.readDouble());
            this.setLongitude(stream.readDouble());
            this.altitude = stream.readDouble();
        } else if (version == 1) {
            // Layout 1 stores neither type nor country; type is forced to 3 and country is left
            // unchanged.
            this.type = 3;
            this.name = stream.readUTF();
            this.setLatitude(stream.readDouble());
            this.setLongitude(stream.readDouble());
            this.altitude = stream.readDouble();
        } else {
            throw new UnknownFormatException(version);
        }
    }

    @Override
    public final void writeTo(final DataOutput stream)
            throws IOException {
        // Layout 4 is the only one written; readFrom keeps branches 1 to 3 for input in those
        // layouts.
        final byte version = 4;
        stream.writeByte(version);
        stream.writeInt(this.type);
        stream.writeUTF(this.country);
        stream.writeUTF(this.name);
        super.writeTo(stream);
    }

    @Override
    public final Object clone() {
        // Returns copy(), so no CloneNotSupportedException is thrown.
        return this.copy();
    }

    @Override // Comparable
    public final int compareTo(final Object object) {
        // A non-Location argument throws ClassCastException, and a type outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException. Example: type 3 against type 1 gives rank 1 against rank
        // 2, so the result is -1.
        final Location other = (Location) object;
        final Location self = this;
        if (Location.typeRank[self.type] < Location.typeRank[other.type]) {
            return -1;
        } else if (Location.typeRank[self.type] > Location.typeRank[other.type]) {
            return 1;
        } else {
            // A Collator is fetched on each tie-break, so names of equal-rank types sort by the
            // default locale's collation rather than by String.compareTo.
            final Collator collator = Collator.getInstance();
            return collator.compare(self.name, other.name);
        }
    }

    @Override // Mapper
    public final Object apply(final Object arg) {
        // Overwrites this object with every field of arg and returns this rather than a new
        // Location; country and name become shared String references.
        final Location result = this;
        final Location location = (Location) arg;
        result.type = location.type;
        result.country = location.country;
        result.name = location.name;
        result.setLatitude(location.latitude);
        result.setLongitude(location.longitude);
        result.altitude = location.altitude;
        return result;
    }

    // Location types in sort order
    private static final int[] typeOrder = {
            0, 3, 1, 2,
            5, 4};

    // Sort rank of each location type, indexed by type
    private static final int[] typeRank = new int[6];

    static {
        // Inverts typeOrder into typeRank[typeOrder[i]] = i; for example, typeOrder[1] = 3 gives
        // typeRank[3] = 1, so types sort in the order 0, 3, 1, 2, 5, 4.
        for (int i = typeOrder.length; (--i) >= 0; ) {
            Location.typeRank[Location.typeOrder[i]] = i;
        }
    }

    /**
     * Public and unchecked, yet compareTo indexes typeRank with it, so it must stay within 0 to 5.
     */
    public int type;
    public String country;
    public String name;
}
