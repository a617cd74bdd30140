package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
   Represents an orientation and position in 3D space.

   <p> A <code>Pose</code> combines an orientation matrix with an
   attitude vector.  Most methods mutate this <code>Pose</code> and
   return it.

   @see Frame2
   @see Vector33
*/

public final class Pose implements BinaryStreamable, Mapper, Cloneable {

    /**
     * Both fields are public and may be replaced or shared; the two-argument constructor keeps the
     * caller's objects rather than copying them.
     */
    public Frame2 matrix;
    public Vector33 attitude;


    // --- Constructor ---

    public Pose()
    {
	matrix = new Frame2();
	attitude = new Vector33();
    }

    public Pose(Frame2 matrix, Vector33 attitude)
    {
	this.matrix = matrix;
	this.attitude = attitude;
    }


    // --- Object Methods ---

    /**
       Returns a readable representation of this <code>Pose</code>.

       @return a readable representation of this <code>Pose</code>
    */

    @Override
    public final String toString()
    {
	return 	matrix + ", " + attitude;
    }

    /**
       Creates a copy of this <code>Pose</code>.

       @return a copy of this <code>Pose</code>
    */

    public final Pose copy()
    {
	Pose o;

	try {
	    o = (Pose) super.clone();
	}
	catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
	// super.clone copies only references, so both parts are copied again to keep the new Pose
	// independent of this one.
	o.matrix = o.matrix.copy();
	o.attitude = o.attitude.copy();
	return o;
    }

    /**
       Copies the values of another <code>Pose</code> into this
       <code>Pose</code>.

       @param o the source <code>Pose</code>
       @return  this <code>Pose</code>
    */

    public final Pose set(Pose o)
    {
	// Copies values into the existing objects rather than sharing references, so the source may
	// change later without affecting this Pose.
	matrix.set(o.matrix);
	attitude.set(o.attitude);
	return this;
    }


    // --- BinaryStreamable Implementation ---

    @Override
    public final void readFrom(DataInput i)
	throws IOException
    {
	// Matrix first and then attitude; writeTo must use the same order, or a stream written before
	// a swap will misread.
	matrix.readFrom(i);
	attitude.readFrom(i);
    }
    
    @Override
    public final void writeTo(DataOutput o)
	throws IOException 
    {
	matrix.writeTo(o);
	attitude.writeTo(o);
    }


    // --- Pose Methods ---

    /**
       Returns whether this <code>Pose</code> is equal to another
       <code>Pose</code>.

       @param o1 the comparison object
       @return whether this <code>Pose</code> has the same matrix and
               attitude as another <code>Pose</code>
    */

    @Override
    public final boolean equals(Object o1)
    {
	if (o1 == this) return true;
	// instanceof is enough here because the class is final.
	if (!(o1 instanceof Pose)) return false;
	final Pose pose = (Pose) o1;
	return (matrix.equals(pose.matrix) &&
		attitude.equals(pose.attitude));
    }
    
    /**
       Returns a hash code value for this <code>Pose</code>.

       @return a hash code value for this <code>Pose</code>
    */
    
    @Override
    public final int hashCode()
    {
	int result = 17;
	result = 31 * result + matrix.hashCode();
	result = 31 * result + attitude.hashCode();
	return result;
    }

    /**
       Resets the orientation and position of this
       <code>Pose</code>.
    */

    public final void reset()
    {
	matrix.setIdentity();
	attitude.setZero();
    }

    /**
       Combines the orientation and position of this
       <code>Pose</code>with the orientation and position of another
       <code>Pose</code>.

       @param o the other <code>Pose</code>
       @return  this <code>Pose</code>
    */

    public final Pose combine(Pose o)
    {
	matrix.multiply(o.matrix);
	// The other pose's matrix rotates this attitude before its attitude is added, so the call
	// order matters and combine is not commutative.
	attitude.rotate(o.matrix).add(o.attitude);
	return this;
    }

    /**
       Adds an orientation to this <code>Pose</code>.

       @param m the orientation matrix
       @return  this <code>Pose</code>
    */

    public final Pose apply(Frame2 m)
    {
	matrix.multiply(m);
	attitude.rotate(m);
	return this;
    }

    /**
       Adds a vector to the attitude of this <code>Pose</code>.

       @param v the vector to add
       @return  this <code>Pose</code>
    */

    public final Pose rotate(Vector33 v)
    {
	attitude.add(v);
	return this;
    }

    /**
       Inverts the orientation and position of this
       <code>Pose</code> in place.

       @return this <code>Pose</code>
    */

    public final Pose invert()
    {
	// Transpose comes first so the attitude is rotated by the inverted matrix; the transpose
	// serves as the inverse only when the matrix is orthonormal.
	matrix.transpose();
	attitude.rotate(matrix).negate();
	return this;
    }


    // --- Cloneable Interface ---

    @Override
    public final Object clone()
    {
	return copy();
    }


    // --- Mapper Implementation ---
    
    @Override
    public final Object apply(Object o1)
    {
	return set((Pose) o1);
    }


    // --- Object Methods ---
    
    @Override
    protected final void finalize()
	throws Throwable
    {
	super.finalize();
    }


}
