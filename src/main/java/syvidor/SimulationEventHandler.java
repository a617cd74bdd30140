package syvidor;

/** Forwards settings events to the simulation's particle system. */
final class SimulationEventHandler implements SimulationListener {

    /** Local Simulation reference */
    private Simulation simulation;

    /** Creates a listener bound to a specific Simulation object. */
    SimulationEventHandler(final Simulation simulation) {
        this.simulation = simulation;
    }

    /** Handles a settings event. */
    @Override
    public final void onSimulationChanged(final SimulationEvent event) {
        // Kinds 2 and 5 re-register the settings listeners on the particle system; other kinds are
        // ignored.
        if (event.property == 2) {
            this.simulation.particles.addOtherListener(this.simulation.settings.otherListener);
        } else if (event.property == 5) {
            this.simulation.particles.addListener(this.simulation.settings.listener);
        }
    }

}
