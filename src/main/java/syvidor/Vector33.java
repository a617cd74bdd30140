package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** 3D vector */
public final class Vector33 implements BinaryStreamable, Mapper, Cloneable {

	public Vector33() {}

	public Vector33(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** @param axis 0=x, 1=y, 2=z */
	public Vector33(double value, int axis) {
		// The other two components stay zero.
		switch (axis) {
		case 0: x = value; break;
		case 1: y = value; break;
		case 2: z = value; break;
		// Only axes 0, 1 and 2 are accepted.
		default: throw new AssertionError(axis);
		}
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 ** Create a copy of the receiver.
	 */
	public final Vector33 copy() {
		try {
			return (Vector33) super.clone();
		} catch (CloneNotSupportedException expected) {
			throw new InternalError();
		}
	}

	/**
	 ** Copy the attributes of a vector to the receiver.
	 */
	public final Vector33 set(Vector33 r) { x = r.x; y = r.y; z = r.z; return this; }

	/**
	 ** Tells whether or not the given object is equal to the receiver.
	 */
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof Vector33)) {
			return false;
		} else {
			Vector33 v = (Vector33) other;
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

	public final void setZero() {
		x = y = z = 0;
	}

	public final Vector33 add(Vector33 vector) {
		x += vector.x;
		y += vector.y;
		z += vector.z;
		return this;
	}

	/**
	 * The new components go into temporaries because each one reads all three old components.
	 */
	final Vector33 rotate(Frame2 matrix) {
		// The vector is multiplied by the matrix with the vector on the right, as a column.
		double xx = matrix.m00*x + matrix.m01*y + matrix.m02*z;
		double yy = matrix.m10*x + matrix.m11*y + matrix.m12*z;
		double zz = matrix.m20*x + matrix.m21*y + matrix.m22*z;
		x = xx;
		y = yy;
		z = zz;
		return this;
	}

	public final Vector33 negate() {
		x = -x;
		y = -y;
		z = -z;
		return this;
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
	 ** Copy an argument to the receiver: <code>set((Vector33) s).</code>
	 */
	public final Object apply(Object s) {
		// An argument that is not a Vector33 throws ClassCastException.
		return set((Vector33) s);
	}

	public double x, y, z;
}
