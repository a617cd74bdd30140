/*
 * Read-only view of a simulated body plus copy(); the default colour methods unpack the packed RGB
 * int from getColor into 0 to 255 channels.
 */
package syvidor;

public interface Body4
extends ExtendedVisitor, Cloneable
{
  Body4 copy();
  String getName();
  BodyType getType();

  int    getColor();
  double getLuminosity();
  double getMass();
  double getBodyRadius();
  Vector3 getPosition();

  Vector32 getVelocity();
  /**
   * For a colour of 0x336699, red is 0x33, green 0x66 and blue 0x99; bits above the low 24 are
   * ignored.
   */
  default int getRed()   { return ((getColor() >>> 16) & 0xFF); }
  default int getGreen() { return ((getColor() >>>  8) & 0xFF); }
  default int getBlue()  { return (getColor() & 0xFF); }
}
