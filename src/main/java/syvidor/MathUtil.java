package syvidor;

import java.math.BigDecimal;
import java.math.MathContext;

/** Static math helpers: angle ranges, inverse and hyperbolic functions, powers, small algebra. */
public final class MathUtil {

  private static final double TWO_PI = 2 * Math.PI;

  // 1/n! for n = 0..39, rounded to double, and the part of 1/n! that the rounding lost
  private static final double[] COEFF = new double[40];
  private static final double[] COEFF_LOW = new double[40];

  static {
    // 60 digits go far past double precision, so the tail left after rounding is still exact
    // enough.
    final MathContext mc = new MathContext(60);
    BigDecimal factorial = BigDecimal.ONE;
    for (int n = 0; n < COEFF.length; n++) {
      // BigDecimal keeps n! exact up to 39!; 1/39!, about 5e-47, is still a normal double.
      if (n > 0) factorial = factorial.multiply(BigDecimal.valueOf(n));
      final BigDecimal exact = BigDecimal.ONE.divide(factorial, mc);
      COEFF[n] = exact.doubleValue();
      // new BigDecimal(double) gives the exact binary value. 1/0!, 1/1! and 1/2! are exact in
      // binary, so their tails are 0. The tail of 1/3! is at most 2^-56, about 1.4e-17.
      COEFF_LOW[n] = exact.subtract(new BigDecimal(COEFF[n]), mc).doubleValue();
    }
  }

  private MathUtil() { }

  /** 1/n!, 0 <= n < 40. */
  public static double coefficient(final int n) { return COEFF[n]; }

  /** The tail 1/n! - coefficient(n), so that the two add up to 1/n! in double-double precision. */
  public static double coefficientLow(final int n) { return COEFF_LOW[n]; }

  /**
   * coefficient and coefficientLow throw ArrayIndexOutOfBoundsException for n outside 0..39.
   */
  public static double sin(final double x) { return Math.sin(x); }
  public static double cos(final double x) { return Math.cos(x); }
  public static double tan(final double x) { return Math.tan(x); }
  public static double asin(final double x) { return Math.asin(x); }
  public static double acos(final double x) { return Math.acos(x); }
  public static double atan(final double x) { return Math.atan(x); }
  public static double atan2(final double y, final double x) { return Math.atan2(y, x); }

  /** The angle atan2(y, x) of the point (x, y), given y first as atan2 takes them, in (-pi, pi]. */
  public static double angleOf(final double y, final double x) { return Math.atan2(y, x); }

  public static double hypot(final double x, final double y) { return Math.hypot(x, y); }

  /** Length of the vector (x, y, z). */
  public static double diagonal(final double x, final double y, final double z) {
    // The squares overflow to infinity for components above about 1e154.
    return Math.sqrt(x * x + y * y + z * z);
  }

  public static double sinh(final double x) { return Math.sinh(x); }
  public static double cosh(final double x) { return Math.cosh(x); }
  public static double tanh(final double x) { return Math.tanh(x); }

  public static double asinh(final double x) {
    final double a = Math.abs(x);
    // Above 1e8 this uses ln(2a), which keeps a*a from overflowing. Below that, the log1p form,
    // equal to ln(a + sqrt(1 + a^2)), avoids cancellation near 0. copySign makes the result odd
    // and keeps -0.
    final double r = a > 1e8 ? Math.log(a) + Math.log(2) : Math.log1p(a + a * a / (1 + Math.sqrt(1 + a * a)));
    return Math.copySign(r, x);
  }

  /** Inverse hyperbolic cosine, x >= 1. */
  public static double arccosh(final double x) {
    // (x - 1)(x + 1) keeps x - 1 exact near 1, where x*x - 1 would cancel. x < 1 gives NaN.
    return x > 1e8 ? Math.log(x) + Math.log(2) : Math.log(x + Math.sqrt((x - 1) * (x + 1)));
  }

  /** Inverse hyperbolic tangent, |x| < 1. */
  public static double atanh(final double x) {
    // Equals 0.5 ln((1 + x)/(1 - x)). x = 1 gives +infinity and x = -1 gives -infinity.
    return 0.5 * Math.log1p(2 * x / (1 - x));
  }

  public static double square(final double x) { return x * x; }
  public static double cube(final double x) { return x * x * x; }
  public static double cbrt(final double x) { return Math.cbrt(x); }

  /** 10^n. */
  public static double powerOfTen(final int n) { return Math.pow(10, n); }

  /** The angle brought into [0, 2pi). */
  public static double normalizeAngle(final double x) {
    double r = x % TWO_PI;
    // % keeps the sign of x, so negative remainders are shifted up.
    if (r < 0) r += TWO_PI;
    // A tiny negative r plus 2pi can round to exactly 2pi, which is mapped to 0.
    return r < TWO_PI ? r : 0;
  }

  /** The angle brought into [-pi, pi]. */
  public static double normalizeSignedAngle(final double x) {
    // Odd multiples of pi may come out as either pi or -pi.
    return Math.IEEEremainder(x, TWO_PI);
  }

  /** An inclination folded into [0, pi]. */
  public static double normalizeInclination(final double x) {
    final double r = normalizeAngle(x);
    // Example: 3pi/2 folds to pi/2.
    return r > Math.PI ? TWO_PI - r : r;
  }

  /** x limited to [min, max]. */
  public static double clamp(final double min, final double x, final double max) {
    // A NaN x fails both tests and is returned unchanged.
    return x < min ? min : (x > max ? max : x);
  }

  public static int clamp(final int min, final int x, final int max) {
    return x < min ? min : (x > max ? max : x);
  }

  public static int max(final int a, final int b, final int c) { return Math.max(a, Math.max(b, c)); }

  public static double max(final double a, final double b, final double c, final double d) {
    return Math.max(Math.max(a, b), Math.max(c, d));
  }

  public static double sum(final double a, final double b, final double c) { return a + b + c; }

  /**
   * n & 1 is also right for negative values in two's complement: -3 is odd.
   */
  public static boolean isEven(final long n) { return (n & 1) == 0; }
  public static boolean isOdd(final long n) { return (n & 1) != 0; }

  /** Whether a and b differ by at most tol relative to the larger of them (absolute below 1). */
  public static boolean nearlyEqual(final double a, final double b, final double tol) {
    // Example: with tol 1e-9, values near 1e6 may differ by 1e-3, and values below 1 by 1e-9.
    return Math.abs(a - b) <= tol * Math.max(1, Math.max(Math.abs(a), Math.abs(b)));
  }

  /** 1/s for positive s, else 0. */
  public static double weight(final double s) { return s > 0 ? 1 / s : 0; }

  /** The shortest of three periods. */
  public static double timeScale(final double p1, final double p2, final double p3) {
    return Math.min(p1, Math.min(p2, p3));
  }

  /** a*b - c*d with the rounding of one product made up by fma. */
  public static double productDifference(final double a, final double b, final double c, final double d) {
    final double cd = c * d;
    // This is the exact rounding error of c*d, so adding it back cancels that rounding.
    final double err = Math.fma(-c, d, cd);
    return Math.fma(a, b, -cd) + err;
  }

  /**
   * The root q of A r^2 + B r + C = 0 computed without cancellation; the other root is C/(A q).
   * NaN where there is no real root.
   */
  public static double solveQuadratic(final double A, final double B, final double C) {
    final double disc = B * B - 4 * A * C;
    if (disc < 0) return Double.NaN;
    // The sign of B is used so the sum never cancels. Example: A = 1, B = -3, C = 2 gives 2, and
    // the other root C/(A q) is 1. A = 0 divides by zero.
    return -0.5 * (B + Math.copySign(Math.sqrt(disc), B)) / A;
  }
}
