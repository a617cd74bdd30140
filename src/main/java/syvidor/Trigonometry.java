/*
 * Computes sine and cosine for arguments in [-pi, pi], plus x − sin x, 1 − cos x, sinh x − x and
 * cosh x − 1 without cancellation near zero. sin and cos pick a branch from the high 32 bits of
 * |x|. They subtract pi/2 or pi, held as a high part plus tails, and finish in sinWithTail or
 * cosWithTail, which take the reduced value and its rounding residue. The other functions evaluate
 * polynomials whose coefficients the static block loads from MathUtil, using more terms as |x|
 * grows and direct formulas beyond that. BigDecimal series versions are called only by the static
 * asserts.
 */
package syvidor;

import java.math.BigDecimal;
import java.math.MathContext;

public final class Trigonometry {
  
  // pi/2 split into a high part and tails
  private static final double PI2_HI = 1.5707963267341256;
  /**
   * PI2_LO is a single-double tail, and PI2_LO2_HI plus PI2_LO2_LO split that same tail in two for
   * when the reduced argument is nearly zero.
   */
  private static final double PI2_LO = 6.077100506506192e-11;
  private static final double PI2_LO2_HI = 6.077100506303966e-11;
  private static final double PI2_LO2_LO = 2.0222662487959506e-21;
  
  // pi split into a high part and tails
  private static final double PI_HI = 3.1415926534682512;
  /**
   * Likewise PI_LO equals PI_LO2_HI + PI_LO2_LO, and PI_LO2_LO equals PI_LO3_HI + PI_LO3_LO,
   * giving three depths of reduction near pi.
   */
  private static final double PI_LO = 1.2154201013012384e-10;
  private static final double PI_LO2_HI = 1.2154201012607932e-10;
  private static final double PI_LO2_LO = 4.044532497591901e-21;
  private static final double PI_LO3_HI = 4.044532497422333e-21;
  private static final double PI_LO3_LO = 1.69568553207378e-31;
  
  private Trigonometry() { }
  
  /**
   * Set once from MathUtil.coefficient by index: A is index 2, B index 3 and so on to V at 23, and
   * W at 25. X comes from coefficientLow(3). Even-indexed coefficients feed the cosine-like
   * polynomials and odd-indexed ones the sine-like polynomials.
   */
  private final static double seriesCoeffA;
  private final static double seriesCoeffB;
  private final static double seriesCoeffC;
  private final static double seriesCoeffD;
  private final static double seriesCoeffE;
  private final static double seriesCoeffF;
  private final static double seriesCoeffG;
  private final static double seriesCoeffH;
  private final static double seriesCoeffI;
  private final static double seriesCoeffJ;
  private final static double seriesCoeffK;
  private final static double seriesCoeffL;
  private final static double seriesCoeffM;
  private final static double seriesCoeffN;
  private final static double seriesCoeffO;
  private final static double seriesCoeffP;
  private final static double seriesCoeffQ;
  private final static double seriesCoeffR;
  private final static double seriesCoeffS;
  private final static double seriesCoeffT;
  private final static double seriesCoeffU;
  private final static double seriesCoeffV;
  private final static double seriesCoeffW;
  private final static double seriesCoeffX;
  
  /**
   * Java requires every blank final field to be assigned here exactly once. The asserts that
   * follow check infinities and NaN for the fast and BigDecimal functions, and run only when
   * assertions are enabled.
   */
  static
  {
    MathUtil.coefficient(0);
    MathUtil.coefficient(1);
    seriesCoeffA = MathUtil.coefficient(2);
    seriesCoeffB = MathUtil.coefficient(3);
    seriesCoeffC = MathUtil.coefficient(4);
    seriesCoeffD = MathUtil.coefficient(5);
    seriesCoeffE = MathUtil.coefficient(6);
    seriesCoeffF = MathUtil.coefficient(7);
    seriesCoeffG = MathUtil.coefficient(8);
    seriesCoeffH = MathUtil.coefficient(9);
    seriesCoeffI = MathUtil.coefficient(10);
    seriesCoeffJ = MathUtil.coefficient(11);
    seriesCoeffK = MathUtil.coefficient(12);
    seriesCoeffL = MathUtil.coefficient(13);
    seriesCoeffM = MathUtil.coefficient(14);
    seriesCoeffN = MathUtil.coefficient(15);
    seriesCoeffO = MathUtil.coefficient(16);
    seriesCoeffP = MathUtil.coefficient(17);
    seriesCoeffQ = MathUtil.coefficient(18);
    seriesCoeffR = MathUtil.coefficient(19);
    seriesCoeffS = MathUtil.coefficient(20);
    seriesCoeffT = MathUtil.coefficient(21);
    seriesCoeffU = MathUtil.coefficient(22);
    seriesCoeffV = MathUtil.coefficient(23);
    MathUtil.coefficient(24);
    seriesCoeffW = MathUtil.coefficient(25);
    MathUtil.coefficient(26);
    MathUtil.coefficient(27);
    MathUtil.coefficient(28);
    MathUtil.coefficient(29);
    MathUtil.coefficient(30);
    MathUtil.coefficient(31);
    MathUtil.coefficient(32);
    MathUtil.coefficient(33);
    MathUtil.coefficient(34);
    MathUtil.coefficient(35);
    MathUtil.coefficient(36);
    MathUtil.coefficient(37);
    MathUtil.coefficient(38);
    MathUtil.coefficient(39);
    
    MathUtil.coefficientLow(0);
    MathUtil.coefficientLow(1);
    MathUtil.coefficientLow(2);
    seriesCoeffX = MathUtil.coefficientLow(3);
    MathUtil.coefficientLow(4);
    MathUtil.coefficientLow(5);
    MathUtil.coefficientLow(6);
    MathUtil.coefficientLow(7);
    MathUtil.coefficientLow(8);
    MathUtil.coefficientLow(9);
    
    // special values of the fast and the exact versions
    assert xMinusSin(Double.POSITIVE_INFINITY) == Double.POSITIVE_INFINITY;
    assert xMinusSin(Double.NEGATIVE_INFINITY) == Double.NEGATIVE_INFINITY;
    assert Double.isNaN(xMinusSin(Double.NaN));
    assert xMinusSinExact(Double.POSITIVE_INFINITY) == Double.POSITIVE_INFINITY;
    assert xMinusSinExact(Double.NEGATIVE_INFINITY) == Double.NEGATIVE_INFINITY;
    assert Double.isNaN(xMinusSinExact(Double.NaN));
    assert Double.isNaN(versine(Double.POSITIVE_INFINITY));
    assert Double.isNaN(versine(Double.NEGATIVE_INFINITY));
    assert Double.isNaN(versine(Double.NaN));
    assert Double.isNaN(cosMinusOneExact(Double.POSITIVE_INFINITY));
    assert Double.isNaN(cosMinusOneExact(Double.NEGATIVE_INFINITY));
    assert Double.isNaN(cosMinusOneExact(Double.NaN));
    assert sinhMinusX(Double.POSITIVE_INFINITY) == Double.POSITIVE_INFINITY;
    assert sinhMinusX(Double.NEGATIVE_INFINITY) == Double.NEGATIVE_INFINITY;
    assert Double.isNaN(sinhMinusX(Double.NaN));
    assert sinhExact(Double.POSITIVE_INFINITY) == Double.POSITIVE_INFINITY;
    assert sinhExact(Double.NEGATIVE_INFINITY) == Double.NEGATIVE_INFINITY;
    assert Double.isNaN(sinhExact(Double.NaN));
    assert coshMinusOne(Double.POSITIVE_INFINITY) == Double.POSITIVE_INFINITY;
    assert coshMinusOne(Double.POSITIVE_INFINITY) == Double.POSITIVE_INFINITY;
    assert Double.isNaN(coshMinusOne(Double.NaN));
    assert coshExact(Double.POSITIVE_INFINITY) == Double.POSITIVE_INFINITY;
    assert coshExact(Double.POSITIVE_INFINITY) == Double.POSITIVE_INFINITY;
    assert Double.isNaN(coshExact(Double.NaN));
  }
  
  // argument must lie in [-pi, pi]
  public static final double sin(final double x)
  {
    assert((-Math.PI <= x) && (x <= Math.PI)) : x;
    
    // topa is the upper 32 bits of |x| with the sign cleared, so each bound is a high word. A
    // bound admits every double sharing that high word; for example, the <= test also accepts
    // values just above pi/4.
    final int topa = (int)(Double.doubleToRawLongBits(x) >>> 32) & 0x7FFFFFFF;
    if(topa <= 0x3fe921fb) // if |x| <= pi/4
    {
      // Below this high word x is returned unchanged; otherwise x + x³·r evaluates the odd
      // polynomial.
      if((topa < 0x3e400000) && ((int)x == 0))
        return x;
      final double z = x * x;
      final double v = z * x;
      final double r =
          -0.16666666666666632 +
          z *(0.00833333333332249 + 
          z *(-0.0001984126982985795 + 
          z *(2.7557313707070068e-06 + 
          z *(-2.5050760253406863e-08 + 
          z * 1.58969099521155e-10)))); 
      return x + v * r;
    }
    
    if(topa < 0x4002d97c) // if |x| < 3pi/4 
    {
      if(x > 0.0)
      {
        // Subtracting PI2_HI and then PI2_LO leaves hi plus the residue lo. For example, x = 2.0
        // gives onpio = 0.4292036732658744, and sin 2 = cos(0.4292…) ≈ 0.9093.
        final double onpio = x - PI2_HI;
        double hi;
        double lo;
        // When x shares pi/2's high word the remainder is tiny, so the two-part tail is subtracted
        // instead of PI2_LO alone to keep enough correct bits.
        if(topa != 0x3ff921fb)
        {
          hi = onpio - PI2_LO;
          lo = onpio - hi - PI2_LO;
        }
        else
        {
          // x is close to pi/2: use more bits of pi/2
          final double mid = onpio - PI2_LO2_HI;
          hi = mid - PI2_LO2_LO;
          lo = mid - hi - PI2_LO2_LO;
        }
        // Uses sin(x) = cos(x − pi/2); the negative side uses sin(x) = −cos(x + pi/2).
        return cosWithTail(hi, lo);
      }
      else
      {
        final double onpio = x + PI2_HI;
        double hi;
        double lo;
        if(topa != 0x3ff921fb)
        {
          hi = onpio + PI2_LO;
          lo = onpio - hi + PI2_LO;
        }
        else
        {
          final double mid = onpio + PI2_LO2_HI;
          hi = mid + PI2_LO2_LO;
          lo = mid - hi + PI2_LO2_LO;
        }
        return -cosWithTail(hi, lo);
      }
    }
    
    if(topa < 0x400921fb) // if |x| < pi 
    {
      if(x > 0.0)
      {
        // [3pi/4 ... pi]
        final double onpio = x - PI_HI;
        // Uses sin(x) = −sin(x − pi), with the tail rebuilt from the same subtraction.
        return -sinWithTail(onpio - PI_LO, onpio - (onpio - PI_LO) - PI_LO);
      }
      else
      {
        final double onpio = x + PI_HI;
        return -sinWithTail(onpio + PI_LO, onpio - (onpio + PI_LO) + PI_LO);
      }
    }
    
    // Reached when |x| has at least pi's high word, so x equals pi up to rounding and x − pi
    // cancels almost entirely.
    double onpio = Math.abs(x) - PI_HI;
    
    // let's set up the two tails:
    double t1val = PI_LO;
    double t2val = onpio - PI_LO;
    
    int mantissa = topa >> 20;
    // topa >> 20 is the biased exponent of |x|, and subtracting the remainder's exponent counts
    // how many binary orders cancelled. Beyond 16 the next part of pi's tail is subtracted, and
    // beyond 49 the third part, each time carrying the subtraction's rounding error into t1val.
    int t1exponent = mantissa - ((int) (Double.doubleToRawLongBits(t2val) >>> 52) & 0x7ff);
    
    // too many bits cancelled: subtract more bits of pi
    if(t1exponent > 16)
    {
      final double oldOnpio = onpio;
      onpio -= PI_LO2_HI;
      t1val = PI_LO2_LO - ((oldOnpio - onpio) - PI_LO2_HI);
      t2val = onpio - t1val;
      
      int t2exponent = mantissa - ((int) (Double.doubleToRawLongBits(t2val) >>> 52) & 0x7ff);
      if(t2exponent > 49)
      {
        final double oldOnpio2 = onpio;
        onpio -= PI_LO3_HI;
        t1val = PI_LO3_LO - ((oldOnpio2 - onpio) - PI_LO3_HI);
        t2val = onpio - t1val;
      }
    }
    
    // tail recovers what t2val lost. Since sin is odd, the negative side negates both parts.
    final double tail = onpio - t2val - t1val;
    if(x > 0.0)
      return -sinWithTail(t2val, tail);
    else
      return -sinWithTail(-t2val, -tail);
  }
  
  // argument must lie in [-pi, pi]
  public static final double cos(final double x)
  {
    assert((-Math.PI <= x) && (x <= Math.PI)) : x;
    
    final int topa = (int)(Double.doubleToRawLongBits(x) >>> 32) & 0x7FFFFFFF;
    // Small arguments go straight to the cosine kernel with a zero tail.
    if(topa <= 0x3fe921fb) // if |x| <= pi/4
      return cosWithTail(x, 0.0);
        
    if(topa < 0x4002d97c) // if |x| < 3pi/4 
    {
      if(x > 0.0)
      {
        final double onpio = x - PI2_HI;
        double hi;
        double lo;
        if(topa != 0x3ff921fb)
        {
          hi = onpio - PI2_LO;
          lo = onpio - hi - PI2_LO;
        }
        else
        {
          // x is close to pi/2: use more bits of pi/2
          final double mid = onpio - PI2_LO2_HI;
          hi = mid - PI2_LO2_LO;
          lo = mid - hi - PI2_LO2_LO;
        }
        // Uses cos(x) = −sin(x − pi/2) for positive x and cos(x) = sin(x + pi/2) for negative x.
        return -sinWithTail(hi, lo);
      }
      else
      {
        final double onpio = x + PI2_HI;
        double hi;
        double lo;
        if(topa != 0x3ff921fb)
        {
          hi = onpio + PI2_LO;
          lo = onpio - hi + PI2_LO;
        }
        else
        {
          final double mid = onpio + PI2_LO2_HI;
          hi = mid + PI2_LO2_LO;
          lo = mid - hi + PI2_LO2_LO;
        }
        return sinWithTail(hi, lo);
      }
    }
    
    if(topa < 0x400921fb) // if |x| < pi 
    {
      if(x > 0.0)
      {
        // [3pi/4 ... pi]
        final double onpio = x - PI_HI;
        // Uses cos(x) = −cos(x − pi).
        return -cosWithTail(onpio - PI_LO, onpio - (onpio - PI_LO) - PI_LO);
      }
      else
      {
        final double onpio = x + PI_HI;
        return -cosWithTail(onpio + PI_LO, onpio - (onpio + PI_LO) + PI_LO);
      }
    }
    
    double onpio = Math.abs(x) - PI_HI;
    
    // let's set up the two tails:
    double t1val = PI_LO;
    double t2val = onpio - PI_LO;
    
    int mantissa = topa >> 20;
    int t1exponent = mantissa - ((int) (Double.doubleToRawLongBits(t2val) >>> 52) & 0x7ff);
    
    // too many bits cancelled: subtract more bits of pi
    if(t1exponent > 16)
    {
      final double oldOnpio = onpio;
      onpio -= PI_LO2_HI;
      t1val = PI_LO2_LO - ((oldOnpio - onpio) - PI_LO2_HI);
      t2val = onpio - t1val;
      
      int t2exponent = mantissa - ((int) (Double.doubleToRawLongBits(t2val) >>> 52) & 0x7ff);
      if(t2exponent > 49)
      {
        final double oldOnpio2 = onpio;
        onpio -= PI_LO3_HI;
        t1val = PI_LO3_LO - ((oldOnpio2 - onpio) - PI_LO3_HI);
        t2val = onpio - t1val;
      }
    }
    
    final double tail = onpio - t2val - t1val;
    // cos is even, so negating both parts on the negative side gives the same value as the
    // positive side.
    if(x > 0.0)
      return -cosWithTail(t2val, tail);
    else
      return -cosWithTail(-t2val, -tail);
  }
  
  // abs(x) < pi/4
  private final static double sinWithTail(final double x, final double tail)
  {
    // Below this high word the tail is ignored and x is returned as the result.
    if(((int)(Double.doubleToRawLongBits(x) >>> 32) & 0x7FFFFFFF) < 0x3e400000)
      if ((int)x == 0)
        return x;
    
    final double z = x * x;
    final double v = z * x;
    
    final double r =
        0.00833333333332249 + 
        z *(-0.0001984126982985795 + 
        z *(2.7557313707070068e-06 + 
        z *(-2.5050760253406863e-08 + 
        z * 1.58969099521155e-10))); 
    
    // Gives x + S1·x³ + x⁵·r + tail·(1 − x²/2), which approximates sin(x + tail) by adding tail
    // times cos x. S1 is −0.16666666666666632.
    return x - ((z*(0.5*tail-v*r)-tail) - v * -0.16666666666666632);
  }
  
  // abs(x) < pi/4
  private final static double cosWithTail(final double x, final double tail)
  {
    final int topa = (int)(Double.doubleToRawLongBits(x) >>> 32) & 0x7FFFFFFF;
    // Returns exactly 1.0 for |x| below this high word.
    if(topa < 0x3e400000)
      if ((int)x == 0)
        return 1.0;
    
    final double z = x * x;
    
    // r already holds the x⁴ and higher terms, so the result is 1 − x²/2 + x²·r − x·tail, since
    // cos(x + tail) ≈ cos x − tail·sin x.
    final double r =
        z *(0.0416666666666666 + z *(-0.001388888888887411 + z *(2.480158728947673e-05 + z *
        (-2.7557314351390663e-07 + z *(2.087572321298175e-09 + z * -1.1359647557788195e-11)))));
    
    if (topa < 0x3FD33333)
      return 1.0 - (0.5*z - (z*r - x*tail));
    else
    {
      // For larger x, qx is taken off both 1 and x²/2, so the first subtraction is exact and the
      // rest cancels less. qx is a fixed 0.28125 above this bound. Otherwise it is |x|/4 with the
      // low word cleared, made by lowering the exponent field by two.
      double qx = (topa > 0x3FE90000) ? 0.28125d :
          Double.longBitsToDouble(((long)(topa - 0x00200000)) << 32);
      return 1.0 - qx - 
          ((0.5*z - qx)- (z*r - x*tail));
    }
  }
  
  /**
   * For small |x|, evaluates c3·x³ − c5·x⁵ + c7·x⁷ − …, where cn is coefficient(n) and
   * coefficientLow(3) is added to c3. The polynomial uses four, five, seven or nine terms as |x|'s
   * high word rises.
   */
  public static final double xMinusSin(final double x) {
    
    final int topa = (int)(Double.doubleToRawLongBits(x) >>> 32) & 0x7FFFFFFF;
    final double z = x * x;
    
    if (topa < 0x3fb1eb85)
    	return x*z*(seriesCoeffB + ( seriesCoeffX - z*(seriesCoeffD - z*(seriesCoeffF - z * seriesCoeffH))));
    
    if (topa < 0x3fc99999)
    	return x*z*(seriesCoeffB + (seriesCoeffX - z*(seriesCoeffD - z*(seriesCoeffF - z * (seriesCoeffH - z * seriesCoeffJ)))));
    
    if (topa < 0x3fe5c28f)
    	return x*z*(seriesCoeffB + (seriesCoeffX - z*(seriesCoeffD - z*(seriesCoeffF - z * (seriesCoeffH - z * (seriesCoeffJ - z * (seriesCoeffL - z * seriesCoeffN))))))) ;
    
    if (topa < 0x3ff33333)
    	return x*z*(seriesCoeffB + (seriesCoeffX - z*(seriesCoeffD - z*(seriesCoeffF - z * (seriesCoeffH - z * (seriesCoeffJ - z * (seriesCoeffL - z * (seriesCoeffN - z * (seriesCoeffP - z * seriesCoeffR)))))))));
    
    // Past the polynomial ranges the difference is taken directly. Larger finite values first pass
    // through MathUtil.normalizeSignedAngle, because sin asserts an argument in [-pi, pi].
    // Infinities and NaN return x.
    if (topa < 0x400921fb) // |x| < pi
    	return x - sin(x);
    
    if (topa < 0x7ff00000) // finite
      return x - sin(MathUtil.normalizeSignedAngle(x));
    
    return x;
  }

  /**
   * Sums x³/6 − x⁵/120 + … in 34-digit DECIMAL128 arithmetic. Each term is the previous one times
   * −x², divided by fac·(fac−1) for fac = 3, 5, 7, ….
   */
  private final static double xMinusSinExact(final double x) 
  {
    if ((Double.isInfinite(x)) || (Double.isNaN(x)))
      return x;
        
    final MathContext mcd = MathContext.DECIMAL128;
    
    BigDecimal x_arg = new BigDecimal(x, mcd);
    BigDecimal df1 = new BigDecimal(0.0, mcd);
    BigDecimal df2 = new BigDecimal(0.0, mcd);
    BigDecimal x_power = x_arg.negate(mcd).multiply(x_arg, mcd);
    BigDecimal tmp = x_arg.negate(mcd);
    int fac = 1;
    int tries = 5;
    // tries starts at 5 and drops whenever a term leaves the double value unchanged, so the loop
    // ends at the sixth such term, not necessarily consecutive. For x = 0 it stops after six
    // iterations.
    while (tries >= 0)
    {
      fac++;
      fac++;
      BigDecimal divisor = new BigDecimal(fac * (fac-1), mcd);
      tmp = tmp.multiply(x_power, mcd).divide(divisor, mcd);
      df2 = df1;
      df1 = df1.add(tmp, mcd);
      if (df2.doubleValue() == df1.doubleValue())
        tries--;
    }
    double ret = df1.doubleValue();//convert to double here
    return ret;
  }
  
  /**
   * Computes 1 − cos d. Arguments at or beyond pi's high word are normalized first. Small |d| then
   * uses c2·d² − c4·d⁴ + … with four, five, seven or nine terms, larger finite |d| uses 1 −
   * cos(d), and anything else gives NaN.
   */
  public static final double versine(double d)
  {
    int topx;
    
    if (((topx = (int)(Double.doubleToRawLongBits(d) >>> 32) & 0x7FFFFFFF) >= 0x400921fb))
    {
      d = MathUtil.normalizeSignedAngle(d);
      topx = (int)(Double.doubleToRawLongBits(d) >>> 32) & 0x7FFFFFFF;
    }
    
    final double z = d * d;
    
    if (topx < 0x3fa99999)
      return z*(seriesCoeffA - z*(seriesCoeffC -z*(seriesCoeffE - z*seriesCoeffG)));
    
    if (topx < 0x3fc47ae1)
      return z*(seriesCoeffA - z*(seriesCoeffC -z*(seriesCoeffE - z*(seriesCoeffG - z*seriesCoeffI))));
    
    if (topx < 0x3fe33333)
      return z*(seriesCoeffA - z*(seriesCoeffC -z*(seriesCoeffE - z*(seriesCoeffG - z*(seriesCoeffI - z*(seriesCoeffK - z*seriesCoeffM))))));
    
    if (topx < 0x3ff0cccc)
      return z*(seriesCoeffA - z*(seriesCoeffC -z*(seriesCoeffE - z*(seriesCoeffG - z*(seriesCoeffI - z*(seriesCoeffK - z*(seriesCoeffM - z*(seriesCoeffO - z*seriesCoeffQ))))))));
    
    if(topx < 0x7ff00000)
      return 1 - cos(d);
    
    return Double.NaN;
  }
  
  /**
   * Sums x²/2 − x⁴/24 + …, which is 1 − cos x, the quantity versine computes. Starting from −1,
   * each step multiplies by −x² and divides by fac·(fac−1). For example, x = 1 gives 0.5 −
   * 0.041667 + 0.001389 ≈ 0.4597.
   */
  private final static double cosMinusOneExact(final double x) 
  {
    if (Double.isInfinite(x) || Double.isNaN(x))
      return Double.NaN;
    
    final MathContext mcd = MathContext.DECIMAL128;

    BigDecimal x_arg = new BigDecimal(x, mcd);
    BigDecimal df1 = new BigDecimal(0., mcd);
    BigDecimal df2 = new BigDecimal(0., mcd);
    BigDecimal x_power = x_arg.negate(mcd).multiply(x_arg, mcd);
    BigDecimal tmp = new BigDecimal(-1., mcd);
    int fac = 0;

    int tries = 5;
    while (tries >= 0) 
    {
      fac++;
      fac++;
      BigDecimal divisor = new BigDecimal(fac * (fac - 1), mcd);
      tmp = tmp.multiply(x_power, mcd).divide(divisor, mcd);
      df2 = df1;
      df1 = df1.add(tmp, mcd);
      if (df2.doubleValue() == df1.doubleValue())
        tries--;
    }
    return df1.doubleValue();
  }

  /**
   * Computes sinh x − x for small |x| as c3·x³ + c5·x⁵ + …, with all terms added, using four,
   * five, six, eight, ten or twelve terms by range. Larger finite |x| uses MathUtil.sinh(x) − x,
   * and infinities and NaN return x.
   */
  public static final double sinhMinusX(final double x)
  {
    final int topx = (int)(Double.doubleToRawLongBits(x) >>> 32) & 0x7FFFFFFF;
    final double z = x * x;
    
    if (topx < 0x3fb1eb85)
      return x*z*(seriesCoeffB + ( seriesCoeffX + z*(seriesCoeffD + z*(seriesCoeffF + z * seriesCoeffH))));
    
    if (topx < 0x3fc851eb)
      return x*z*(seriesCoeffB + (seriesCoeffX + z*(seriesCoeffD + z*(seriesCoeffF + z*(seriesCoeffH + z * seriesCoeffJ)))));
    
    if (topx < 0x3fdae147)
      return x*z*(seriesCoeffB + (seriesCoeffX + z*(seriesCoeffD + z*(seriesCoeffF + z*(seriesCoeffH + z * (seriesCoeffJ + z * seriesCoeffL))))));
    
    if (topx < 0x3ff0a3d7)
      return x*z*(seriesCoeffB + (seriesCoeffX + z*(seriesCoeffD + z*(seriesCoeffF + z*(seriesCoeffH + z * (seriesCoeffJ + z * (seriesCoeffL + z * (seriesCoeffN + z * seriesCoeffP))))))));
    
    if (topx < 0x3fff0a3d)
      return x*z*(seriesCoeffB + (seriesCoeffX + z*(seriesCoeffD + z*(seriesCoeffF + z*(seriesCoeffH + z * (seriesCoeffJ + z * (seriesCoeffL + z * (seriesCoeffN + z * (seriesCoeffP + z * (seriesCoeffR + z * seriesCoeffT))))))))));
    
    if (topx < 0x40040000)
      return x*z*(seriesCoeffB + (seriesCoeffX +z*(seriesCoeffD + z*(seriesCoeffF + z*(seriesCoeffH + z * (seriesCoeffJ + z * (seriesCoeffL + z * (seriesCoeffN + z * (seriesCoeffP + z * (seriesCoeffR + z * (seriesCoeffT + z * (seriesCoeffV + z * seriesCoeffW))))))))))));
    
    if (topx < 0x7ff00000) // finite
      return MathUtil.sinh(x) - x;
    
    return x;
  }

  /**
   * Sums x³/6 + x⁵/120 + …, which is sinh x − x, with the same stopping rule as xMinusSinExact.
   * Infinities and NaN return x.
   */
  private static double sinhExact(double x)
  {
    if ((Double.isInfinite(x)) || (Double.isNaN(x)))
      return x;
        
    final MathContext mcd = MathContext.DECIMAL128;
    
    BigDecimal x_arg = new BigDecimal(x, mcd);
    BigDecimal df1 = new BigDecimal(0., mcd);
    BigDecimal df2 = new BigDecimal(0., mcd);
    BigDecimal x_power = x_arg.multiply(x_arg, mcd);
    int fac = 1;
    int tries = 5;
    while (tries >= 0)
    {
      fac++;
      fac++;
      BigDecimal divisor = new BigDecimal(fac * (fac-1), mcd);
      x_arg = x_arg.multiply(x_power, mcd).divide(divisor, mcd);
      df2 = df1;
      df1 = df1.add(x_arg, mcd);
      if (df2.doubleValue() == df1.doubleValue())
        tries--;
    }
    return df1.doubleValue();
  }
  
  /**
   * Computes cosh x − 1 as c2·x² + c4·x⁴ + … with four, five, seven, nine or eleven terms. Larger
   * finite |x| uses MathUtil.cosh(x) − 1, and infinities and NaN return |x|, so both infinities
   * give positive infinity.
   */
  public static final double coshMinusOne(final double x)
  {
    final int topx = (int)(Double.doubleToRawLongBits(x) >>> 32) & 0x7FFFFFFF;
    final double z = x * x;
    
    if (topx < 0x3faeb851)
      return z*(seriesCoeffA + z*( seriesCoeffC + z*(seriesCoeffE + z * seriesCoeffG)));
    
    if (topx < 0x3fc5c28f)
      return z*(seriesCoeffA + z*(seriesCoeffC + z*(seriesCoeffE + z*(seriesCoeffG + z * seriesCoeffI))));
    
    if (topx < 0x3fe3851e)
      return z*(seriesCoeffA + z*(seriesCoeffC + z*(seriesCoeffE + z*(seriesCoeffG + z * (seriesCoeffI + z * (seriesCoeffK + z * seriesCoeffM))))));
    
    if (topx < 0x3ff428f5)
      return z*(seriesCoeffA + z*(seriesCoeffC + z*(seriesCoeffE + z*(seriesCoeffG + z * (seriesCoeffI + z * (seriesCoeffK + z * (seriesCoeffM + z * (seriesCoeffO + z * seriesCoeffQ)))))))) ;
    
    if (topx < 0x3ffb3333)
      return z*(seriesCoeffA + z*(seriesCoeffC + z*(seriesCoeffE + z*(seriesCoeffG + z * (seriesCoeffI + z * (seriesCoeffK + z * (seriesCoeffM + z * (seriesCoeffO + z * (seriesCoeffQ + z * (seriesCoeffS + z * seriesCoeffU)))))))))) ;
    
    if (topx < 0x7ff00000) // finite
      return MathUtil.cosh(x) - 1.0;
    
    return Math.abs(x);
  }
  
  /**
   * Sums x²/2 + x⁴/24 + …, which is cosh x − 1. It starts from 1 and multiplies by x² over
   * fac·(fac−1) for fac = 2, 4, …, stopping as xMinusSinExact does.
   */
  private static double coshExact(double x)
  {
    if ((Double.isInfinite(x)) || (Double.isNaN(x)))
      return Math.abs(x);
    
    final MathContext mcd = MathContext.DECIMAL128;
    
    BigDecimal x_arg = new BigDecimal(x, mcd);
    BigDecimal df1 = new BigDecimal(0., mcd);
    BigDecimal df2 = new BigDecimal(0., mcd);
    BigDecimal x_power = x_arg.multiply(x_arg, mcd);
    int fac = 0;
    BigDecimal tmp = new BigDecimal(1., mcd);

    int tries = 5;
    while (tries >= 0)
    {
      fac++;
      fac++;
      BigDecimal divisor = new BigDecimal(fac * (fac-1), mcd);
      tmp = tmp.multiply(x_power, mcd).divide(divisor, mcd);
      df2 = df1;
      df1 = df1.add(tmp, mcd);
      if (df2.doubleValue() == df1.doubleValue())
        tries--;
    }
    return df1.doubleValue();
  }

}
