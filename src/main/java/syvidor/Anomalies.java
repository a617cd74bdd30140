/*
 * Converts between true, hyperbolic and mean anomaly for an eccentricity asserted to lie in [1,
 * ∞). trueToHyperbolic and hyperbolicToTrue invert each other through a tan/tanh relation scaled
 * by a square root of an eccentricity ratio. hyperbolicToMean is explicit, and meanToHyperbolic
 * inverts it numerically with Newton steps followed by a bracket-and-bisect pass in
 * refineHyperbolic. Every method is static and keeps no state.
 */
package syvidor;

public class Anomalies extends Maths
{

  /**
   * Only static members; the private constructor blocks instances.
   */
  private Anomalies()
  {
  }

  /**
   * Returns 1/e, so an asserted e in [1, ∞) gives a result in (0, 1].
   */
  public static final double inverseEccentricity(double paramDouble)
  {
    assert (1.0D <= paramDouble && paramDouble < 1.0D / 0.0D) : paramDouble;
    return 1.0D / paramDouble;
  }

  // Largest magnitude of true anomaly reachable on a hyperbolic orbit.
  public static final double trueAnomalyLimit(double paramDouble)
  {
    assert (1.0D <= paramDouble && paramDouble < 1.0D / 0.0D) : paramDouble;
    // e = 2 gives acos(0.5) = π/3, and e = 1 gives 0.
    return MathUtil.acos(inverseEccentricity(paramDouble));
  }

  public static final boolean isValidTrueAnomaly(double paramDouble1, double paramDouble2)
  {
    assert (-Math.PI <= paramDouble1 && paramDouble1 <= Math.PI) : paramDouble1;
    assert (1.0D <= paramDouble2 && paramDouble2 < 1.0D / 0.0D) : paramDouble2;
    // The bounds are strict, so an anomaly equal to ±limit is rejected, and for e = 1 the limit is
    // 0, so no anomaly passes.
    double d = -trueAnomalyLimit(paramDouble2);
    return (d < paramDouble1) && (paramDouble1 < -d);
  }

  public static final double trueToHyperbolic(double paramDouble1, double paramDouble2)
  {
    assert (isValidTrueAnomaly(paramDouble1, paramDouble2)) : paramDouble1;
    assert (1.0D <= paramDouble2 && paramDouble2 < 1.0D / 0.0D) : paramDouble2;
    // The atanh argument is 1 exactly at the limit: for e = 2, sqrt(3)·tan(π/6) = 1. A valid ν
    // therefore keeps it inside (-1, 1) and the result finite.
    return 2.0D * MathUtil.atanh(Math.sqrt((paramDouble2 + 1.0D) / (paramDouble2 - 1.0D)) * MathUtil.tan(paramDouble1 * 0.5D));
  }

  public static final double hyperbolicToTrue(double paramDouble1, double paramDouble2)
  {
    assert (-1.0D / 0.0D < paramDouble1 && paramDouble1 < 1.0D / 0.0D) : paramDouble1;
    assert (1.0D <= paramDouble2 && paramDouble2 < 1.0D / 0.0D) : paramDouble2;
    // Since |tanh(H/2)| < 1, the result always stays strictly inside the true anomaly limit,
    // mirroring trueToHyperbolic.
    return 2.0D * MathUtil.atan(Math.sqrt((paramDouble2 - 1.0D) / (paramDouble2 + 1.0D)) * MathUtil.tanh(paramDouble1 * 0.5D));
  }

  public static final double hyperbolicToMean(double paramDouble1, double paramDouble2)
  {
    assert (-1.0D / 0.0D < paramDouble1 && paramDouble1 < 1.0D / 0.0D) : paramDouble1;
    assert (1.0D <= paramDouble2 && paramDouble2 < 1.0D / 0.0D) : paramDouble2;
    // This is odd and strictly increasing in H, because its derivative e·cosh H + 1 is positive;
    // the sign handling and the bisection in refineHyperbolic rely on that.
    return paramDouble2 * MathUtil.sinh(paramDouble1) + paramDouble1;
  }

  public static final double meanToHyperbolic(double paramDouble1, double paramDouble2)
  {
    assert ((-1.0D / 0.0D < paramDouble1) && (paramDouble1 < 1.0D / 0.0D)) : paramDouble1;
    assert (1.0D <= paramDouble2 && paramDouble2 < 1.0D / 0.0D) : paramDouble2;
    // Solves for |M| and negates the root at the end, using the odd symmetry of hyperbolicToMean.
    int i = paramDouble1 < 0.0D ? 1 : 0;
    if (i != 0)
      paramDouble1 = -paramDouble1;
    // starting guess for the iteration
    double d1 = Math.abs(paramDouble1) > 6.5D ? MathUtil.asinh(paramDouble1 / paramDouble2) : paramDouble1 / (paramDouble2 + 1.0D);
    // M = 0 gives a guess of 0, which is returned unrefined as the exact root. For example, M = 2,
    // e = 1 starts from 1.0, and M = 10, e = 1 starts from asinh(10) ≈ 2.998.
    if (d1 > 0.0D)
      d1 = refineHyperbolic(paramDouble1, paramDouble2, d1);
    if (i != 0)
      return -d1;
    return d1;
  }

  /**
   * Newton steps solve M − H − e·sinh H = 0 with derivative e·cosh H + 1, taking e^H and its
   * reciprocal from one exp call. The result is then polished by bracketing and bisection down to
   * adjacent doubles.
   */
  private static double refineHyperbolic(double paramDouble1, double paramDouble2, double paramDouble3)
  {
    // Half of e, so d1·(e^H − e^−H) is e·sinh H and d1·(e^H + e^−H) is e·cosh H.
    double d1 = paramDouble2 * 0.5D;
    // The previous step size starts infinite, so the first step always counts as shrinking.
    Double localDouble1 = Double.valueOf(1.0D / 0.0D);
    double d2 = paramDouble3;
    // Newton steps until the step size stops shrinking
    do
    {
      double d3 = Math.exp(d2);
      double d4 = 1.0D / d3;
      double d5 = (paramDouble1 - d2 - d1 * (d3 - d4)) / (d1 * (d3 + d4) + 1.0D);
      Double localDouble2 = localDouble1;
      localDouble1 = Double.valueOf(d5 > 0.0D ? d5 : -d5);
      if (localDouble1.doubleValue() == 0.0D)
        break;
      // A step no smaller than the last ends the loop once steps are already below 1e-3; otherwise
      // a message is printed and the iteration goes on.
      if (localDouble1.doubleValue() >= localDouble2.doubleValue())
      {
        if (localDouble2.doubleValue() < 1.0E-3D)
          break;
        System.out.println("*** Wild oscillation: MA=" + paramDouble1 + ", e=" + paramDouble2 + ", inc=" + d5 + " ***");
      }
      d2 += d5;
    }
    while (true);
    // bracket the root with growing steps, then bisect to full precision
    double d4 = d2;
    double d5 = d2;
    // The initial bracket width is the last step size, or, when that step was exactly 0, the gap
    // between H and H·(1+2⁻⁵²).
    double d6 = localDouble1.doubleValue() > 0.0D ? localDouble1.doubleValue() : d2 * 1.0000000000000002D - d2;
    if (hyperbolicToMean(d2, paramDouble2) < paramDouble1)
    {
      d5 += d6;
      while (hyperbolicToMean(d5, paramDouble2) < paramDouble1)
      {
        d4 = d5;
        // The width doubles before each advance, so the upper end moves by w, 2w, 4w and so on
        // until it passes the root.
        d5 += d6 += d6;
      }
    }
    else
    {
      d4 -= d6;
      while (hyperbolicToMean(d4, paramDouble2) > paramDouble1)
      {
        d5 = d4;
        d4 -= d6 += d6;
        // The root is non-negative here, so the lower end is clamped at 0, where hyperbolicToMean
        // gives 0 ≤ M.
        if (d4 < 0.0D)
        {
          d4 = 0.0D;
          break;
        }
      }
    }
    double d7 = d5;
    double d8 = d4;
    double d9 = paramDouble2;
    double d10 = paramDouble1;
    do
    {
      double d11 = d8 + 0.5D * (d7 - d8);
      // Stops when lo·(1+2⁻⁵²) reaches hi, meaning the two ends are adjacent doubles, and returns
      // their midpoint; each pass keeps the root between lo and hi.
      if (d8 * 1.0000000000000002D >= d7)
        return d11;
      if (hyperbolicToMean(d11, d9) < d10)
        d8 = d11;
      else
        d7 = d11;
    }
    while (true);
  }
}
