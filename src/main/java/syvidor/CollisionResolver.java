/*
 * Applies the outcome of a contact between two particles, either by merging them or by bouncing
 * them apart. merge keeps the heavier body and folds the lighter one's colour, radius, density,
 * angular momentum, mass, energy, position, velocity and pending state into it. It then zeroes the
 * lighter body and unlinks it from the cluster's list through removeBody. resolveCollision splits
 * the relative velocity into normal and tangential parts, scales them by the restitution and
 * friction fields, enforces a minimum normal speed derived from the bodies' energies, and shares
 * the change between both bodies by mass. The public tuning fields are read on every call.
 */
package syvidor;

import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public final class CollisionResolver
{
    /**
     * When true, merge plays a clip after each successful merge.
     */
    public boolean playSound = false;
    /**
     * Factor on the reversed normal relative velocity in resolveCollision; 1.0 reverses it at full
     * speed, 0.0 removes it.
     */
    public double coefficientOfRestitution = 1.0;
    /**
     * Fraction of the tangential relative velocity removed by a bounce; 0.0 keeps all of it.
     */
    public double coefficientOfFriction = 0.0;
    /**
     * Multiplied by the smaller radius to give h, which sets the minimum normal separation speed
     * of a bounce.
     */
    public double minBounceHeight = 0.1;

    public CollisionResolver()
    {
        this.playSound = false;
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        final StringBuilder sb = new StringBuilder(128);
        sb.append(this.getClass().getName());
        sb.append(": coefficientOfRestitution=").append(this.coefficientOfRestitution);
        sb.append(", coefficientOfFriction=").append(this.coefficientOfFriction);
        sb.append(", minBounceHeight=").append(this.minBounceHeight);
        return sb.toString();
    }

    /**
     * Returns the surviving body; the other reference is left zeroed and no longer listed in
     * cluster.
     */
    public final Particle merge(Particle body1, Particle body2, Cluster2 cluster)
    {
        Particle staticBody, dynamicBody;

        // Identical references are rejected, since the steps below zero out the absorbed body.
        if (body1 == body2) throw new IllegalArgumentException();

        // The heavier body survives; on equal mass body1 is kept.
        if (body1.mass >= body2.mass)
        {
            staticBody = body1;
            dynamicBody = body2;
        }
        else
        {
            staticBody = body2;
            dynamicBody = body1;
        }

        // Both flags are read before setType below may change the survivor's, so the colour choice
        // uses the original values.
        final boolean fixedMass1 = staticBody.usesDensity();
        final boolean fixedMass2 = dynamicBody.usesDensity();

        // Only when the absorbed body alone uses density does the survivor take on its type code.
        if (!fixedMass1 && fixedMass2) staticBody.setType(BodyType.fromCode(dynamicBody.typeCode));

        final double myVolume1 = staticBody.volume();
        final double myVolume2 = dynamicBody.volume();
        final double volume = myVolume1 + myVolume2;

        // This condition holds exactly when both flags are equal, and then the colours are
        // blended; if only the absorbed body uses density its colour is copied, and if only the
        // survivor does, its own colour is kept.
        if ((!fixedMass1 || fixedMass2) && (fixedMass1 || !fixedMass2))
        {
            int r, g, b;

            // Volume-weighted blend, adding 0.5 to round to nearest: red 200 at volume 3 with red
            // 100 at volume 1 gives (600 + 100) / 4 = 175.
            if (volume > 0.0)
            {
                final double volumeInv = 1.0 / volume;
                r = (int) (0.5 + (staticBody.red() * myVolume1 + dynamicBody.red() * myVolume2) * volumeInv);
                g = (int) (0.5 + (staticBody.green() * myVolume1 + dynamicBody.green() * myVolume2) * volumeInv);
                b = (int) (0.5 + (staticBody.blue() * myVolume1 + dynamicBody.blue() * myVolume2) * volumeInv);
                // Each channel must fit in 8 bits before packing as red << 16 | green << 8 | blue.
                if (!Particle.assertionsOff && (r > 255 || g > 255 || b > 255)) throw new AssertionError();
                staticBody.rgb = (r << 16) | (g << 8) | b;
            }
            else
            {
                // With zero total volume there are no weights, so each channel is the rounded
                // plain average.
                r = (int) (0.5 + (staticBody.red() + dynamicBody.red()) * 0.5);
                g = (int) (0.5 + (staticBody.green() + dynamicBody.green()) * 0.5);
                b = (int) (0.5 + (staticBody.blue() + dynamicBody.blue()) * 0.5);
                if (!Particle.assertionsOff && (r > 255 || g > 255 || b > 255)) throw new AssertionError();
                staticBody.rgb = (r << 16) | (g << 8) | b;
            }
        }
        else if (!fixedMass1 && fixedMass2)
        {
            staticBody.rgb = dynamicBody.rgb;
        }

        staticBody.angularMomentum += dynamicBody.angularMomentum;

        // Radius of a sphere from its volume
        if (staticBody.usesDensity()) staticBody.radius = Photometry.toSolarUnits(staticBody.density + dynamicBody.density);
        else staticBody.radius = MathUtil.cbrt(volume * (3 / (4 * Math.PI)));

        // Density is summed only after the radius step, which reads usesDensity after the possible
        // type change and has already used both bodies' densities; 3 / (4 * Math.PI) there divides
        // by a double, so volume 32π/3 gives radius 2.
        staticBody.density += dynamicBody.density;
        // Clearing the collision time and partner drops any pairing the survivor held before the
        // merge.
        staticBody.collisionTime = 0.0;
        staticBody.partner = null;

        // Position and velocity below are weighted with the old masses, so the total is stored in
        // staticBody.mass only afterwards: masses 3 and 1 at x = 0 and x = 4 give x = (0 + 4) / 4
        // = 1.
        final double mass = staticBody.mass + dynamicBody.mass;

        if (mass > 0.0)
        {
            double massInv = 1.0 / mass;
            staticBody.x = (staticBody.x * staticBody.mass + dynamicBody.x * dynamicBody.mass) * massInv;
            staticBody.y = (staticBody.y * staticBody.mass + dynamicBody.y * dynamicBody.mass) * massInv;
            staticBody.z = (staticBody.z * staticBody.mass + dynamicBody.z * dynamicBody.mass) * massInv;
            staticBody.vx = (staticBody.vx * staticBody.mass + dynamicBody.vx * dynamicBody.mass) * massInv;
            staticBody.vy = (staticBody.vy * staticBody.mass + dynamicBody.vy * dynamicBody.mass) * massInv;
            staticBody.vz = (staticBody.vz * staticBody.mass + dynamicBody.vz * dynamicBody.mass) * massInv;
            // The steps still pending for the two bodies are weighted the same way, or the part
            // owed to the absorbed body would be lost from the momentum.
            staticBody.state.scale(staticBody.mass * massInv);
            dynamicBody.state.scale(dynamicBody.mass * massInv);
            staticBody.state.addState(dynamicBody.state);
        }
        else
        {
            // With zero total mass there are no weights, so the midpoint of positions and
            // velocities is used and the pending states are left as they are.
            staticBody.x = (staticBody.x + dynamicBody.x) * 0.5;
            staticBody.y = (staticBody.y + dynamicBody.y) * 0.5;
            staticBody.z = (staticBody.z + dynamicBody.z) * 0.5;
            staticBody.vx = (staticBody.vx + dynamicBody.vx) * 0.5;
            staticBody.vy = (staticBody.vy + dynamicBody.vy) * 0.5;
            staticBody.vz = (staticBody.vz + dynamicBody.vz) * 0.5;
        }

        staticBody.mass = mass;
        staticBody.energy += dynamicBody.energy;

        // The absorbed body is reset to an empty OBJECT sitting on the survivor; its mass must be
        // 0.0 because removeBody asserts it.
        dynamicBody.setType(BodyType.OBJECT);
        dynamicBody.rgb = 0;
        dynamicBody.angularMomentum = 0.0;
        dynamicBody.density = 0.0;
        dynamicBody.radius = 0.0;
        dynamicBody.collisionTime = 0.0;
        dynamicBody.partner = null;
        dynamicBody.mass = 0.0;
        dynamicBody.energy = 0.0;
        dynamicBody.x = staticBody.x;
        dynamicBody.y = staticBody.y;
        dynamicBody.z = staticBody.z;
        dynamicBody.vx = staticBody.vx;
        dynamicBody.vy = staticBody.vy;
        dynamicBody.vz = staticBody.vz;

        // A body found neither in the cluster nor in its merged sub-clusters is reported as an
        // illegal argument, after it has already been zeroed.
        if (!this.removeBody(cluster, dynamicBody)) throw new IllegalArgumentException();

        // getSystemResource may return null; playClip swallows any resulting exception.
        if (this.playSound) playClip(ClassLoader.getSystemResource("Resources/Sounds/Combine.wav"));

        return staticBody;
    }

    public final void resolveCollision(Particle particle1, Particle particle2)
    {
        // The temporaries swap the arguments, so rx..rz and vx..vz are particle2's position and
        // velocity minus particle1's.
        Particle particle1Temp = particle2;
        Particle particle2Temp = particle1;
        CollisionResolver thisTemp = this;

        if (particle1Temp == particle2Temp) throw new IllegalArgumentException();

        double rx = particle1Temp.x - particle2Temp.x;
        double ry = particle1Temp.y - particle2Temp.y;
        double rz = particle1Temp.z - particle2Temp.z;
        double vx = particle1Temp.vx - particle2Temp.vx;
        double vy = particle1Temp.vy - particle2Temp.vy;
        double vz = particle1Temp.vz - particle2Temp.vz;

        // u is the projection factor of the relative velocity onto the line of centres, so perpV
        // is its normal part and tanV the remainder.
        double t = rx * vx + ry * vy + rz * vz;
        double s = rx * rx + ry * ry + rz * rz;
        double u = t / s;

        double perpVx = u * rx;
        double perpVy = u * ry;
        double perpVz = u * rz;

        double tanVx = vx - perpVx;
        double tanVy = vy - perpVy;
        double tanVz = vz - perpVz;

        // Target relative velocity: the normal part reversed and scaled by restitution, the
        // tangential part reduced by friction; with restitution 1 and friction 0 only the normal
        // part flips.
        double ndx = perpVx * -thisTemp.coefficientOfRestitution;
        double ndy = perpVy * -thisTemp.coefficientOfRestitution;
        double ndz = perpVz * -thisTemp.coefficientOfRestitution;
        double tDx = tanVx * (1.0 - thisTemp.coefficientOfFriction);
        double tDy = tanVy * (1.0 - thisTemp.coefficientOfFriction);
        double tDz = tanVz * (1.0 - thisTemp.coefficientOfFriction);

        // These names restore the caller's order: particle1Backup is particle1 and particle2Backup
        // is particle2.
        Particle particle2Backup = particle1Temp;
        Particle particle1Backup = particle2Temp;
        CollisionResolver thisBackup = thisTemp;

        assert particle1Backup != particle2Backup;

        final double r1 = particle1Backup.radius;
        final double r2 = particle2Backup.radius;
        final double r = r1 + r2;
        // mag2 = 2·h·(E1 + E2) / (r·(h + r)) is the smallest squared normal speed a bounce may
        // leave, with r the radii sum.
        final double h = Math.min(r1, r2) * thisBackup.minBounceHeight;
        final double mag = h * (particle1Backup.energy + particle2Backup.energy) / (r * (h + r));
        double mag2 = mag + mag;

        // rn is the squared length of the target normal velocity.
        double rn = ndx * ndx + ndy * ndy + ndz * ndz;

        // With no normal part left, the push is built along the centre line from particle1 toward
        // particle2; dividing by s, the squared centre distance, gives it length sqrt(mag2).
        if (rn == 0.0)
        {
            double magn = Math.sqrt(mag2 / s);
            ndx = magn * rx;
            ndy = magn * ry;
            ndz = magn * rz;
        }
        else if (rn < mag2)
        {
            // A normal part slower than the minimum is stretched to it: rn = 1 and mag2 = 4 give
            // magn = 2, doubling the vector.
            double magn = Math.sqrt(mag2 / rn);
            ndx *= magn;
            ndy *= magn;
            ndz *= magn;
        }

        // vl is the change the relative velocity needs to reach the target.
        double vlx = ndx + tDx - vx;
        double vly = ndy + tDy - vy;
        double vlz = ndz + tDz - vz;

        final double m_1 = particle1Backup.mass;
        final double m_2 = particle2Backup.mass;

        // The change is shared so that the relative velocity moves by exactly vl; a zero-mass body
        // takes the whole change, and two zero-mass bodies split it half and half.
        if (m_1 == 0.0 && m_2 == 0.0)
        {
            particle1Backup.vx -= 0.5 * vlx;
            particle1Backup.vy -= 0.5 * vly;
            particle1Backup.vz -= 0.5 * vlz;
            particle2Backup.vx += 0.5 * vlx;
            particle2Backup.vy += 0.5 * vly;
            particle2Backup.vz += 0.5 * vlz;
        }
        else if (m_1 == 0.0)
        {
            particle1Backup.vx -= vlx;
            particle1Backup.vy -= vly;
            particle1Backup.vz -= vlz;
        }
        else if (m_2 == 0.0)
        {
            particle2Backup.vx += vlx;
            particle2Backup.vy += vly;
            particle2Backup.vz += vlz;
        }
        else
        {
            // particle1 moves by m2/(m1+m2) and particle2 by m1/(m1+m2) of vl, which keeps total
            // momentum; masses 3 and 1 give shares 1/4 and 3/4.
            final double mu = 1.0 / (m_1 + m_2);

            final double f1 = mu * m_2;
            particle1Backup.vx -= f1 * vlx;
            particle1Backup.vy -= f1 * vly;
            particle1Backup.vz -= f1 * vlz;

            final double f2 = mu * m_1;
            particle2Backup.vx += f2 * vlx;
            particle2Backup.vy += f2 * vly;
            particle2Backup.vz += f2 * vlz;
        }
    }

    /**
     * Walks the linked list and recurses into merged sub-clusters, keeping count and tail in
     * step when the body is unlinked.
     */
    private boolean removeBody(Cluster2 cluster, Particle dynamicBody)
    {
        // The walk advances before the first comparison, so head itself is never compared.
        Context body = cluster.head;

        assert dynamicBody.mass == 0.0;

        while ((body = body.next) != null)
        {
            if (body == dynamicBody)
            {
                // The count that drops is the one of the cluster directly holding the body; its
                // parent and next are passed to Cluster2.link.
                cluster.count--;
                Cluster2.link(body.parent, body.next);
                // Removing the last node moves tail back to its parent.
                if (body == cluster.tail) cluster.tail = body.parent;
                return true;
            }

            // Entries marked merged are searched as nested clusters, and a hit there ends the
            // walk.
            if (body.merged && this.removeBody((Cluster2) body, dynamicBody)) return true;
        }

        return false;
    }

    /**
     * Synchronized on the class, so clips are started one call at a time; any exception, such as
     * from a null URL, is ignored so a sound failure never stops the merge.
     */
    private static synchronized void playClip(URL audioUrl)
    {
        try
        {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(audioUrl));
            clip.start();
        }
        catch (Exception ex)
        {
            // Ignore
        }
    }
}
