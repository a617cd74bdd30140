/*
 * Package-private interface extending OrbitPoint with squared distance, orbit and true-anomaly
 * setters, anomaly wrapping and matching.
 */
package syvidor;

interface Simulated extends OrbitPoint
{
    double getSquaredDistance();

    void setOrbits(Orbit orbit1, Orbit orbit2, Vector32 offset);

    void setTrueAnomalies(double anomaly1, double anomaly2);
    void wrapAnomalies();
    boolean matches(Simulated simulatedMobile);
}
