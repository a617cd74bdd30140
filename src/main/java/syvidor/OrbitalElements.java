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
   * Returns the alternate or secondary name of this object, if any. 
   */
  public String getSecondaryName();

  /**
   * Returns the object type.
   */
  public BodyType getType();
  
  /**
   * Returns the designation number of the object.
   */
  public int getNumber();
  
  /**
   * Returns the perihelion distance, in meters.
   */
  public double getPerihelionDistance();
  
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
   * Returns the angular distance from the ascending node to perihelion, 
   * in radians.
   */
  public double getArgumentOfPerihelion();
  
  /**
   * Returns the perihelion time in seconds, i.e. the time when the 
   * object was at perihelion.
   */
  public double getPerihelionTime();
  
  /**
   * Returns the slope parameter of the object.
   */
  public double getSlopeParameter();
  
  /**
   * Returns the object's absolute magnitude.
   */
  public double getAbsoluteMagnitude();
}
