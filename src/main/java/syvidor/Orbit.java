/*
 * Stores a Keplerian orbit as semi-major axis, eccentricity, inclination, ascending node,
 * longitude of periapsis and true longitude. It converts the orbital position between true,
 * eccentric and mean anomaly. Elliptic orbits (e < 1) use KeplerMath, and hyperbolic ones use
 * Kepler when semiMajorAxis ≥ 0 and Anomalies when it is negative, matching the sign
 * computeElements gives a from the sign of mu. As a visitor, it transforms itself by a matrix: it
 * converts to a scratch state vector, transforms that, and rebuilds the elements. Setters check
 * ranges only through assertions, which run only when assertions are enabled.
 */
package syvidor;

public final class Orbit implements Mapper, ExtendedVisitor, Cloneable
{
  public double semiMajorAxis;      // Semi-major axis.

  public double eccentricity;       // Eccentricity; exactly 1 is replaced by the nearest hyperbolic value.

  public double inclination;        // Inclination in radians (0 <= i <= PI)
  public double ascendingNode;      // Longitude of the ascending node in radians (0 <= aL <= 2 PI)

  public double periapsisLongitude; // Longitude of periapsis in radians.
  public double trueLongitude;      // True longitude in radians: longitude of periapsis plus true anomaly.
  public double projection;         // Distance from the centre the body is sorted by (DefaultIndex).

  public Orbit()
  {
  }
  /**
   * Setter order matters: setTrueLongitude's assertions read eccentricity, semiMajorAxis and
   * periapsisLongitude, so those are set first.
   */
  public Orbit(double i_, double aLongNews, double omegaBar, double theta)
  {
    setSemiMajorAxis(1.4959788410312994E11);
    setEccentricity(0.0167042265776808);
    setInclination(i_);
    setAscendingNode(aLongNews);
    setPeriapsisLongitude(omegaBar);
    setTrueLongitude(theta);
  }

  @Override
  protected final void finalize() throws Throwable { super.finalize(); }
  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this) return true;
    if (!(obj instanceof Orbit)) return false;

    Orbit that = (Orbit) (obj);
    return (this.semiMajorAxis      == that.semiMajorAxis     ) &&
           (this.eccentricity       == that.eccentricity      ) &&
           (this.inclination        == that.inclination       ) &&
           (this.ascendingNode      == that.ascendingNode     ) &&
           (this.periapsisLongitude == that.periapsisLongitude) &&
           (this.trueLongitude      == that.trueLongitude     );
  }
  @Override
  public final int hashCode()
  {
    final int multiplier = 31;

    int hash = 17;
    long bits = Double.doubleToLongBits(semiMajorAxis); hash = multiplier * hash + (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(eccentricity);       hash = multiplier * hash + (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(inclination);        hash = multiplier * hash + (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(ascendingNode);      hash = multiplier * hash + (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(periapsisLongitude); hash = multiplier * hash + (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(trueLongitude);      hash = multiplier * hash + (int) (bits ^ (bits >>> 32));
    return hash;
  }
  @Override
  public final String toString()
  {
    return "orbit: (a=" + semiMajorAxis + ", e=" + eccentricity + "), "
         + "orbital plane: (i=" + Math.toDegrees(inclination) + ", aL=" + Math.toDegrees(ascendingNode) + "), "
         + "position: (wL=" + Math.toDegrees(periapsisLongitude) + ", TL=" + Math.toDegrees(trueLongitude) + ")";
  }

  public final Orbit copy()
  {
    try
    {
      return (Orbit) (super.clone());
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError();
    }
  }
  public final Orbit copyFrom(Orbit that)
  {
    this.semiMajorAxis      = that.semiMajorAxis;
    this.eccentricity       = that.eccentricity;
    this.inclination        = that.inclination;
    this.ascendingNode      = that.ascendingNode;
    this.periapsisLongitude = that.periapsisLongitude;
    this.trueLongitude      = that.trueLongitude;
    return this;
  }
  @Override
  public final void visitMatrix(Frame2 m)
  {
    // A unit gravitational parameter carrying the sign of a is used. A rebuilt hyperbolic orbit
    // then has a = mu·r/psi with that same sign, so it stays with the same hyperbolic helpers.
    double mu = ( semiMajorAxis < 0 ) ? -1 : 1;
    // stateVector is a single field reused by every call, so transforms on one instance must not
    // overlap.
    stateVector.setFromElements(mu, this);
    stateVector.visitMatrix(m);
    // Recompute the elements from the transformed state vector.
    setFromStateVector(mu, stateVector);
  }
  /**
   * Only matrix and transformable visits change the orbit; vector, scalar and point visits leave
   * it as it is.
   */
  @Override
  public final void visitVector(Vector33 v3)
  {
  }
  @Override
  public final void visitTransformable(Pose o)
  {
    visitMatrix(o.matrix);
  }
  @Override
  public final void visitScalar(Scalar s)
  {
  }
  @Override
  public final void visitPoint(Point3 p)
  {
  }
  // True anomaly: true longitude minus longitude of periapsis.
  public final double getTrueAnomaly()
  {
    // The difference is wrapped to a signed angle, so a periapsis longitude above the true
    // longitude gives a negative anomaly.
    return MathUtil.normalizeSignedAngle(this.trueLongitude - this.periapsisLongitude);
  }
  public final double getEccentricAnomaly()
  {
    // The branch is chosen the same way in every anomaly getter and setter, so conversions and
    // their inverses use matching helpers.
    if (eccentricity < 1) return KeplerMath.trueToEccentric(getTrueAnomaly(), eccentricity);
    else if (semiMajorAxis >= 0) return Kepler.trueToHyperbolic(getTrueAnomaly(), eccentricity);
    else return Anomalies.trueToHyperbolic(getTrueAnomaly(), eccentricity);
  }
  public final double getMeanAnomaly()
  {
    // Mean anomaly is derived through the eccentric anomaly, so both go through the same branch
    // choice.
    if (eccentricity < 1) return KeplerMath.clampedSeries(getEccentricAnomaly(), eccentricity);
    else if (semiMajorAxis >= 0) return Kepler.hyperbolicSeries(getEccentricAnomaly(), eccentricity);
    else return Anomalies.hyperbolicToMean(getEccentricAnomaly(), eccentricity);
  }
  public final double getArgumentOfPeriapsis()
  {
    // The argument of periapsis is ϖ − Ω, wrapped back into a non-negative angle.
    return MathUtil.normalizeAngle(periapsisLongitude - ascendingNode);
  }
  public final void setSemiMajorAxis(double a_)
  {
    // This rejects both infinities and NaN, since NaN fails every comparison.
    assert Double.NEGATIVE_INFINITY < a_ && a_ < Double.POSITIVE_INFINITY : a_;
    semiMajorAxis = a_;
  }
  public final void setEccentricity(double e)
  {
    assert 0 <= e && e < Double.POSITIVE_INFINITY : e;
    // An eccentricity of exactly 1 is not stored.
    if (e == 1) e = Constants.ONE_ABOVE;
    eccentricity = e;
  }
  public final void setInclination(double i_) {
    assert 0 <= i_ && i_ <= Math.PI : i_;
        inclination = i_;
  }
  public final void setAscendingNode(double aLongNews) {
    assert 0 <= aLongNews && aLongNews <= 2 * Math.PI : aLongNews;
    ascendingNode = aLongNews;
  }
  public final void setPeriapsisLongitude(double omegaBar)
  {
    assert 0 <= omegaBar && omegaBar <= 2 * Math.PI : omegaBar;
    periapsisLongitude = omegaBar;
  }
  public final void setTrueLongitude(double theta)
  {
    // For an elliptic orbit θ must lie in [0, 2π]. For a hyperbolic orbit the true anomaly θ − ϖ
    // must stay inside the asymptote limit, taken from the helper that matches the sign of a.
    assert eccentricity >= 1 || (0 <= theta && theta <= 2 * Math.PI) : theta + " is not in the interval [0, 6.283185307179586]";
    assert eccentricity < 1 || (semiMajorAxis < 0) || Kepler.withinLimit(MathUtil.normalizeSignedAngle(theta - periapsisLongitude), eccentricity)
    : theta + " - " + periapsisLongitude + " = " + MathUtil.normalizeSignedAngle(theta - periapsisLongitude) + " is not in the interval (" +
      -Kepler.trueAnomalyLimit(eccentricity) + ", " + Kepler.trueAnomalyLimit(eccentricity) + ")";

    assert eccentricity < 1 || (semiMajorAxis > 0) || (Anomalies.isValidTrueAnomaly(MathUtil.normalizeSignedAngle(theta - periapsisLongitude), eccentricity))
    : theta + " - " + periapsisLongitude + " = " + MathUtil.normalizeSignedAngle(theta - periapsisLongitude) + " is not in the interval (" +
      -Anomalies.trueAnomalyLimit(eccentricity) + ", " + Anomalies.trueAnomalyLimit(eccentricity) + ")";

    trueLongitude = theta;
  }
  public final void setTrueAnomaly(double nu)
  {
    // For e = 2 the hyperbolic bounds are acos(−0.5) ≈ 2.094 when a ≥ 0 and acos(0.5) ≈ 1.047 when
    // a < 0. The result is stored as ϖ + ν, wrapped into a non-negative angle.
    assert eccentricity >= 1 || (-Math.PI <= nu && nu <= Math.PI) : nu;
    assert eccentricity < 1 || (semiMajorAxis < 0) || (-MathUtil.acos(-1 / eccentricity) <= nu && nu <= MathUtil.acos(-1 / eccentricity)) : nu;
    assert eccentricity < 1 || (semiMajorAxis >= 0) || (-MathUtil.acos(1 / eccentricity) <= nu && nu <= MathUtil.acos(1 / eccentricity)) : nu;
    setTrueLongitude(MathUtil.normalizeAngle(periapsisLongitude + nu));
  }
  public final void setEccentricAnomaly(double E)
  {
    assert eccentricity >= 1 || (-Math.PI <= E && E <= Math.PI) : E;
    assert eccentricity < 1 || (E > Double.NEGATIVE_INFINITY && E < Double.POSITIVE_INFINITY) : E;
    if (eccentricity < 1) setTrueAnomaly(KeplerMath.eccentricToTrue(E, eccentricity));
    else if (semiMajorAxis >= 0) setTrueAnomaly(Kepler.hyperbolicToTrue(E, eccentricity));
    else setTrueAnomaly(Anomalies.hyperbolicToTrue(E, eccentricity));
  }
  public final void setMeanAnomaly(double M)
  {
    assert eccentricity >= 1 || (-Math.PI <= M && M <= Math.PI) : M;
    assert eccentricity < 1 || (M > Double.NEGATIVE_INFINITY && M < Double.POSITIVE_INFINITY) : M;
    // The chain runs mean to eccentric to true anomaly to true longitude, each step through the
    // matching setter and its assertions.
    if (eccentricity < 1) setEccentricAnomaly(KeplerMath.eccentricAnomaly(M, eccentricity));
    else if (semiMajorAxis >= 0) setEccentricAnomaly(Kepler.solveHyperbolic(M, eccentricity));
    else setEccentricAnomaly(Anomalies.meanToHyperbolic(M, eccentricity));
  }
  public final void setArgumentOfPeriapsis(double argumentOfPeriapsis)
  {
    assert 0 <= argumentOfPeriapsis && argumentOfPeriapsis <= 2 * Math.PI : argumentOfPeriapsis;
    // Periapsis longitude is Ω + ω, wrapped into a non-negative angle.
    setPeriapsisLongitude(MathUtil.normalizeAngle(this.ascendingNode + argumentOfPeriapsis));
  }
  /**
   * Converts a position and velocity under gravitational parameter mus into elements, then stores
   * them through the setters.
   */
  private void computeElements(double mus, double x, double y, double z, double xDot, double yDot, double zDot)
  {
    assert Double.NEGATIVE_INFINITY <= mus && mus < Double.POSITIVE_INFINITY : mus;

    assert Double.NEGATIVE_INFINITY <  x && x < Double.POSITIVE_INFINITY : x;
    assert Double.NEGATIVE_INFINITY <  y && y < Double.POSITIVE_INFINITY : y;
    assert Double.NEGATIVE_INFINITY <  z && z < Double.POSITIVE_INFINITY : z;

    assert Double.NEGATIVE_INFINITY < xDot && xDot < Double.POSITIVE_INFINITY : xDot;
    assert Double.NEGATIVE_INFINITY < yDot && yDot < Double.POSITIVE_INFINITY : yDot;
    assert Double.NEGATIVE_INFINITY < zDot && zDot < Double.POSITIVE_INFINITY : zDot;

    // Angular momentum components.
    double hx = MathUtil.productDifference(y, zDot, z, yDot);
    double hy = MathUtil.productDifference(z, xDot, x, zDot);
    double hz = MathUtil.productDifference(x, yDot, y, xDot);
    // hxHy is the component of angular momentum in the reference plane; it is zero exactly when
    // the orbit lies in that plane.
    double hxHy_2 = hx * hx + hy * hy;
    double hxHy   = Math.sqrt(hxHy_2);
    double h2     = hxHy_2 + hz * hz;
    double h      = Math.sqrt(h2);
    double r      = Math.sqrt(x * x + y * y + z * z);
    // v holds the speed squared. psi = r·v² − 2·mus is negative for a bound orbit, which selects
    // the elliptic branch below.
    double v      = xDot * xDot + yDot * yDot + zDot * zDot;
    double bVec   = x * xDot + y * yDot + z * zDot;
    double psi    = r * v - 2 * mus;
    double a;
    double e;
    double nu;

        // A position at the origin has no defined orbit, so all shape values are zero.
        if (r == 0)
        {
          // Orbit is a point
          a = 0;
          e = 0;
          nu = 0;
        }
        else if (psi < 0)
        {
          // Elliptic case.
          a = -mus * r / psi;
          // From vis-viva, 1/a = 2/r − v²/mus, which gives a = −mus·r/psi. For example, mus = 1, r
          // = 1 and v² = 1 give psi = −1 and a = 1. A NaN or infinite a is clamped to MAX_VALUE.
          if ((a != a) || (a > Double.MAX_VALUE)) a = Double.MAX_VALUE;
          // e² = 1 − h²/(mus·a), and a slightly negative value from rounding gives 0. The
          // perpendicular case above has h = 1, so e = 0. The cap keeps e below 1, so the orbit
          // stays elliptic.
          e = sqrtOrZero(1 - (h2) / (mus * a));
          if ((e != e) || (e > Constants.ONE_BELOW)) e = Constants.ONE_BELOW;
          // Since e·cos ν = h²/(mus·r) − 1 and e·sin ν = h·(r·v)/(mus·r), scaling both by mus·r
          // gives these atan2 arguments. A circular orbit has no periapsis and gets 0.
          nu = (e == 0) ? 0 : MathUtil.atan2(h * bVec, h2 - mus * r);
        }
        else
        {
          // Hyperbolic case.
          if (psi < Constants.ONE_ABOVE - 1) psi = Constants.ONE_ABOVE - 1;
          // psi has just been raised to at least ONE_ABOVE − 1, which keeps a parabolic psi of 0
          // off zero. Here a takes the sign of mus.
          a = mus * r / psi;
          if ((a != a) || (a > Double.MAX_VALUE)) a = Double.MAX_VALUE;
          // e² = 1 + h²/(mus·a). The floor keeps e strictly above 1, so it stays on the hyperbolic
          // branches.
          e = sqrtOrZero(1 + (h2) / (mus * a));

          if ((e != e) || (e < Constants.ONE_ABOVE)) e = Constants.ONE_ABOVE;

          nu = MathUtil.atan2(h * bVec, h2 - mus * r);

          // Keep the true anomaly a few ulps inside the asymptotes.
          if (mus >= 0) {
            // The true anomaly is pulled 5 ulps inside the asymptote, so that setTrueLongitude's
            // assertions accept it. The Kepler limit goes with mus ≥ 0 and the Anomalies limit
            // with mus < 0.
            double asymptote = Kepler.trueAnomalyLimit(e);
            double rhyper_asymptote = asymptote - 5 * Math.ulp(asymptote);
            if (nu >= 0) nu = Math.min(nu, rhyper_asymptote); else nu = Math.max(nu, -rhyper_asymptote);
          } else {
            double asymptote = Anomalies.trueAnomalyLimit(e);
            double rhyper_asymptote = asymptote - 5 * Math.ulp(asymptote);
            if (nu >= 0) nu = Math.min(nu, rhyper_asymptote); else nu = Math.max(nu, -rhyper_asymptote);
          }
        }

    double i;
    // atan returns values in (−π/2, π/2), and negative results get π added, putting retrograde
    // orbits in (π/2, π]. The sign bit is tested rather than using < 0, so a −0.0 result also
    // becomes π. hz = 0 means a polar orbit, i = π/2.
    if (Double.doubleToRawLongBits(i = (hz == 0) ? Math.PI / 2 : MathUtil.atan(hxHy / hz)) < 0) i += Math.PI;

    double aLongNews;
    // The node vector is ẑ × h = (−hy, hx, 0), and atan2 gives its longitude, shifted into [0,
    // 2π). An equatorial orbit has no node line and uses 0.
    if ((aLongNews = (hxHy == 0) ? 0 : MathUtil.atan2(hx, -hy)) < 0) aLongNews += 2 * Math.PI;

    // Argument of latitude.
    double aArgLat;
    // With no node line, the angle is measured from the x axis and negated when the orbit is
    // retrograde (hz < 0).
    if (hxHy == 0)
    {
      aArgLat = MathUtil.atan2(y, x);
      if (hz < 0) aArgLat = -aArgLat;
    }
    else
    {
      // Here sin u ∝ h·z and cos u ∝ n·r = hx·y − hy·x, both scaled by the same positive factor,
      // so atan2 gives the argument of latitude u.
      aArgLat = MathUtil.atan2(h * z, hx * y - hy * x);
    }

    double aTL = MathUtil.normalizeAngle(aLongNews + aArgLat);
    // Periapsis lies ν behind the current position along the orbit.
    double aPLon = MathUtil.normalizeAngle(aTL - nu);
    // a and e are set first, and periapsis longitude before true longitude, because
    // setTrueLongitude's assertions read all three.
    setSemiMajorAxis(a);
    setEccentricity(e);
    setInclination(i);
    setAscendingNode(aLongNews);
    setPeriapsisLongitude(aPLon);
    setTrueLongitude(aTL);
  }
  // Scratch state vector used when transforming the orbit.
  private StateVector stateVector = new StateVector();
  public final void setFromStateVector(double mu, StateVector sta)
  {
    // The sign of mu decides which hyperbolic helper family the rebuilt elements use.
    computeElements( mu,
                     sta.position.getX(),
                     sta.position.getY(),
                     sta.position.getZ(),
                     sta.velocity.getX(),
                     sta.velocity.getY(),
                     sta.velocity.getZ()
    );

  }
  private static double sqrtOrZero(double v)
  {
    // A negative value caused by rounding gives 0. NaN passes through to Math.sqrt and stays NaN,
    // and callers catch it with their e != e checks.
    if (v <= 0) return 0;
    return Math.sqrt(v);
  }
  @Override
  public final Object clone()
  {
    return copy();
  }
  @Override
  public final Object apply(Object object)
  {
    // The six elements are copied from another Orbit, and any other type throws
    // ClassCastException; projection is not copied.
    return copyFrom((Orbit) (object));
  }
}
