/*
 * Holds the parameters of a gravity simulation as public fields and tells listeners when one
 * changes. Each setter writes its field only if the new value differs, then calls fire with a
 * fixed property id from 0 to 12. fire wraps that id in a SimulationEvent and passes it to every
 * listener that the two lists yield. readFrom and copyFrom make every assignment through those
 * setters, so loading or copying fires one event per changed field; only readFrom's closing
 * maxTimInt rescaling bypasses them. copy and clone give a field-by-field duplicate with a fresh
 * evolver and empty listener lists, and writeTo always writes format version 12.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;

/**
 * Simulation parameters.
 */
public final class SimulationConfig implements BinaryStreamable, Mapper, Cloneable {

    public static final int[] DEFAULT_IDS = {0, 1, 2};

    /**
     * Listener list that fire notifies first; copy gives the duplicate its own empty list, so the
     * two configs share no listeners.
     */
    private BodyListenerList observers;
    /**
     * Receives listeners from addListener and is notified after observers; copy replaces it rather
     * than sharing it.
     */
    private ChangeListenerList changeListeners;
    private boolean[] dirty;

    /**
     * Compared and hashed only by getType; setEvolver keeps the current instance when a new one
     * has the same type.
     */
    public Model evolver;

    public boolean generalRelativity;
    public boolean radiationPressure;
    public double timeStep;
    /** The step a new configuration starts with; the importer runs with it. */
    public static final double defaultStepSize = 1.0;
    /**
     * Defaults to positive infinity; readFrom rescales it after loading layouts older than version
     * 11.
     */
    public double maxTimInt;
    public double massThreshold;
    /**
     * Defaults to 100; a version 9 stream replaces it only with a positive stored value.
     */
    public double minPerOrbit;

    public boolean simpleGroups;
    /**
     * Stored and serialized as a plain int with no range check.
     */
    public int collisionType;
    public boolean soundEffects;
    public double coefficientOfRestitution;
    public double coefficientOfFriction;
    public boolean optimizedBounces;

    public SimulationConfig() {
        observers      = new BodyListenerList();
        changeListeners = new ChangeListenerList();

        // Allocates thirteen flags, one for each property id 0 to 12, and counts down from the
        // last index so that every slot starts true.
        int i = (dirty = new boolean[13]).length;
        while (--i >= 0) {dirty[i] = true;}

        // Assigned directly rather than through setEvolver, because setEvolver calls getType on
        // the current evolver, which is still null here.
        evolver = new GravitySimulation(IntegrationMethod.COMPLEX2_MT);

        // Plain assignments, so construction fires no events.
        generalRelativity = false;
        radiationPressure = false;
        timeStep = defaultStepSize;
        maxTimInt = Double.POSITIVE_INFINITY;
        massThreshold = 0.0;
        minPerOrbit = 100.0;
        simpleGroups = false;
        collisionType = 0;
        soundEffects = false;
        coefficientOfRestitution = 0.8;
        coefficientOfFriction = 0.0;
        optimizedBounces = true;
    }

    @Override
    protected final void finalize() throws Throwable {super.finalize();}

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {return true;}
        if (!(obj instanceof SimulationConfig)) {return false;}

        final SimulationConfig that = (SimulationConfig) obj;
        // The evolvers are compared by getType only, and the listener lists and dirty flags are
        // ignored. Doubles use ==, so a NaN field makes a config unequal to its own copy, while
        // 0.0 and -0.0 count as equal.
        if (this.evolver.getType() == that.evolver.getType()
                && this.generalRelativity == that.generalRelativity
                && this.radiationPressure == that.radiationPressure
                && this.timeStep == that.timeStep
                && this.maxTimInt == that.maxTimInt
                && this.massThreshold == that.massThreshold
                && this.minPerOrbit == that.minPerOrbit

                && this.simpleGroups == that.simpleGroups
                && this.collisionType == that.collisionType
                && this.soundEffects == that.soundEffects
                && this.coefficientOfRestitution == that.coefficientOfRestitution
                && this.coefficientOfFriction == that.coefficientOfFriction
                && this.optimizedBounces == that.optimizedBounces) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the same fields that equals compares, in the same order, multiplying by 31 at each
        // step; each double adds the xor of the high and low halves of its bit pattern, as
        // Double.hashCode does.
        int hash = 16771 + evolver.getType();
        hash = hash*31 + (generalRelativity ? 1 : 0);
        hash = hash*31 + (radiationPressure ? 1 : 0);

        long bits = Double.doubleToLongBits(timeStep);
        hash = hash*31 + (int) (bits ^ (bits >>> 32));

        bits = Double.doubleToLongBits(maxTimInt);
        hash = hash*31 + (int) (bits ^ (bits >>> 32));

        bits = Double.doubleToLongBits(massThreshold);
        hash = hash*31 + (int) (bits ^ (bits >>> 32));

        bits = Double.doubleToLongBits(minPerOrbit);
        hash = hash*31 + (int) (bits ^ (bits >>> 32));

        hash = hash*31 + (simpleGroups ? 1 : 0);
        hash = hash*31 + collisionType;
        hash = hash*31 + (soundEffects ? 1 : 0);

        bits = Double.doubleToLongBits(coefficientOfRestitution);
        hash = hash*31 + (int) (bits ^ (bits >>> 32));

        bits = Double.doubleToLongBits(coefficientOfFriction);
        hash = hash*31 + (int) (bits ^ (bits >>> 32));

        hash = hash*31 + (optimizedBounces ? 1 : 0);
        return hash;
    }

    @Override
    public final String toString() {
        // Lists the parameters in field order, showing the evolver through its own toString.
        final StringBuilder builder = new StringBuilder(256);
        builder.append("evolver = ").append(evolver);
        builder.append(", generalRelativity = ").append(generalRelativity);
        builder.append(", radiationPressure = ").append(radiationPressure);
        builder.append(", timeStep = ").append(timeStep);
        builder.append(", maxTimInt = ").append(maxTimInt);
        builder.append(", massThreshold = ").append(massThreshold);
        builder.append(", minPerOrbit = ").append(minPerOrbit);

        builder.append(", simpleGroups = ").append(simpleGroups);
        builder.append(", collisionType = ").append(collisionType);
        builder.append(", soundEffects = ").append(soundEffects);
        builder.append(", coefficientOfRestitution = ").append(coefficientOfRestitution);
        builder.append(", coefficientOfFriction = ").append(coefficientOfFriction);
        builder.append(", optimizedBounces = ").append(optimizedBounces);
        return builder.toString();
    }

    public final SimulationConfig copy() {
        // CloneNotSupportedException cannot arise because the class implements Cloneable, so the
        // catch only turns it into an InternalError.
        try {
            // Object.clone copies each field, so the primitive parameters carry over unchanged;
            // the evolver and both listener lists are then replaced, so the duplicate shares none
            // of them.
            final SimulationConfig that = (SimulationConfig) super.clone();
            evolver.getType();
            // Whatever type the original holds, the duplicate's evolver is always the one
            // evolverFor builds for type 14.
            that.evolver = evolverFor((byte) 14);
            that.observers = new BodyListenerList();
            that.changeListeners = new ChangeListenerList();
            return that;
        } catch (CloneNotSupportedException ex) {throw new InternalError();}
    }

    public final SimulationConfig copyFrom(final SimulationConfig that) {
        // Each setter changes only fields that differ and fires one event per change. When the
        // types differ, setEvolver takes the other config's evolver instance itself, so both
        // configs then hold the same object.
        setEvolver(that.evolver);
        setGeneralRelativity(that.generalRelativity);
        setRadiationPressure(that.radiationPressure);
        setTimeStep(that.timeStep);
        setMaxTimInt(that.maxTimInt);
        setMassThreshold(that.massThreshold);
        setMinPerOrbit(that.minPerOrbit);

        setSimpleGroups(that.simpleGroups);
        setCollisionType(that.collisionType);
        setSoundEffects(that.soundEffects);
        setCoefficientOfRestitution(that.coefficientOfRestitution);
        setCoefficientOfFriction(that.coefficientOfFriction);
        setOptimizedBounces(that.optimizedBounces);
        // Returns the receiver so that apply can hand it back.
        return this;
    }

    /**
     * Reads parameters from the given input, written in format version 7 to 12.
     *
     * @param in an input
     * @exception IOException if an I/O error occurs
     */
    @Override
    public final void readFrom(final DataInput in) throws IOException {
        // The first byte selects the layout; any value outside 7 to 12 throws
        // UnknownFormatException after that byte has been consumed.
        final byte version = in.readByte();

        if (version == 12) {
            // Version 12 matches the layout writeTo produces. The byte after the version goes to
            // evolverFor, the byte after it is discarded, and a trailing short, an int and three
            // doubles are read and dropped.
            final byte type = in.readByte();
            in.readByte();
            setEvolver(evolverFor(type));
            setGeneralRelativity(in.readBoolean());
            setRadiationPressure(in.readBoolean());
            setTimeStep(in.readDouble());
            setMaxTimInt(in.readDouble());
            setMassThreshold(in.readDouble());
            setMinPerOrbit(in.readDouble());

            setSimpleGroups(in.readBoolean());
            setCollisionType(in.readInt());
            setSoundEffects(in.readBoolean());
            setCoefficientOfRestitution(in.readDouble());
            setCoefficientOfFriction(in.readDouble());
            setOptimizedBounces(in.readBoolean());

            in.readShort();
            in.readInt();
            in.readDouble();
            in.readDouble();
            in.readDouble();
        } else if (version == 11) {
            // Version 11 holds the same values in a different order. optimizedBounces comes before
            // the two coefficients, soundEffects comes after them, and one extra boolean is
            // discarded before the skipped trailer.
            setEvolver(evolverFor(in.readByte()));
            setGeneralRelativity(in.readBoolean());
            setRadiationPressure(in.readBoolean());
            setTimeStep(in.readDouble());
            setMaxTimInt(in.readDouble());
            setMassThreshold(in.readDouble());
            setMinPerOrbit(in.readDouble());

            setSimpleGroups(in.readBoolean());
            setCollisionType(in.readInt());
            setOptimizedBounces(in.readBoolean());
            setCoefficientOfRestitution(in.readDouble());
            setCoefficientOfFriction(in.readDouble());
            setSoundEffects(in.readBoolean());
            in.readBoolean();

            in.readShort();
            in.readInt();
            in.readDouble();
            in.readDouble();
            in.readDouble();
        } else if (version == 10) {
            setEvolver(evolverFor(in.readByte()));
            setGeneralRelativity(in.readBoolean());
            setRadiationPressure(in.readBoolean());

            // Version 10 has an extra boolean, which is discarded, then a byte; a byte equal to 2
            // forces generalRelativity on, whatever boolean was read above.
            in.readBoolean();
            if (in.readByte() == 2) {setGeneralRelativity(true);}
            setTimeStep(in.readDouble());
            setMaxTimInt(in.readDouble());
            setMassThreshold(in.readDouble());
            setMinPerOrbit(in.readDouble());
            // Eight bytes between minPerOrbit and simpleGroups are discarded.
            in.readLong();

            setSimpleGroups(in.readBoolean());
            setCollisionType(in.readInt());
            setCoefficientOfRestitution(in.readDouble());
            setCoefficientOfFriction(in.readDouble());

            // soundEffects is not stored in this layout and keeps its current value, while
            // optimizedBounces is always set true; the remaining boolean and three doubles are
            // skipped.
            in.readBoolean();
            setOptimizedBounces(true);
            in.readDouble();
            in.readDouble();
            in.readDouble();
        } else if (version == 9) {
            setEvolver(evolverFor(in.readByte()));
            setGeneralRelativity(in.readBoolean());
            setRadiationPressure(in.readBoolean());

            in.readBoolean();
            if (in.readByte() == 2) {setGeneralRelativity(true);}
            setTimeStep(in.readDouble());
            setMaxTimInt(in.readDouble());
            setMassThreshold(in.readDouble());
            in.readLong();

            setSimpleGroups(in.readBoolean());
            setCollisionType(in.readInt());
            setCoefficientOfRestitution(in.readDouble());
            setCoefficientOfFriction(in.readDouble());

            // In this layout minPerOrbit comes after the coefficients and is used only when
            // positive. For example, a stored 0.0 leaves the current value, which is 100 on a
            // fresh config.
            final double value = in.readDouble();
            setMinPerOrbit(value > 0.0 ? value : minPerOrbit);
            in.readDouble();
            in.readDouble();

            in.readBoolean();
        } else if (version == 8) {
            setEvolver(evolverFor(in.readByte()));
            setGeneralRelativity(in.readBoolean());
            setRadiationPressure(in.readBoolean());

            in.readBoolean();
            if (in.readByte() == 2) {setGeneralRelativity(true);}
            setTimeStep(in.readDouble());
            setMaxTimInt(in.readDouble());
            setMassThreshold(in.readDouble());

            // Here the collision settings come before simpleGroups. minPerOrbit, optimizedBounces
            // and soundEffects are not read, so they keep their current values.
            setCollisionType(in.readInt());
            setCoefficientOfRestitution(in.readDouble());
            setCoefficientOfFriction(in.readDouble());
            setSimpleGroups(in.readBoolean());
            in.readLong();

            in.readDouble();
            in.readDouble();
            in.readBoolean();
        } else if (version == 7) {
            setEvolver(evolverFor(in.readByte()));
            // The oldest layout stores only the evolver, time step, mass threshold, collision
            // settings and generalRelativity. radiationPressure is forced off, and every other
            // field, maxTimInt included, keeps its current value.
            setRadiationPressure(false);

            setTimeStep(in.readDouble());
            setMassThreshold(in.readDouble());
            setCollisionType(in.readInt());
            setCoefficientOfRestitution(in.readDouble());
            setCoefficientOfFriction(in.readDouble());
            setGeneralRelativity(in.readBoolean());
            in.readBoolean();
        } else {throw new UnknownFormatException(version);}

        // Rescales maxTimInt by writing the field directly, so this change fires no event. Below
        // version 10 the exact value 1382400.0 becomes 493087.5 and any other value is quartered:
        // for example, 800000.0 becomes 200000.0 and positive infinity stays infinite. Version 7
        // never reads maxTimInt, so the value the config already holds is quartered. Version 10
        // maps only 438300.0 to 493087.5.
        if (version < 10) {
            if (maxTimInt == 1382400.0) {
                maxTimInt = 493087.5;
            } else {
                maxTimInt *= 0.25;
            }
        } else if (version == 10) {
            if (maxTimInt == 438300.0) {
                maxTimInt = 493087.5;
            }
        }
    }

    /**
     * Writes parameters to the given output in format version 12.
     *
     * @param out an output
     * @exception IOException if an I/O error occurs
     */
    @Override
    public final void writeTo(final DataOutput out) throws IOException {
        // Writes the version byte 12, then the constant 14, then the evolver type. When readFrom
        // reads version 12, it passes the first of those two bytes to evolverFor and discards the
        // second.
        out.writeByte(12);
        out.writeByte(14);

        out.writeByte(evolver.getType());
        out.writeBoolean(generalRelativity);
        out.writeBoolean(radiationPressure);
        out.writeDouble(timeStep);
        out.writeDouble(maxTimInt);
        out.writeDouble(massThreshold);
        out.writeDouble(minPerOrbit);

        out.writeBoolean(simpleGroups);
        out.writeInt(collisionType);
        out.writeBoolean(soundEffects);
        out.writeDouble(coefficientOfRestitution);
        out.writeDouble(coefficientOfFriction);
        out.writeBoolean(optimizedBounces);

        // A zero-filled trailer of a short, an int and three doubles, which readFrom reads and
        // discards for versions 11 and 12.
        out.writeShort(0);
        out.writeInt(0);
        out.writeDouble(0.0);
        out.writeDouble(0.0);
        out.writeDouble(0.0);
    }

    /**
     * Returns the time step.
     */
    public final double getTimeStep() {return timeStep;}

    // Setters

    public final void setEvolver(final Model value) {
        // Compares by type only, so a new instance of the same type is ignored and fires nothing,
        // and a null value throws NullPointerException. On a change, update is called on the
        // outgoing evolver before it is replaced.
        if (evolver.getType() != value.getType()) {
            evolver.update();
            evolver = value;
            fire(0);
        }
    }

    public final void setGeneralRelativity(final boolean value) {
        if (generalRelativity != value) {
            generalRelativity = value;
            fire(1);
        }
    }

    public final void setRadiationPressure(final boolean value) {
        if (radiationPressure != value) {
            radiationPressure = value;
            fire(2);
        }
    }

    /**
     * Like every setter here, this tests with !=. Assigning NaN therefore always fires, because
     * NaN never equals itself, while switching between 0.0 and -0.0 fires nothing.
     */
    public final void setTimeStep(final double value) {
        if (timeStep != value) {
            timeStep = value;
            fire(3);
        }
    }

    public final void setMaxTimInt(final double value) {
        if (maxTimInt != value) {
            maxTimInt = value;
            fire(4);
        }
    }

    public final void setMassThreshold(final double value) {
        if (massThreshold != value) {
            massThreshold = value;
            fire(5);
        }
    }

    public final void setMinPerOrbit(final double value) {
        if (minPerOrbit != value) {
            minPerOrbit = value;
            fire(6);
        }
    }

    public final void setSimpleGroups(final boolean value) {
        if (simpleGroups != value) {
            simpleGroups = value;
            fire(7);
        }
    }

    /**
     * Any int is accepted, and readFrom passes stored values straight in.
     */
    public final void setCollisionType(final int value) {
        if (collisionType != value) {
            collisionType = value;
            fire(8);
        }
    }

    public final void setSoundEffects(final boolean value) {
        if (soundEffects != value) {
            soundEffects = value;
            fire(9);
        }
    }

    public final void setCoefficientOfRestitution(final double value) {
        if (coefficientOfRestitution != value) {
            coefficientOfRestitution = value;
            fire(10);
        }
    }

    public final void setCoefficientOfFriction(final double value) {
        if (coefficientOfFriction != value) {
            coefficientOfFriction = value;
            fire(11);
        }
    }

    public final void setOptimizedBounces(final boolean value) {
        if (optimizedBounces != value) {
            optimizedBounces = value;
            fire(12);
        }
    }

    /**
     * Creates a new evolver. The default evolver is returned if the given type is unknown.
     *
     * @param type a type
     * @return a new instance
     */
    private static Model evolverFor(final byte type) {
        // Both branches build the same GravitySimulation, so every type byte, 14 or unknown,
        // yields a COMPLEX2_MT integrator.
        switch (type) {
            case 14:
                return new GravitySimulation(IntegrationMethod.COMPLEX2_MT);
            default:
                return new GravitySimulation(IntegrationMethod.COMPLEX2_MT);
        }
    }

    // Delegate

    public final void addListener(final SimulationListener listener) {
        // Registers on changeListeners only; fire notifies that list after observers.
        changeListeners.addListener(listener);
    }

    private void fire(final int id) {
        // Each change creates one event that carries this config as its source and the property
        // id. fire takes listeners from observers, then from changeListeners, through nextListener
        // until it returns null. A listener that is not a SimulationListener raises
        // ClassCastException.
        final SimulationEvent event = new SimulationEvent(this, id);
        EventListener listener;
        while ((listener = observers.nextListener()) != null) {
            ((SimulationListener) listener).onSimulationChanged(event);
        }
        while ((listener = changeListeners.nextListener()) != null) {
            ((SimulationListener) listener).onSimulationChanged(event);
        }
    }

    // Implementation of Object overrides

    @Override
    public final Object clone() {return copy();}

    // Implementation of Mapper

    @Override
    public final Object apply(final Object obj) {return copyFrom((SimulationConfig) obj);}

}
