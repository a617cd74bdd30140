package syvidor;

/**
 * Useful constants.
 *
 */
public interface Constants
{
	/**
	 * The largest double below one and the smallest double above one.
	 */
	public static final double ONE_BELOW = Double.longBitsToDouble(0x3FEFFFFFFFFFFFFFL);
	/**
	 * 0x3FF0000000000000 is exactly 1.0. One mantissa step up gives 1 + 2^-52. One step down, in
	 * the binade below, gives ONE_BELOW as 1 - 2^-53.
	 */
	public static final double ONE_ABOVE = Double.longBitsToDouble(0x3FF0000000000001L);

	// Reference frame constants.
	
	/**
	 * The Earth's obliquity, measured in radians.
	 */
  public static final double OBLIQUITY = Math.toRadians(23.439279444444445);

  /**
   * Both rotations use the same OBLIQUITY with opposite signs, so changing it changes both.
   */
  public static final Frame2 ROTATE_NEG_OBLIQUITY = new Frame2(-OBLIQUITY, 0);
  public static final Frame2 ROTATE_OBLIQUITY = new Frame2(OBLIQUITY, 0);

  /** Eccentricities just above one are raised to this, as near-circular ones are to 1e-6. */
  public static final double maxEccentricity = 1 + 1.0E-6;

  /** The default frame of reference. */
  public static final Ephemeris DEFAULT_FRAME = LunarEphemeris.INSTANCE;

  /**
   * Transformation matrix from ecliptic to galactic coordinate system
   * (the transpose of <code>GALACTIC_TO_ECLIPTIC</code>). 
   */
  public static final Frame2 ECLIPTIC_TO_GALACTIC = new Frame2(
      -0.054875539396,  -0.9938213632554387, -0.09647680090989952,
      0.494109453628,   -0.11099087460656626, 0.8622858421604179,
      -0.867666135683,  -0.00035169868373233215, 0.49714721491317476);

  /**
   * Transformation matrix from galactic to ecliptic coordinate system
   * (the transpose of <code>ECLIPTIC_TO_GALACTIC</code>). 
   */
  public static final Frame2 GALACTIC_TO_ECLIPTIC = new Frame2(
      -0.054875539396, 0.494109453628,   -0.867666135683,
      -0.9938213632554387, -0.11099087460656626, -0.00035169868373233215,
      -0.09647680090989952, 0.8622858421604179, 0.49714721491317476);

  /**
   * Set during interface initialization; always <code>true</code>.
   */
  public static final boolean rotationsChecked = verifyRotations();
  
  /**
   * Constructs two further transformation matrices during interface
   * initialization and returns <code>true</code>.
   */
  private static boolean verifyRotations()
  { 
    // The results are discarded. Any exception from these constructors fails the initialization of
    // this interface.
    new Frame2(
        -0.054875539396,  -0.873437104728, -0.48383499177,
        0.494109453628,   -0.444829594298, 0.7469822487,
        -0.867666135683,  -0.198076389613, 0.455983794521);

    // This is, entry for entry, the transpose of the matrix above, as ECLIPTIC_TO_GALACTIC and
    // GALACTIC_TO_ECLIPTIC are; edit each pair together.
    new Frame2(
        -0.054875539396,  0.494109453628,  -0.867666135683,
        -0.873437104728, -0.444829594298, -0.198076389613, 
        -0.48383499177,   0.7469822487,    0.455983794521);

    return true;
  }
}
