package syvidor;

import java.util.ArrayList;
import java.util.Iterator;

// Builds a path of positions from the origin and target references of the viewport
public class Propagator
{
    // Creates a new path builder.
    // * Simulation whose family is used
    // * Viewport parameters
    // * Scene used to compute rotations
    public Propagator(Simulation data, Scene plot, SceneInfo view)
    {
        this.model = data.particles;
        this.plot = plot;
        this.view = view;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /** 
     * Returns a string representation of the object, for display.
     */
    @Override
    public String toString()
    {
        return getClass().getName();
    }

    // Computes the path points.
    // * OUT: 0 or more new positions
    // * IN: state of the reference object
    public final void step(SplineTrajectory out, Star state)
    {
        //
        // Setup
        //
        
        // Offset between the reference object and the computed eye position, if active
        if (plot.lightTime)
        {
            // With the view active, tmpAccel holds the vector from the computed collision point to
            // the reference object. interpolate() adds it to every offset.
            Interaction.INSTANCE.computeCollision(plot.getEyePosition(), plot.viewVelocity, state, tmpVector);
            tmpAccel.setDifference(state.getPosition(), tmpVector);
        }
        else
        {
            tmpAccel.setZero();
        }

        //
        // Get starting location
        //
        
        // Size the buffer to the length of the path
        Star cur = this.currentState;
        // Capacity matches the reference track so that the size assertions below hold.
        cur.satellites.setCapacity(state.satellites.elements.length);

        // Set origin track
        final LabelRef origin = this.plot.selectedRef;
        // Types 0 (the origin) and 6 (the destination) are rejected as invalid for their role.
        // Type 1 leaves the origin to be derived from the destination later.
        switch (origin.type)
        {
            case 0:
                throw new AssertionError();

            case 1:
                break;

            case 2:
                applyCurrentStep(cur);
                break;

            case 3:
            {
                // A null track makes step() output zero points rather than fail.
                final Body4 src = origin.resolveTarget(this.model);
                if (src == null)
                {
                    // Cannot describe orbit if there is no such object
                    cur = null;
                    break;
                }
                // Combine states by weighted mean
                combineIterators(cur, (Cluster) src);
                break;
            }

            case 4:
            {
                final Body4 src;
                // Use the referenced object's own orbit
                cur = (src = origin.resolveTarget(this.model)) == null ? null : copyTrack(cur, (Star) src);
                break;
            }

            case 5:
                applyAcceleration(cur, origin.location);
                break;

            case 6:
                applyAccelerationOffset(cur, origin.location);
                break;

            case 8:
                applyAcceleration(cur, origin.location);
                break;

            default:
                throw new AssertionError();
        }

        // ASSERTION: State matches particle I/O buffer size
        if (cur != null)
            assert cur.satellites.elements.length == state.satellites.elements.length;

        //
        // Get ending location
        //
        
        Star next = this.nextState;
        next.satellites.setCapacity(state.satellites.elements.length);

        // Set destination track
        final LabelRef dest   = this.plot.focusRef;
        switch (dest.type)
        {
            case 0:
                break;

            case 1:
                throw new AssertionError();

            case 2:
                applyCurrentStep(next);
                break;

            case 3:
            {
                final Body4 src = dest.resolveTarget(this.model);
                if (src == null)
                {
                    // Cannot describe orbit if there is no such object
                    next = null;
                    break;
                }
                // Combine destination states by weighted mean
                combineIterators(next, (Cluster) src);
                break;
            }

            case 4:
            {
                final Body4 src;
                // Use the referenced object's own orbit
                next = (src = dest.resolveTarget(this.model)) == null ? null : copyTrack(next, (Star) src);
                break;
            }

            case 5:
                applyAcceleration(next, dest.location);
                break;

            case 6:
                throw new AssertionError();

            case 8:
                applyAcceleration(next, dest.location);
                break;

            default:
                throw new AssertionError();
        }

        // ASSERTION: State matches particle I/O buffer size
        if (next != null)
            assert next.satellites.elements.length == state.satellites.elements.length;

        //
        // Adjust the tracks to each other
        //
        
        if (origin.type == 1)
        {
            // Floating destination is fixed at the eye position
            if (dest.isFloating())
                applyFixed(next, plot.getEyePosition());

            // Derive origin track from destination track
            if (next != null)
                applyScaled(cur, next);
        }
        else if (dest.isFloating())
        {
            // Make destination relative to the origin's position
            if (cur != null)
                applyOffset(next, cur);
        }

        // An unresolved reference on either end yields an empty result instead of an exception.
        if (cur != null && next != null)
        {
            // Set each position to the last point of its track
            finish(cur);
            finish(next);

            // Generate positions from the reference state and both tracks
            interpolate(out, state, cur, next);
        }
        else
            // Invalid orbit specified
            out.sampleCount = 0;
    }

    // Extrapolates the selected (or root) object linearly to every step time.
    // * OUT: state storage to modify
    private void applyCurrentStep(Star state)
    {
        // Clear state
        final HubState v = state.satellites;
        v.clear();

        // With no bodies the track stays empty, so the output gets no points.
        if (!this.model.bodies.isEmpty())
        {
            final Cluster open = this.model.getSelectedOrRoot();

            // Map current position and velocity into time series
            final Vector3 origin = open.getPosition();
            final Vector32 velocity = open.getVelocity();
            final Iterator i = stepIterator();
            while (i.hasNext())
            {
                final double time = ((TimedPosition) i.next()).getTime();
                tmpVector.apply(origin);
                // Linear extrapolation from the model's current time; steps before it give
                // positions behind the body.
                tmpVector.addScaledVector(velocity, time - this.model.time);
                v.pushBack(time, tmpVector);
            }
        }
    }

    // Builds the weighted mean position of all leaf objects of a cluster at each step.
    // Stops as soon as any leaf object runs out of steps.
    // * OUT: state storage to modify
    // * IN: source object
    private void combineIterators(Star state, Cluster src)
    {
        // Fill array with source object's particles
        Massive[] data = new Massive[src.leafCount()];
        Cluster s = src;
        int n = src.leafCount();
        // This can never be true here, since data was just sized to leafCount().
        if (data.length < n)
            data = new Massive[n];
        s.flattenInto(data, 0, s);

        // Start state at beginning of arrays
        final ArrayList i = new ArrayList(data.length);
        final int n1 = data.length;
        for (int k = 0; k < n1; ++k)
            i.add(((Star) data[k]).satellites.iterator());

        // Clear destination time series
        final HubState v = state.satellites;
        v.clear();

        // Run iterators through corresponding time steps
        boolean cont = true;
        while (cont)
        {
            double time = 0.;
            double totalMass = 0.;
            double sumX = 0.;
            double sumY = 0.;
            double sumZ = 0.;
            int k = i.size();
            // Runs backward so that data[k] pairs with iterator k. The sums use the time of the
            // last point read, which the assertions in interpolate() expect to match.
            while (--k >= 0)
            {
                if (!((Iterator) i.get(k)).hasNext())
                {
                    // One or more objects have run out of steps
                    // Exit on next step
                    cont = false;
                    break;
                }

                final TimedPosition point = (TimedPosition) ((Iterator) i.get(k)).next();
                time = point.getTime();
                final Vector3 p = point.getPosition();
                final double weight = data[k].getMass();
                sumX += weight * p.getX();
                sumY += weight * p.getY();
                sumZ += weight * p.getZ();
                totalMass += weight;
            }

            // Do not add a point if at least one series has been exhausted
            if (cont)
            {
                // A total weight of zero makes the scale infinite and the averaged coordinates NaN
                // or infinite.
                final double scale = 1.0 / totalMass;
                tmpVector.setXYZ(sumX * scale, sumY * scale, sumZ * scale);
                v.pushBack(time, tmpVector);
            }
        }
    }

    // Places a location relative to the open object's position at every step.
    // * OUT: state storage to modify
    // * IN: location to place
    private void applyAcceleration(Star state, Location origin)
    {
        // Clear state
        final HubState v = state.satellites;
        v.clear();

        final Body open = this.model.findOpen();

        for (final TimedPosition point : (Iterable<TimedPosition>) open.state.satellites)
        {
            final double time = point.getTime();
            final Vector3 p = point.getPosition();
            Constants.DEFAULT_FRAME.positionFixed(origin, time, tmpVector);
            tmpVector.addComponents(p.getX(), p.getY(), p.getZ());
            v.pushBack(time, tmpVector);
        }
    }

    // Like applyAcceleration, plus the position of the zero location scaled by 1e10.
    // * OUT: state storage to modify
    // * IN: location to place
    private void applyAccelerationOffset(Star state, Location origin)
    {
        // Clear state
        final HubState v = state.satellites;
        v.clear();

        final Body open = this.model.findOpen();

        for (final TimedPosition point : (Iterable<TimedPosition>) open.state.satellites)
        {
            final double time = point.getTime();
            final Vector3 p = point.getPosition();
            Constants.DEFAULT_FRAME.positionFixed(origin, time, tmpVector);
            tmpVector.addComponents(p.getX(), p.getY(), p.getZ());
            Constants.DEFAULT_FRAME.positionFixed(this.zeroState, time, this.position);
            // The zero location's position is added scaled by 1e10, which applyAcceleration does
            // not do.
            tmpVector.addComponents(1e10 * this.position.getX(), 1e10 * this.position.getY(), 1e10 * this.position.getZ());
            v.pushBack(time, tmpVector);
        }
    }

    // Copies a fixed position into every step time.
    // * OUT: state storage to modify
    // * IN: position to use
    private void applyFixed(Star state, Vector3 origin)
    {
        // Clear state
        final HubState v = state.satellites;
        v.clear();

        // Build time series with unchanging position
        final Iterator i = stepIterator();
        while (i.hasNext())
        {
            final double time = ((TimedPosition) i.next()).getTime();
            v.pushBack(time, origin);
        }
    }

    // Derives a track from the target track at every step time.
    // * OUT: state storage to modify
    // * IN: target track
    private void applyScaled(Star state, Star target)
    {
        // Clear state
        final HubState v = state.satellites;
        v.clear();
        Iterator j = target.satellites.iterator();
        Iterator i = stepIterator();
        while (i.hasNext() && j.hasNext())
        {
            final double time = ((TimedPosition) i.next()).getTime();
            final TimedPosition point = (TimedPosition) j.next();
            tmpVector.apply(point.getPosition());
            double length = tmpVector.length();
            // A zero-length vector uses 1, so the output is never left at the origin.
            if (length == 0)
                length = 1.0;

            // Apply the length to each component (1 if the length is zero)
            tmpVector.addComponents(length, length, length);
            v.pushBack(time, tmpVector);
        }
    }

    // Copies each step in target orbit, relative to the target's current position.
    // * OUT: state storage to modify
    // * IN: target track
    private void applyOffset(Star state, Star target)
    {
        // Clear state
        final HubState v = state.satellites;
        v.clear();
        final Vector3 base = target.getPosition();
        for (final TimedPosition point : (Iterable<TimedPosition>) target.satellites)
        {
            tmpVector.apply(point.getPosition());
            tmpVector.subtractComponents(base.getX(), base.getY(), base.getZ());
            v.pushBack(point.getTime(), tmpVector);
        }
    }

    // Returns step stream for selected object's path (or for the first family).
    private Iterator stepIterator()
    {
        // Falls back to family 0 when nothing is selected. All step-time series here follow that
        // object's steps.
        Body body = this.model.getSelected();
        if (body == null)
            body = this.model.getFamily(0);

        return body.state.satellites.iterator();
    }

    // Copies the track and position of an object into a buffer and returns the buffer.
    // * OUT: buffer to fill
    // * IN: source object
    private static Star copyTrack(Star buffer, Star src)
    {
        final HubState v = buffer.satellites;
        v.clear();
        for (final TimedPosition point : (Iterable<TimedPosition>) src.satellites)
            v.pushBack(point.getTime(), point.getPosition());
        buffer.getPosition().apply(src.getPosition());
        return buffer;
    }

    // Sets the object's position to the last point of its orbit, if any.
    // * IN/OUT: object state
    private static void finish(Star state)
    {
        final HubState iter = state.satellites;
        // An empty track leaves the position unchanged.
        if (!iter.isEmpty())
            state.getPosition().apply(iter.peekPayload());
    }

    // Creates the output positions, rotating each offset into a frame that
    // follows the direction between the two tracks.
    // * OUT: 0 or more new positions
    // * IN: reference track, origin track, destination track
    private void interpolate(SplineTrajectory out, Star alpha, Star beta, Star gamma)
    {
        final HubState alphaOrbit = alpha.satellites;
        alpha.getPosition();
        final HubState move = beta.satellites;
        final Vector3 moveBase = beta.getPosition();
        final HubState end = gamma.satellites;
        final Vector3 moveTarget = gamma.getPosition();

        //
        // Determine initial orientation
        //
        
        // Start with no rotation
        this.tmpMatrix.setIdentity();

        // Fix orientation axis
        this.acceleration.setDifference(moveTarget, moveBase);

        // Transform each step
        double time = Double.NaN;
        // NaN until two steps have been seen, so the direction test below compares false and never
        // stops the first two steps.
        double lastTime = Double.NaN;
        out.sampleCount = (0);
        Iterator a = alphaOrbit.iterator();
        Iterator b = move.iterator();
        Iterator c = end.iterator();
        while (a.hasNext() && b.hasNext() && c.hasNext())
        {
            // Get next step
            final TimedPosition alphaStep = (TimedPosition) a.next();
            final TimedPosition bravoStep = (TimedPosition) b.next();
            final TimedPosition charlieStep = (TimedPosition) c.next();

            // ASSERTION: All steps contain identical time value
            assert alphaStep.getTime() == bravoStep.getTime() : alphaStep.getTime() + " != " + bravoStep.getTime();
            assert bravoStep.getTime() == charlieStep.getTime() : bravoStep.getTime() + " != " + charlieStep.getTime();

            // A negative product means consecutive step times changed direction. For example,
            // times 1, 2, 1.5 give (1.5-2)*(2-1) < 0.
            double scale = (alphaStep.getTime() - time) * (time - lastTime);
            if (scale < 0)
                // Stop if the step time changes direction
                break;

            // Update time
            lastTime = time;
            time = alphaStep.getTime();

            // Keep axis from previous step
            this.relativeVelocity.apply(this.acceleration);

            // Compute axis at present step
            this.acceleration.setDifference(charlieStep.getPosition(), bravoStep.getPosition());

            // Exclude appearance of 180 degree reversal in direction
            if (this.relativeVelocity.cosAngle(this.acceleration) < -0.9999)
                continue;

            //
            // Update the accumulated rotation
            //

            // Rotation from previous axis onto current axis
            this.view.rotationBetween(this.relativeVelocity, this.acceleration, this.tmpRotation);

            // Accumulate rotation to generate orientation at present time
            this.tmpMatrix.multiply(this.tmpRotation);
            // tmpRotation becomes the accumulated orientation, and its transpose maps the offset
            // into that rotating frame.
            this.tmpRotation.set(this.tmpMatrix);

            //
            // Generate position at current time
            //
            
            // Offset from reference to destination, plus eye offset
            this.velocity.setDifference(charlieStep.getPosition(), alphaStep.getPosition());
            this.velocity.add(this.tmpAccel);

            // Apply transpose of the accumulated rotation
            this.velocity.visitMatrix(this.tmpRotation.transpose());

            // Combine with destination position
            this.tmpVector.apply(moveTarget);
            this.tmpVector.addVector(this.velocity);

            // Append position to the result list, reusing earlier entries
            final double stepTime = alphaStep.getTime();
            // The points list only grows. Entries past count are reused later, so readers must
            // respect count.
            if (out.samples.size() <= out.sampleCount)
                out.samples.add(new Sample());
            final Sample point = (Sample) out.samples.get(out.sampleCount++);
            point.time = stepTime;
            point.position.apply(this.tmpVector);
            point.velocity.setXYZ(Double.NaN, Double.NaN, Double.NaN);
            // Velocities are NaN, so any cached range is marked stale for consumers.
            out.sorted = false;
        }
    }

    // Viewport control data
    private Scene plot;

    // Dynamics definitions
    private FamilySystem model;

    // Scene used to compute rotations
    private SceneInfo view;

    // Origin and destination track buffers
    private Star currentState = new Star();
    private Star nextState = new Star();

    // Scratch (workspace) variables
    private Vector3 tmpVector = new CartesianPointImpl();
    private Vector3 position = new CartesianPointImpl();
    private Vector32 velocity = new Vec3d();
    private Vector32 acceleration = new Vec3d();
    private Vector32 relativeVelocity = new Vec3d();
    private Frame2 tmpMatrix = new Frame2();
    private Frame2 tmpRotation = new Frame2();
    // Offset of the eye from the reference object
    private Vector32 tmpAccel = new Vec3d();
    /**
     * Its fixed position is scaled by 1e10 and added in applyAccelerationOffset.
     */
    private Location zeroState = new Location(1, "",
                                     "Zero", 0., 0., 0.);
}
