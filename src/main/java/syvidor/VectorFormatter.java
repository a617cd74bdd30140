package syvidor;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Sloppy partial format for converting between int[3] and slash separated.
 * 
 * DateFractionFormat and VectorFormatter are the very special case of formats
 * that append and parse parts rather than a whole object.  Warning, there is
 * no verification of input, nor any verification that format and parse work
 * as exact inverses of each other.
 * 
 * A temporary FieldPosition is of necessity used to mark the individual integer
 * field parts, while its caller can mark the overall position if desired.
 */
public final class VectorFormatter extends Format
{
	private String separator;
	/**
	 * An integer instance parses with parseIntegerOnly, so each number stops at a decimal
	 * separator. Grouping follows the default locale.
	 */
	private NumberFormat integerFormat = NumberFormat.getIntegerInstance();
	private FieldPosition tmpPosition = new FieldPosition (0);
	private FieldPosition defaultPosition = new FieldPosition (0);

	public VectorFormatter()
	{
	    this("/");
	}
	
	/**
	 * Only the no-argument constructor calls this, so the separator is always "/".
	 */
	private VectorFormatter (String separator)
	{
		this.separator = separator;
	}
	
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final boolean equals (Object that)
	{
		if (that == this)
			return true;
		if (!(that instanceof VectorFormatter))
			return false;
		// integerFormat is not compared, because every instance builds the same one.
		return this.separator.equals (((VectorFormatter) that).separator);
	}
	
	public final int hashCode()
	{
		int result = 17;
		result = 31*result + this.separator.hashCode();
		return result;
	}
	
	public final String toString()
	{
		return this.getClass().getName();
	}
	
	public final String formatParts (int[] threeIntegers)
	{
		// There is no length check here: fewer than three elements throw
		// ArrayIndexOutOfBoundsException, and extra elements are ignored.
		return this.appendParts (threeIntegers, new StringBuffer(), null).toString();
	}
	
	private StringBuffer appendParts (int[] v, StringBuffer buff, FieldPosition position)
	{
	    if (position == null)
	        position = this.defaultPosition;
		this.integerFormat.format (v[0], buff, this.tmpPosition);
		// Field IDs 0 to 2 select a vector component here, not a NumberFormat field. tmpPosition
		// receives the span of the number just written.
		if (position.getField() == 0)
		{
			position.setBeginIndex (tmpPosition.getBeginIndex());
			position.setEndIndex (tmpPosition.getEndIndex());
		}
		buff.append (this.separator);
		this.integerFormat.format (v[1], buff, this.tmpPosition);
		if (position.getField() == 1)
		{
			position.setBeginIndex (tmpPosition.getBeginIndex());
			position.setEndIndex (tmpPosition.getEndIndex());
		}
		buff.append (this.separator);
		this.integerFormat.format (v[2], buff, this.tmpPosition);
		if (position.getField() == 2)
		{
			position.setBeginIndex (tmpPosition.getBeginIndex());
			position.setEndIndex (tmpPosition.getEndIndex());
		}
		return buff;
	}
	
	public final StringBuffer format (Object o, StringBuffer buff, FieldPosition position)
	{
		if (!(o instanceof int[]))
			throw new IllegalArgumentException();
		int[] v = (int[]) o;
		if (v.length != 3)
			throw new IllegalArgumentException();
		return this.appendParts (v, buff, position);
	}
	
	public final Object parseObject (String source, ParsePosition status)
	{
	    int[] v = new int[3];
	    Number n = this.integerFormat.parse (source, status);
	    // On failure, parse sets the error index and returns null, so n is non-null after this
	    // check.
	    if (status.getErrorIndex() >= 0)
	        return null;
	    // intValue narrows the parsed value, so numbers outside the int range wrap.
	    v[0] = n.intValue();
		// The separator must follow at once, with no whitespace skipped. On a mismatch, the error
		// index points to where the separator was expected.
		if (!source.substring (status.getIndex()).startsWith (this.separator))
		{
			status.setErrorIndex (status.getIndex());
			return null;
		}
		status.setIndex (status.getIndex() + separator.length());
		n = this.integerFormat.parse (source, status);
        if (status.getErrorIndex() >= 0)
            return null;
        v[1] = n.intValue();
		if (!source.substring (status.getIndex()).startsWith (this.separator))
		{
			status.setErrorIndex (status.getIndex());
			return null;
		}
		status.setIndex (status.getIndex() + separator.length());
		n = this.integerFormat.parse (source, status);
        if (status.getErrorIndex() >= 0)
            return null;
        v[2] = n.intValue();
        return v;
	}
}
