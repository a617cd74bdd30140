/*
 * Integrator contract: label, method, order, config visiting, pair stepping, initialize, close.
 */
package syvidor;

public interface Integrator {
    String getLabel();
    IntegrationMethod getMethod();
    int getOrder();
    void visit(SimulationConfig observer);

    void step(Cluster2 particlePair, double timeStep);

    void initialize();

    void close();
}
