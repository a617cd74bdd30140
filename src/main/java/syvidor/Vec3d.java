/*
 * Holds a mutable 3D vector of three public double components and carries out the Vector32
 * operations on it in place; mutating methods that return a vector return this same object, so
 * calls can be chained. Methods taking another vector read it only through its accessor methods,
 * so any Vector32 implementation can be mixed in. A Frame2 or Pose acts on the vector through
 * visitMatrix and visitTransformable. copy and clone build an independent vector with
 * Object.clone.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
   A 3D vector implemented with <code>double</code>s.

   <p> Most methods of this class mutate the underlying values of the
   vector and return the vector itself.

   @see Vector32
*/

public class Vec3d implements Vector32 {

    /**
     * The fields are public, so holders of a reference can change the vector without any method; a
     * default-constructed vector starts at (0, 0, 0).
     */
    public double x, y, z;


    // --- Constructor ---
 
    public Vec3d() {}

    public Vec3d(double x, double y, double z)
    {
	this.x = x;
	this.y = y;
	this.z = z;
    }


    // --- Object Methods ---

    /**
       Returns a readable representation of the <code>Vec3d</code>.
    */

    @Override
    public String toString()
    {
	return "(" + x + ", " + y + ", " + z + ")";
    }

    /**
     * Object.clone copies the three primitive fields, so the copy shares no state with this
     * vector; the checked exception becomes an InternalError so copy and clone need not declare
     * it.
     */
    private Vec3d cloneVector()
    {
	try {
	    return (Vec3d) super.clone();
	}
	catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }

    /**
       Copies the values of another vector into this vector.

       @param o the source vector
       @return  this vector
    */

    public Vector32 set(Vector32 o)
    {
	x = o.getX();
	y = o.getY();
	z = o.getZ();
	return this;
    }


    // --- Vector32 Implementation ---

    @Override
    public void setXYZ(double x, double y, double z)
    {
	this.x = x;
	this.y = y;
	this.z = z;
    }

    @Override
    public void setX(double x)
    {
	this.x = x;
    }

    @Override
    public void setY(double y)
    {
	this.y = y;
    }

    @Override
    public void setZ(double z)
    {
	this.z = z;
    }

    @Override
    public final void setZero()
    {
	x = 0.0;
	y = 0.0;
	z = 0.0;
    }

    @Override
    public final void setFromPoint(Vector3 source)
    {
	x = source.getX();
	y = source.getY();
	z = source.getZ();
    }

    @Override
    public final void setDifference(Vector3 v1, Vector3 v2)
    {
	// Stores v2 minus v1, the vector from v1 to v2: for v1 = (1, 1, 1) and v2 = (4, 5, 1) the
	// result is (3, 4, 0).
	x = v2.getX() - v1.getX();
	y = v2.getY() - v1.getY();
	z = v2.getZ() - v1.getZ();
    }

    @Override
    public final void visitMatrix(Frame2 o)
    {
	// The old components are cached first because each new component needs all three original
	// values; writing x in place would corrupt the y and z rows.
	final double x2 = x, y2 = y, z2 = z;
	x = o.m00 * x2 + o.m01 * y2 + o.m02 * z2;
	y = o.m10 * x2 + o.m11 * y2 + o.m12 * z2;
	z = o.m20 * x2 + o.m21 * y2 + o.m22 * z2;
    }

    @Override
    public final void visitVector(Vector33 o)
    {
    }

    @Override
    public final void visitTransformable(Pose o)
    {
	// Only the pose's matrix is applied; its attitude is not read.
	visitMatrix(o.matrix);
    }

    @Override
    public Vector32 add(Vector32 o)
    {
	x += o.getX();
	y += o.getY();
	z += o.getZ();
	return this;
    }

    @Override
    public Vector32 addXYZ(double x2, double y2, double z2)
    {
	x += x2;
	y += y2;
	z += z2;
	return this;
    }

    @Override
    public Vector32 subtract(Vector32 o)
    {
	x -= o.getX();
	y -= o.getY();
	z -= o.getZ();
	return this;
    }

    @Override
    public Vector32 subtractXYZ(double x2, double y2, double z2)
    {
	x -= x2;
	y -= y2;
	z -= z2;
	return this;
    }

    @Override
    public Vector32 negate()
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
	if (x == 0.0 && y == 0.0 && z == 0.0) return true;
	else return false;
    }

    @Override
    public final boolean isNaN()
    {
	return (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z));
    }

    @Override
    public final double length()
    {
	return Math.sqrt(lengthSquared());
    }

    @Override
    public final double lengthSquared()
    {
	return (x * x + y * y + z * z);
    }

    @Override
    public Vector32 scale(double factor)
    {
	x *= factor;
	y *= factor;
	z *= factor;
	return this;
    }

    @Override
    public final double dot(Vector32 vector)
    {
	return x * vector.getX() + y * vector.getY() + z * vector.getZ();
    }

    @Override
    public Vector32 cross(Vector32 o)
    {
	return crossComponents(o.getX(), o.getY(), o.getZ());
    }

    public Vector32 crossComponents(double x2, double y2, double z2)
    {
	// Cached for the same reason: x is overwritten before y and z use the original x. Example (1,
	// 0, 0) crossed with (0, 1, 0): x = 0·0 − 0·1 = 0, y = 0·0 − 1·0 = 0, z = 1·1 − 0·0 = 1.
	final double x1 = x, y1 = y, z1 = z;
	x = y1 * z2 - z1 * y2;
	y = z1 * x2 - x1 * z2;
	z = x1 * y2 - y1 * x2;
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
	// When either vector has zero length, or a component is NaN, the comparison fails and 0.0 is
	// returned instead of dividing by zero; otherwise sqrt(product) equals the product of the two
	// lengths, so the ratio is the cosine.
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
    public Vector32 setLength(double newLength)
    {
	// Example (3, 0, 4): length 5, newLength 1 gives factor 0.2 and (0.6, 0, 0.8). On a zero
	// vector the factor is infinite or NaN and every component becomes NaN.
	double factor = newLength / Math.sqrt(lengthSquared());
	return scale(factor);
    }

    @Override
    public Vector32 normalize()
    {
	return setLength(1.0);
    }


    // --- BinaryStreamable Implementation ---

    @Override
    public final void writeTo(DataOutput output) throws IOException
    {
	// Writes 24 bytes in x, y, z order; readFrom must read the same order.
	output.writeDouble(x);
	output.writeDouble(y);
	output.writeDouble(z);
    }
    
    @Override
    public final void readFrom(DataInput input) throws IOException
    {
	x = input.readDouble();
	y = input.readDouble();
	z = input.readDouble();
    }


    // --- Cloneable Interface ---
    
    @Override
    public Object clone()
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
    public Object apply(Object o)
    {
	// o must be a Vector32, otherwise the cast throws ClassCastException.
	return set((Vector32)o);
    }


    // --- Object Methods ---

    /**
       Returns whether this vector is equal to another vector.

       @param o another object
       @return <code>true</code> if the two vectors have the same
               class and the same values in all three dimensions; 
	       <code>false</code> otherwise
    */
    
    @Override
    public boolean equals(Object o)
    {
	if (o == this) return true;
	if (o == null) return false;
	// Exact class comparison means a subclass instance never equals a plain Vec3d. Since NaN ==
	// NaN is false, a vector holding NaN equals only itself through the reference check.
	if (o.getClass() != getClass()) return false;
	final Vec3d v = (Vec3d) o;
	// == treats 0.0 and -0.0 as equal, so hashCode adds 0.0 to each component, which turns -0.0
	// into 0.0.
	return (x == v.x && y == v.y && z == v.z);
    }
    
    /**
       Returns a hash code value for the vector.

       @return a hash code value for this object
    */

    @Override
    public int hashCode()
    {
        int result = 17;
	// Each 64-bit pattern is folded to an int by XOR of its upper and lower halves.
	long bits = Double.doubleToLongBits(x + 0.0);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(y + 0.0);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(z + 0.0);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        return result;
    }

    @Override
    protected void finalize()
	throws Throwable
    {
	super.finalize();
    }


}
