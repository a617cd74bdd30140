/*
 * Holds what a label is anchored to as a type constant, a reference number and a location, and
 * converts it to and from a versioned binary form. resolveTarget and getDisplayName look the
 * reference number up in a FamilySystem or in NameTable, depending on the type. Location and Home
 * use the catalog's open body instead. Reading a stored Location or Home reference can add its
 * location to the global location list. equals, hashCode, clone and apply all cover the same three
 * fields.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
   Reference to what a label is attached to: a type, a reference number
   and a location.
*/
public final class LabelRef
       implements BinaryState, Mapper, Cloneable
{
    /**
     * One of the Type_ constants at the end of the class, starting as Floating. It has package
     * access, so LabelEditor assigns it directly.
     */
    int type = Type_Floating;
    /**
     * -1 until set. A catalog id for Family and Object, a NameTable count for Star, and unused by
     * the other types.
     */
    public int refNo = -1;
    public Location location;

    /**
       Creates reference to a <em>[Floating origin]</em>.
    */
    public LabelRef() { this(new Location()); }

    private LabelRef(Location location)
    {
        this.location = location;
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
       Overrides {@code Object.equals(Object)} but does <em>not</em> throw null exception.

       @param  other may be null
    */
    public final boolean equals(Object other)
    {
        if (other == this)  return true;
        if (!(other instanceof LabelRef))  return false;
        final LabelRef u = (LabelRef) other;
        // location must be non-null here, because its equals is called without a check. The public
        // constructor always supplies one.
        if (  type == u.type
            && refNo == u.refNo
            && location.equals(u.location))  return true;
        return false;
    }

    public final int hashCode()
    {
        // Combines the same three fields as equals using multipliers 17 and 31, so references that
        // are equal produce the same hash.
        int hash = 17;
        hash = 31 * hash + type;
        hash = 31 * hash + refNo;
        hash = 31 * hash + location.hashCode();
        return hash;
    }

    public final String toString()
    {
        final StringBuilder buf = new StringBuilder();

        buf.append("type=");
        final String s;
        switch (type) {
        case Type_Floating:   s = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Floating",   new Object[0]); break;
        case Type_Background: s = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Background", new Object[0]); break;
        case Type_Home:       s = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Home",       new Object[0]); break;
        case Type_Location:   s = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Location",   new Object[0]); break;
        case Type_Object:     s = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Object",     new Object[0]); break;
        case Type_Family:     s = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Family",     new Object[0]); break;
        case Type_Barycenter: s = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Barycenter", new Object[0]); break;
        case Type_Star:       s = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Star",       new Object[0]); break;
        case Type_Horizon:    s = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Horizon",    new Object[0]); break;
        default:  throw new AssertionError(type);
        }
        buf.append(s);
        buf.append(", refNo=").append(this.refNo);
        buf.append(", location=").append(this.location);

        return buf.toString();
    }

    private LabelRef copy()
    {
        try {
            // super.clone copies type and refNo, and leaves the clone sharing this Location object
            // until it is replaced by location.copy(). The catch cannot be reached, because the
            // class implements Cloneable.
            final LabelRef copy = (LabelRef)super.clone();
            copy.location = copy.location.copy();
            return copy;
        }
        catch (CloneNotSupportedException e) { throw new InternalError(); }
    }

    public final void readState(DataInput in) throws IOException
    {
        // Version 2 stores an extra int between refNo and the location, which is read and
        // discarded. Version 1 lacks it, and any other version byte throws UnknownFormatException.
        // The location is read into the existing Location object, and type is not checked against
        // the constants.
        final byte ver = in.readByte();
        if (ver == 2) {
             this.type  = in.readInt();
             this.refNo = in.readInt();
                          in.readInt();
                          location.readFrom(in);
         }
         else if (ver == 1) {
             this.type  = in.readInt();
             this.refNo = in.readInt();
                          location.readFrom(in);
         }
         else  throw new UnknownFormatException(ver);

        // Add unknown location to the global location list
        if (  (type == Type_Home || type == Type_Location)
            && location.type == 3 )
        {
            // Only for Location or Home references whose location has type 3. The global list is
            // scanned from the end for an equal entry. When none matches, the location is
            // appended, the list sorted and stored back through setLocationList, so a location
            // read twice is added once.
            boolean found = false;
            final LocationList gloc = AppSettings.getLocationList();
            for (int i=gloc.size(); --i>=0; ) {
                if (gloc.get(i).equals(location)) {  found = true;  break;  }
            }
            if (!found) {
                gloc.add(location);
                gloc.sort();
                AppSettings.setLocationList(gloc);
            }
        }
    }

    public final void writeState(DataOutput out) throws IOException
    {
        // Always writes version 2, with 0 in the slot that readState skips, so this output is read
        // back by the version 2 branch.
        out.writeByte(2);
        out.writeInt(type);
        out.writeInt(refNo);
                out.writeInt(0);
                location.writeTo(out);
    }

    // ---- LabelRef: -------------------------------------------------------------

    public final Location getLocation()
    {
        return location;
    }

    public final boolean isFloating()
    {
        return type==Type_Floating ? true : false;
    }

    public final boolean isFamily()
    {
        return type==Type_Family ? true : false;
    }

    public final boolean isObject()
    {
        return type==Type_Object ? true : false;
    }

    public final boolean isLocation()
    {
        return type==Type_Location ? true : false;
    }

    public final boolean isHome()
    {
        return type==Type_Home ? true : false;
    }

    public final boolean isHorizon()
    {
        return type==Type_Horizon ? true : false;
    }

    public final Body4 resolveTarget(FamilySystem catalog)
    {
        // Floating, Background and Horizon have no target. Family returns the catalog's Body
        // itself. Object, Location and Home return a body's state, and Star returns a NameTable
        // entry, so callers cast per type as LabelEditor does.
        switch (type) {
        case Type_Floating:   return null;
        case Type_Background: return null;
        // Barycenter ignores refNo and follows the catalog's current selection, so its target
        // changes whenever the selection does.
        case Type_Barycenter: return catalog.getSelected();
        case Type_Family:     return                catalog.findById(refNo);
        case Type_Object:     return findBody      (catalog, refNo);
        case Type_Location:   return findCentral   (catalog);
        case Type_Horizon:    return null;
        case Type_Star:       return NameTable.INSTANCE.findByCount(refNo);
        case Type_Home:       return findCentral   (catalog);
        default:
            throw new AssertionError();
        }
    }

    public final String getDisplayName(FamilySystem catalog)
    {
        // Types without a target return a bundle string, and Location and Home return the stored
        // location's name. Family, Object and Star name their target, and return "~" when the
        // lookup yields null.
        switch (type) {
        case Type_Floating: return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Floating",   new Object[0]);
        case Type_Background: return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Background", new Object[0]);
        case Type_Barycenter: return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Barycenter", new Object[0]);
        // Family looks the body up through findBody and appends the localized Family word after
        // its name with a space between.
        case Type_Family: Star body;

                          if ((body = findBody (catalog, refNo)) == null)  return "~";
                          return body.name + " " + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Family", new Object[0]);

        case Type_Object: if ((body = findBody (catalog, refNo)) == null)  return "~";
                          return body.name;

        case Type_Location: return location.name;
        case Type_Horizon: return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Horizon", new Object[0]);

        case Type_Star: Star2 star;

                        if ((star = NameTable.INSTANCE.findByCount(refNo)) == null)  return "~";
                        return star.name;

        case Type_Home: return location.name;

        default:
            throw new AssertionError();
        }
    }

    private static Star findBody(FamilySystem catalog, int bodyId)
    {
        // Converts a catalog Body found by id into its state, or returns null when the catalog has
        // no body with that id.
        Body body = catalog.findById(bodyId);
        if (body == null)  return null;
        return body.state;
    }

    private static Star findCentral(FamilySystem catalog)
    {
        // Uses the catalog's open body whatever refNo holds, which is why Location and Home
        // resolve to the same target.
        Body central = catalog.findOpen();
        if (central == null)  return null;
        return central.state;
    }

    public final Object clone()
    {
        return copy();
    }

    public final Object apply(Object state)
    {
        // Takes all three fields from another LabelRef, and any other argument type fails the
        // cast. location is assigned by reference, so afterwards both objects share one Location,
        // unlike clone. Returns this instance.
        final LabelRef src = (LabelRef) state;
        this.type  = src.type;
        this.refNo = src.refNo;
        this.location = src.location;
        return this;
    }

    // ---- SubType: -------------------------------------------------------------

    public static final int Type_Floating   = 0;
    /**
     * Together with Type_Floating, values 0 to 8 also serve as LabelEditor option numbers, and
     * they are the type values writeState stores.
     */
    public static final int Type_Background = 1;
    public static final int Type_Barycenter = 2;
    public static final int Type_Family     = 3;
    public static final int Type_Object     = 4;
    public static final int Type_Location   = 5;
    public static final int Type_Horizon    = 6;
    public static final int Type_Star       = 7;
    public static final int Type_Home       = 8;
}
