package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Mutable vector object in three-dimensional space.
 */
public class CartesianPointImpl implements Vector3
{
  /**
   * Cartesian coordinates of the vector.
   */
	public double xCoord;
	/**
	 * These fields are public and most methods mutate them in place, so a shared vector changes
	 * for every holder.
	 */
	public double yCoord;
	public double zCoord;

  /**
   * Constructs the zero vector.
   */
  public CartesianPointImpl()
  {
  }

  /**
   * Constructs a vector with the specified coordinates.
   */
  public CartesianPointImpl(double x, double y, double z)
  {
    xCoord = x;
    yCoord = y;
    zCoord = z;
  }

  /**
   * Constructs a vector from serial form.
   */
  public CartesianPointImpl(DataInput in) throws IOException
  {
    readFrom(in);
  }

  /**
   * Called by the garbage collector when there are no more references
   * to this object. We don't need to do anything here.
   */
  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  // Object overrides.

  /**
   * Returns <code>true</code> if the two objects, both of which must be
   * vectors, have the same values.
   */
  @Override
  public boolean equals(Object o)
  {
    if (o == this)
      return true;

    if (o == null)
      return false;

    // The class must match exactly, so a subclass instance never equals a base instance, even with
    // the same coordinates.
    if (o.getClass() != getClass())
      return false;

    CartesianPointImpl that = (CartesianPointImpl)o;

    if (xCoord != that.xCoord)
      return false;
    if (yCoord != that.yCoord)
      return false;
    if (zCoord != that.zCoord)
      return false;

    return true;
  }

  /**
   * Returns a hash code for this vector.
   */
  @Override
  public int hashCode()
  {
    int code = 17;
    // Each 64-bit pattern is folded to 32 bits by xor of its halves, as Double.hashCode does.
    long bits = Double.doubleToLongBits(xCoord + 0.0);
    code = code * 31 + (int)(bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(yCoord + 0.0);
    code = code * 31 + (int)(bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(zCoord + 0.0);
    code = code * 31 + (int)(bits ^ (bits >>> 32));

    return code;
  }

  /**
   * Returns the string representation of this object.
   */
  @Override
  public String toString()
  {
    return "(" + xCoord + ", " + yCoord + ", " + zCoord + ")";
  }

  /**
   * Returns an exact duplicate of this object.
   */
  private CartesianPointImpl cloneVector()
  {
    try
    {
      // There are only primitive fields, so the shallow Object.clone is a full copy. It also keeps
      // the runtime class of a subclass.
      return (CartesianPointImpl)super.clone();
    }

    catch (CloneNotSupportedException ex)
    {
      throw new InternalError();
    }
  }

  /**
   * Returns the result of setting this vector to the contents of the
   * specified vector.
   */
  public Vector3 set(Vector3 that)
  {
    // Copies the values, not the reference, and returns this for chaining.
    xCoord = that.getX();
    yCoord = that.getY();
    zCoord = that.getZ();

    return this;
  }

  // Transformation methods.

  @Override
  public final void visitMatrix(Frame2 a)
  {
    // compute each component of a' = M x a as:
    // a_i' = M_ij * a_j, where summation is over repeated indices

		double xp = a.m00 * xCoord + a.m01 * yCoord + a.m02 * zCoord;
		double yp = a.m10 * xCoord + a.m11 * yCoord + a.m12 * zCoord;
		double zp = a.m20 * xCoord + a.m21 * yCoord + a.m22 * zCoord;

		// All three products use the old coordinates, so the results go to temporaries first.
		// Assigning xCoord directly would feed the new x into y and z.
		xCoord = xp;
		yCoord = yp;
		zCoord = zp;
  }

  @Override
  public final void visitVector(Vector33 a)
  {
    xCoord += a.x;
		yCoord += a.y;
		zCoord += a.z;
  }

  @Override
  public final void visitTransformable(Pose a)
  {
    // Rotate first, then translate: the result is M*v + offset, not M*(v + offset).
    visitMatrix(a.matrix);
    visitVector(a.attitude);
  }

  // BinaryStreamable interface.

  @Override
  public final void readFrom(DataInput in) throws IOException
  {
    // Three 8-byte doubles in x, y, z order, 24 bytes in all; this must match writeTo.
    xCoord = in.readDouble();
    yCoord = in.readDouble();
    zCoord = in.readDouble();
  }

  @Override
  public final void writeTo(DataOutput out) throws IOException
  {
    out.writeDouble(xCoord);
    out.writeDouble(yCoord);
    out.writeDouble(zCoord);
  }

  // Vector3 interface.

  @Override
  public final double getX()
  {
    return xCoord;
  }

  @Override
  public final double getY()
  {
    return yCoord;
  }

  @Override
  public final double getZ()
  {
    return zCoord;
  }
	
  @Override
  public final double length()
  {
    return Math.sqrt(lengthSquared());
  }
	
  @Override
  public final double lengthSquared()
  {
    return xCoord * xCoord + yCoord * yCoord + zCoord * zCoord;
  }

  @Override
  public void setX(double x)
  {
    this.xCoord = x;
  }

  @Override
  public void setY(double y)
  {
    this.yCoord = y;
  }

  @Override
  public void setZ(double z)
  {
    this.zCoord = z;
  }
  @Override
  public void setXYZ(double x, double y, double z)
  {
    this.xCoord = x;
    this.yCoord = y;
    this.zCoord = z;
  }

  @Override
  public final void setZero()
  {
    xCoord = 0.0;
    yCoord = 0.0;
    zCoord = 0.0;
  }

  @Override
  public Vector3 addVector(Vector32 that)
  {
    // This vector is changed and returned for chaining; the argument is only read.
    xCoord += that.getX();
    yCoord += that.getY();
    zCoord += that.getZ();

    return this;
  }

  @Override
  public Vector3 addScaledVector(Vector32 that, double factor)
  {
    xCoord += that.getX() * factor;
    yCoord += that.getY() * factor;
    zCoord += that.getZ() * factor;

    return this;
  }

  @Override
  public Vector3 addComponents(double x, double y, double z)
  {
    xCoord += x;
    yCoord += y;
    zCoord += z;

    return this;
  }

  @Override
  public Vector3 subtractComponents(double x, double y, double z)
  {
    xCoord -= x;
    yCoord -= y;
    zCoord -= z;

    return this;
  }

  @Override
  public Vector3 scale(double factor)
  {
    xCoord *= factor;
    yCoord *= factor;
    zCoord *= factor;

    return this;
  }
	
  @Override
  public final double distance(Vector3 that)
  {
    return Math.sqrt(distanceSquared(that));
  }

	/**
	 * Returns the square of the distance between this vector and another 
	 * one. 
	 * 
	 * @param that the other vector.
	 */
  @Override
  public final double distanceSquared(Vector3 that)
  {
    // The sign of each difference does not matter once it is squared.
    double dx = that.getX() - this.xCoord;
    double dy = that.getY() - this.yCoord;
    double dz = that.getZ() - this.zCoord;
    return dx * dx + dy * dy + dz * dz;
  }

  // Cloneable interface.

  /**
   * Returns an exact duplicate of this object.
   */
  @Override
  public Object clone()
  {
    return cloneVector(); // no need to check cast
  }

  @Override
  public final Vector3 copy()
  {
    return cloneVector();
  }

  // Mapper interface.

  @Override
  public Object apply(Object x)
  {
    // Copies the argument's coordinates into this vector and returns this, not the argument. An
    // argument that is not a Vector3 throws ClassCastException.
    Vector3 vec = (Vector3)x;
    return set(vec);
  }
}
