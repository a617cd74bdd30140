package syvidor;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Partial format for a date followed by its fraction of a day.
 * 
 * DateFractionFormat and VectorFormatter are the very special case of formats
 * that append and parse parts rather than a whole object. Warning, there is no
 * verification of input, nor any verification that format and parse work as
 * exact inverses of each other.
 * 
 * A temporary FieldPosition is used to mark the fraction part (field 1) while
 * its caller can mark the whole (field 3) if desired.
 */
public final class DateFractionFormat extends Format
{
	private DateFormat dateFormat;
	public java.text.DecimalFormat fractionFormat;
	
	private FieldPosition fractionPosition;
    private long cutoffMillis; // times of day at or after this round up to the next day
    
    private FieldPosition defaultPosition = new FieldPosition (0);

	public DateFractionFormat()
	{
		this(Locale.getDefault(), (byte) 0);
	}

	public DateFractionFormat(Locale l)
	{
		this(l, (byte) 0);
	}

	/**
	 * The byte argument only gives this constructor a signature of its own; its value is never
	 * read.
	 */
	private DateFractionFormat(Locale l, byte dummy)
	{
	    dateFormat = new SimpleDateFormat("G yyyy MMM dd", l);
		// UTC keeps the printed date in step with the day boundaries that floorMod finds on epoch
		// milliseconds below.
		dateFormat.setTimeZone (TimeZone.getTimeZone("UTC"));
		fractionFormat = new DecimalFormat (".", new DecimalFormatSymbols (l));
	    setPrecision (6);
	    
		fractionPosition = new FieldPosition (1);
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public final boolean equals (Object f)
	{
		if (f == this)
			return true;
		if (!(f instanceof DateFractionFormat))
			return false;
		DateFractionFormat ff = (DateFractionFormat) f;
		return this.dateFormat.equals (ff.dateFormat)
			&& this.fractionFormat.equals (ff.fractionFormat)
			&& this.cutoffMillis == ff.cutoffMillis;
	}

	public final int hashCode()
	{
		int result = 17;
		result = 31 * result + this.dateFormat.hashCode();
		result = 31 * result + this.fractionFormat.hashCode();
		result = 31 * result + (int) (this.cutoffMillis ^ (this.cutoffMillis >>> 32));
		return result;
	}
	
	public final String toString()
	{
		return this.getClass().getName();
	}
	
	public final void setPrecision (int decimals)
	{
        if (decimals < 0)
            throw new IllegalArgumentException (String.valueOf (decimals));
        this.fractionFormat.setMinimumFractionDigits (decimals);
        this.fractionFormat.setMaximumFractionDigits (decimals);
        // cutoffMillis only has to be recalculated when the number of decimals changes
        long oneOverPartsPerDay = 2;
        while (--decimals >= 0)
            oneOverPartsPerDay *= 10;
        // The cutoff sits half of the last printed step before midnight. For 6 decimals,
        // oneOverPartsPerDay is 2000000 and the cutoff is 86400000 * 1999999 / 2000000 = 86399956
        // ms, a fraction that would otherwise print as 1.000000. For 0 decimals the cutoff is
        // noon.
        this.cutoffMillis = 24*60*60*1000 * (oneOverPartsPerDay-1) / oneOverPartsPerDay;
	}
		
	public final StringBuffer formatWithFraction (Date date, StringBuffer buff, FieldPosition position)
	{
		if (position == null) position = defaultPosition;
		// floorMod keeps the time of day non-negative for dates before 1970.
		long millis = Math.floorMod (date.getTime(), 24*60*60*1000L);
        // compare with setPrecision cutoffMillis
		if (millis >= this.cutoffMillis)
		{
			// The caller's Date is changed in place.
			date.setTime (date.getTime() - millis + (24*60*60*1000)); // end of this date is also beginning of next date
			millis = 0;
		}
		this.dateFormat.format (date, buff, position);
		if (this.fractionFormat.getMaximumFractionDigits() > 0)
		{
			this.fractionFormat.format (millis * (1.0 / (24.0*3600.0*1000.0)), buff, this.fractionPosition); // divide by number of milliseconds in a day
			// Field 3 stands for the date plus the fraction, so its end is moved to the end of the
			// fraction.
			if (position.getField() == 3)
				position.setEndIndex (fractionPosition.getEndIndex());
		}
		return buff;
	}
	
	public final StringBuffer format (Object o, StringBuffer buff, FieldPosition position)
	{
		if (!(o instanceof Date))
			throw new IllegalArgumentException();
		return this.formatWithFraction ((Date) o, buff, position);
	}
	
	public final Object parseObject (String source, ParsePosition status)
	{
		Date date = this.dateFormat.parse (source, status);
		if (date != null)
		{
			Number n = this.fractionFormat.parse (source, status);
			// When no fraction follows, the date alone is returned, although the fraction parser
			// has set the error index.
			if (n != null)
			{
				double dayFraction = n.doubleValue();
				// The cast truncates toward zero, dropping any sub-millisecond part.
				long milliseconds = (long) (dayFraction * (24*3600*1000));
				date.setTime (date.getTime() + milliseconds);
			}
		}
		return date;
	}
	
	public final Object clone()
	{
		DateFractionFormat that = (DateFractionFormat) super.clone();
		that.dateFormat = (DateFormat) this.dateFormat.clone();
		that.fractionFormat = (DecimalFormat) this.fractionFormat.clone();
		return that;
	}
}
