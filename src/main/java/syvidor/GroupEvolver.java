/*
 * Advances one cluster of bodies over one interval, splitting it into groups and running each
 * group's inner motion through a child GroupEvolver of the same integration method, either on the
 * calling thread or on the child's worker thread. evolve stores the cluster, interval and step
 * with setState, clears the halted flag on this evolver and all its children, then runs
 * performAction on the caller's thread. performAction builds the groups with the clusterers,
 * advances the groups in two half passes through splitGroup around the integrator step, and checks
 * halted between phases, so a halt from another thread takes effect at the next phase boundary.
 * configure must run before evolve, because performAction, splitGroup and integrateAdaptive use
 * the clusterers, pair integrators and settings it creates, and children made later are configured
 * from the stored settings.
 */
package syvidor;

import java.util.ArrayList;

/**
 * Evolver implementation that computes particle motion, delegating nested
 * groups to child evolvers.
 *
 * @see Evolver
 */
public final class GroupEvolver extends WorkerThread implements Evolver
{

    /**
     * Default constructor uses the default integration method.
     */
    public GroupEvolver()
    {
        // Delegates with Evolver.defaultMode, which is SIMPLE_MT.
        this(defaultMode);
    }


    /**
     * The integration method to be used can be specified.
     *
     * @param precision integration method of the integrator to use
     * @see IntegrationMethod
     */
    public GroupEvolver(IntegrationMethod precision)
    {
        super("Group Evolver");

        // select the integrator for the requested method
        switch (precision) {
            // Each listed method picks one integrator; the COMPLEX variants pass 3 to their
            // integrator's constructor, and the _MT variants use the multi-threaded classes.
            case SIMPLE:
                solver = new SimpleSolver();
                break;
            case SIMPLE_MT:
                solver = new SimpleMtSimulator((byte) 0);
                break;
            case COMPLEX1:
                solver = new ComplexSolver2(3);
                break;
            case COMPLEX1_MT:
                solver = new ComplexMultiThreadSolver2(3);
                break;
            case COMPLEX2:
                solver = new ComplexSolver2(3);
                break;
            case COMPLEX2_MT:
                solver = new ComplexMultiThreadSolver2(3);
                break;
            default:
                // Any other constant throws; a null method fails earlier, because switching on a
                // null enum throws NullPointerException.
                throw new IllegalArgumentException();
        }

    }


    @Override
    public final void finalize() throws Throwable
    {super.finalize();}


    @Override
    public final String toString()
    {
        return getClass().getName();
    }


    // configuration switches
    private SimulationConfig params;
    private Cluster2 currentBody; // cluster to process next
    private double currentStep; // duration to process it over
    private double currentSpan; // step duration from which we came
    /**
     * massThreshold times the gravitational constant, set by configure; it is the muThreshold of
     * every pair integrator and the limit passed to Util.findSmallestWithin in splitGroup.
     */
    private double scaledMass;
    /**
     * configure sets coarseTerm and softTerm to null when simpleGroups is set; fineTerm is set in
     * both branches, so it is non-null once configure has run.
     */
    private Clusterer coarseTerm;
    private Clusterer fineTerm;
    private Clusterer softTerm;
    // collision supervision modules
    private CollisionPair pairSelector = new EventSolver();
    /**
     * Bounces or merges a colliding pair; configure copies restitution, friction and sound
     * settings into it.
     */
    private CollisionResolver pairSet = new CollisionResolver();
    /**
     * Set from collisionType by configure: 0 gives useDirect, 1 gives fixedPairs and 2 gives
     * adaptiveMode, so at most one of the three is true.
     */
    private boolean useDirect;
    private boolean fixedPairs;
    private boolean adaptiveMode;
    /**
     * Taken from optimizedBounces, not from the generalRelativity setting that the local of the
     * same name in configure holds.
     */
    private boolean symmetric;
    // integration supervision modules
    private Integrator solver;
    /**
     * Pair integrators built by configure: the two kick integrators run with general relativity
     * off, and only crossInner checks collisions, and only when collisionType is not 0.
     */
    private Element sameSelf;
    private Element sameInner;
    private Element crossOuter;
    private Element crossInner;
    // referenced cluster state
    private NestedCursor primaryQueue = new NestedCursor();
    private NestedCursor secondaryQueue = new NestedCursor();
    /**
     * Child evolvers, grown on demand in splitGroup; child i always handles the group at index i
     * of pending2.
     */
    private ArrayList children = new ArrayList();
    /**
     * Volatile because halt may be called from another thread while performAction is reading the
     * flag between phases.
     */
    private volatile boolean halted = false;

    /**
     * Groups that splitGroup could not advance itself; cleared at the start of each splitGroup
     * call.
     */
    private ArrayList pending2 = new ArrayList(); // groups deferred to child evolvers


    // evolves the current cluster over the current step unless halted
    @Override
    public final void performAction()
    {
        // local helpers
        Cluster2 cluster = currentBody;
        // Values come from setState, which the parent calls on a child before running or starting
        // it.
        double time = currentStep;
        double step = currentSpan;
        GroupEvolver self = this;

        // nothing to do when halted or for a zero time interval
        if (self.halted || time == 0) {
            // An early return leaves the cluster and its grouping untouched.
            return;
        }


        assert !cluster.hasSubclusters();

        // apply the coarse term if configured
        if (self.coarseTerm != null) {
            // save particle state before correction
            NestedCursor queue = self.primaryQueue;
            // Groups the cluster at the coarse threshold, then saves every body the cursor yields;
            // the cursor is expected to give only ungrouped bodies, as the assertion checks.
            self.coarseTerm.prepare(cluster, step);
            for (Context body = queue.first(cluster); body != null; body = queue.next()) {
                assert !body.merged : body;
                body.save();
            }

            // correct particle state
            copyFlags(cluster);
            assert isOrdered(cluster) : cluster;
            kickNested(cluster, 0.5 * step);
            cluster.ungroup();
            self.fineTerm.prepare(cluster, step);

            // restore particle state
            for (Context body = queue.first(cluster); body != null; body = queue.next()) {
                assert !body.merged : body;
                body.restore();
            }
        }

        // advance individuals and groups of bodies over short time
        if (self.coarseTerm == null) {
            // Without a coarse term the fine groups are formed from the current positions.
            self.fineTerm.prepare(cluster, step);
        }
        if (!self.halted) {
            // First half pass of the group members' motion, each deferred group getting half the
            // interval.
            self.splitGroup(cluster, 0.5 * time, 0.5 * step);
            if (!self.halted) {
                if (self.softTerm != null) {
                    // prepare nested groups with the soft term
                    self.applyCorrection(cluster, step);
                }
                if (!self.halted) {
                    // advect particles
                    drift(cluster, -0.5 * time);
                    if (!self.halted) {
                        // resolve particle motions
                        self.solver.step(cluster, time);
                        if (self.useDirect) {
                            self.applyCoarse(cluster, time);
                        } else {
                            self.integrateAdaptive(cluster, time);
                        }
                        if (!self.halted) {
                            // advect particles
                            drift(cluster, -0.5 * time);
                            if (!self.halted) {
                                // release nested groups
                                updateNested(cluster);
                                // again recurse system into groups
                                if (!self.halted) {
                                    self.splitGroup(cluster, 0.5 * time, 0.5 * step);
                                    if (!self.halted) {
                                        // release groups
                                        cluster.ungroup();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public final Integrator getSolver()
    {
        return solver;
    }


    @Override
    public final void configure(SimulationConfig config)
    {
        // Kept so that children created later in splitGroup get the same settings.
        params = config;
        // interpret settings
        boolean symmetric = config.generalRelativity;
        boolean fastPath = config.radiationPressure;
        // Any collision type but 0 (ignore) makes the cross-inner integrator check for collisions.
        boolean skipSelf = config.collisionType != 0;
        // mass scale times the gravitational constant
        scaledMass = config.massThreshold * 6.6725985e-11;
        // Worked example of the thresholds below: with minPerOrbit equal to 1, the fine threshold
        // is about 0.159, the coarse about 0.0398 and the soft about 0.000622.
        double referenceSize = config.minPerOrbit;

        // set levels of hierarchical merger tree
        if (config.simpleGroups) {
            coarseTerm = null;
            fineTerm = new ThresholdClusterer(true, 1.0 / (2.0 * Math.PI) * referenceSize);
            softTerm = null;
        } else {
            coarseTerm = new ThresholdClusterer(false, 1.0 / (8.0 * Math.PI) * referenceSize);
            fineTerm = new ThresholdClusterer(false, 1.0 / (2.0 * Math.PI) * referenceSize);
            softTerm = new ThresholdClusterer(false, 1.0 / (512.0 * Math.PI) * referenceSize);
        }

        // interpret settings
        pairSet.playSound = config.soundEffects;
        // The three engine flags below are exclusive; a collisionType other than 0, 1 or 2 leaves
        // all three false.
        pairSet.coefficientOfRestitution = config.coefficientOfRestitution;
        pairSet.coefficientOfFriction = config.coefficientOfFriction;

        // set engine tuning
        useDirect = config.collisionType == 0;
        fixedPairs = config.collisionType == 1;
        adaptiveMode = config.collisionType == 2;
        this.symmetric = config.optimizedBounces;

        // configure the integrator
        solver.visit(config);

        // dynamics
        this.sameSelf = Util.newElement(KickIntegrator.class);
        sameSelf.muThreshold = scaledMass;
        sameSelf.generalRelativity = false;
        sameSelf.radiationPressure = fastPath;
        sameSelf.checkCollisions = false;
        this.sameInner = Util.newElement(UniversalKeplerIntegrator.class);
        sameInner.muThreshold = scaledMass;
        sameInner.generalRelativity = symmetric;
        sameInner.radiationPressure = fastPath;
        sameInner.checkCollisions = false;
        ((UniversalKeplerIntegrator) sameInner).simplified = true;
        this.crossOuter = Util.newElement(KickIntegrator.class);
        crossOuter.muThreshold = scaledMass;
        crossOuter.generalRelativity = false;
        crossOuter.radiationPressure = fastPath;
        crossOuter.checkCollisions = false;
        this.crossInner = Util.newElement(UniversalKeplerIntegrator.class);
        crossInner.muThreshold = scaledMass;
        crossInner.generalRelativity = symmetric;
        crossInner.radiationPressure = fastPath;
        crossInner.checkCollisions = skipSelf;

        // configure children
        for (int i = children.size(); --i >= 0;) {
            ((GroupEvolver) children.get(i)).configure(config);
        }
    }


    /**
     * Runs synchronously: performAction runs on the caller's thread, and only the large groups in
     * splitGroup are handed to worker threads.
     */
    @Override
    public final void evolve(Cluster2 cluster, double time, double step)
    {
        // State is set before resume so that performAction sees the new cluster with halted cleared.
        setState(cluster, time, step);
        resume();
        performAction();
    }


    @Override
    public final void halt()
    {
        // Children are halted first and the integrator is reset; the flag stays set until the next
        // resume.
        for (int i = children.size(); --i >= 0;) {
            ((GroupEvolver) children.get(i)).halt();
        }
        halted = true;
        solver.initialize();
    }


    @Override
    public final void stop()
    {
        // Children are stopped before this worker thread, and the integrator is closed last.
        for (int i = children.size(); --i >= 0;) {
            ((GroupEvolver) children.get(i)).stop();
        }
        super.stop();
        solver.close();
    }


    /**
     * No checks are made; a zero time makes performAction return at once.
     */
    private void setState(Cluster2 cluster, double time, double step)
    {
        currentBody = cluster;
        currentStep = time;
        currentSpan = step;
    }


    /**
     * Clears halted on the whole tree of children, so a halt from an earlier run does not stop the
     * next one.
     */
    private void resume()
    {
        for (int i = children.size(); --i >= 0;) {
            ((GroupEvolver) children.get(i)).resume();
        }
        halted = false;
    }


    /**
     * Checks that every group, that is every merged entry, comes before every ungrouped body. For
     * the order group, group, body, body it returns true; for group, body, group the body sets
     * suborder and the second group returns false. The loops below stop at the first ungrouped
     * body and depend on this order.
     */
    private static boolean isOrdered(Cluster2 cluster)
    {
        boolean suborder = false;
        Context body = cluster.head.next;
        while (body != null) {

            if (!body.merged) {
                suborder = true;
            } else if (suborder) {
                return false;
            }
            body = body.next;
        }
        return true;
    }// end of isOrdered


    /**
     * Returns null for an empty cluster or one made only of groups.
     */
    private static Context firstFree(Cluster2 cluster)
    {
        assert isOrdered(cluster) : cluster;
        Context body = cluster.head.next;
        while (body != null && body.merged) {
            body = body.next;
        }
        return body; // returns null if no ungrouped children
    }// end of firstFree


    /**
     * Overwrites each member's position and velocity with its group's, so after this all members
     * of a group coincide with it; only the leading run of groups is visited.
     */
    private static void copyFlags(Cluster2 cluster)
    {
        assert isOrdered(cluster) : cluster;
        Context group = cluster.head.next;
        while (group != null && group.merged) {
            // get group current linear position
            double px = group.x;
            double py = group.y;
            double pz = group.z;
            double vx = group.vx;
            double vy = group.vy;
            double vz = group.vz;

            // set children to this linear position
            Context body = ((Cluster2) group).head.next;
            while (body != null) {
                assert !body.merged : body;
                body.x = px;
                body.y = py;
                body.z = pz;
                body.vx = vx;
                body.vy = vy;
                body.vz = vz;
                body = body.next;
            }

            group = group.next;
        }

    }// end of copyFlags


    /**
     * Ungroups the contents of each leading group; the top-level groups themselves stay.
     */
    private static void updateNested(Cluster2 cluster)
    {
        assert isOrdered(cluster) : cluster;
        // release children of this particle
        Context group = cluster.head.next;
        while (group != null && group.merged) {
            ((Cluster2) group).ungroup();

            group = group.next;
        }

    }// end of updateNested


    /**
     * Subdivides each leading group at the soft threshold; performAction calls this only when
     * softTerm is non-null.
     */
    private void applyCorrection(Cluster2 cluster, double step)
    {
        assert isOrdered(cluster) : cluster;
        assert !cluster.hasNestedSubclusters() : cluster;
        // prepare each group with the soft term
        Context group = cluster.head.next;
        while (group != null && group.merged) {
            softTerm.prepare((Cluster2) group, step);
            group = group.next;
        }
    }// end of applyCorrection


    /**
     * Applies kickNested to the contents of each leading group, not to the top level.
     */
    private static void drift(Cluster2 cluster, double time)
    {
        assert isOrdered(cluster) : cluster;
        // advect nested children one by one
        Context group = cluster.head.next;
        while (group != null && group.merged) {
            kickNested((Cluster2) group, time);
            group = group.next;
        }

    }


    /**
     * Groups move by their own velocity and their members move by the same displacement, which
     * keeps the members' offsets and velocities; ungrouped bodies move by their own velocity. Only
     * one level of nesting is handled, as the inner assertion requires.
     */
    private static void kickNested(Cluster2 cluster, double time)
    {
        // move groups and their members by the group's velocity
        Context body = cluster.head.next;
        while (body != null) {
            if (body.merged) {
                double dx;
                double dy;
                double dz;
                ((Cluster2) body).x += (dx = ((Cluster2) body).vx * time);
                ((Cluster2) body).y += (dy = ((Cluster2) body).vy * time);
                ((Cluster2) body).z += (dz = ((Cluster2) body).vz * time);

                Context child = ((Cluster2) body).head.next;
                while (child != null) {
                    assert !child.merged : body;
                    child.x += dx;
                    child.y += dy;
                    child.z += dz;
                    child = child.next;
                }
            } else {
                body.x += body.vx * time;
                body.y += body.vy * time;
                body.z += body.vz * time;
            }
            body = body.next;
        }
    }// end of kickNested


    /**
     * Advances every body by the part fraction of the interval time: the position gains fraction
     * squared times the stored position term plus fraction times time times the velocity, and the
     * velocity gains fraction times the stored velocity term. For example, with time 2 and
     * fraction 0.25, fraction2 is 0.0625, fraction3 is 0.5 elapsed time and fraction4 is 1.5
     * remaining time.
     */
    private void applyForces(Cluster2 cluster, double time, double fraction)
    {
        Derivatives delta;

        // advance each body by a fraction of the step and record the
        // remainder in its derivatives
        double fraction2 = fraction * fraction;
        double fraction3 = fraction * time;
        double fraction4 = (1.0 - fraction) * time;

        NestedCursor queue = primaryQueue;
        Context body = queue.first(cluster);
        while (body != null) {
            double poffx;
            double poffy;
            double poffz;
            double voffx;
            double voffy;
            double voffz;
            // insert delta
            delta = body.state;
            poffx = fraction2 * delta.getPosX();
            poffy = fraction2 * delta.getPosY();
            poffz = fraction2 * delta.getPosZ();
            voffx = fraction * delta.getVelX();
            voffy = fraction * delta.getVelY();
            voffz = fraction * delta.getVelZ();
            // Without a soft term, groups are moved like single bodies and their members stay
            // where they are.
            if (softTerm == null || !body.merged) {
                // advance particle
                body.x += poffx + fraction3 * body.vx;
                body.y += poffy + fraction3 * body.vy;
                body.z += poffz + fraction3 * body.vz;
                body.vx += voffx;
                body.vy += voffy;
                body.vz += voffz;
            } else {
                // advect group and move its members alike
                Context child;
                double dx;
                double dy;
                double dz;
                body.x += dx = poffx + fraction3 * body.vx;
                body.y += dy = poffy + fraction3 * body.vy;
                body.z += dz = poffz + fraction3 * body.vz;
                body.vx += voffx;
                body.vy += voffy;
                body.vz += voffz;
                child = ((Cluster2) body).head.next;
                while (child != null) {
                    child.x += dx;
                    child.y += dy;
                    child.z += dz;
                    child.vx += voffx;
                    child.vy += voffy;
                    child.vz += voffz;
                    child = child.next;
                }
            }
            // record the remainder in the derivatives
            delta.scalePosX(poffx + fraction4 * voffx);
            delta.scalePosY(poffy + fraction4 * voffy);
            delta.scalePosZ(poffz + fraction4 * voffz);
            delta.scaleVelX(voffx);
            delta.scaleVelY(voffy);
            delta.scaleVelZ(voffz);
            // get next particle
            body = queue.next();
        }
    }


    /**
     * Adds velocity times time plus the stored position term to each position, and the stored
     * velocity term to each velocity. For example, vx 2, time 0.5 and a position term of 0.1 move
     * x by 1.1.
     */
    private void applyCoarse(Cluster2 cluster, double time)
    {
        NestedCursor queue = primaryQueue;
        Context body = queue.first(cluster);
        while (body != null) {
            // insert delta
            Derivatives delta = body.state;
            // With a soft term, a group's members receive the same position and velocity change as
            // the group.
            if (softTerm == null || !body.merged) {
                // advance particle
                body.x += body.vx * time + delta.getPosX();
                body.y += body.vy * time + delta.getPosY();
                body.z += body.vz * time + delta.getPosZ();
                body.vx += delta.getVelX();
                body.vy += delta.getVelY();
                body.vz += delta.getVelZ();
            } else {
                // advance group
                Context child;
                double dx;
                double dy;
                double dz;
                double dvx;
                double dvy;
                double dvz;

                body.x += dx = body.vx * time + delta.getPosX();
                body.y += dy = body.vy * time + delta.getPosY();
                body.z += dz = body.vz * time + delta.getPosZ();
                body.vx += dvx = delta.getVelX();
                body.vy += dvy = delta.getVelY();
                body.vz += dvz = delta.getVelZ();
                // advect children
                child = ((Cluster2) body).head.next;
                while (child != null) {
                    child.x += dx;
                    child.y += dy;
                    child.z += dz;
                    child.vx += dvx;
                    child.vy += dvy;
                    child.vz += dvz;
                    child = child.next;
                }
            }
            // get next particle
            body = queue.next();
        }
    }// end of applyCoarse


    /**
     * Runs the interval from event to event: it finds the next pair event, advances all bodies to
     * it with applyForces, applies the pair's interaction, bounces or merges the pair, and repeats
     * until no event remains, when applyCoarse spends the rest of the interval. If halted becomes
     * set, the loop returns without spending the remainder.
     */
    private void integrateAdaptive(Cluster2 cluster, double scaledTime)
    {
        // local copies of the pair integrators
        Element sameSelf = this.sameSelf;
        Element sameInner = this.sameInner;
        Element crossOuter = this.crossOuter;

        NestedCursor queue = primaryQueue;
        Context free = firstFree(cluster);
        // Candidate body chosen by Util; whether a pair involves it decides which pair integrator
        // is used below.
        Context one = Util.findCandidate(cluster, queue);
        Particle two;
        Particle first;

        double time;

        // apply motion until no further collision events are found
        boolean firstHit = true;
        if (adaptiveMode) {
            // Scales with the body count, for example 0.1 for 50 bodies.
            pairSet.minBounceHeight = 0.002 * cluster.count;
        }
        while (!halted) {
            boolean found;
            // The first search always uses canCollideWith; later searches use canBounceWith only
            // in adaptive mode with symmetric set.
            if (!adaptiveMode || !symmetric || firstHit) {
                firstHit = false;
                found = pairSelector.canCollideWith(free, scaledTime);
            } else {
                found = pairSelector.canBounceWith(free, scaledTime);
            }
            if (!found) {
                // no further events: advance the rest of the step directly
                applyCoarse(cluster, scaledTime);
                return;
            }

            // run from one collision to the next
            if (halted) {
                return;
            }
            time = pairSelector.getTime();
            first = pairSelector.getFirst();
            two = pairSelector.getSecond();
            // advance group to collision time
            assert time >= 0;
            if (time > 0) {
                // The event time becomes a fraction of the remaining interval; for a remaining
                // time of 1 and an event at 0.4, bodies advance 0.4 of it and 0.6 remains. An
                // event at time 0 advances nothing.
                applyForces(cluster, scaledTime, time / scaledTime);
                scaledTime = scaledTime - time;
            }

            // resolve next collision
            if (one == null) {
                sameSelf.applyReverseCollision(first, two, scaledTime);
            } else if (first == one || two == one) {
                sameInner.applyReverseCollision(first, two, scaledTime);
            } else {
                crossOuter.applyReverseCollision(first, two, scaledTime);
            }

            // Each other body also gets the interaction with both members of the pair.
            if (fixedPairs || !symmetric) {
                // apply that single interaction to residual components
                for (Context body = queue.first(cluster); body != null; body = queue.next()) {
                    if (body == first || body == two) {
                        continue;
                    }
                    if (one == null) {
                        sameSelf.applyReverseCollision(body, first, scaledTime);
                        sameSelf.applyReverseCollision(body, two, scaledTime);
                    } else if (body == one || first == one) {
                        sameInner.applyReverseCollision(body, first, scaledTime);
                        sameInner.applyReverseCollision(body, two, scaledTime);
                    } else {
                        crossOuter.applyReverseCollision(body, first, scaledTime);
                        crossOuter.applyReverseCollision(body, two, scaledTime);
                    }
                }
            }
            // Adaptive mode keeps both bodies and bounces them; otherwise the pair is merged.
            if (adaptiveMode) {
                // resolve the collision of the pair
                pairSet.resolveCollision(first, two);
                // advect by remaining time, post-collision
                if (one == null) {
                    sameSelf.applyCollision(first, two, scaledTime);
                } else if (first == one || two == one) {
                    sameInner.applyCollision(first, two, scaledTime);
                } else {
                    crossOuter.applyCollision(first, two, scaledTime);
                }
                if (!symmetric) {
                    // apply that single interaction to residual components
                    for (Context body = queue.first(cluster); body != null; body = queue.next()) {
                        if (body == first || body == two) {
                            continue;
                        }
                        if (one == null) {
                            sameSelf.applyCollision(body, first, scaledTime);
                            sameSelf.applyCollision(body, two, scaledTime);
                        } else if (body == one || first == one) {
                            sameInner.applyCollision(body, first, scaledTime);
                            sameInner.applyCollision(body, two, scaledTime);
                        } else {
                            crossOuter.applyCollision(body, first, scaledTime);
                            crossOuter.applyCollision(body, two, scaledTime);
                        }
                    }
                }
            } else {
                // Only fixedPairs can reach this branch, as the assertion records.
                assert fixedPairs;
                // merge the colliding pair
                Particle particle = pairSet.merge(first, two, cluster);
                // update cluster state
                assert isOrdered(cluster);
                // Merging changes the cluster's members, so the first free body and the candidate
                // must be found again before the next search.
                free = firstFree(cluster);
                one = Util.findCandidate(cluster, queue);

                // apply residual forces
                for (Context body = queue.first(cluster); body != null; body = queue.next()) {
                    if (body == particle) {
                        continue;
                    }
                    if (one == null) {
                        sameSelf.applyCollision(body, particle, scaledTime);
                    } else if (body == one || particle == one) {
                        sameInner.applyCollision(body, particle, scaledTime);
                    } else {
                        crossOuter.applyCollision(body, particle, scaledTime);
                    }
                }
            }
        }
    }// end of integrateAdaptive


    /**
     * Advances the members of each leading group by time, in two half steps. In every mode but
     * adaptive, two-member groups go straight through crossInner, and with useDirect larger groups
     * are driven by the perturber from Util.findSmallestWithin if one exists; all other groups are
     * deferred to child evolvers.
     */
    private void splitGroup(Cluster2 cluster, double time, double step)
    {
        if (halted) {
            return;
        }
        assert isOrdered(cluster) : cluster;
        boolean leafMode = !adaptiveMode;

        // advance small groups directly where possible
        pending2.clear();
        Context group = cluster.head.next;
        while (group != null && group.merged) {
            Cluster2 subcluster = (Cluster2) group;
            assert !subcluster.hasSubclusters();
            boolean advanced = false;
            if (leafMode) {
                if (subcluster.count == 2) {
                    // this is a leaf cluster: update now and skip threading
                    Context one, two;
                    one = subcluster.head.next;
                    two = one.next;
                    crossInner.integratePair(one, two, time);
                    // With fixedPairs, a pair that collided during integration is merged inside
                    // its group.
                    if (fixedPairs && crossInner.hasCollided()) {
                        // merge the pair
                        pairSet.merge((Particle) one, (Particle) two, subcluster);
                    }
                    advanced = true;
                } else if (useDirect) {
                    // find overall guiding member
                    Context perturber = Util.findSmallestWithin(subcluster, primaryQueue, scaledMass);
                    if (perturber != null) {
                        // advance leaf directed by outer body
                        perturber.state.reset();
                        Context body = subcluster.head.next;
                        while (body != null) {
                            if (body != perturber) {
                                body.state.reset();
                                crossInner.applyCollision(body, perturber, time);
                            }
                            body = body.next;
                        }
                        applyCoarse(subcluster, time);
                        advanced = true;
                    }
                }
            }
            if (!advanced) {
                // defer the group to a child evolver
                pending2.add(subcluster);
            }

            // get next top-level particle
            group = group.next;
        }
        // use enough evaluators to cover arguments
        while (pending2.size() > children.size()) {
            // New children use this evolver's method and the stored settings, so configure must
            // have run first.
            GroupEvolver child = new GroupEvolver(solver.getMethod());
            child.configure(params);
            children.add(child);
        }

        // two half-steps
        for (int pass = 2; --pass >= 0;) {

            // run child evolvers
            for (int i = pending2.size(); --i >= 0;) {
                Cluster2 subcluster = (Cluster2) pending2.get(i);
                GroupEvolver child = (GroupEvolver) children.get(i);
                child.setState(subcluster, time * 0.5, step * 0.5);
                // small groups run on this thread
                if (subcluster.count < 10) {
                    child.performAction();
                } else {
                    child.start();
                }
            }

            // recover work
            for (int i = pending2.size(); --i >= 0;) {
                GroupEvolver child = (GroupEvolver) children.get(i);
                // Waits for each started child, so both passes finish before contacts are resolved
                // or the caller continues.
                if (child.isPending()) {
                    child.waitUntilIdle();
                }
            }
            // apply interactions if any
            if (adaptiveMode) {
                // Adaptive mode resolves contacts after each pass, not only at the end.
                collideAll(cluster);
            }
        }
    }


    /**
     * Checks pairs of ungrouped bodies for overlap and bounces those that are not moving apart;
     * the outer loop stops at the first ungrouped top-level body, and the inner loop resumes from
     * the outer cursor's position on the second cursor.
     */
    private void collideAll(Cluster2 cluster)
    {
        NestedCursor outerQueue = primaryQueue;
        NestedCursor innerQueue = secondaryQueue;
        Context last;

        // resolve contacts between overlapping particles that are approaching
        last = firstFree(cluster);
        for (Context first = outerQueue.first(cluster); first != last; first = outerQueue.next()) {
            if (!first.merged) {
                Particle one = (Particle) first;
                for (Context body = innerQueue.resumeFrom(outerQueue); body != null; body = innerQueue.next()) {
                    if (!body.merged) {
                        Particle two = (Particle) body;
                        // The three coordinate comparisons reject a pair once one difference
                        // already reaches the sum of radii; the squared distance decides the rest.
                        // Radii 1 and 2 give a reach of 3; differences 1, 2 and 0 give 5, below 9,
                        // so the pair overlaps.
                        double reach = one.radius + two.radius;
                        double dx;
                        double dy;
                        double dz;
                        // does pair overlap?
                        if (!((dx = one.x - two.x) >= reach)
                                && !((dy = one.y - two.y) >= reach)
                                && !((dz = one.z - two.z) >= reach)
                                && dx * dx + dy * dy + dz * dz < reach * reach) {
                            // approaching each other?
                            boolean bounce = ((one.x - two.x) * (one.vx - two.vx)
                                    + (one.y - two.y) * (one.vy - two.vy)
                                    + (one.z - two.z) * (one.vz - two.vz)) <= 0.0;
                            // A non-positive product of relative position and relative velocity
                            // means the bodies are not separating; relative position (1,0,0) with
                            // relative velocity (-1,0,0) gives -1, so the pair is bounced.
                            if (bounce) {
                                pairSet.resolveCollision(one, two);
                            }
                        }
                    }
                }
            }
        }

    }// end of collideAll


}// end of GroupEvolver
