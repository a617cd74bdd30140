/*
 * Solves the hyperbolic Kepler equation M = e·sinh(H) − H, with eccentricity b asserted at least
 * 1, and converts between hyperbolic and true anomaly. solveHyperbolic takes a starting value from
 * a cubic and refines it once, with seriesTerm as the residual and hyperbolicDerivative as the
 * slope.
 */
package syvidor;

/**  Kepler's equation.
*/
public final class Kepler
extends Maths {
  private Kepler() {;}


  public static final double negativeInverse(double a) {
    assert 1 <= a && a < Double.POSITIVE_INFINITY : a;
    return -1 / a;
  } /*negativeInverse*/


  /**
   * Gives acos(−1/b), the true-anomaly bound; for b = 2 it is acos(−0.5), about 2.094 radians.
   */
  public static final double trueAnomalyLimit(double a) {
    assert 1 <= a && a < Double.POSITIVE_INFINITY : a;
    return MathUtil.acos(negativeInverse(a));
  } /*trueAnomalyLimit*/


  public static final boolean withinLimit(double a, double b) {
    assert -Math.PI <= a && a <= Math.PI : a;
    assert 1 <= b && b < Double.POSITIVE_INFINITY : b;
    double c;
    return -(c = trueAnomalyLimit(b)) < a && a < c;
  } /*withinLimit*/


  /**
   * Returns b·sinh(a) − a; below |a| = 2.5 it uses a(b − 1) plus b·a³ times a polynomial in a²
   * built from the SINH_COEFF constants.
   */
  private static double seriesTerm(double a, double b) {
    assert 1 - Double.POSITIVE_INFINITY < a && a < Double.POSITIVE_INFINITY : a;
    assert 1 <= b && b < Double.POSITIVE_INFINITY : b;
    if (Math.abs(a) >= 2.5)  return b * MathUtil.sinh(a) - a;
    double p = a * a;
    return a * (b - 1) +
      b * a * p * (SINH_COEFF_3 + p *
        (SINH_COEFF_5 + p *
        (SINH_COEFF_7 + p *
        (SINH_COEFF_9 + p *
        (SINH_COEFF_11 + p *
        (SINH_COEFF_13 + p *
        (SINH_COEFF_15 + p *
        (SINH_COEFF_17 + p *
        (SINH_COEFF_19 + p *
        (SINH_COEFF_21 + p *
        (SINH_COEFF_23 + p *
        SINH_COEFF_25)))))))))));
  } /*seriesTerm*/


  /**
  *   Derivative of the series term with respect to the anomaly.
  */
  private static double hyperbolicDerivative(double a, double b) {
    assert 1 - Double.POSITIVE_INFINITY < a && a < Double.POSITIVE_INFINITY : a;
    assert 1 <= b && b < Double.POSITIVE_INFINITY : b;
    // Returns b·cosh(a) − 1, with a polynomial form below |a| = 1.7.
    if (Math.abs(a) >= 1.7)  return b * MathUtil.cosh(a) - 1;
    double p = a * a;
    return b - 1 +
      b * p * (COSH_COEFF_2 + p *
        (COSH_COEFF_4 + p *
        (COSH_COEFF_6 + p *
        (COSH_COEFF_8 + p *
        (COSH_COEFF_10 + p *
        (COSH_COEFF_12 + p *
        (COSH_COEFF_14 + p *
        (COSH_COEFF_16 + p *
        (COSH_COEFF_18 + p *
        (COSH_COEFF_20 + p *
        COSH_COEFF_22))))))))));
  } /*hyperbolicDerivative*/


  public static final double hyperbolicSeries(double a, double b) {
    return seriesTerm(a, b);
  } /*hyperbolicSeries*/


  /**
  *   Solve Kepler's equation.
  */
  public static final double solveHyperbolic(double a, double b) {
    assert 1 - Double.POSITIVE_INFINITY < a
      && a < Double.POSITIVE_INFINITY  :  a;
    assert 1 <= b && b < Double.POSITIVE_INFINITY : b;
    double m, n, p, q;

    //  Solve cubic for start value.
    boolean sinhMinus;
    // The equation is odd, so a negative a is solved as −a and the result is negated at the end.
    if (sinhMinus = a < 0)  a = -a;
    m = 1 / (b * 4 + 0.5);
    p = m * (b - 1);
    q = a * 0.5 * m;
    // Both p and q are non-negative, so the root is zero only for a = 0 and b = 1, where 0 is
    // exact.
    if ((m = MathUtil.cbrt(q + Math.sqrt(q * q + p * p * p))) == 0)
        return 0;
    // m − p/m is Cardano's real root of s³ + 3ps − 2q = 0; it is clamped at 0 before 3·asinh maps
    // it to a start value.
    if ((p = m - p / m) <= 0)  p = 0;
    m = p * p;
    p = 3 * MathUtil.asinh(p + m * 0.071 * m * p
      / ((1 + 0.45 * m) * (1 + 4 * m) * b));

    //  Seek iterative solution.
    m = a - seriesTerm(p, b);
    n = hyperbolicDerivative(p, b);
    // Since m = a − seriesTerm(p, b), q equals b·sinh(p), the second derivative; s = b·cosh(p) is
    // the third.
    q = a + p - m;
    double s = n + 1;

    //  Correction step, refined with successive higher-order terms.
    double h = m / (n + m / n * 0.5 * q);
    h = m / (n + h * 0.5 * (q + h * (1.0 / 3) * s));
    h = m / (n + h * 0.5 * (q + h * (1.0 / 3) * (s + h * 0.25 * q)));
    p += m / (n + h * 0.5 * (q + h * (1.0 / 3)
      * (s + h * 0.25 * (q + h * 0.2 * s))));

    return sinhMinus ?-p :p;
  } /*solveHyperbolic*/


  public static final double hyperbolicToTrue(double a, double b) {
    assert 1 - Double.POSITIVE_INFINITY < a
      && a < Double.POSITIVE_INFINITY : a;
    assert 1 <= b && b < Double.POSITIVE_INFINITY : b;
    return 2 * MathUtil.atan(Math.sqrt((b + 1) / (b - 1))
      * MathUtil.tanh(a * 0.5));
  } /*hyperbolicToTrue*/


  public static final double trueToHyperbolic(double a, double b) {
    assert withinLimit(a, b) : a;
    assert 1 <= b && b < Double.POSITIVE_INFINITY : b;
    return 2 * MathUtil.atanh(Math.sqrt((b - 1) / (b + 1))
      * MathUtil.tan(a * 0.5));
  } /*trueToHyperbolic*/

} /*Kepler*/
