/*
 * Stores a 3D vector as three private float components and carries out the same in-place Vector32
 * operations, returning this from mutating methods for chaining. Incoming doubles are narrowed
 * with a (float) cast, mostly after the arithmetic has been done in double, while getX, getY and
 * getZ widen back to double. Its binary form is three 4-byte floats, 12 bytes in all.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
   A 3D vector implemented with <code>float</code>s.

   <p> Most methods of this class mutate the underlying values of
   this <code>Vec3f</code> and return the vector itself.

   @see Vector32
*/

public final class Vec3f implements Vector32 {

    /**
     * No constructor is declared, so a new vector starts at (0, 0, 0) and is filled through
     * setXYZ, the setters, apply or readFrom.
     */
    private float x, y, z;


    // --- Object Methods ---

    /**
       Returns a human-readable representation of this <code>Vec3f</code>.

       @return a human-readable representation of this <code>Vec3f</code>
    */

    @Override
    public final String toString()
    {
	return "(" + x + ", " + y + ", " + z + ")";
    }

    private Vec3f cloneVector()
    {
	try {
	    return (Vec3f) super.clone();
	}
	catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }


    // --- Vector32 Implementation ---

    @Override
    public final void setXYZ(double x, double y, double z)
    {
	// Narrowing can lose precision, and a double beyond the float range becomes infinity.
	this.x = (float) x;
	this.y = (float) y;
	this.z = (float) z;
    }

    @Override
    public final void setX(double x)
    {
	this.x = (float) x;
    }

    @Override
    public final void setY(double y)
    {
	this.y = (float) y;
    }

    @Override
    public final void setZ(double z)
    {
	this.z = (float) z;
    }

    @Override
    public final void setZero()
    {
	x = 0.0f;
	y = 0.0f;
	z = 0.0f;
    }

    @Override
    public final void setFromPoint(Vector3 source)
    {
	x = (float) source.getX();
	y = (float) source.getY();
	z = (float) source.getZ();
    }

    @Override
    public final void setDifference(Vector3 v1, Vector3 v2)
    {
	x = (float) (v2.getX() - v1.getX());
	y = (float) (v2.getY() - v1.getY());
	z = (float) (v2.getZ() - v1.getZ());
    }

    @Override
    public final void visitMatrix(Frame2 o)
    {
	// Components are widened and cached so all three rows use original values; each sum is
	// narrowed once, at the end.
	final double x2 = x, y2 = y, z2 = z;
	x = (float) (o.m00 * x2 + o.m01 * y2 + o.m02 * z2);
	y = (float) (o.m10 * x2 + o.m11 * y2 + o.m12 * z2);
	z = (float) (o.m20 * x2 + o.m21 * y2 + o.m22 * z2);
    }

    @Override
    public final void visitVector(Vector33 o)
    {
    }

    @Override
    public final void visitTransformable(Pose o)
    {
	visitMatrix(o.matrix);
    }

    @Override
    public final Vector32 add(Vector32 o)
    {
	// getX returns double, so the sum is computed in double and rounded to float once.
	x = (float) (x + o.getX());
	y = (float) (y + o.getY());
	z = (float) (z + o.getZ());
	return this;
    }

    @Override
    public final Vector32 addXYZ(double x2, double y2, double z2)
    {
	x = (float) (x + x2);
	y = (float) (y + y2);
	z = (float) (z + z2);
	return this;
    }

    @Override
    public final Vector32 subtract(Vector32 o)
    {
	x = (float) (x - o.getX());
	y = (float) (y - o.getY());
	z = (float) (z - o.getZ());
	return this;
    }

    @Override
    public final Vector32 subtractXYZ(double x2, double y2, double z2)
    {
	x = (float) (x - x2);
	y = (float) (y - y2);
	z = (float) (z - z2);
	return this;
    }

    @Override
    public final Vector32 negate()
    {
	x = -x;
	y = -y;
	z = -z;
	return this;
    }

    @Override
    public final double getX()
    {
	return x;
    }

    @Override
    public final double getY()
    {
	return y;
    }

    @Override
    public final double getZ()
    {
	return z;
    }

    @Override
    public final boolean isZero()
    {
	if (x == 0.0f && y == 0.0f && z == 0.0f) return true;
	else return false;
    }

    @Override
    public final boolean isNaN()
    {
	return (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(z));
    }

    @Override
    public final double length()
    {
	return Math.sqrt(lengthSquared());
    }

    @Override
    public final double lengthSquared()
    {
	// Unlike dot and distanceSquared, these products use float arithmetic and are widened only
	// afterwards; a component near 2e19 squares to about 4e38, past the float range, giving
	// infinity.
	return (x * x + y * y + z * z);
    }

    @Override
    final public Vector32 scale(double factor)
    {
	x = (float) (x * factor);
	y = (float) (y * factor);
	z = (float) (z * factor);
	return this;
    }

    @Override
    public final double dot(Vector32 vector)
    {
	// getX returns double, so each product here is computed in double.
	return x * vector.getX() + y * vector.getY() + z * vector.getZ();
    }

    @Override
    public final Vector32 cross(Vector32 o)
    {
	// Both vectors are cached first because x is overwritten before y and z need the original x,
	// and o may be this vector.
	double x2 = o.getX(), y2 = o.getY(), z2 = o.getZ();
	double x1 = x, y1 = y, z1 = z;
	x = (float) (y1 * z2 - z1 * y2);
	y = (float) (z1 * x2 - x1 * z2);
	z = (float) (x1 * y2 - y1 * x2);
	return this;
    }

    @Override
    public final double angle(Vector32 v)
    {
	return MathUtil.acos(cosAngle(v));
    }
    
    @Override
    public final double cosAngle(Vector32 v)
    {
	double product;
	// Returns 0.0 when either length is zero or the product is NaN, avoiding a division by zero.
	return (product = lengthSquared() * v.lengthSquared()) > 0.0
	    ? MathUtil.clamp(-1.0, dot(v) / Math.sqrt(product), 1.0)
	    : 0.0;
    }
    
    @Override
    public final double distance(Vector32 o)
    {
	return Math.sqrt(distanceSquared(o));
    }
    
    @Override
    public final double distanceSquared(Vector32 o)
    {
	final double dx = o.getX() - x;
	final double dy = o.getY() - y;
	final double dz = o.getZ() - z;
	return (dx * dx + dy * dy + dz * dz);
    }

    @Override
    public final Vector32 setLength(double newLength)
    {
	// A zero vector gives an infinite or NaN factor, so every component becomes NaN.
	double factor = newLength / Math.sqrt(lengthSquared());
	return scale(factor);
    }

    @Override
    public final Vector32 normalize()
    {
	return setLength(1.0);
    }


    // --- BinaryStreamable Implementation ---

    @Override
    public final void writeTo(DataOutput output) throws IOException
    {
	// Writes x, y, z as floats; readFrom reads the same 12-byte layout.
	output.writeFloat(x);
	output.writeFloat(y);
	output.writeFloat(z);
    }
    
    @Override
    public final void readFrom(DataInput input) throws IOException
    {
	x = input.readFloat();
	y = input.readFloat();
	z = input.readFloat();
    }


    // --- Cloneable Interface ---
    
    @Override
    public final Object clone()
    {
	return cloneVector();
    }


    // --- Copying ---
    
    @Override
    public final Vector32 copy()
    {
	return cloneVector();
    }


    // --- Mapper Implementation ---
    
    @Override
    public final Object apply(Object o)
    {
	// Narrows like setXYZ; o must be a Vector32 or the cast throws ClassCastException.
	final Vector32 source = (Vector32) o;
	x = (float) source.getX();
	y = (float) source.getY();
	z = (float) source.getZ();
	return this;
    }


    // --- Object Methods ---

    @Override
    public final boolean equals(Object o)
    {
	if (o == this) return true;
	if (o == null) return false;
	// Exact class comparison; since NaN == NaN is false, a vector holding NaN equals only itself.
	if (o.getClass() != getClass()) return false;
	final Vec3f v = (Vec3f) o;
	return (x == v.x && y == v.y && z == v.z);
    }
    
    @Override
    public final int hashCode()
    {
        int result = 17;
        // floatToIntBits already gives 32 bits, so no folding is needed; adding 0.0f turns -0.0f
        // into 0.0f, so components equal under == hash alike.
        result = 31 * result + Float.floatToIntBits(x + 0.0f);
        result = 31 * result + Float.floatToIntBits(y + 0.0f);
        result = 31 * result + Float.floatToIntBits(z + 0.0f);
        return result;
    }

    @Override
    protected final void finalize()
	throws Throwable
    {
	super.finalize();
    }

}
