/*
 * Holds a geodetic position: latitude and longitude in radians plus an unchecked altitude. The
 * constructor and setters validate angle ranges and throw IllegalArgumentException for latitude
 * outside [−π/2, π/2], longitude outside [−π, π], or NaN. The position reads and writes itself as
 * a binary record tagged with a version byte. Equality and hashing use all three fields, and copy
 * is a field-by-field clone.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

// Geodetic position: latitude, longitude and altitude.
public class Geodetic implements BinaryStreamable, Cloneable
{
  // Latitude in radians, longitude in radians.
  public double latitude;
  public double longitude;
  public double altitude;

  public Geodetic()
  {
    // The origin on the equator at the prime meridian passes both range checks.
    this(0, 0, 0);
  }
  public Geodetic(double latitude_, double longitude_, double altitude_)
  {
    checkLatitude(latitude_);
    checkLongitude(longitude_);
    latitude  = latitude_;
    longitude = longitude_;
    altitude  = altitude_;
  }
  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) return true;
    if (obj == null) return false;
    // Comparing classes instead of using instanceof makes an instance of a subclass unequal to a
    // plain Geodetic.
    if (obj.getClass() != this.getClass()) return false;

    Geodetic that = (Geodetic) (obj);
    return (this.latitude == that.latitude) && (this.longitude == that.longitude) && (this.altitude == that.altitude);
  }
  @Override
  public int hashCode()
  {
    final int multiplier = 31;

    int hash = 17;
    long bits = Double.doubleToLongBits(latitude);
    hash = multiplier * hash + (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(longitude);
    hash = multiplier * hash + (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(altitude);
    hash = multiplier * hash + (int) (bits ^ (bits >>> 32));
    return hash;
  }

  @Override
  public String toString()
  {
    StringBuilder out = new StringBuilder(100);
    // Angles are shown in degrees, and altitude is shown in its stored unit.
    out.append("latitude = ").append(Math.toDegrees(latitude)).append(" degrees");
    out.append(", longitude = ").append(Math.toDegrees(longitude)).append(" degrees");
    out.append(", altitude = ").append(altitude);
    return out.toString();
  }

  public Geodetic copy()
  {
    try
    {
      return (Geodetic) (super.clone());
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError();
    }
  }
  @Override
  public void readFrom(DataInput in) throws IOException
  {
    // The record is one version byte equal to 1, followed by latitude, longitude and altitude as
    // doubles. Any other version throws UnknownFormatException before a field is read, so the
    // fields stay unchanged.
    byte v = in.readByte();
    if (v == 1)
    {
      latitude = in.readDouble();
      longitude = in.readDouble();
      altitude = in.readDouble();
    }
    else
      throw new UnknownFormatException(v);
  }
  @Override
  public void writeTo(DataOutput out) throws IOException
  {
    out.writeByte(1);
    out.writeDouble(latitude);
    out.writeDouble(longitude);
    out.writeDouble(altitude);
  }
  public final void setLatitude(double newLatitude)
  {
    checkLatitude(newLatitude);
    latitude = newLatitude;
  }
  public final void setLongitude(double newLongitude)
  {
    checkLongitude(newLongitude);
    longitude = newLongitude;
  }
  private static void checkLatitude(double latitude_)
  {
    if (!Geodetic.isValidLatitude(latitude_)) throw new IllegalArgumentException("latitude=" + latitude_);
  }
  private static void checkLongitude(double longitude_)
  {
    if (!Geodetic.isValidLongitude(longitude_)) throw new IllegalArgumentException("longitude=" + longitude_);
  }
  private static boolean isValidLatitude(double latitude_)
  {
    // A NaN fails both comparisons and is therefore rejected; the same holds for longitude.
    return -Math.PI / 2 <= latitude_ && latitude_ <= Math.PI / 2;
  }
  private static boolean isValidLongitude(double longitude_)
  {
    return -Math.PI <= longitude_ && longitude_ <= Math.PI;
  }

  @Override
  public Object clone()
  {
    return copy();
  }
}
