package syvidor;

public interface Body4
extends ExtendedVisitor, Cloneable
{
  Body4 copy();
  String getName();
  BodyType getSurface();

  int    getRgb();
  double getHue();
  double getSaturation();
  double getBrightness();
  Vector3 getFillPattern();

  Vector32 getPlacement();
  /**
   * Channels are unpacked from the RGB int. For example, 0x336699 gives red 0x33, green 0x66 and
   * blue 0x99.
   */
  default int getRed()   { return ((getRgb() >>> 16) & 0xFF); }
  default int getGreen() { return ((getRgb() >>>  8) & 0xFF); }
  default int getBlue()  { return (getRgb() & 0xFF); }
}
