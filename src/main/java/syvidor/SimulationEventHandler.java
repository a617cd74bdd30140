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
        // Kinds 2 and 5 (radiation pressure, mass threshold) are passed on to the particle system;
        // other kinds are ignored.
        if (event.property == 2) {
            this.simulation.particles.setAux(this.simulation.settings.radiationPressure);
        } else if (event.property == 5) {
            this.simulation.particles.setScale(this.simulation.settings.massThreshold);
        }
    }

}
