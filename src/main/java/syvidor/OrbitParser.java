package syvidor;

/**
 * A parser that turns a line of text into the orbital elements of the
 * object it describes.
 */
public interface OrbitParser
{ 
  /**
   * Parses the given line.
   * 
   * @return object description, or <code>null</code> if the given line
   *     was blank or could not be parsed.
   */
  public OrbitalElements parse(String line);
}
