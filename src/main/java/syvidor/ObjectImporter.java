/*
 * Adds bodies built from orbital elements to the project's simulation as one undoable edit. Fast
 * import creates every body at once and advances its mean anomaly from the element epoch to the
 * current time with two-body motion around the Sun. Otherwise it saves every body's state, sorts
 * the objects by epoch and runs the simulation to the first epoch. An ImportCompletionListener
 * then adds bodies epoch by epoch and returns to the start time, while an ImportProgressUpdater on
 * a 250 ms timer drives a progress dialog. These helpers read and advance nextIndex and call back
 * into setTime, addBodies, restoreSavedPositions and reportImported.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class ObjectImporter {
    Project host;
    /**
     * reportImported shows nothing unless this is set.
     */
    public boolean showMessages;
    /**
     * Maps each star's code to its position and velocity at the start time.
     */
    private HashMap savedPositions;
    /**
     * The index in the sorted list of the next object still to be added; it is reset to 0 for each
     * epoch-by-epoch import.
     */
    int nextIndex;
    static final boolean assertionsDisabled;

    public ObjectImporter(final Project host) {
        this.showMessages = false;
        this.savedPositions = new HashMap();
        this.host = host;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        final String s = this.getClass().getName();
        return s;
    }

    static {
        assertionsDisabled = !ObjectImporter.class.desiredAssertionStatus();
    }

    /**
     * i is the number actually imported. The plural messages show the list's size, and the first
     * element's type chooses the asteroid or comet wording, so list must not be empty when i is 1
     * or more.
     */
    void reportImported(final List list, final int i) {
        if (this.showMessages) {
            if (i == 0) {
                AppUtils.showInfoDefault("NothingImported");
            } else if (i == 1) {
                AppUtils.showInfoDefault("?ObjectImported", ((OrbitalElements) list.get(0)).getName());
            } else if (list.get(0) instanceof AsteroidElements) {
                AppUtils.showInfoDefault("?AsteroidsImported", String.valueOf(list.size()));
            } else {
                AppUtils.showInfoDefault("?CometsImported", String.valueOf(list.size()));
            }
        }
    }

    public final void importObjects(final List list, final boolean animate, final boolean fastImport) {
        // Must run on the event dispatch thread.
        assert SwingUtilities.isEventDispatchThread();
        final Project host = this.host;
        final List list2 = list;
        final String s;
        if (list.size() == 0) {
            s = "";
        } else if (list2.size() == 1) {
            final String name = ((OrbitalElements) list2.get(0)).getName();
            s = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+ImportObjects+UndoTip", name);
        } else if (list2.size() == 2) {
            final String name1 = ((OrbitalElements) list2.get(0)).getName();
            final String name2 = ((OrbitalElements) list2.get(1)).getName();
            s = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+ImportObjects+UndoTip2", name1, name2);
        } else {
            s = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+ImportObjects+UndoTip3", list2.size());
        }
        // The undo edit is opened before anything changes, so ImportCompletionListener can roll
        // back the whole import with a single undo.
        host.addUndoEdit(s);
        final Simulation file = this.host.file;
        final FamilySystem particles = file.particles;
        final SimulationConfig settings = file.settings;
        if (fastImport) {
            // Propagate each body's mean anomaly from its element epoch to the current time
            final ArrayList<Body> list3 = new ArrayList<Body>();
            for (final OrbitalElements elements : (List<OrbitalElements>) list) {
                final Body body = createBody(elements);
                // The time elapsed since the elements' epoch; it is negative for epochs after the
                // current time.
                final double n = particles.time - elements.getEpoch();
                final Orbit orbit = body.orbit;
                // Mean motion from Kepler's third law with the Sun's gravitational parameter
                final double sqrt = Math.sqrt(1.3271244004193929E20 / (orbit.semiMajorAxis * orbit.semiMajorAxis * orbit.semiMajorAxis));
                double meanAnomaly = orbit.getMeanAnomaly() + sqrt * n;
                // Only closed orbits are wrapped into a single turn; for e ≥ 1 the angle is left
                // to grow.
                if (orbit.eccentricity < 1.0) {
                    meanAnomaly = MathUtil.normalizeAngle(meanAnomaly);
                }
                // The propagated angle is stored on the body before it is added.
                body.setMeanMotion(meanAnomaly);
                list3.add(body);
            }
            this.addBodies(list3);
            // Fast import reports the whole list as imported.
            this.reportImported(list, list.size());
            return;
        }

        // Otherwise run the simulation through the epochs of the objects, adding each at its epoch
        this.savePositions();
        // Sorts the caller's list in place; Collections.sort is stable, so objects with equal
        // epochs keep their order. From here on the list must not be empty, because the first and
        // last elements are read.
        Collections.sort(list, new EpochComparator());
        final int size = list.size();
        final int existingCount = particles.families.size();
        final double time = particles.time;
        final double firstEpoch = ((OrbitalElements) list.get(0)).getEpoch();
        final double lastEpoch = ((OrbitalElements) list.get(size - 1)).getEpoch();
        // For example, with a start time of 0 and epochs from 100 to 300, the spans are 100, 200
        // and 300, and totalSteps is 600.
        final double leadSpan = Math.abs(firstEpoch - time);
        final double epochSpan = lastEpoch - firstEpoch;
        final double trailSpan = Math.abs(time - lastEpoch);
        final double totalSteps = leadSpan + epochSpan + trailSpan;
        // Work estimate weighted by the number of bodies simulated during each span
        final double totalWork = leadSpan * existingCount + epochSpan * (existingCount + 0.5 * size) + trailSpan * (existingCount + size);
        final double previousStepSize = settings.timeStep;
        // The run uses the default step; ImportCompletionListener restores the previous step at
        // the end.
        settings.setTimeStep(settings.defaultStepSize);
        this.nextIndex = 0;
        final boolean fewerImported = size < existingCount;
        final ProgressMonitor progressMonitor = new ProgressMonitor(null, AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+ImportObjects+Text") + TextUtil.ellipsis(), "", 0, 1000000);
        // Progress is refreshed every 250 ms until ImportCompletionListener stops the timer.
        final Timer timer = new Timer(250, new ImportProgressUpdater(this, file, progressMonitor, fewerImported, totalSteps, totalWork, size, leadSpan, firstEpoch, epochSpan, lastEpoch, time, existingCount));
        timer.start();
        // Events 0 and 2 stay enabled only when animating; the listener re-enables both when it
        // finishes.
        particles.setEventEnabled(0, animate);
        particles.setEventEnabled(2, animate);
        // The listener is attached before the first run starts, so the end of that run reaches it.
        particles.addListener(new ImportCompletionListener(this, size, progressMonitor, list, animate, time, timer, settings, previousStepSize, existingCount));
        this.setTime(firstEpoch, animate);
    }

    /**
     * Starts a run to an absolute simulation time; ImportCompletionListener handles the end of
     * each run.
     */
    final void setTime(double time, boolean animate) {
        AbsoluteEvolution evolution = new AbsoluteEvolution(time);
        this.host.file.runSimulation(evolution, animate, false);
    }

    /**
     * Copies name, colours, mass, radius and the six orbital angles and sizes into a new body,
     * with zero luminosity.
     */
    static Body createBody(final OrbitalElements elements) {
        final Body body = new Body();
        final Star star = body.state;
        star.name = elements.getName();
        star.setSpectralType(elements.getColor());
        star.color = elements.getRgb();
        star.luminosity = 0.0;
        star.setMass(elements.getMass());
        star.setRadius(elements.getRadius());
        final Orbit orbit = body.orbit;
        orbit.setSemiMajorAxis(elements.getSemiMajorAxis());
        orbit.setEccentricity(elements.getEccentricity());
        orbit.setInclination(elements.getInclination());
        orbit.setAscendingNode(elements.getAscendingNode());
        orbit.setPeriapsisLongitude(elements.getLongitudeOfPerihelion());
        orbit.setTrueLongitude(elements.getLongitude());
        return body;
    }

    /**
     * Does nothing for an empty list. Each body is inserted under the root family and synced one
     * at a time, and then all of them are added to the particle system together. When assertions
     * are enabled, the system's consistency is checked after every step.
     */
    final void addBodies(final List list) {
        if (list.size() == 0) {
            return;
        }
        final FamilySystem particles = this.host.file.particles;
        final Body rootFamily = particles.findRootFamily();
        for (int i = 0; i < list.size(); ++i) {
            final Body body = (Body) list.get(i);
            if (!ObjectImporter.assertionsDisabled && !particles.isConsistent()) {
                throw new AssertionError();
            }
            rootFamily.insertChild(1, body);
            if (!ObjectImporter.assertionsDisabled && !particles.isConsistent()) {
                throw new AssertionError();
            }
            body.syncState();
            if (!ObjectImporter.assertionsDisabled && !particles.isConsistent()) {
                throw new AssertionError();
            }
        }
        particles.addAll(list);
        if (!ObjectImporter.assertionsDisabled && !particles.isConsistent()) {
            throw new AssertionError();
        }
    }

    // Remembers the current position and velocity of every body so they can be restored after the run
    private void savePositions() {
        this.savedPositions.clear();
        final FamilySystem particles;
        final double time = (particles = this.host.file.particles).time;
        for (int i = 0; i < particles.families.size(); ++i) {
            final Star star = particles.getFamily(i).state;
            // Copies are stored so that later simulation steps cannot change the saved vectors.
            final DoubleMotion value = new DoubleMotion(time, star.getPosition().copy(), star.getVelocity().copy());
            this.savedPositions.put(star.code, value);
        }
    }

    /**
     * Bodies without a saved entry, such as newly imported ones, keep their simulated state. The
     * assertion holds because a kept import ends back at the start time at which the states were
     * saved. The saved map is cleared afterwards.
     */
    final void restoreSavedPositions() {
        final FamilySystem particles;
        final double time = (particles = this.host.file.particles).time;
        for (int i = 0; i < particles.families.size(); ++i) {
            final Star star = particles.getFamily(i).state;
            final Kinematics kinematics = (Kinematics) this.savedPositions.get(star.code);
            if (kinematics != null) {
                if (!ObjectImporter.assertionsDisabled && kinematics.getTime() != time) {
                    throw new AssertionError();
                }
                star.getPosition().apply(kinematics.getPosition());
                star.getVelocity().apply(kinematics.getVelocity());
            }
        }
        particles.touch();
        this.savedPositions.clear();
    }
}
