package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Provisional designation of a comet. This class stores provisional
 * designations and converts them to and from their string forms.
 */
public final class ProvisionalDesignation
    implements BinaryStreamable, Cloneable, Comparable
{
  /**
   * letter is uppercase A-Y without I. subLetter is uppercase A-Z without I, or '\0' for none. A
   * subNumber of 0 means none.
   */
  public int number;
  private char letter;
  private int subNumber;
  private char subLetter;

  /**
   * Constructs a provisional designation from a string starting at the
   * specified position. The format is pretty flexible with respect to
   * whitespace.
   * 
   * @param s the string to parse.
   * @param pos the position at which to start parsing.
   * @throws ParseException if the designation could not be parsed.
   */
  public ProvisionalDesignation(String s, ParsePosition pos)
      throws ParseException
  {
    parseInto(s, pos);
  }

  /**
   * Constructs a provisional designation from serial form.
   */
  public ProvisionalDesignation(DataInput in) throws IOException
  {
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

  // Object method overrides.

  /**
   * Returns <code>true</code> if the two objects, both of which must
   * be provisional designations, have the same values.
   */
  @Override
  public final boolean equals(Object o)
  {
    if (o == this)
      return true;
    if (!(o instanceof ProvisionalDesignation))
      return false;

    ProvisionalDesignation pd = (ProvisionalDesignation)o;
    if (number != pd.number)
      return false;
    if (letter != pd.letter)
      return false;
    if (subNumber != pd.subNumber)
      return false;
    if (subLetter != pd.subLetter)
      return false;

    return true;
  }

  /**
   * Returns a hash code for this provisional designation.
   */
  @Override
  public final int hashCode()
  {
    // Uses the same four fields as equals, so equal designations hash alike.
    int code = 17;
    code = code * 31 + number;
    code = code * 31 + letter;
    code = code * 31 + subNumber;
    code = code * 31 + subLetter;

    return code;
  }

  /**
   * Returns the string representation of this object.
   */
  @Override
  public final String toString()
  {
    StringBuilder sb = new StringBuilder(16);
    sb.append(number);
    sb.append(' ');
    sb.append(letter);

    // subLetter is printed before subNumber, matching parse order. "2009 Y1" has no subLetter and
    // subNumber 1.
    if (subLetter != 0)
      sb.append(subLetter);
    if (subNumber > 0)
      sb.append(subNumber);

    return sb.toString();
  }

  /**
   * Returns an exact duplicate of this object.
   */
  public final ProvisionalDesignation copy()
  {
    try
    {
      return (ProvisionalDesignation)super.clone();
    }

    catch (CloneNotSupportedException ex)
    {
      throw new InternalError();
    }
  }

  /**
   * Compares this object with another and returns -1, 0, or 1 if it is
   * less than, equal to, or greater than the specified object.
   */
  public final int compareWith(ProvisionalDesignation that)
  {
    // Orders by number, letter, subLetter, then subNumber. A null argument throws
    // NullPointerException.
    if (number < that.number)
      return -1;
    if (number > that.number)
      return 1;
    if (letter < that.letter)
      return -1;
    if (letter > that.letter)
      return 1;
    if (subLetter < that.subLetter)
      return -1;
    if (subLetter > that.subLetter)
      return 1;
    if (subNumber < that.subNumber)
      return -1;
    if (subNumber > that.subNumber)
      return 1;

    return 0;
  }

  /**
   * Reads a provisional designation from serial form. The actual
   * format of the data read is a private implementation detail.
   */
  @Override
  public final void readFrom(DataInput in) throws IOException
  {
    byte objectType = in.readByte();

    // Only format 1 exists; writeTo writes the same tag.
    if (objectType != 1)
      throw new UnknownFormatException(objectType);

    number = in.readInt();
    letter = in.readChar();
    subNumber = in.readInt();
    subLetter = in.readChar();
  }

  /**
   * Writes a provisional designation to serial form. Like the read
   * method, the actual format of the serial data is an implementation
   * detail.
   */
  @Override
  public final void writeTo(DataOutput out) throws IOException
  {
    out.writeByte(1); // object type
    out.writeInt(number);
    out.writeChar(letter);
    out.writeInt(subNumber);
    out.writeChar(subLetter);
  }

  /**
   * Tests whether or not the specified object is a valid designation,
   * returning <code>true</code> if it is, and <code>false</code>
   * otherwise.
   */
  public static boolean isValid(String s)
  {
    try
    {
      ParsePosition pos = new ParsePosition(0);
      ProvisionalDesignation pdes = new ProvisionalDesignation(s, pos);

      // Parsing succeeds on a valid prefix, so the whole string must be consumed here. "2009 Y1-A"
      // is rejected here, though CometDesignation accepts it with a name.
      if (pos.getIndex() != s.length())
        return false;

      assert pdes != null;
    }

    catch (ParseException ex)
    {
      return false;
    }

    return true;
  }

  /**
   * Parses a provisional designation from a string starting at the
   * specified position.
   * 
   * @param s the string to parse.
   * @param pos the position at which to start parsing.
   * @throws ParseException if the designation could not be parsed.
   */
  private void parseInto(String s, ParsePosition pos)
      throws ParseException
  {
    int index = pos.getIndex();
    // An empty string or a start position past the end fails at once.
    if (index < 0 || index >= s.length())
    {
      pos.setErrorIndex(index);
      throw new ParseException(s, index);
    }

    // get the first number

    try
    {
      // numerical part of designation
      int numericalChars = AppUtils.digitCountFrom(s, index);
      // index is advanced before Integer.parseInt runs, so on failure the error index points past
      // the digit run. No digits, or too many digits for an int, both fail here.
      number = Integer.parseInt(s.substring(index, index += numericalChars));
    }

    catch (NumberFormatException ex)
    {
      pos.setErrorIndex(index);
      throw new ParseException(s, index);
    }

    // get the letter

    if (index >= s.length() || s.charAt(index) != ' ')
    {
      pos.setErrorIndex(index);
      throw new ParseException(s, index);
    }

    ++index;

    // trim whitespace
    while (index < s.length() && s.charAt(index) == ' ')
      ++index;

    // parse letter
    // note "I" is not a valid letter

    if (index < s.length())
    {
      char upcase = Character.toUpperCase(s.charAt(index));
      if ('A' <= upcase && upcase != 'I' && upcase <= 'Y')
      {
        letter = Character.toUpperCase(s.charAt(index++));
      }

      else if (index != s.length())
      {
        pos.setErrorIndex(index);
        throw new ParseException(s, index);
      }

      else
      {
        letter = 'A';
      }
    }

    // for "1968 A" etc.
    else
    {
      // Nothing after the spaces, as in "1968 ", sets the letter to A.
      letter = 'A';
    }

    // possibly the subLetter

    if (index < s.length())
    {
      char upcase = Character.toUpperCase(s.charAt(index));
      // This is an optional second letter; any other character is left unread for the subNumber
      // step.
      if ('A' <= upcase && upcase != 'I' && upcase <= 'Z')
      {
        subLetter = Character.toUpperCase(s.charAt(index++));
      }
      else
      {
        subLetter = '\0';
      }
    }

    // for "1968 A" etc.
    else
    {
      subLetter = '\0';
    }

    // possibly the subNumber

    if (index < s.length() && s.charAt(index) != '-')
    {
      try
      {
        int subNumberLength = AppUtils.digitCountFrom(s, index);
        subNumber = Integer.parseInt(s.substring(index,
            index += subNumberLength));
      }

      catch (NumberFormatException ex)
      {
        pos.setErrorIndex(index);
        throw new ParseException(s, index);
      }
    }

    else
      subNumber = 0;

    // The caller reads the rest of the string from this index; -1 marks success.
    pos.setIndex(index);
    pos.setErrorIndex(-1);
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
   * Compares this object with another and returns -1, 0, or 1 if it is
   * less than, equal to, or greater than the specified object.
   */
  @Override
  public final int compareTo(Object o)
  {
    // no need to check cast
    return compareWith((ProvisionalDesignation)o);
  }
}
