package syvidor;

import java.util.EventObject;

/**
 * A notification.
 */
public final class SimulationEvent extends EventObject {

    /*
     * An identifier of a changed parameter, in <code>[0,12]</code>.
     */
    public int property;

    /**
     * Constructs an event with the given source and property.
     *
     * @param source a source
     * @param property an identifier
     */
    public SimulationEvent(final Object source, final int property) {
        // property holds the setter id of the changed parameter.
        super(source);
        this.property = property;
    }

    @Override
    protected final void finalize() throws Throwable {super.finalize();}

}
