package syvidor;

/** Result of a two-body step: the change of relative position and velocity, and a time (NaN for none). */
public final class Coefficients {
  public double dPosX, dPosY, dPosZ;
  public double dVelX, dVelY, dVelZ;
  /**
   * NaN never equals itself, so test this with Double.isNaN.
   */
  public double result;
}
