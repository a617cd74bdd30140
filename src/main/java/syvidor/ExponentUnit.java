/*
 * Linear unit that shows a stored value as value / multiplier - offset and parses text back with
 * (n + offset) * multiplier. It uses an AdaptiveNumberFormat that refresh rebuilds from the
 * default locale. formatDigits measures the plain rendering against a column width. When that
 * rendering is too wide, it works out a smaller significant-digit count for formatLimited, which
 * puts that count into the shared format for one call only and then restores it.
 */
package syvidor;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

public final class ExponentUnit extends ColumnUnit {
	public double multiplier;
	public double offset;
	public AdaptiveNumberFormat numberFormat;

	public ExponentUnit(String name, FormatOptions system, CellValueType dimension) {
		this(name, system, dimension, 1.0D, 0.0D);
	}

	public ExponentUnit(String name, FormatOptions system, CellValueType dimension, double multiplier) {
		this(name, system, dimension, multiplier, 0.0D);
	}

	public ExponentUnit(String name, FormatOptions system, CellValueType dimension, double multiplier, double offset) {
		super(name, system, dimension);
		this.multiplier = multiplier;
		this.offset = offset;
		refresh();
	}

	public final String toString() {
		return super.toString() + ": multiplier=" + this.multiplier + ", offset=" + this.offset;
	}

	private char getMinusSign() {
		return this.numberFormat.fixedFormat.getDecimalFormatSymbols().getMinusSign();
	}

	public final char getDecimalSeparator2() {
		return this.numberFormat.fixedFormat.getDecimalFormatSymbols().getDecimalSeparator();
	}

	private String getExponentSeparator() {
		return this.numberFormat.symbols.getExponentSeparator();
	}

	public final void refresh() {
		super.refresh();

		Locale loc = Locale.getDefault();
		this.numberFormat = new AdaptiveNumberFormat(loc);
	}

	public final String format(double value) {
		// With multiplier 2 and offset 3, a stored 10 shows as 10 / 2 - 3 = 2, and parse of 2
		// returns (2 + 3) * 2 = 10.
		return this.numberFormat.format(value / this.multiplier - this.offset);
	}

	/**
	 * Example: -12.34567 in 6 columns is 3 too wide. The minus sign is not counted, which leaves 2
	 * integer and 5 fraction digits, so 2 + 5 - 3 = 4 significant digits are requested. Text with
	 * no separator, or text that starts with one, comes back unshortened.
	 */
	public final String formatDigits(double value, int cols) {
		String str = format(value);
		int diff = str.length() - cols;
		if (diff <= 0) {
			return str;
		}

		int decIndex = str.indexOf(getDecimalSeparator2());
		if (decIndex <= 0) {
			return str;
		}

		int intDigits = decIndex;
		if (str.charAt(0) == getMinusSign()) {
			intDigits--;
		}
		int eIndex = str.lastIndexOf(getExponentSeparator());
		if (eIndex >= 0) {
			eIndex -= decIndex;
		} else {
			eIndex = str.length() - decIndex;
		}
		int fracDigits = eIndex - 1;

		int digits = intDigits + fracDigits - diff;

		// A lone 0 before the separator and the zeros right after it are not significant, so each
		// lowers the count: 0.000123456 in 8 columns gives 7, then 6 for the leading zero, then 3
		// after three more zeros.
		if ((intDigits == 1) && (str.charAt(decIndex - 1) == '0')) {
			digits--;
			for (int j = decIndex + 1; j <= decIndex + fracDigits; j++) {
				if (str.charAt(j) == '0') {
					digits--;
				} else {
					break;
				}
			}

		}
		digits = Math.max(digits, intDigits);
		return formatLimited(value, digits);
	}

	public final String formatLimited(double value, int digits) {
		digits = Math.min(digits, ColumnUnit.maxDigits);
		int oldDigits = this.numberFormat.significantDigits;
		this.numberFormat.significantDigits = digits;
		String str = format(value);
		this.numberFormat.significantDigits = oldDigits;
		return str;
	}

	public final double parse(String value) throws ParseException {
		Number number;
		// The retry with a trailing 0 accepts text that parses in full only once a digit is added.
		// If both tries fail, a third parse supplies the error offset for the exception.
		if (((number = tryParse(value)) == null) && ((number = tryParse(value + "0")) == null)) {
			ParsePosition pos = new ParsePosition(0);
			this.numberFormat.parse(value, pos);
			throw new ParseException(value, pos.getErrorIndex());
		}
		return (number.doubleValue() + this.offset) * this.multiplier;
	}

	public final boolean isLinear() {
		return true;
	}

	private Number tryParse(String value) {
		ParsePosition pos = new ParsePosition(0);
		Number number = this.numberFormat.parse(value, pos);
		if (pos.getIndex() == value.length()) {
			return number;
		}
		return null;
	}
}
