package syvidor;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 ** Suffixed units.
 */
public final class SuffixedUnit extends ColumnUnit {

	public SuffixedUnit(String pattern, FormatOptions options, AngleUnit unit) {
		this(pattern, options, unit, 0);
	}

	public SuffixedUnit(String pattern, FormatOptions options, AngleUnit unit, int maxPrecision) {
		this(pattern, options, unit, maxPrecision, Integer.MAX_VALUE);
	}

	public SuffixedUnit(String pattern, FormatOptions options, AngleUnit unit,
	                    int maxPrecision, int maxWidth)
	{
		super(pattern, options, CellValueType.ANGLE);
		this.unit = unit;
		this.maxPrecision = maxPrecision;
		this.maxWidth = maxWidth;
		// Both format caches are reset and seeded with index 0, which parse relies on.
		refresh();
	}

	public final void refresh() {
		super.refresh();
		// A cleared list must be reseeded right away, since tryParse reads the last entry of
		// unsignedFormats.
		signedFormats.clear();
		signedFormat(0);
		unsignedFormats.clear();
		unsignedFormat(0);
	}

	// ***************************************************************************************************
	// ColumnUnit characteristics
	// ***************************************************************************************************

	/**
	 ** Always returns false.
	 */
	public final boolean isLinear() {
		return false;
	}

	/**
	 ** Formats a signed number (see {@link #formatLimited} for formatting without sign).
	 ** <p> Due to the sign, this method will not attempt to gives all <code>precision</code>
	 **     digits if this would make the width exceed {@link #maxWidth}.
	 */
	public final String formatDigits(double value, int precision) {
		if (Double.isNaN(value)) {
			return signedFormat(0).format(value);
		}
		int integerDigits = Math.max(this.integerDigits(value), 0);
		// Negative values and latitude/longitude units reserve one digit for the sign. For
		// example, precision 6 with -250 degrees gives 3 integer digits and leaves 3.
		if ((value < 0) || this.unit == AngleUnit.LATITUDE || this.unit == AngleUnit.LONGITUDE) integerDigits++; // Take sign into account
		precision = Math.max(precision-integerDigits, 0);
		AngleText format = signedFormat(precision);
		if (maxWidth < precision) {
			int decimals = countDecimals(format);
			if (decimals > maxWidth) {
				// The precision is cut back by the number of decimals over maxWidth.
				precision -= (decimals - maxWidth);
				format = signedFormat(precision);
			}
		}
		return format.format(value);
	}

	/**
	 ** Formats an unsigned number. For formatting with sign, see {@link #formatDigits}.
	 ** <p> This method will not attempt to gives all <code>precision</code> digits
	 **     if this would make the width exceed {@link #maxWidth}.
	 */
	public final String formatLimited(double value, int precision) {
		if (Double.isNaN(value)) {
			return unsignedFormat(0).format(value);
		}
		int integerDigits = this.integerDigits(value);
		// Sub-unit values keep 0 integer digits when more than one decimal is allowed.
		if (integerDigits<0 && maxPrecision>1) integerDigits=0;
		precision = Math.max(precision - integerDigits, 0);
		AngleText format = unsignedFormat(precision);
		if (maxWidth < precision) {
			int decimals = countDecimals(format);
			if (decimals > maxWidth) {
				precision -= (decimals - maxWidth);
				format = unsignedFormat(precision);
			}
		}
		return format.format(value);
	}

	public final String format(double value) {
		return formatLimited(value, Math.abs(AppSettings.getSignificantDigits()));
	}

	/**
	 ** Parses the text, completing it with ":00" or ":00:00" if needed.
	 */
	public final double parse(String text) throws ParseException {
		Number value;
		// Each attempt must consume the whole text, so a missing trailing field is filled in and
		// retried: "12" becomes "12:00", then "12:00:00".
		if ((value = tryParse(text)) == null)
		if ((value = tryParse(text + ":00")) == null)
		if ((value = tryParse(text + ":00:00")) == null) {
			ParsePosition position = new ParsePosition(0);
			((AngleText) unsignedFormats.get(unsignedFormats.size()-1)).parseObject(text, position);
			throw new ParseException(text, position.getErrorIndex());
		}
		return value.doubleValue();
	}

	// ***************************************************************************************************
	// Private implementation
	// ***************************************************************************************************

	/**
	 ** Returns, creating it if needed, the signed format for the given index.
	 ** <p> Note: never change the result of this method!
	 */
	private AngleText signedFormat(int maxFDigits) {
		// Formats are appended in index order, so the list index always equals maxFDigits.
		// Returned objects are shared, so callers must not change them.
		while (maxFDigits >= signedFormats.size()) {
			// Each signed format is an unsigned format looked up by text length.
			signedFormats.add(findFormat(signedFormats.size()));
		}
		return (AngleText) signedFormats.get(maxFDigits);
	}

	/**
	 ** Returns, creating it if needed, the unsigned format for the given index.
	 */
	private AngleText unsignedFormat(int maxFDigits) {
		while (maxFDigits >= unsignedFormats.size()) {
			unsignedFormats.add(createFormat(unsignedFormats.size()));
		}
		return (AngleText) unsignedFormats.get(maxFDigits);
	}

	/**
	 ** Returns the first unsigned format whose text is at least
	 ** <code>maxDigits</code> characters long.
	 */
	private AngleText findFormat(int maxDigits) {
		// Unsigned formats are built on demand while searching; if none is long enough an
		// AssertionError is thrown.
		for (int i=0; i<=maxDigits; i++) {
			AngleText format = unsignedFormat(i);
			if (format.pattern.length() >= maxDigits) {
				return format;
			}
		}
		throw new AssertionError();
	}

	/**
	 ** Create a format with approximatively <code>minIDigits</code>
	 ** integer digits and <code>maxFDigits</code> fractional digits.
	 ** If it happen to be impossible to satisfy both of those
	 ** requirements, priority is given to the number of integer digits.
	 */
	private AngleText createFormat(int maxDigits) {
		// For example, with maxPrecision 2 and maxDigits 5: maxFDigits = min(3, 2) = 2 and
		// minIDigits = 5 + 1 - 4 = 2.
		final int maxFDigits = Math.min((maxDigits+2)/2, maxPrecision);
		int minIDigits = maxDigits + 1 - 2*maxPrecision;
		// With no decimals allowed, two fewer integer digits are required. For example, maxDigits
		// 3 gives 3 + 1 - 0 - 2 = 2.
		if (maxPrecision==0) minIDigits -= 2;
		minIDigits = Math.max(minIDigits, 0);
		Locale.getDefault();
		return new AngleText(unit, maxFDigits, minIDigits);
	}

	/**
	 ** Returns the decimal exponent of the scaled magnitude of the given value:
	 ** 0 for magnitudes below 10, 1 below 100, and so on; negative below 1.
	 */
	private int integerDigits(double value) {
		// Zero is handled first because log10(0) would be negative infinity.
		if (value == 0) {
			return 0;
		}
		value = scaledMagnitude(value);
		if (value < 1) {
			// For example, a scaled magnitude of 0.05 gives floor(-1.30) = -2.
			return (int) Math.floor(Math.log10(value)); // Negative value
		} else if (value < 10) {
			return 0;
		} else if (value < 100) {
			return 1;
		} else if (value < 1000) {
			return 2;
		} else {
			// For example, 2500 gives 3.
			return (int) Math.log10(value);
		}
	}

	/**
	 ** Returns the magnitude of the given value converted in a scale
	 ** where it is more likely to have non-zero digits.
	 */
	private double scaledMagnitude(double value) {
		{
			// The sign is dropped, so only the size of the value affects digit counts.
			value = Math.abs(value);
			switch (unit)
			{
				case RADIANS    : return value;
				case REVOLUTIONS: return value * (1 / (2 * Math.PI));
				case DEGREES    : return value * (1 / (2 * Math.PI)) * 360.0;
				case GRADS      : return value * (1 / (2 * Math.PI)) * 400.0;
				case HOURS      : return value * (1 / (2 * Math.PI)) * 24.0;
				case LATITUDE   : return value * (1 / (2 * Math.PI)) * 360.0; /* Estimate latitude over 360 instead than 180 */
				case LONGITUDE  : return value * (1 / (2 * Math.PI)) * 360.0;
				default         : throw new AssertionError(String.valueOf(unit));
			}
		}
	}

	/**
	 ** Returns the number of repetitions of the first character following the
	 ** last '.' in the text of the given angle formatter.
	 */
	private static int countDecimals(AngleText format) {
		String text = format.pattern;
		int index = text.lastIndexOf('.');
		if (index >= 0) {
			// A '.' at the end of the text counts as 0 decimals.
			if (++index < text.length()) {
				char separator = text.charAt(index);
				for (int i=index; i<text.length(); i++) {
					if (text.charAt(i) != separator) {
						// For example, the text "dd.fff" gives 3.
						return i - index;
					}
				}
				return text.length() - index;
			}
		}
		return 0;
	}

	/**
	 ** Try to parse the specified text. If the expression has been parsed successfully,
	 ** returns the parsed value. Otherwise, returns <code>null</code>.
	 */
	private Number tryParse(String text) {
		ParsePosition position = new ParsePosition(0);
		Number value = (Number) ((AngleText) unsignedFormats.get(unsignedFormats.size()-1)).parseObject(text, position);
		// A partial parse counts as a failure, so trailing text is never ignored.
		return (position.getIndex()==text.length()) ? value : null;
	}

	private AngleUnit unit;
	public int maxPrecision;
	private int maxWidth;
	/**
	 * Both lists fill lazily, with index i holding the format for i fraction digits.
	 */
	private List signedFormats   = new ArrayList();
	private List unsignedFormats = new ArrayList();
}
