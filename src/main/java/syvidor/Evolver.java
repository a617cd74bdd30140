package syvidor;

/**
 * Evolver advances a system of gravitationally interacting bodies.
 * <p>
 * The evolver must be configured using {@link #configure} before
 * particle motion is computed.
 * <p>
 *
 * {@link Model} objects control how the evolver should be called.
 *
 * @see Model
 * @see SimulationConfig
 */
public interface Evolver
{

    /**
     * Default integration method.
     */
    IntegrationMethod defaultMode = IntegrationMethod.SIMPLE_MT;


    /**
     * Returns underlying associated integrator.
     */
    Integrator getSolver();


    /**
     * Accepts configuration settings necessary for correct operation.
     *
     * @param config configuration settings
     * @see SimulationConfig
     */
    void configure(SimulationConfig config);


    /**
     * Advances motion of particles in cluster over time interval provided.
     *
     * @param cluster top-level cluster of system to advance
     * @param time time to advance system
     * @param step integration step
     */
    void evolve(Cluster2 cluster, double time, double step);


    /**
     * Halts the evolution in progress.
     */
    void halt();


    /**
     * Stops the evolver and releases its integrator.
     */
    void stop();
}
