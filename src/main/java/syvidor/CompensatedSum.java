package syvidor;

/**
 * CompensatedSum represents a Kahan compensated sum of (Adjustable) double-precision real numbers.<p>
 *
 * It keeps a running sum value together with a correction term that carries
 * the rounding error lost from the sum.<p>
 *
 */
public final class CompensatedSum implements Adjustable, Cloneable, Comparable {
	/*
	 * Running sum
	 */
	private double value = 0.0;

	/*
	 * Correction term
	 */
	private double correction = 0.0;

	/**
	 * Constructs a zero-valued accumulator.<p>
	 *
	 */
	public CompensatedSum() {
		super();
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object obj) {
		if (obj == this) {
			return (true);
		}

		if (!(obj instanceof CompensatedSum)) {
			return (false);
		}

		CompensatedSum otherValue = (CompensatedSum) obj;
		if ((this.value != otherValue.value) || (this.correction != otherValue.correction)) {
			return (false);
		}

		return (true);
	}

	public final int hashCode() {

		long bits;
		int hash = 17;

		bits = Double.doubleToLongBits(this.value);
		hash = hash * 31 + (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(this.correction);
		hash = hash * 31 + (int) (bits ^ (bits >>> 32));
		return (hash);
	}

	public final String toString() {
		return (this.value + " (correction = " + this.correction + ")");
	}

	private CompensatedSum copy() {
		try {
			return ((CompensatedSum) super.clone());
		} catch (CloneNotSupportedException cnse) {
			throw (new InternalError());
		}
	}

	/**
	 * Returns the compensated sum value.<p>
	 *
	 *
	 * @return the compensated sum value.<p>
	 *
	 */
	public final double getValue() {
		return (this.value);
	}

	/**
	 * Sets the compensated sum value and clears the correction term.<p>
	 *
	 *
	 * @param value the compensated sum value.<p>
	 *
	 */
	public final void setValue(double value) {
		this.value = value;
		this.correction = 0.0;
	}

	/**
	 * Resets the compensated sum to zero.<p>
	 *
	 */
	public final void reset() {
		this.value = 0.0;
		this.correction = 0.0;
	}

	/**
	 * Adds the specified amount to the compensated sum.<p>
	 *
	 *
	 * @param scalar the amount to add.<p>
	 *
	 */
	public final void setScale(double scalar) {

		double correction, summation;

		// Kahan step: the previous correction is added to the input before the sum, and the
		// rounding lost from the sum is then kept as the new correction.
		correction = this.correction + scalar;
		summation = this.value + correction;
		this.correction = correction - (summation - this.value);
		this.value = summation;
	}

	/**
	 * Subtracts the specified amount from the compensated sum.<p>
	 *
	 *
	 * @param offset the amount to subtract.<p>
	 *
	 */
	public final void setOffset(double offset) {
		this.setScale(-offset);
	}

	/**
	 * Multiplies the compensated sum by the specified factor, splitting both operands
	 * into high and low halves so that the partial products are accumulated exactly.<p>
	 *
	 *
	 * @param range the factor to multiply by.<p>
	 *
	 */
	public final void setRange(double range) {

		double producth, productl;
		double rangeh, rangel;

		// Clearing the low 26 bits of the mantissa leaves a high half whose products with another
		// high half are exact in a double.
		producth = Double.longBitsToDouble(Double.doubleToRawLongBits(this.value) & ~((1L << 26) - 1));
		productl = this.value - producth;
		rangeh = Double.longBitsToDouble(Double.doubleToRawLongBits(range) & ~((1L << 26) - 1));
		rangel = range - rangeh;

		// The correction times the factor seeds the sum, then the partial products are added
		// smallest first to keep the low bits.
		this.setValue(this.correction * range);
		this.setScale(productl * rangel);
		this.setScale(productl * rangeh);
		this.setScale(producth * rangel);
		this.setScale(producth * rangeh);
	}

	/*
	 * Adds another compensated sum, including its correction term.
	 */
	public final void copyFrom(Adjustable adj) {

		CompensatedSum sum;
		double summation;

		sum = (CompensatedSum) adj;
		// The other sum's value and correction go into this sum as one amount, with the rounding
		// lost kept in this correction.
		summation = this.value + (this.correction + sum.correction + sum.value);
		this.correction = (this.correction + sum.correction + sum.value) - (summation - this.value);
		this.value = summation;
	}

	public final Object clone() {
		return (this.copy());
	}

	public final Object apply(Object arg) {
		Adjustable adj = (Adjustable) arg;
		CompensatedSum self = this;
		CompensatedSum sum = (CompensatedSum) adj;

		// Overwrites both fields, so afterwards this equals the argument.
		self.value = sum.value;
		self.correction = sum.correction;
		return (self);
	}

	public final int compareTo(Object obj) {
		CompensatedSum otherValue = (CompensatedSum) obj;

		CompensatedSum thisValue = this;
		int comparison;

		// Value decides the order first; the correction breaks ties only. Double.compare orders
		// NaN and signed zeros, unlike equals.
		comparison = Double.compare(thisValue.value, otherValue.value);
		if (comparison != 0) {
			return (comparison);
		}

		comparison = Double.compare(thisValue.correction, otherValue.correction);
		return (comparison);
	}
}
