package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/*
** A matrix containing unitary rotation.
*/
public final class Frame2 implements BinaryStreamable, Mapper, Cloneable {

	/**
	 * A new frame is the identity, so it leaves vectors unchanged until it is set otherwise.
	 */
	public Frame2() { setIdentity(); }

	/** @param axis 0=x, 1=y, 2=z */
	public Frame2(double angle, int axis) {
		// An axis outside 0 to 2 throws AssertionError from setAxisRotation.
		setAxisRotation(angle, axis);
	}

	/**
	 * The vector is read as an axis-angle rotation: its length is the angle and its direction is
	 * the axis.
	 */
	public Frame2(Vector32 rotation) {
		double length = rotation.length();
		// A zero vector gives a zero axis, so sin 0 and cos 1 leave exactly the identity.
		double inverseLength = (length > 0 ? 1.0 / length : 0);
		double x = inverseLength * rotation.getX();
		double y = inverseLength * rotation.getY();
		double z = inverseLength * rotation.getZ();
		double sin = MathUtil.sin(length);
		double cos = MathUtil.cos(length);
		double oneMinusCos = 1 - cos;
		double xOneMinusCos = x * oneMinusCos;
		double yOneMinusCos = y * oneMinusCos;
		double zOneMinusCos = z * oneMinusCos;
		// Each entry is cos on the diagonal plus the axis outer product times (1 - cos), with sin
		// times the axis added or subtracted off the diagonal.
		m00 = cos + (x * xOneMinusCos);
		m01 =      (y * xOneMinusCos) + (z * sin);
		m02 =      (z * xOneMinusCos) - (y * sin);

		m10 =      (x * yOneMinusCos) - (z * sin);
		m11 = cos + (y * yOneMinusCos);
		m12 =      (z * yOneMinusCos) + (x * sin);

		m20 =      (x * zOneMinusCos) + (y * sin);
		m21 =      (y * zOneMinusCos) - (x * sin);
		m22 = cos + (z * zOneMinusCos);
		assert !isInvalid();
	}

	public Frame2(double x, double y, double z) {
		setEulerAngles(x, y, z);
	}

	public Frame2(Angles3d angles) {
		setEulerAngles(angles.x, angles.y, angles.z);
	}

	public Frame2(double m00, double m01, double m02,
	           double m10, double m11, double m12,
	           double m20, double m21, double m22)
	{
		set(m00, m01, m02,  m10, m11, m12,  m20, m21, m22);
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 ** Create a copy of the receiver.
	 */
	public final Frame2 copy() {
		try {
			return (Frame2) super.clone();
		} catch (CloneNotSupportedException expected) {
			throw new InternalError();
		}
	}

	/**
	 ** Copy the attributes of a matrix to the receiver.
	 */
	public final Frame2 set(Frame2 r) {
		m00 = r.m00;  m01 = r.m01;  m02 = r.m02;
		m10 = r.m10;  m11 = r.m11;  m12 = r.m12;
		m20 = r.m20;  m21 = r.m21;  m22 = r.m22;
		return this;
	}

	/**
	 ** Tells whether or not the given object is equal to the receiver.
	 */
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof Frame2)) {
			return false;
		} else {
			Frame2 v = (Frame2) other;
			// Entries are compared exactly with ==, so frames that differ only by rounding are not
			// equal.
			return m00 == v.m00  &&  m01 == v.m01  &&  m02 == v.m02
			    && m10 == v.m10  &&  m11 == v.m11  &&  m12 == v.m12
			    && m20 == v.m20  &&  m21 == v.m21  &&  m22 == v.m22;
		}
	}
	/**
	 ** Returns an hash code value for the receiver.
	 */
	public final int hashCode() {
		int h = 0x20f + new Double(m00).hashCode();
		h = h * 31 + new Double(m01).hashCode();
		h = h * 31 + new Double(m02).hashCode();
		h = h * 31 + new Double(m10).hashCode();
		h = h * 31 + new Double(m11).hashCode();
		h = h * 31 + new Double(m12).hashCode();
		h = h * 31 + new Double(m20).hashCode();
		h = h * 31 + new Double(m21).hashCode();
		h = h * 31 + new Double(m22).hashCode();
		return h;
	}

	/**
	 * Reads the receiver from <code>in</code>.
	 * @param in a stream of Java primitive data.
	 * @throws IOException if any I/O errors occur.
	 */
	public final void readFrom(DataInput in) throws IOException {
		// The order is row by row, nine doubles and 72 bytes, and it must match writeTo so stored
		// frames read back unchanged.
		m00 = in.readDouble();  m01 = in.readDouble();  m02 = in.readDouble();
		m10 = in.readDouble();  m11 = in.readDouble();  m12 = in.readDouble();
		m20 = in.readDouble();  m21 = in.readDouble();  m22 = in.readDouble();
	}

	/**
	 * Writes the receiver to <code>out</code>.
	 * @param out a stream to accept Java primitive data.
	 * @throws IOException if any I/O errors occur.
	 */
	public final void writeTo(DataOutput out) throws IOException {
		// The order is row by row and must match readFrom.
		out.writeDouble(m00);  out.writeDouble(m01);  out.writeDouble(m02);
		out.writeDouble(m10);  out.writeDouble(m11);  out.writeDouble(m12);
		out.writeDouble(m20);  out.writeDouble(m21);  out.writeDouble(m22);
	}

	/**
	 ** Return a String representation of the receiver, in the form
	 ** "((<var>m00</var>, <var>m01</var>, <var>m02</var>),
	 **   (<var>m10</var>, <var>m11</var>, <var>m12</var>),
	 **   (<var>m20</var>, <var>m21</var>, <var>m22</var>))".
	 */
	public final String toString() {
		return
			"((" + m00 + ", " + m01 + ", " + m02 + "), " +
			"(" + m10 + ", " + m11 + ", " + m12 + "), " +
			"(" + m20 + ", " + m21 + ", " + m22 + "))";
	}

	public final Angles3d toEuler() {
		assert !isInvalid();
		// Rounding can push m22 just past plus or minus 1, so it is clamped before the acos to
		// avoid NaN.
		double y = acosClamped(m22);
		double x, z;
		// The private sqrt treats a slightly negative 1 - m22² as zero.
		double cosy = sqrt(1-(m22*m22));
		// When cosy is zero the other angles cannot be separated, so x takes the whole rotation
		// and z is fixed at 0.
		if (cosy > 0) {
			x = acosClamped(-m21/cosy);
			z = acosClamped(m12/cosy);
			// acos only covers half a turn, so the sign of m20 or m02 picks the other half of the
			// circle.
			if (m20 < 0) x = 2 * Math.PI - x;
			if (m02 < 0) z = 2 * Math.PI - z;
		} else {
			x = acosClamped(m00);
			z = 0;
			if (m01 < 0) x = 2 * Math.PI - x;
		}
		return new Angles3d(x, y, z);
	}

	private static double acosClamped(double value) {
		return MathUtil.acos( MathUtil.clamp(-1.0, value, 1.0) );
	}

	public final void setIdentity() {
		m00 = 1.0;  m01 = 0.0;  m02 = 0.0;
		m10 = 0.0;  m11 = 1.0;  m12 = 0.0;
		m20 = 0.0;  m21 = 0.0;  m22 = 1.0;
		assert !isInvalid();
	}

	/** @param axis 0=x, 1=y, 2=z */
	public final void setAxisRotation(double angle, int axis) {
		// The sine and cosine are computed once and shared by all three axis cases.
		double sin = MathUtil.sin(angle);
		double cos = MathUtil.cos(angle);

		switch (axis) {
		case 0:
			m00 = 1.0;  m01 = 0.0;  m02 = 0.0;
			m10 = 0.0;  m11 = cos;  m12 = sin;
			m20 = 0.0;  m21 = -sin; m22 = cos;
			break;
		case 1:
			m00 = cos;  m01 = 0.0;  m02 = -sin;
			m10 = 0.0;  m11 = 1.0;  m12 = 0.0;
			m20 = sin;  m21 = 0.0;  m22 = cos;
			break;
		case 2:
			m00 = cos;  m01 = sin;  m02 = 0.0;
			m10 = -sin; m11 = cos;  m12 = 0.0;
			m20 = 0.0;  m21 = 0.0;  m22 = 1.0;
			break;
		default:
			// Only 0, 1 and 2 are accepted as axes.
			throw new AssertionError(axis);
		}
		assert !isInvalid();
	}

	/**
	 ** Composes the receiver from 3D Euler angles (z-x-z convention).
	 **
	 ** @param phi   1st rotation on z axis
	 ** @param theta 2nd rotation on new x axis
	 ** @param psi   3rd rotation on new z axis
	 */
	public final void setEulerAngles(double phi, double theta, double psi) {
		double sinphi = MathUtil.sin(phi);
		double cosphi = MathUtil.cos(phi);
		double sintheta = MathUtil.sin(theta);
		double costheta = MathUtil.cos(theta);
		double sinpsi = MathUtil.sin(psi);
		double cospsi = MathUtil.cos(psi);

		// This is the product of the three z-x-z rotations written out, so no temporary frames are
		// needed.
		m00 = (cospsi*cosphi)-(sinpsi*costheta*sinphi);
		m01 = (cospsi*sinphi)+(sinpsi*costheta*cosphi);
		m02 = sinpsi*sintheta;

		m10 = -(sinpsi*cosphi)-(cospsi*costheta*sinphi);
		m11 = -(sinpsi*sinphi)+(cospsi*costheta*cosphi);
		m12 = cospsi*sintheta;

		m20 = sintheta*sinphi;
		m21 = -sintheta*cosphi;
		m22 = costheta;
		assert !isInvalid();
	}

	public final void set(double m00, double m01, double m02,
	                      double m10, double m11, double m12,
	                      double m20, double m21, double m22)
	{
		this.m00 = m00;  this.m01 = m01;  this.m02 = m02;
		this.m10 = m10;  this.m11 = m11;  this.m12 = m12;
		this.m20 = m20;  this.m21 = m21;  this.m22 = m22;
	}

	/**
	 ** Multiply a matrix by the receiver: <code>this = frame * this</code>.
	 */
	public final Frame2 multiply(Frame2 frame) {
		// All nine results go into temporaries first, because every one reads old entries of the
		// receiver. Writing in place would corrupt later terms, and frame may be the receiver
		// itself.
		double tm00 = frame.m00*m00 + frame.m01*m10 + frame.m02*m20;
		double tm01 = frame.m00*m01 + frame.m01*m11 + frame.m02*m21;
		double tm02 = frame.m00*m02 + frame.m01*m12 + frame.m02*m22;

		double tm10 = frame.m10*m00 + frame.m11*m10 + frame.m12*m20;
		double tm11 = frame.m10*m01 + frame.m11*m11 + frame.m12*m21;
		double tm12 = frame.m10*m02 + frame.m11*m12 + frame.m12*m22;

		double tm20 = frame.m20*m00 + frame.m21*m10 + frame.m22*m20;
		double tm21 = frame.m20*m01 + frame.m21*m11 + frame.m22*m21;
		double tm22 = frame.m20*m02 + frame.m21*m12 + frame.m22*m22;

		m00 = tm00;  m01 = tm01;  m02 = tm02;
		m10 = tm10;  m11 = tm11;  m12 = tm12;
		m20 = tm20;  m21 = tm21;  m22 = tm22;
		return this;
	}

	/**
	 ** Transposition of the receiver-- i.e, let be
	 **
	 **       [ m00 m01 m02 ]
	 **   M = [ m10 m11 m12 ],
	 **       [ m20 m21 m22 ]
	 **
	 ** then the transposed is given by:
	 **
	 **          [ m00 m10 m20 ]
	 **  M^T  =  [ m01 m11 m21 ] 
	 **          [ m02 m12 m22 ]
	 **
	 */
	public final Frame2 transpose() {
		double tmp;
		// Only the three off-diagonal pairs are swapped; the diagonal stays in place.
		tmp = m01; m01 = m10; m10 = tmp;
		tmp = m02; m02 = m20; m20 = tmp;
		tmp = m12; m12 = m21; m21 = tmp;
		return this;
	}

	/**
	 ** Tells whether the first usable element of the first row has a sign
	 ** opposite to its cofactor.
	 */
	public final boolean isInvalid() {
		boolean det0ValidAndNonZero;
		double det0 = m11*m22 - m12*m21;
		// The first entry whose element and cofactor are both non-zero decides; zero pairs give no
		// sign information.
		det0ValidAndNonZero = (det0 != 0 && m00 != 0);
		if (det0ValidAndNonZero) {
			return ((det0 > 0) != (m00 > 0));
		}

		double det1 = m12*m20 - m10*m22;
		det0ValidAndNonZero = (det1 != 0 && m01 != 0);
		if (det0ValidAndNonZero) {
			return ((det1 > 0) != (m01 > 0));
		}

		double det2 = m10*m21 - m11*m20;
		det0ValidAndNonZero = (det2 != 0 && m02 != 0);
		if (det0ValidAndNonZero) {
			return ((det2 > 0) != (m02 > 0));
		}
		// This is reached only when no first-row entry has a usable non-zero cofactor.
		throw new AssertionError();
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
	 ** Copy an argument to the receiver: <code>set((Frame2) s).</code>
	 */
	public final Object apply(Object s) {
		// An argument that is not a Frame2 throws ClassCastException.
		return set((Frame2) s);
	}

	private static double sqrt(double d) {
		// Negative inputs from rounding are clamped to zero so the result is never NaN.
		return Math.sqrt( Math.max(0, d) );
	}

	/**
	 * The entries are public and row-major; callers such as Vector33.rotate read them directly.
	 */
	public double m00, m01, m02;
	public double m10, m11, m12;
	public double m20, m21, m22;
}
