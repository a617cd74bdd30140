/*
 * Pairs a raw value with the ColumnUnit that formats and parses it; parse overwrites the value
 * only when the unit's parse succeeds. Equality needs the same value and an equal unit. Ordering
 * is defined only between quantities of the same dimension.
 */
package syvidor;

import java.text.ParseException;

public final class Quantity implements Comparable {
	public double value;
	public ColumnUnit unit;

	public Quantity() {
		this(0.0D, AsteroidFields.One);
	}

	public Quantity(final ColumnUnit unit) {
		this(0.0D, unit);
	}

	public Quantity(final double value, final ColumnUnit unit) {
		this.value = value;
		this.unit = unit;
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof Quantity)) {
			return false;
		}

		Quantity rvalue = (Quantity) obj;
		if ((this.value != rvalue.value) ||
		    (!this.unit.equals(rvalue.unit))) {
			return false;
		}
		return true;
	}

	public final int hashCode() {
		long l = Double.doubleToLongBits(this.value);
		int result = 17;
		result = result * 31 + (int) (l ^ l >>> 32);
		result = result * 31 + this.unit.hashCode();
		return result;
	}

	public final String toString() {
		return format() + " " + this.unit.label5;
	}

	public final String format() {
		return this.unit.format(this.value);
	}

	public final String formatDigits(int digits) {
		return this.unit.formatDigits(this.value, digits);
	}

	public final void parse(String value) throws ParseException {
		this.value = this.unit.parse(value);
	}

	public final int compareTo(Object obj) {
		Quantity rvalue = (Quantity) obj;
		// Mixed dimensions throw, with both label20 strings in the message. Otherwise the raw
		// values are compared without any unit conversion.
		if (this.unit.dimension != rvalue.unit.dimension) {
			throw new RuntimeException(this.unit.label20 + " : " + rvalue.unit.label20);
		}
		return Double.compare(this.value, rvalue.value);
	}
}
