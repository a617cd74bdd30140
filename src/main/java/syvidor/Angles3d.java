package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
   An orientation in the form of three angles, stored in radians.
*/

public final class Angles3d implements BinaryStreamable, Mapper, Cloneable {

    /**
     * Unlike y and z, x has package access.
     */
    double x;
    public double y;
    public double z;


    // --- Constructor ---

    public Angles3d() {}

    public Angles3d(double x, double y, double z)
    {
	this.x = x;
	this.y = y;
	this.z = z;
    }


    // --- Object Method ---

    /**
       Returns a readable representation of this
       <code>Angles3d</code>.  The angles are printed in degrees.

       @return a readable representation of this
               <code>Angles3d</code>
    */

    @Override
    public final String toString()
    {
	// Output is in degrees while storage stays in radians; toString output is not fit for parsing
	// back into the fields.
	return "[" + Math.toDegrees(x) + "\u00b0, " +
	             Math.toDegrees(y) + "\u00b0, " +
	             Math.toDegrees(z) + "\u00b0]";
    }

    private Angles3d cloneAngles()
    {
	try {
	    return (Angles3d) super.clone();
	}
	catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }


    // --- BinaryStreamable Implementation ---

    @Override
    public final void readFrom(DataInput i)
	throws IOException
    {
	// Reads three big-endian doubles, 24 bytes, in the order writeTo emits them.
	x = i.readDouble();
	y = i.readDouble();
	z = i.readDouble();
    }
    
    @Override
    public final void writeTo(DataOutput o)
	throws IOException 
    {
	o.writeDouble(x);
	o.writeDouble(y);
	o.writeDouble(z);
    }


    // --- Cloneable Interface ---

    @Override
    public final Object clone()
    {
	return cloneAngles();
    }


    // --- Mapper Implementation ---
    
    @Override
    public final Object apply(Object o1)
    {
	// A non-Angles3d argument throws ClassCastException and a null one throws
	// NullPointerException.
	final Angles3d source = (Angles3d) o1;
	x = source.x;
	y = source.y;
	z = source.z;
	return this;
    }


    // --- Object Methods ---
    
    /**
       Returns whether this <code>Angles3d</code> has the same values
       as another <code>Angles3d</code>.

       @param o1 the comparison object
       @return whether this <code>Angles3d</code> has the same values
               as another <code>Angles3d</code>
    */
    
    @Override
    public final boolean equals(Object o1)
    {
	if (o1 == this) return true;
	if (!(o1 instanceof Angles3d)) return false;
	final Angles3d o = (Angles3d) o1;
	// Compares raw radians, so angles that differ by a full turn, such as 0 and 2π, are not equal;
	// NaN never equals itself.
	return (x == o.x && y == o.y && z == o.z);
    }
    
    /**
       Returns a hash code value for this <code>Angles3d</code>.

       @return a hash code value for this <code>Angles3d</code>
    */

    @Override
    public final int hashCode()
    {
        int result = 17;
	long bits = Double.doubleToLongBits(x);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(y);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(z);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        return result;
    }
    
    @Override
    protected final void finalize()
	throws Throwable
    {
	super.finalize();
    }


}
