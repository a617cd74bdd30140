package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This is a single double wrapped so it can be streamed, copied and visited like the other values.
 */
public final class Scalar implements BinaryStreamable, Mapper, Cloneable {

	public Scalar() {}

	public Scalar(double value) {
		this.value = value;
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 ** Create a copy of the receiver.
	 */
	private Scalar copy() {
		try {
			return (Scalar) super.clone();
		} catch (CloneNotSupportedException expected) {
			throw new InternalError();
		}
	}

	/**
	 ** Tells whether or not the given object is equal to the receiver.
	 */
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof Scalar)) {
			return false;
		} else {
			Scalar s = (Scalar) other;
			// The value is compared exactly with ==.
			return value == s.value;
		}
	}
	/**
	 ** Returns an hash code value for the receiver.
	 */
	public final int hashCode() {
		return 0x20f + new Double(value).hashCode();
	}

	/**
	 ** Reads the receiver from <code>in</code>.
	 ** @param in a stream of Java primitive data.
	 ** @throws IOException if any I/O errors occur.
	 */
	public final void readFrom(DataInput in) throws IOException {
		// The record is 8 bytes and must match writeTo.
		value = in.readDouble();
	}

	/**
	 ** Writes the receiver to <code>out</code>.
	 ** @param out a stream to accept Java primitive data.
	 ** @throws IOException if any I/O errors occur.
	 */
	public final void writeTo(DataOutput out) throws IOException {
		out.writeDouble(value);
	}

	/**
	 ** Return a String representation of the receiver's value.
	 */
	public final String toString() {
		return String.valueOf(value);
	}

	// ***************************************************************************************************
	// Mapper interface
	// ***************************************************************************************************

	/**
	 ** Returns a copy of the receiver.
	 */
	public final Object clone() {
		return copy();
	}

	/**
	 ** Copy an argument to the receiver: <code>set((Scalar) s).</code>
	 */
	public final Object apply(Object s) {
		return set((Scalar) s);
	}

	/**
	 * Only the value is copied; no state is shared with r.
	 */
	private Scalar set(Scalar r) { this.value = r.value; return this; }

	public double value;
}
