/*
 * Formats numbers by choosing, from each value's magnitude, between a fixed-point DecimalFormat
 * and a scientific one. Both formats share symbols that print NaN as an underscore and the
 * exponent as a lower-case e. The format method then either uses the pattern's digit settings or
 * briefly overrides the fraction digits to show a chosen count of significant digits, restoring
 * them afterwards. Parsing always goes through the fixed format after plus signs and an upper-case
 * E are rewritten. Setting a digit count through the NumberFormat setters turns significant-digit
 * mode off.
 */
package syvidor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Adaptive - fixed vs. scientific - number format with underscore NaN.
 */

public final class AdaptiveNumberFormat extends NumberFormat
{
	/**
	 * Used for zero and in-range magnitudes, for every parse, and as the source of all digit and
	 * grouping getters.
	 */
	public DecimalFormat fixedFormat;
	private DecimalFormat scientificFormat;
	public DecimalFormatSymbols symbols;

	public int significantDigits; // 0 uses the pattern digit settings; negative sets only the maximum fraction digits
	/**
	 * Fixed notation covers magnitudes from lowerBound inclusive up to upperBound exclusive.
	 */
	public double lowerBound;
	public double upperBound;


	public AdaptiveNumberFormat()
	{
		this ("0.0", "0.0E0", Locale.getDefault());
	}

	public AdaptiveNumberFormat (Locale l)
	{
		this ("0.0", "0.0E0", l);
	}

	private AdaptiveNumberFormat (String fixedPattern, String scientificPattern, Locale l)
	{
	    super();
	    new StringBuffer (32);
	    new FieldPosition (-1);
		this.symbols = new DecimalFormatSymbols (l);
		// Both formats are built from these symbols, so both print NaN as "_" and use the "e"
		// separator that parse relies on.
		this.symbols.setNaN ("_");
		this.symbols.setExponentSeparator ("e"); // always lower case
		this.fixedFormat = new DecimalFormat (fixedPattern, symbols);
		this.scientificFormat = new DecimalFormat (scientificPattern, symbols);
	
        // The initial digit and range settings come from AppSettings, not from the patterns.
        this.significantDigits = AppSettings.getSignificantDigits();
		this.lowerBound = AppSettings.getSmallestNormal();
		this.upperBound = AppSettings.getLargestNormal();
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
		if (!(that instanceof AdaptiveNumberFormat))
			return false;
		AdaptiveNumberFormat f = (AdaptiveNumberFormat) that;
		return this.fixedFormat.equals (f.fixedFormat)
			&& this.scientificFormat.equals (f.scientificFormat)
			&& this.symbols.equals (f.symbols)
		    && this.significantDigits == f.significantDigits
		    && this.lowerBound == f.lowerBound
		    && this.upperBound == f.upperBound;
	}
	
	public final int hashCode()
	{
		int result = 17;
		result = 31 * result + this.fixedFormat.hashCode();
		result = 31 * result + this.scientificFormat.hashCode();
		result = 31 * result + this.symbols.hashCode();
	    result = 31 * 31 * result + this.significantDigits;
	    long temp = Double.doubleToLongBits (this.lowerBound);
	    result = 31 * result + (int) (temp ^ (temp >>> 32));
	    temp = Double.doubleToLongBits (this.upperBound);
	    result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	
	public final String toString()
	{
		return this.getClass().getName();
	}

	public final int getMinimumIntegerDigits()
	{
		return this.fixedFormat.getMinimumIntegerDigits();
	}

	public final int getMaximumIntegerDigits()
	{
		return this.fixedFormat.getMaximumIntegerDigits();
	}

	public final int getMinimumFractionDigits()
	{
		return this.fixedFormat.getMinimumFractionDigits();
	}

	public final int getMaximumFractionDigits()
	{
		return this.fixedFormat.getMaximumFractionDigits();
	}

	public final boolean isGroupingUsed()
	{
		return this.fixedFormat.isGroupingUsed();
	}

	public final boolean isParseIntegerOnly()
	{
		return this.fixedFormat.isParseIntegerOnly();
	}

	public final void setMinimumIntegerDigits (int n)
	{
		// Resetting significantDigits to 0 makes format honour the count just set instead of
		// overriding it; the three setters below do the same.
		this.significantDigits = 0;
		this.fixedFormat.setMinimumIntegerDigits (n);
		this.scientificFormat.setMinimumIntegerDigits (n);
	}

	public final void setMaximumIntegerDigits (int n)
	{
		this.significantDigits = 0;
		this.fixedFormat.setMaximumIntegerDigits (n);
		this.scientificFormat.setMaximumIntegerDigits (n);
	}

	public final void setMinimumFractionDigits (int n)
	{
		this.significantDigits = 0;
		this.fixedFormat.setMinimumFractionDigits (n);
		this.scientificFormat.setMinimumFractionDigits (n);
	}

	public final void setMaximumFractionDigits (int n)
	{
		this.significantDigits = 0;
		this.fixedFormat.setMaximumFractionDigits (n);
		this.scientificFormat.setMaximumFractionDigits (n);
	}
	
	public final void setGroupingUsed (boolean newValue)
	{
		this.fixedFormat.setGroupingUsed (newValue);
		this.scientificFormat.setGroupingUsed (newValue);
	}
	
	public final void setParseIntegerOnly (boolean value)
	{
		this.fixedFormat.setParseIntegerOnly (value);
		this.scientificFormat.setParseIntegerOnly (value);
	}
	
	/**
	 * Longs are widened to double, so magnitudes above 2^53 may lose their last digits.
	 */
	public final StringBuffer format (long number, StringBuffer buf, FieldPosition fieldPos)
	{
		return format ((double) number, buf, fieldPos);
	}
	
	/**
	 * Format a double using fixed notation for zero and for magnitudes in
	 * [lowerBound, upperBound), else scientific notation.  Unless significantDigits
	 * is 0, the number of fraction digits is derived from significantDigits.
	 */
	public final StringBuffer format (double number, StringBuffer buff, FieldPosition position)
	{
		double absolute = Math.abs (number);
		// NaN fails both comparisons and so gets scientific notation, as do infinities; with
		// bounds 0.001 and 1e6, 0.5 is fixed and 0.0005 and 1e6 are scientific.
		boolean isFixed = (absolute == 0) || (lowerBound <= absolute) && (absolute < upperBound);
		DecimalFormat format = isFixed ? this.fixedFormat : this.scientificFormat;
		if (this.significantDigits == 0) // use the pattern digit settings
			format.format (number, buff, position);
		else
		{
			int desiredDigits = Math.abs (significantDigits);
			int decimals;
			if (format == this.fixedFormat)
			{
				// Counts the decimal exponent by scaling into [1, 10): 1234.5 gives 3 after three
				// multiplications by 0.1, 0.012345 gives -2 after two by 10, and zero keeps 0.
				int exponent = 0;
				absolute = Math.abs (number);
				if (absolute >= 1)
				{
					while (absolute >= 10)
					{
						absolute *= 0.1;
						exponent++;
					}
				}
				else
				{
					if (absolute > 0)
					{
						while (absolute < 1)
						{
							absolute *= 10;
							exponent--;
						}
					}
				}
				// Three significant digits of 0.012345 give 3 - (1 - 2) = 4 decimals, printing
				// 0.0123; of 1234.5 they give -1.
				decimals = desiredDigits - (1 + exponent);
				if (decimals < 0) // round away integer digits beyond the significant ones
				{
					// Fraction digits alone cannot drop integer digits, so the number is rounded
					// at a higher place by dividing by p, rounding and multiplying back; the
					// negative count then reaches the setters, which treat it as zero.
					double p = MathUtil.powerOfTen (-decimals);
					number = p * Math.round (number / p);
				}
			}
			else
				decimals = desiredDigits - 1;
			// Saving and restoring the limits keeps the pattern settings intact for later calls
			// with significantDigits 0.
			int saveMin = format.getMinimumFractionDigits();
			int saveMax = format.getMaximumFractionDigits();
			// A negative count leaves the minimum alone so trailing zeros drop: with the default
			// pattern, 2.5 at 3 digits prints 2.50, at -3 prints 2.5.
			if (significantDigits > 0)
				format.setMinimumFractionDigits (decimals);
			format.setMaximumFractionDigits (decimals);
			format.format (number, buff, position);
			format.setMinimumFractionDigits (saveMin);
			format.setMaximumFractionDigits (saveMax);
		}
		return buff;
	}
	
	
	/**
	 * Only fixedFormat is used for parsing, so a leading plus sign, an upper case
	 * exponent separator and a plus sign after the exponent separator are rewritten
	 * into forms that it accepts.
	 */
	public final Number parse (String s, ParsePosition position)
	{
		if (s.length() > 0)
		{
			// Example: "+5" becomes "05", which parses as 5.
			if (s.charAt (0) == '+') // DecimalFormat does not accept a leading plus sign
				s = "0" + s.substring (1);
			if (this.symbols.getExponentSeparator().equals ("e"))
			{
				// Only the last E is lowered, and not one at position 0: "1.5E+3" becomes
				// "1.5e+3".
				int p = s.lastIndexOf ('E');
				if (p > 0)
					s = s.substring (0, p) + "e" + s.substring (p + 1);
			}
			// The plus after the separator is replaced by a zero digit, so "1.5e+3" becomes
			// "1.5e03" and parses as 1500.
			int q = s.lastIndexOf (symbols.getExponentSeparator() + "+");
			if (q > 0)
			{
				int r = q + symbols.getExponentSeparator().length();
				s = s.substring (0, r) + "0" + s.substring (r + 1);
			}
		}
		return this.fixedFormat.parse (s, position);
	}
	
	public final Object clone()
	{
		// The clone gets its own pair of DecimalFormats, so digit changes on one leave the other
		// alone; the symbols object stays shared.
		AdaptiveNumberFormat that = (AdaptiveNumberFormat) super.clone();
		that.fixedFormat = (DecimalFormat) this.fixedFormat.clone();
		that.scientificFormat = (DecimalFormat) this.scientificFormat.clone();
		return that;
	}
}
