package syvidor;

/**
 * A body that steps its own state through time.
 */
interface Simulated extends OrbitPoint
{
    double getSquaredDistance();

    void integrate(Orbit orbit, Orbit eulerianPositions, Vector32 reserved);

    void advance(double t1, double t2);
    void reset();
    boolean matches(Simulated simulatedMobile);
}
