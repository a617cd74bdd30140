/*
 * Extends Body4 with volume, radiation pressure factor, charge, angular momentum, kinetic energy,
 * and distance and relative speed between bodies.
 */
package syvidor;

public interface Massive extends Body4
{
	double getVolume();

	double getRadiationPressureFactor();

	Vector32 angularMomentum(Vector3 position, Vector32 velocity, Vector32 result);

	double kineticEnergy(Vector32 referenceVelocity);

	double getCharge();

	double distanceTo(Massive other);

	double relativeSpeedTo(Massive other);
}
