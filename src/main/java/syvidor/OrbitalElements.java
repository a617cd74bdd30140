package syvidor;

/**
 * The orbital elements of a celestial object.
 */
public interface OrbitalElements extends BinaryStreamable
{
  /**
   * Returns the epoch of the orbital elements.
   */
  public double getEpoch();
  
  /**
   * Returns the semi-major axis, in meters.
   */
  public double getSemiMajorAxis();
  
  /**
   * Returns the eccentricity of the orbit.
   */
  public double getEccentricity(); 
  
  /**
   * Returns the inclination of the orbit's plane to the ecliptic.
   */
  public double getInclination();
  
  /**
   * Returns the longitude of the ascending node in radians.
   */
  public double getAscendingNode();
  
  /**
   * Returns the longitude of perihelion (node plus argument of perihelion), in radians.
   */
  public double getLongitudeOfPerihelion();
  
  /**
   * Returns the true longitude at the epoch, in radians.
   */
  public double getLongitude();
  
  /**
   * Returns the name of the object.
   */
  public String getName();

  /**
   * Returns the object type.
   */
  public BodyType getColor();
  
  /**
   * Returns the display colour as 0xRRGGBB.
   */
  public int getRgb();
  
  /**
   * Returns the mass, in kg.
   */
  public double getMass();
  
  /**
   * Returns the radius, in meters.
   */
  public double getRadius();
}
