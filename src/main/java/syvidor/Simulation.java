/*
 * Holds a particle system with its settings and options, stores them in a binary format and runs
 * the integration on an EventSearchThread. Loading accepts format codes 4 to 7, fills in what
 * older formats lack, then adjusts settings and renumbers ids for old versions. Saving always
 * writes format 7 with the current version. runSimulation merges bodies at identical positions,
 * locks the system and starts the thread; stopSimulation signals the thread and unlocks. init
 * links radiation pressure and mass threshold to the particle system and keeps them in step
 * through a settings listener.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class Simulation implements BinaryStreamable {

    private static final Version CURRENT_VERSION = new Version("4.1", (byte) 0);

    public Version version = CURRENT_VERSION;
    public File file;
    /**
     * 1 and 3 mean positions are present, and 3 also counts as fixed. 2 is used when no root
     * family exists or the stored byte is 0. readFrom asserts the value is positive.
     */
    public byte state;
    public boolean convertedFlag;

    /**
     * Newton's constant in SI units. Only format 7 stores it; older formats reset it to this
     * value.
     */
    private double gravitationalConstant = 6.6725985e-11;

    public FamilySystem particles = new FamilySystem();
    public SimulationConfig settings = new SimulationConfig();

    private SimulationListener listener;
    public ConfigValue options = new ConfigValue();

    public IdRemapper converter;
    public EventSearchThread thread;
    static final boolean assertionsOff;

    static {
        assertionsOff = !Simulation.class.desiredAssertionStatus();
    }

    public Simulation() {
        init();
    }

    /**
     * Field initialisers have already created particles, settings and options, which readFrom
     * fills in place. init runs afterwards so the listener watches the loaded settings.
     */
    public Simulation(final DataInput in)
            throws IOException
    {
        readFrom(in);
        init();
    }

    /** Prepares object for garbage collection. */
    @Override
    protected void finalize() throws Throwable {
        this.settings.evolver.update();
        super.finalize();
    }

    @Override
    public String toString() {
        return this.getClass().getName() + ": " + getName();
    }

    /**
     * Reconstructs this simulation from the specified data stream. An
     * exception is thrown for an unknown format code or a version newer than
     * this one.
     *
     * @param in The data stream to read from.
     * @throws IOException If an I/O error occurs. In particular, an
     * EOFException may be thrown if the data stream is corrupt.
     */
    @Override
    public final void readFrom(final DataInput in)
            throws IOException
    {
        byte version;
        // Each format starts with a free-text line, which is skipped, then a version line.
        // Versions newer than CURRENT_VERSION are rejected with SettingsException.
        if ((version = in.readByte()) == 7) {
            in.readLine();
            this.version = new Version(in.readLine(), (byte) 0);
            if (this.version.compareVersion(CURRENT_VERSION) > 0) {
                throw new SettingsException(this.version.asString());
            }
            byte b = in.readByte();
            this.state = b == 0 ? 2 : b;
            this.convertedFlag = in.readBoolean();
            this.particles.readFrom(in);
            this.settings.readFrom(in);
            this.options.readFrom(in);
            this.gravitationalConstant = in.readDouble();
            in.readDouble(); // unused
            in.readDouble(); // unused
        } else if (version == 6) {
            in.readLine();
            this.version = new Version(in.readLine(), (byte) 0);
            if (this.version.compareVersion(CURRENT_VERSION) > 0) {
                throw new SettingsException(this.version.asString());
            }
            byte b = in.readByte();
            this.state = b == 0 ? 2 : b;
            // Format 6 stores no converted flag, so the flag is derived from whether the stored
            // state was non-zero.
            this.convertedFlag = b != 0;
            this.particles.readFrom(in);
            this.settings.readFrom(in);
            this.options.readFrom(in);
            this.gravitationalConstant = 6.6725985e-11;
        } else if (version == 5) {
            in.readLine();
            this.version = new Version(in.readLine(), (byte) 0);
            if (this.version.compareVersion(CURRENT_VERSION) > 0) {
                throw new SettingsException(this.version.asString());
            }
            boolean b = in.readBoolean();
            this.particles.readFrom(in);
            // defaultState inspects the particles, so it must run after particles.readFrom.
            this.state = b ? (byte) 1 : this.defaultState();
            this.convertedFlag = true;
            this.settings.readFrom(in);
            this.options.readFrom(in);
            this.gravitationalConstant = 6.6725985e-11;
        } else if (version == 4) {
            in.readLine();
            this.version = new Version(in.readLine(), (byte) 0);
            if (this.version.compareVersion(CURRENT_VERSION) > 0) {
                throw new SettingsException(this.version.asString());
            }
            this.particles.readFrom(in);
            this.state = this.defaultState();
            this.convertedFlag = true;
            this.settings.readFrom(in);
            this.options.readFrom(in);
            this.gravitationalConstant = 6.6725985e-11;
        } else {
            throw new UnknownFormatException(version);
        }
        if (!assertionsOff) {
            if (!(this.state > 0)) {
                throw new AssertionError(this.state);
            }
        }
        this.particles.startCreator(this.settings.evolver);
        // When positions are present, major version 1 gets a maximum time interval of 493087.5,
        // and anything below 3.2 gets a minimum per orbit of at least 400. Anything below 3.6 is
        // renumbered; a 3.5 file, for example, is renumbered but keeps its minPerOrbit.
        if (this.hasPositions() && this.version.major == 1) {
            this.settings.setMaxTimInt(493087.5);
        }
        if (this.hasPositions()) {
            if (this.version.compareVersion(new Version("3.2", (byte) 0)) < 0) {
                this.settings.setMinPerOrbit(Math.max(this.settings.minPerOrbit, 400.0));
            }
        }
        if (this.version.compareVersion(new Version("3.6", (byte) 0)) < 0) {
            this.converter = new IdRemapper(this);
            this.converter.renumber();
        }
    }

    @Override
    public final void writeTo(final DataOutput out)
            throws IOException
    {
        // The field order must match the format 7 branch of readFrom. The version line is
        // CURRENT_VERSION, not the loaded version, so a re-saved older file reads back as 4.1.
        out.writeByte(7); // 1-byte format code
        out.writeBytes("SyviDor 4.1.1\n"); // aesthetics only
        out.writeBytes(CURRENT_VERSION.asString() + '\n');
        out.writeByte(this.state);
        out.writeBoolean(this.convertedFlag);
        this.particles.writeTo(out);
        this.settings.writeTo(out);
        this.options.writeTo(out);
        out.writeDouble(this.gravitationalConstant);
        out.writeDouble(0.0); // unused
        out.writeDouble(0.0); // unused
    }

    // File name without its four-character extension
    public final String getName() {
        // file must be set and its name must be at least four characters long; for example,
        // "orbit.syv" gives "orbit". toString depends on this too.
        String a = this.file.getName();
        return a.substring(0, a.length() - 4);
    }

    public final boolean hasPositions() {
        return this.state == 3
               || this.state == 1;
    }

    public final boolean isFixedState() {
        return this.state == 3;
    }

    public final SimulationConfig getSettings() {
        return this.settings;
    }

    public final void runSimulation(final Evolution evolution,
                                    final boolean firstFlag,
                                    final boolean secondFlag) {
        FamilySystem system = this.particles;
        // runSimulation locks the system and stopSimulation unlocks it, so a locked system is
        // refused.
        if (system.locked) {
            throw new LockedException();
        }
        List list = new ArrayList(system.families);
        Collections.sort(list, new FamilyComparator());
        List remove = new ArrayList();

        // Bodies sharing a position with their neighbour after sorting are merged
        Body body, next;
        // Only neighbours in sorted order are compared, and the later one of a matching pair is
        // marked. For sorted A, B and C at one position, C is marked, then B. The second pass
        // absorbs C into B and then B into A, and both are removed.
        int i = list.size() - 1;
        while (--i >= 0) {
            body = (Body) list.get(i);
            next = (Body) list.get(i + 1);
            if (body.state.getPosition().equals(next.state.getPosition())) {
                remove.add(next);
            }
        }
        if (!remove.isEmpty()) {
            i = list.size() - 1;
            while (--i >= 0) {
                if (remove.contains(list.get(i + 1))) {
                    body = (Body) list.get(i);
                    next = (Body) list.get(i + 1);
                    body.state.absorbAll(new Star[]{next.state});
                }
            }
            system.removeAll(remove);
        }
        this.particles.setLocked(true);
        this.thread = new EventSearchThread(this.particles, this.settings, evolution, firstFlag, secondFlag);
        this.thread.setName("RunThread - " + this.getName());
        this.thread.start();
    }

    public final void stopSimulation() {
        // Expects a started run. It sets the stop flag and signals endLatch but does not wait for
        // the thread. Clearing the reference makes isRunning report false at once.
        EventSearchThread running = this.thread;
        if (!assertionsOff) {
            if (!(SwingUtilities.isEventDispatchThread())) {
                throw new AssertionError();
            }
        }
        running.stopRequested = true;
        running.endLatch.signal();
        this.thread = null;
        this.particles.setLocked(false);
    }

    public final boolean isRunning() {
        return this.thread != null && this.thread.isAlive();
    }

    public final double getProgress() {
        if (!assertionsOff) {
            if (!(this.isRunning())) {
                throw new AssertionError();
            }
        }
        // Progress is the thread's current simulated time.
        return this.thread.currentTime;
    }

    // Connects the settings to the particle system and listens for settings changes
    private void init() {
        this.particles.setAux(this.settings.radiationPressure);
        this.particles.setScale(this.settings.massThreshold);
        this.listener = new SimulationEventHandler(this);
        this.settings.addListener(this.listener);
    }

    private byte defaultState() {
        // Returns 1 when a root family exists, otherwise 2. Formats 4 and 5 use it because they
        // may not store a state.
        return this.particles.findRootFamily() != null ? (byte) 1
                                                        : (byte) 2;
    }

}
