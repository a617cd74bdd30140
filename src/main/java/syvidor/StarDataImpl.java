/*
 * Holds one star's catalogue numbers and names and moves them field by field, in a fixed order, to
 * and from a binary stream and to and from any other StarData. readFrom and writeTo mirror each
 * other, so a record written by one reads back exactly with the other. copyFrom and apply fill
 * this object from another StarData's generic getters, and copy gives a field-for-field clone.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Catalogue designations of a tabulated star. Stream layout, in this order: short HR, short
 * Flamsteed, UTF Bayer letter ("Alp", "Alp1"), UTF variable-star name, UTF constellation key,
 * UTF BD/CD/CP number, int HD, int HIP, short and short and byte Tycho parts, long numeric id.
 * Zero and the empty string mean "none".
 */
public final class StarDataImpl implements StarData
{
    private short hr;
    private short flamsteed;
    /**
     * Strings start empty rather than null, so a default-constructed object can be written at
     * once; writeUTF throws NullPointerException on a null string.
     */
    private String bayer = "";
    private String variable = "";
    private String constellation = "";
    private String durchmusterung = "";
    private int hd;
    private int hip;
    private short tycho1;
    private short tycho2;
    private byte tycho3;
    private long id;

    /**
     * Leaves every number zero and every string empty, the "none" values, ready for readFrom.
     */
    public StarDataImpl() {
    }

    public StarDataImpl(final short hr, final short flamsteed, final String bayer, final String variable,
                        final String constellation, final String durchmusterung, final int hd, final int hip,
                        final short tycho1, final short tycho2, final byte tycho3, final long id) {
        this.hr = hr;
        this.flamsteed = flamsteed;
        this.bayer = bayer;
        this.variable = variable;
        this.constellation = constellation;
        this.durchmusterung = durchmusterung;
        this.hd = hd;
        this.hip = hip;
        this.tycho1 = tycho1;
        this.tycho2 = tycho2;
        this.tycho3 = tycho3;
        this.id = id;
    }

    /**
     * Must read in exactly the order writeTo writes. With all strings empty a record is 33 bytes:
     * 25 for the numbers plus a 2-byte length before each of the four strings.
     */
    public void readFrom(final DataInput input) throws IOException {
        this.hr = input.readShort();
        this.flamsteed = input.readShort();
        this.bayer = input.readUTF();
        this.variable = input.readUTF();
        this.constellation = input.readUTF();
        this.durchmusterung = input.readUTF();
        this.hd = input.readInt();
        this.hip = input.readInt();
        this.tycho1 = input.readShort();
        this.tycho2 = input.readShort();
        this.tycho3 = input.readByte();
        this.id = input.readLong();
    }

    /**
     * writeUTF rejects a string whose modified UTF-8 form exceeds 65535 bytes with a
     * UTFDataFormatException.
     */
    public void writeTo(final DataOutput output) throws IOException {
        output.writeShort(this.hr);
        output.writeShort(this.flamsteed);
        output.writeUTF(this.bayer);
        output.writeUTF(this.variable);
        output.writeUTF(this.constellation);
        output.writeUTF(this.durchmusterung);
        output.writeInt(this.hd);
        output.writeInt(this.hip);
        output.writeShort(this.tycho1);
        output.writeShort(this.tycho2);
        output.writeByte(this.tycho3);
        output.writeLong(this.id);
    }

    /**
     * A shallow clone is a full copy here, since every field is a primitive or an immutable
     * String; the checked exception is turned into an InternalError.
     */
    public StarData copy() {
        try {
            return (StarData)super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Maps the generic getters onto fields: getIndex gives HD, getCount gives HIP, and the third
     * and fourth shorts and the byte give the Tycho parts.
     */
    public void copyFrom(final StarData other) {
        this.hr = other.getFirstShort();
        this.flamsteed = other.getSecondShort();
        this.bayer = other.getFirstString();
        this.variable = other.getSecondString();
        this.constellation = other.getThirdString();
        this.durchmusterung = other.getFourthString();
        this.hd = other.getIndex();
        this.hip = other.getCount();
        this.tycho1 = other.getThirdShort();
        this.tycho2 = other.getFourthShort();
        this.tycho3 = other.getByteValue();
        this.id = other.getId();
    }

    /**
     * An argument that is not a StarData fails the cast with ClassCastException; the result is
     * this object, not the argument.
     */
    public Object apply(final Object other) {
        this.copyFrom((StarData)other);
        return this;
    }

    public short getFirstShort() {
        return this.hr;
    }

    public short getSecondShort() {
        return this.flamsteed;
    }

    public String getFirstString() {
        return this.bayer;
    }

    public String getSecondString() {
        return this.variable;
    }

    public String getThirdString() {
        return this.constellation;
    }

    public String getFourthString() {
        return this.durchmusterung;
    }

    public int getIndex() {
        return this.hd;
    }

    public int getCount() {
        return this.hip;
    }

    public short getThirdShort() {
        return this.tycho1;
    }

    public short getFourthShort() {
        return this.tycho2;
    }

    public byte getByteValue() {
        return this.tycho3;
    }

    public long getId() {
        return this.id;
    }
}
