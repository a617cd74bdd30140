package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Represents the designation of a minor planet: a survey designation (P-L, T-1, T-2 or T-3),
 * a {@link ProvisionalDesignation provisional designation}, or plain text.
 */

public final
class Designation implements BinaryStreamable, Cloneable, Comparable {
    /**
     * Creates a new instance from a designation specified as a <code>String</code>.
     *
     * @throws ParseException   If <code>designation</code> is not a provisional designation
     *                          and contains a slash.
     */

    public Designation(String designation) throws ParseException {
        // Both fields start null. A non-null text afterwards means a survey suffix matched, which
        // decides whether the provisional parse is tried.
        this.text = null;
        this.provisional = null;

        // Four leading digits, a space and a survey suffix.
        if (TextUtil.leadingDigitCount(designation) == 4 && designation.length() > 5 && designation.charAt(4) == ' ') {
            String chars = designation.substring(5);

            if (chars.equalsIgnoreCase("P-L")) {
                this.type = 2;
                this.text = designation;
            } else if (chars.equalsIgnoreCase("T-1")) {
                this.type = 3;
                this.text = designation;
            } else if (chars.equalsIgnoreCase("T-2")) {
                this.type = 4;
                this.text = designation;
            } else if (chars.equalsIgnoreCase("T-3")) {
                this.type = 5;
                this.text = designation;
            }
        }

        // Otherwise try a provisional designation, and keep the plain text if that fails.
        if (this.text == null) {
            try {
                // The type is set before the attempt; the catch overwrites it with 0 if parsing
                // fails.
                this.type = 1;
                this.provisional = new ProvisionalDesignation(designation, new ParsePosition(0));
            } catch (ParseException nope) {
                // A failed parse containing a slash is rejected, and the error offset is the slash
                // position. Any other failure keeps the input as plain text of type 0.
                if (designation.contains("/"))
                    throw new ParseException(designation, designation.indexOf("/"));

                this.type = 0;
                this.text = designation;
            }
        }
    }



    /**
     * Creates a new instance initialized from the specified stream.
     */

    public
    Designation(DataInput in) throws IOException {
        readFrom(in);
    }



    @Override
    protected final void
    finalize() throws Throwable {
        super.finalize();
    }



    @Override
    public final String
    toString() {
        // Exactly one of provisional and text is non-null, selected by type.
        return (this.type == 1 ? this.provisional.toString() : this.text);
    }



    /**
     * Creates and returns an exact copy of this object.
     */

    public final Designation
    copy() {
        try {
            Designation retval = (Designation) super.clone();
            // The clone keeps the original's Collator instance; only the provisional part is
            // copied.
            if (this.provisional != null)
                retval.provisional = retval.provisional.copy();
            return retval;
        } catch (CloneNotSupportedException ohdear) {
            throw new InternalError();
        }
    }



    //
    // Methods implementing BinaryStreamable.
    //

    @Override
    public final void
    readFrom(DataInput in) throws IOException {
        byte format = in.readByte();

        if (format == 1) {
            this.type = in.readByte();
            // The boolean flag records which of text or provisional follows; writeTo writes true
            // for text.
            if (in.readBoolean()) {
                this.text = in.readUTF();
                this.provisional = null;
            } else {
                this.text = null;
                this.provisional = new ProvisionalDesignation(in);
            }
        } else
            throw new UnknownFormatException(format);
    }


    @Override
    public final void
    writeTo(DataOutput out) throws IOException {
        // Current format is 1.
        out.writeByte(1);
        out.writeByte(this.type);

        if (this.provisional == null) {
            out.writeBoolean(true);
            out.writeUTF(this.text);
        } else {
            out.writeBoolean(false);
            this.provisional.writeTo(out);
        }
    }



    //
    // Methods inherited from Object.
    //

    @Override
    public final Object
    clone() {
        return copy();
    }


    @Override
    public final int
    compareTo(Object that) {
        // Ordering is by type first, so all plain-text designations sort before provisional ones,
        // and those before the survey types. The argument must be a Designation, or the cast
        // throws ClassCastException.
        if (this.type < ((Designation)that).type)
            return -1;
        else if (this.type > ((Designation)that).type)
            return 1;

        // Within one type, provisional designations use their own ordering and the others compare
        // their text by locale collation.
        if (this.type == 1)
            return this.provisional.compareWith(((Designation)that).provisional);
        else
            return this.collator.compare(this.text, ((Designation)that).text);
    }



    /**
     * The kind of designation: 0 plain text, 1 provisional, 2 to 5 the P-L, T-1, T-2 and T-3
     * surveys.
     */

    public byte type;


    /**
     * Stores the label when <code>type</code> is not 1; otherwise <code>null</code>
     * and <code>provisional</code> is used.
     */

    private String text;

    /**
     * Stores the provisional designation if <code>type</code> is 1; otherwise
     * <code>null</code>  and <code> text</code> is used.
     */

    public ProvisionalDesignation provisional;


    private Collator collator = Collator.getInstance();

}

// end of file
