package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Designation of a comet. Official comet designations follow a very
 * strict format, with an integer, a letter, and an optional name. The
 * following are examples of valid comet designations:
 * <p>
 * 
 * <pre>
 *   21P/Giacobini-Zinner
 *   245P/NEAT
 *   C/2009 Y1
 *   C/2009 Y1-A
 * </pre>
 */
public final class CometDesignation 
    implements BinaryStreamable, Cloneable, Comparable
{
  /* comet designation fields */
  int number;
  private char kind;
  public ProvisionalDesignation provisional;
  private String name;

  private Collator collator;

  /**
   * Construct a comet designation from a string.
   * 
   * @param designation the string designation.
   * @throws ParseException if the comet designation is invalid.
   */
  public CometDesignation(String designation) throws ParseException
  {
    this.collator = Collator.getInstance();

    // The count of leading digits picks the format: a periodic number such as "246P", or a
    // letter-first provisional form such as "C/2009 Y1".
    int nleadingDigits = AppUtils.leadingDigitCount(designation);

    if (nleadingDigits > 0)
    {
      // parsing format like "4P/Encke" or "246P" or "1962 C 1"

      number = Integer.parseInt(designation.substring(0, nleadingDigits));

      // A bare number such as "246" gets kind 'U', so the character read next exists and the name
      // comes out empty.
      if (nleadingDigits == designation.length())
        designation += "U";

      // The character after the digits is the kind, and the name keeps everything after it.
      // "4P/Encke" gives 4, 'P' and "/Encke", which toString joins back unchanged.
      kind = designation.charAt(nleadingDigits);

      provisional = null;
      name = designation.substring(nleadingDigits + 1);
    }

    else
    {
      // parsing format like "P/1785 G1" or "P/1785 G1-A"

      if (designation.length() <= 2)
        throw new ParseException(designation, 0);

      // Zero marks the provisional form; toString and compareTo branch on number > 0.
      number = 0;
      kind = designation.charAt(0);

      // Parsing starts at index 2, past the kind letter and the slash. Whatever the provisional
      // parser leaves unread becomes the name, so "C/2009 Y1-A" leaves "-A".
      ParsePosition pos = new ParsePosition(2);
      provisional = new ProvisionalDesignation(designation, pos);
      name = designation.substring(pos.getIndex());
    }
  }

  /**
   * Constructs a comet designation from serial form.
   */
  public CometDesignation(DataInput in) throws IOException
  {
    this.collator = Collator.getInstance();

    readFrom(in);
  }

  /**
   * Called by the garbage collector when there are no more references
   * to this object. We don't need to do anything here.
   */
  @Override
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

  /**
   * Returns the string representation of this object.
   */
  @Override
  public final String toString()
  {
    StringBuilder sb = new StringBuilder(16);

    if (number > 0)
      sb.append(number).append(kind).append(name);
    else
      sb.append(kind).append('/').append(provisional).append(name);

    return sb.toString();
  }

  /**
   * Returns an exact duplicate of this object.
   */
  public final CometDesignation copy()
  {
    try
    {
      // super.clone copies fields shallowly, so the mutable provisional part is copied on its own.
      // The name and collator are shared with the duplicate.
      CometDesignation dup = (CometDesignation)super.clone();
      if (provisional != null)
        dup.provisional = dup.provisional.copy();

      return dup;
    }

    catch (CloneNotSupportedException ex)
    {
      throw new InternalError();
    }
  }

  /**
   * Reads a comet designation from serial form. The actual format of
   * the data read is a private implementation detail.
   */
  @Override
  public final void readFrom(DataInput in) throws IOException
  {
    byte objectType = in.readByte();

    // older serial format without a name
    if (objectType == 1)
    {
      // Format 1 stores the provisional part as a year plus text and has no name. Format 2 below
      // is the one writeTo produces.
      number = in.readInt();
      kind = in.readChar();

      int epochYear = in.readInt();
      String provisionalDesignation = in.readUTF();

      if (number > 0)
      {
        provisional = null;
      }

      else
      {
        try
        {
          provisional = new ProvisionalDesignation(epochYear + " " +
              provisionalDesignation,  new ParsePosition(0));
        } catch (ParseException e)
        {
          e.printStackTrace();
        }
      }

      // Format 1 carries no name, so it is set to empty rather than left over from a previous
      // read.
      name = "";
      return;
    }

    if (objectType != 2)
      throw new UnknownFormatException(objectType);

    number = in.readInt();
    kind = in.readChar();

    // True means there is no provisional part; this flag must match the one written in writeTo.
    boolean isNull = in.readBoolean();
    if (isNull)
      provisional = null;
    else
      provisional = new ProvisionalDesignation(in);

    name = in.readUTF();
  }

  /**
   * Writes a comet designation to serial form. Like the read method,
   * the actual format of the serial data is an implementation detail.
   */
  @Override
  public final void writeTo(DataOutput out) throws IOException
  {
    // Field order must mirror the format-2 branch of readFrom.
    out.writeByte(2); // object type
    out.writeInt(number);
    out.writeChar(kind);

    if (provisional == null)
    {
      out.writeBoolean(true);
    }

    else
    {
      out.writeBoolean(false);
      provisional.writeTo(out);
    }

    out.writeUTF(name);
  }

  /**
   * Tests whether or not the specified object is a valid designation,
   * returning <code>true</code> if it is, and <code>false</code>
   * otherwise.
   */
  public static boolean isValid(String designation)
  {
    try
    {
      new CometDesignation(designation);
    }

    catch (ParseException ex)
    {
      return false;
    }

    return true;
  }

  // Cloneable interface.

  /**
   * Returns an exact duplicate of this object.
   */
  @Override
  public final Object clone()
  {
    return copy(); // no need to check cast
  }

  // Comparable interface.

  /**
   * Compares this comet designation with another. Non-provisional
   * designations always come before provisional ones. The rest of the
   * comparison relies on the standard comparison of its components.
   * 
   * @return a negative integer if this object is less than the
   *         specified one, zero if they equal, or a positive integer
   *         if this object is greater than the specified one.
   */
  @Override
  public final int compareTo(Object o)
  {
    CometDesignation other = (CometDesignation)o;
    // Numbered designations sort before provisional ones. Numbered ones order by number,
    // provisional ones by their provisional part, and ties fall to the name under the
    // default-locale collator.
    if (number > 0)
    {
      if (other.number <= 0)
        return -1;
      if (number < other.number)
        return -1;
      if (number > other.number)
        return 1;

      return collator.compare(name, other.name);
    }

    else
    {
      if (other.number > 0)
        return 1;

      // This relies on both designations having a provisional part, as the letter-first
      // constructor path sets.
      int diff = provisional.compareWith(other.provisional);
      if (diff != 0)
        return diff;

      return collator.compare(name, other.name);
    }
  }
}
