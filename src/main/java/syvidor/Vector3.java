package syvidor;

/**
 * Interface for mutable vector objects in space.
 */
public interface Vector3
  extends BinaryStreamable, Mapper, Visitor, Cloneable
{
  /**
   * Returns a new vector with identical values as this one.
   */
  public Vector3 copy();

  // Attributes.

  /**
   * Returns the x-coordinate of the vector.
   */
  public double getX();

  /**
   * Returns the y-coordinate of the vector.
   */
  public double getY();

  /**
   * Returns the z-coordinate of the vector.
   */
  public double getZ();

  /**
   * Returns the length of the vector.
   */
  public double length();

  /**
   * Returns the squared length of the vector.
   */
  public double lengthSquared();

  /**
   * Sets the x-coordinate of the vector.
   */
  public void setX(double x);

  /**
   * Sets the y-coordinate of the vector.
   */
  public void setY(double y);

  /**
   * Sets the z-coordinate of the vector.
   */
  public void setZ(double z);

  /**
   * Sets the three components of the vector.
   */
  public void setXYZ(double x, double y, double z);

  /**
   * Zeros all the components of the vector.
   */
  public void setZero();

  // Mathematical operators.

  /**
   * Returns <code>this + that</code> and sets <code>this</code> to the
   * result of this evaluation.
   */
  public Vector3 addVector(Vector32 that);

  /**
   * Returns <code>this + that * factor</code> and sets <code>this</code>
   * to the result of this evaluation.
   */
  public Vector3 addScaledVector(Vector32 that, double factor);

  /**
   * Adds the specified values to the corresponding components of the vector.
   */
  public Vector3 addComponents(double x, double y, double z);

  /**
   * Subtracts the specified values from the corresponding components of
   * the vector.
   */
  public Vector3 subtractComponents(double x, double y, double z);

  /**
   * Returns the result of scaling this vector by the specified factor and
   * sets the vector to the result of this evaluation.
   */
  public Vector3 scale(double factor);

  // Distance computation methods.

  /**
   * Returns the distance between this vector and another one.
   */
  public double distance(Vector3 that);

  /**
   * Returns the squared distance between this vector and another one.
   */
  public double distanceSquared(Vector3 that);
}
