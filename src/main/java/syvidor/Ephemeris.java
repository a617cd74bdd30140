package syvidor;

public abstract class Ephemeris
{
    /**
     *  WGS 84 earth model
     */
    public static final Ellipsoid
            WGS84 = new Ellipsoid(6378137.0D, 6356752.0D);
    //
    //  Temporaries
    //
    private static Frame2
            tempFrame = new Frame2(),
            tempVector = new Frame2();

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }
    /**
     *
     *  @return           Name of subclass
     */
    @Override
    public String toString()
    {
        return this.getClass().getName();
    }
    /*--------------------------------------------------------------------------
     *  Orientation accessors
     *
     *  !NOTE: They share static temporaries and are not thread-safe.
     *-------------------------------------------------------------------------*/
    /**
     *  @param t     Time
     *  @param r     Target instance
     *  @return      The filled rotation
     */
    public abstract Frame2 rotationAt(double t, Frame2 r);
    /**
     *  The rotation of the preceding method combined with the Earth's
     *  rotation about the z axis.
     *  @see    #rotationAt(double, Frame2)
     */
    public final Frame2 orientationAt(double t, Frame2 r)
    {
        double    chi;
        //
        //  Rotation angle from the sidereal day
        chi = (t * 1.1605762838473523e-05D + 0.6713490740740742D) * (2 * Math.PI);
        //
        r.setAxisRotation(-MathUtil.normalizeAngle(chi), 2);
        r.multiply(this.rotationAt(t, tempFrame));
        //
        return r;
    }
    /**
     *  @param            t         Time
     *  @return           Arcsine of the m22 element of the rotation at t
     */
    public final double angleAt(double t)
    {
        this.rotationAt(t, tempFrame);
        // The clamp keeps rounding slightly beyond ±1 from producing NaN.
        return MathUtil.asin(MathUtil.clamp(-1.0D, tempFrame.m22, 1.0D));
    }
    /**
     *  @param            l [rad;rad;m] Earth latitude, longitude, altitude
     *  @param            t         Time
     *  @return           Position of the location
     */
    public final Vector3 positionFixed(Location l, double t, Vector3 p)
    {
        WGS84.geodeticToCartesian(l, p);
        //
        p.visitMatrix(this.orientationAt(t, tempVector));
        //
        return p;
    }
    /**
     *  Velocity of an earthly location from the Earth's diurnal rotation.
     *  @param            l [rad;rad;m] Earth latitude, longitude, altitude
     *  @param            t         Time
     *  @return           Velocity of the location
     */
    public final Vector32 velocityFixed(final Location l, double t, Vector32 v)
    {
        double    lat = l.latitude,
                  lon = l.longitude,
                  alt = l.altitude,
                  sinLat = MathUtil.sin(lat),
                  cosLat = MathUtil.cos(lat),
                  sinLon = MathUtil.sin(lon),
                  cosLon = MathUtil.cos(lon),
                  vx, vy;
        //
        if (WGS84.isSphere())
        {
            vx = -(WGS84.equatorialRadius + alt) * cosLat * sinLon;
            vy = (WGS84.equatorialRadius + alt) * cosLat * cosLon;
        }
        else
        {
            //  Prime vertical radius factor
            double n = 1.0D / Math.sqrt(1.0D - WGS84.eccentricitySquared * sinLat * sinLat);
            vx = -(n * WGS84.equatorialRadius + alt) * cosLat * sinLon;
            vy = (n * WGS84.equatorialRadius + alt) * cosLat * cosLon;
        }
        v.setXYZ(vx, vy, 0.0D);
        // Earth's rotation rate in rad/s.
        v.scale(7.292115854530769e-05D);
        //
        v.visitMatrix(this.orientationAt(t, tempVector));
        //
        return v;
    }
    /**
     *  Reference frame of an earthly location.
     *  @see    #rotationAt(double, Frame2)
     */
    public final Frame2 orientationFixed(Location l, double t, Frame2 m)
    {
        WGS84.geodeticToRotation(l, m);
        m.multiply(this.orientationAt(t, tempVector));
        //
        return m;
    }
}
