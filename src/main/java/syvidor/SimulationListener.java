package syvidor;

import java.util.EventListener;

/**
 * An observer.
 */
public interface SimulationListener extends EventListener {

    /**
     * Processes the given event.
     *
     * @param e an event
     */
    void onSimulationChanged(SimulationEvent e);

}
