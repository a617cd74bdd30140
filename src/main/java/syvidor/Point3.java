package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This is a 3D point with the same stream and copy behaviour as Vector33.
 */
public final class Point3 implements BinaryStreamable, Mapper, Cloneable {

	public Point3() { x = y = z = 0; }

	public Point3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 ** Create a copy of the receiver.
	 */
	private Point3 copy() {
		// Object.clone makes a field-by-field copy, which is a full copy for three doubles.
		try {
			return (Point3) super.clone();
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
		} else if (!(other instanceof Point3)) {
			return false;
		} else {
			Point3 v = (Point3) other;
			// Components are compared exactly with ==, with no tolerance.
			return x == v.x  &&  y == v.y  &&  z == v.z;
		}
	}
	/**
	 ** Returns an hash code value for the receiver.
	 */
	public final int hashCode() {
		int h = 0x20f + new Double(x).hashCode();
		h = h * 31 + new Double(y).hashCode();
		h = h * 31 + new Double(z).hashCode();
		return h;
	}

	/**
	 ** Reads the receiver from <code>in</code>.
	 ** @param in a stream of Java primitive data.
	 ** @throws IOException if any I/O errors occur.
	 */
	public final void readFrom(DataInput in) throws IOException {
		// The order x, y, z must match writeTo; the record is 24 bytes.
		x = in.readDouble();
		y = in.readDouble();
		z = in.readDouble();
	}
	/**
	 ** Writes the receiver to <code>out</code>.
	 ** @param out a stream to accept Java primitive data.
	 ** @throws IOException if any I/O errors occur.
	 */
	public final void writeTo(DataOutput out) throws IOException {
		// The order x, y, z must match readFrom.
		out.writeDouble(x);
		out.writeDouble(y);
		out.writeDouble(z);
	}

	/**
	 ** Return a String representation of the receiver, in the form
	 ** "(<var>x</var>, <var>y</var>, <var>z</var>)".
	 */
	public final String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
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
	 ** Copy an argument to the receiver: <code>set((Point3) s).</code>
	 */
	public final Object apply(Object s) {
		// An argument that is not a Point3 throws ClassCastException.
		return set((Point3) s);
	}

	private Point3 set(Point3 r) { x = r.x; y = r.y; z = r.z; return this; }

	public double x, y, z;
}
