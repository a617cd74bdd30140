/*
 * Interpolates positions and velocities through time-ordered samples with cubic Hermite segments.
 * positionAt and velocityAt take a fraction of the sampled time span. seek maps that fraction to a
 * time, has getSampleTime sort the samples when they are unsorted, binary-searches the segment and
 * has loadSegment set the end points a and d and the end tangents va and vb, already moved through
 * frame. Missing velocities are estimated from neighbouring samples, and computeTangent builds a
 * neighbour at either end of the list. Segment state stays in fields between calls, so a position
 * and a velocity at one fraction share one load.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  A position model with a piecewise-Cubic Hermite parameterization.
 *
 */

public final
class SplineTrajectory implements PositionModel
{
        /**
         * These fields are package-visible, and only the first sampleCount entries are used.
         * sorted must be false after the samples change for getSampleTime to sort them again.
         */
        ArrayList       samples = new ArrayList();
        boolean         sorted;
        int             sampleCount;

    private Pose        frame;
    /**
     * lastTime is the time of the loaded segment, and t is the position inside that segment, from
     * 0 to 1.
     */
    private double      lastTime, t;
    /**
     * a and d hold the segment ends, c and e the neighbours before and after, and b is scratch for
     * computeTangent. va and vb are the end tangents, and vc is scratch.
     */
    private Vector3     a = new CartesianPointImpl();
    private Vector3     b = new CartesianPointImpl();
    private Vector3     c = new CartesianPointImpl();
    private Vector3     d = new CartesianPointImpl();
    private Vector3     e = new CartesianPointImpl();
    private Vector32    va = new Vec3d();
    private Vector32    vb = new Vec3d();
    private Vector32    vc = new Vec3d();

    public
    SplineTrajectory (Pose frame)
    {
        this.frame = frame;
    }

    protected final void
    finalize ()
        throws Throwable
    {
        super.finalize();
    }

    public final String
    toString ()
    {
        StringBuilder   builder = new StringBuilder(getClass().getName());

        for (Object object: samples)
        {
            builder.append(" : ").append(((Sample) object).time);
        }

        return builder.toString();
    }

    public final boolean
    isElliptic ()
    {
        return false;
    }

    public final Vector3
    positionAt (double time, Vector3 dst)
    {
        // The segment's ends and tangents are already in frame coordinates, so the result needs no
        // further transform.
        seek(time);

        double  tt = t * t;
        double  ttt = t * tt;

        // Hermite basis for the two ends and the two tangents. h4 = 1 - h1, so the end weights sum
        // to 1; t = 0.5 gives 0.5, 0.125, -0.125 and 0.5.
        double  h1 = 1 - 3*tt + 2*ttt;
        double  h2 = t - 2*tt + ttt;
        double  h3 = -tt + ttt;
        double  h4 = 1 - h1;

        dst.setXYZ (h1*a.getX() + h2*va.getX() + h3*vb.getX() + h4*d.getX(),
                    h1*a.getY() + h2*va.getY() + h3*vb.getY() + h4*d.getY(),
                    h1*a.getZ() + h2*va.getZ() + h3*vb.getZ() + h4*d.getZ());

        return dst;
    }

    public final Vector32
    velocityAt (double time, Vector32 dst)
    {
        seek(time);

        double  tt = t * t;

        // These are derivatives of the same basis with respect to t, so the result is per unit of
        // segment parameter. Dividing by the segment duration gives it per unit time.
        double  h1 = 6*(tt - t);
        double  h2 = 1 - 4*t + 3*tt;
        double  h3 = -2*t + 3*tt;
        double  h4 = -h1;

        dst.setXYZ(h1*a.getX() + h2*va.getX() + h3*vb.getX() + h4*d.getX(),
                          h1*a.getY() + h2*va.getY() + h3*vb.getY() + h4*d.getY(),
                          h1*a.getZ() + h2*va.getZ() + h3*vb.getZ() + h4*d.getZ());

        return dst;
    }

    public final double
    getSampleTime (int index)
    {
        if (! sorted)
        {
            // Only the first sampleCount entries are sorted, by time through Sample.compareTo.
            Collections.sort(samples.subList(0, sampleCount));
            sorted = true;
            // New samples: the loaded segment, if any, no longer applies.
            lastTime = Double.NaN;
        }

        return ((Sample) samples.get(index)).time;
    }

    public final double
    getStartTime ()
    {
        // Returns NaN for an empty list; otherwise the list is sorted first if needed.
        return (sampleCount <= 0) ? Double.NaN : getSampleTime(0);
    }

    public final double
    getEndTime ()
    {
        return (sampleCount <= 0) ? Double.NaN : getSampleTime(sampleCount-1);
    }

    /**
     *  Maps a fraction of the sampled time span to a time and loads the
     *  segment that contains it.
     */

    private void
    seek (double time)
    {
        // time is a fraction of the span here, so 0 and 1 map to the first and last sample times.
        // At least two samples are needed to form a segment.
        if (time < 0 || time > 1)
        {
            throw new IllegalArgumentException(String.valueOf(time));
        }

        double  startTime = getStartTime();
        double  endTime = getEndTime();

        time = startTime + time*(endTime - startTime);

        // Skips reloading when the mapped time equals the previous one on the same samples.
        if (lastTime == time) return;

        lastTime = time;

        Sample      sample;

        int i = 0;
        int j = sampleCount - 1;

        // Narrows i and j until j = i + 1, keeping sample i at or before the time. For times 0, 1,
        // 2, 3 and time 1.5, k = 1 moves i to 1 and k = 2 moves j to 2, giving segment 1. Time 3
        // ends in segment 2 with t = 1.
        while ((i+1) < j)
        {
            int k = (i + j) >>> 1;

            sample = (Sample) samples.get(k);

            if (sample.time <= time)
            {
                i = k;
            }
            else
            {
                j = k;
            }
        }

        loadSegment(i);
    }

    /**
     *  Sets up the end points and end tangents of the segment that starts
     *  at the given sample.
     */

    private void
    loadSegment (int index)
    {
        assert (index >= 0) && (index < sampleCount-1);

        Sample      sampleA = (Sample) samples.get(index);
        Sample      sampleB = (Sample) samples.get(index+1);
        double      delta = sampleB.time - sampleA.time;

        // Local parameter in [0, 1] across the segment.
        t = (lastTime - sampleA.time) / delta;

        a.apply(sampleA.position);
        d.apply(sampleB.position);

        // A given velocity is per unit time; multiplying it by the segment duration makes it a
        // tangent per unit of t.
        if (! sampleA.velocity.isNaN())
        {
            va.apply(sampleA.velocity);
            va.scale(delta);
        }
        else
        {
            // The neighbour before a is a itself when there are only two samples, a constructed
            // point on the first segment, and otherwise the previous sample.
            if (sampleCount <= 2)
            {
                c.apply(a);
            }
            else if (index == 0)
            {
                computeTangent(((Sample) samples.get(index+2)).position, d, a, c);
            }
            else
            {
                c.apply(((Sample) samples.get(index-1)).position);
            }

            va.setDifference(c, a);
                va.scale(a.distanceSquared(d));

            vc.setDifference(a, d);
                vc.scale(c.distanceSquared(a));

            // Tangent at a of the parabola through c, a and d in chord length, times the chord a-d.
            va.add(vc);

            // When c equals a, both terms vanish. This check then skips what would be a division
            // by zero, leaving a zero tangent.
            if (! va.isZero())
            {
                va.scale(1 / (c.distance(a) * (c.distance(a) + a.distance(d))));
            }
        }

        if (! sampleB.velocity.isNaN())
        {
            vb.apply(sampleB.velocity);
            vb.scale(delta);
        }
        else
        {
            // The neighbour after d is chosen the same way, with a point built beyond d on the
            // last segment.
            if (sampleCount <= 2)
            {
                e.apply(d);
            }
            else if (index == (sampleCount-2))
            {
                computeTangent(((Sample) samples.get(index-1)).position, a, d, e);
            }
            else
            {
                e.apply(((Sample) samples.get(index+2)).position);
            }

            // This mirrors the estimate at a, using the chord lengths a-d and d-e.
            vb.setDifference(a, d);
                vb.scale(d.distanceSquared(e));

            vc.setDifference(d, e);
                vc.scale(a.distanceSquared(d));

            vb.add(vc);

            if (! vb.isZero())
            {
                vb.scale(1 / (d.distance(e) * (a.distance(d) + d.distance(e))));
            }
        }

        // Ends and tangents enter frame only after the estimates, so all distances are measured in
        // sample coordinates.
        a.visitTransformable(frame);
        d.visitTransformable(frame);

        va.visitTransformable(frame);
        vb.visitTransformable(frame);
    }

    /**
     *  Builds a neighbour point beyond c from the three points a, b and c,
     *  for use at the ends of the sample list.
     */

    private void
    computeTangent (Vector3 a, Vector3 b, Vector3 c, Vector3 dst)
    {
        // Sides of the triangle a, b, c: p = |ab|, q = |bc| and r = |ca|.
        double  p = a.distance(b);
        double  q = b.distance(c);
        double  r = c.distance(a);

        // With a repeated point, the neighbour is a reflected through c, i.e. 2c - a.
        if ((p == 0) || (q == 0))
        {
            dst.apply(c);
            interpolatePoint(a, dst, 2.0);
        }
        else
        {
            // By the law of cosines, k is the cosine of the angle at b. A right angle gives 0,
            // which is replaced by a tiny value so the next division stays finite.
            double  k = (p*p + q*q - r*r) / (2*p*q);

            k = (k == 0.0) ? 0.0000000001 : k;

            // First a point s past b along the direction from a to b is found; the result then
            // lies on the line from that point through c. For a = (0,0,0), b = (1,0,0) and c =
            // (2,1,0), k = -0.707, s = 1 and l = 2, giving (2,0,0) and then (2,2,0).
            double  s = -q / (2*k);

            double  l = (p+s) / (p*s);

            this.b.apply(b);
            interpolatePoint(a, this.b, l*s);

            dst.apply(c);
            interpolatePoint(this.b, dst, l*p);
        }
    }

    private static void
    interpolatePoint (Vector3 a, Vector3 b, double t)
    {
        // Overwrites b with a + t(b - a); t = 2 reflects a through b.
        b.setXYZ (a.getX() + t*(b.getX() - a.getX()),
                  a.getY() + t*(b.getY() - a.getY()),
                  a.getZ() + t*(b.getZ() - a.getZ()));
    }
}
