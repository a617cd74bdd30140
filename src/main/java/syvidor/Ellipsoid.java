/*
 * Models an oblate ellipsoid of revolution, or a sphere, from its equatorial radius a and polar
 * radius b, and converts between geodetic positions and body-fixed Cartesian points. The
 * constructor and apply set the radii, and then computeShape derives flattening, eccentricity and
 * its square, which every conversion reads. isSphere lets each method take a cheaper closed form
 * when eccentricity is zero. cartesianToGeodetic inverts geodeticToCartesian by iteration, while
 * rayIntersection and contains test against the same surface equation. geodeticToRotation reuses
 * rotation objects held in fields, so calls on one instance must not overlap; clone gives each
 * copy its own.
 */
package syvidor;

public final class Ellipsoid implements Mapper, Cloneable
{
  /**
   * The derived shape fields hold valid values only after computeShape has run; for a = 2 and b =
   * 1 they are 0.5, about 0.866 and 0.75.
   */
  private double flattening;
  public double eccentricity;
  double eccentricitySquared;

  public double equatorialRadius;
  public double polarRadius;

  public Vector3 cartesianScratch;

  // Rotation built from an observer's longitude and latitude.
  private AxisRotation lonLatRotation;

  private Frame2 scratchRotation;
  public Frame2 orientation;

  public Ellipsoid()
  {
    this(1.0, 1.0);
  }
  public Ellipsoid(double a_, double b_)
  {
    cartesianScratch = new CartesianPointImpl();
    lonLatRotation   = new AxisRotationImpl();
    scratchRotation  = new Frame2();
    orientation      = new Frame2();

    // Only spheres and oblate shapes are accepted: neither radius may be negative, and b may not
    // exceed a.
    if ((a_ < 0) || (b_ < 0)) throw new IllegalArgumentException();
    if (b_ > a_) throw new IllegalArgumentException();
    equatorialRadius = a_;
    polarRadius      = b_;
    // Must run after both radii are stored, because the derived fields are computed from them.
    computeShape();
  }

  @Override
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this) return true;
    if (!(obj instanceof Ellipsoid)) return false;
    Ellipsoid that = (Ellipsoid) (obj);
    // Only the radii are compared, since every derived field follows from them; hashCode mixes the
    // same two fields.
    return (this.equatorialRadius == that.equatorialRadius) && (this.polarRadius == that.polarRadius);
  }
  @Override
  public final int hashCode()
  {
    final int multiplier = 31;
    int hash = 17;
    long bits = Double.doubleToLongBits(equatorialRadius);
    hash = multiplier * hash + ((int) (bits ^ (bits >>> 32)));
    bits = Double.doubleToLongBits(polarRadius);
    hash = multiplier * hash + ((int) (bits ^ (bits >>> 32)));
    return hash;
  }
  @Override
  public final String toString()
  {
    StringBuilder out = new StringBuilder(200);
    out.append("equatorial radius = ").append(equatorialRadius);
    out.append(", polar radius = ").append(polarRadius);
    out.append(", flattening = ").append(flattening);
    out.append(", eccentricity = ").append(eccentricity);
    return out.toString();
  }
  private Ellipsoid deepCopy()
  {
    try
    {
      // super.clone copies the doubles, and each helper object is then replaced by its own copy,
      // so the clone's scratch state and orientation are independent of this one.
      Ellipsoid e = (Ellipsoid) (super.clone());
      e.cartesianScratch = this.cartesianScratch.copy();
      e.lonLatRotation   = this.lonLatRotation.copy();
      e.scratchRotation  = this.scratchRotation.copy();
      e.orientation      = this.orientation.copy();
      return e;
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError();
    }
  }

  public final boolean isSphere()
  {
    // This is exactly zero only when a equals b, because flattening is then 0.
    return eccentricity == 0;
  }
  public final double meanRadius()
  {
    // For a = 2 and b = 1 the result is the cube root of 4, about 1.587.
    if (isSphere()) return equatorialRadius;
    // The radius of the sphere of equal volume: the cube root of a²b.
    return MathUtil.cbrt(equatorialRadius * equatorialRadius * polarRadius);
  }

  // Body-fixed Cartesian position of a geodetic position.
  public final Vector3 geodeticToCartesian(Geodetic g, Vector3 out)
  {
    double lat = g.latitude;
    double lon = g.longitude;
    double alt = g.altitude;
    double sinLat = MathUtil.sin(lat);
    double cosLat = MathUtil.cos(lat);
    double sinLon = MathUtil.sin(lon);
    double cosLon = MathUtil.cos(lon);
    double x, y, z;

    if (isSphere())
    {
      x = (equatorialRadius + alt) * cosLat * cosLon;
      y = (equatorialRadius + alt) * cosLat * sinLon;
      z = (equatorialRadius + alt) * sinLat;
    }
    else // The ellipsoid case.
    {
      // D·a is the prime-vertical radius N (see getN), and A·a is (1 − e²)·N. At latitude 0, D = 1
      // and the point is (a + alt, 0, 0) at longitude 0. At latitude π/2, D = a/b and A·a = b, so
      // z = b + alt.
      double D = 1 / Math.sqrt(1 - eccentricitySquared * sinLat * sinLat);
      double A = (1 - eccentricitySquared) * D;

      x = (D * equatorialRadius + alt) * cosLat * cosLon;
      y = (D * equatorialRadius + alt) * cosLat * sinLon;
      z = (A * equatorialRadius + alt) * sinLat;
    }
    out.setXYZ(x, y, z);
    return out;
  }

  // Rotation to the local axes of an observer at the given longitude and latitude.
  public final Frame2 geodeticToRotation(Geodetic g, Frame2 out)
  {
    // out is overwritten with a fixed base rotation and then combined with the longitude/latitude
    // rotation, which is built in the shared lonLatRotation and scratchRotation fields.
    out.setEulerAngles(Math.PI / 2, Math.PI / 2, Math.PI / 2);
    lonLatRotation.setAngles(g.longitude, g.latitude);
    out.multiply(lonLatRotation.toRotationMatrix(scratchRotation));
    return out;
  }

  public final Geodetic cartesianToGeodetic(Vector3 v, Geodetic out)
  {
    double x = v.getX();
    double y = v.getY();
    double z = v.getZ();
    double lat = Double.NaN;
    double alt = Double.NaN;
    double p = Math.sqrt(x * x + y * y);
    // The centre has no direction, so it is reported as the north pole at altitude −b. Its
    // longitude comes from atan2(0, 0).
    if ((z == 0) && (p == 0))
    {
      lat = Math.PI / 2;
      alt = -polarRadius;
    }
    else
    {
      if (isSphere())
      {
        lat = MathUtil.atan(z / p);
        // Near the poles the cosine is small and near the equator the sine is small, so altitude
        // is taken from whichever divisor is larger, switching at π/4.
        if (Math.abs(lat) < Math.PI / 4)
          alt = p / MathUtil.cos(lat) - equatorialRadius;
        else
          alt = z / MathUtil.sin(lat) - equatorialRadius;
      }
      else // Spheroid case
      {
        // Initial estimate of latitude.
        lat = MathUtil.atan(z / p / (1 - eccentricitySquared));
        // Refine latitude and altitude until either of them settles.
        for (int i = 0; i < 100; ++i)
        {
          double previous_alt = alt;
          double previous_lat = lat;
          double N = getN(lat);
          if (Math.abs(lat) < Math.PI / 4)
            alt = p / MathUtil.cos(lat) - N;
          else
            alt = z / MathUtil.sin(lat) - (1 - eccentricitySquared) * N;
          // With alt = 0 this formula reduces to the initial estimate; each pass feeds the new
          // altitude back through N/(N + alt).
          lat = MathUtil.atan(z / p / (1 - eccentricitySquared * N / (N + alt)));
          // The loop stops when either value settles, or after 100 passes with the last values
          // kept. alt starts as NaN, so the first pass compares against NaN.
          if (MathUtil.nearlyEqual(alt, previous_alt, 1e-12)) break;
          if (MathUtil.nearlyEqual(lat, previous_lat, 1e-12)) break;
        }
      }
    }
    double lon = MathUtil.atan2(y, x);
    // These setters throw IllegalArgumentException if the result is NaN or out of range.
    out.setLatitude(lat);
    out.setLongitude(lon);
    out.altitude = alt;
    return out;
  }

  // Radius of curvature in the prime vertical at the given latitude.
  private final double getN(double lat)
  {
    if (isSphere()) return equatorialRadius;
    // This gives N = a at the equator and a/√(1 − e²) = a²/b at the poles.
    return equatorialRadius / Math.sqrt(1 - eccentricitySquared * MathUtil.sin(lat) * MathUtil.sin(lat));
  }

  // Point where the ray from X_start along u_direction meets the surface;
  // all components are NaN when it misses.
  public final Vector3 rayIntersection(Vector3 X_start, Vector32 u_direction, Vector3 out)
  {
    double X = X_start.getX(), Y = X_start.getY(), Z = X_start.getZ();
    double u = u_direction.getX(), v = u_direction.getY(), w = u_direction.getZ();
    double a2 = equatorialRadius * equatorialRadius;
    double b2 = polarRadius      * polarRadius;
    // Substituting X_start + t·u_direction into (x² + y²)/a² + z²/b² = 1 gives A·t² + 2B·t + C =
    // 0, and C < 0 when the start is inside. For example, a unit sphere with start (−2, 0, 0) and
    // direction (1, 0, 0) gives t² − 4t + 3 = 0, with roots 1 and 3. The root 1 is chosen, giving
    // (−1, 0, 0).
    double A = ((u * u) + (v * v)) / a2 + (w * w) / b2;
    double B = ((u * X) + (v * Y)) / a2 + (w * Z) / b2;
    double C = ((X * X) + (Y * Y)) / a2 + (Z * Z) / b2 - 1;
    double q = MathUtil.solveQuadratic(A, B + B, C);
    if (Double.isNaN(q))
    {
      out.setXYZ(q, q, q);
    }
    else
    {
      double r1 = q;
      // The product of the two roots is C/A, so the second root is found from the first without
      // another square root.
      double r2 = C / (A * q);
      double r  = Math.min(r1, r2);
      // Prefer the nearest non-negative root.
      if (r < 0) r = Math.max(r1, r2);
      // When both roots are negative the surface lies behind the start, so r becomes NaN and so
      // does every component of the result.
      if (r < 0) r = Double.NaN;
      ((Vector3) out.apply(X_start)).addScaledVector(u_direction, r);
    }
    return out;
  }

  // Whether the position lies on or inside the surface.
  public final boolean contains(Vector3 pos)
  {
    // A point lying beyond a or b on the positive side of an axis is rejected before any squaring.
    double x = pos.getX(); if (x > equatorialRadius) return false;
    double y = pos.getY(); if (y > equatorialRadius) return false;
    double z = pos.getZ(); if (z > polarRadius     ) return false;
    if (isSphere())
    {
      if (x*x + y*y + z*z <= equatorialRadius*equatorialRadius) return true;
      return false;
    }
    else
    {
      double a2 = equatorialRadius * equatorialRadius;
      double b2 = polarRadius      * polarRadius;
      // This is the ellipsoid inequality multiplied through by a²b², which avoids division.
      if ((x*x + y*y)*b2 + z*z*a2 <= a2*b2) return true;
      return false;
    }
  }

  private void computeShape()
  {
    // Must be rerun whenever a radius changes; both the constructor and apply do so.
    flattening = (equatorialRadius - polarRadius) / equatorialRadius;
    eccentricitySquared = flattening * (2 - flattening);
    eccentricity = Math.sqrt(eccentricitySquared);
  }

  @Override
  public final Object clone()
  {
    return deepCopy();
  }

  @Override
  public final Object apply(Object identity)
  {
    // Only the radii are taken from the argument, and any other type throws ClassCastException.
    // The scratch objects and orientation keep their current values.
    Ellipsoid er = (Ellipsoid) (identity);
    equatorialRadius = er.equatorialRadius;
    polarRadius      = er.polarRadius;
    computeShape();
    return this;
  }

}
