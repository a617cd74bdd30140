package syvidor;

public interface Massive extends Body4
{
	double getVolume();

	double getRadiationPressureFactor();

	Vector32 forceFrom(Vector3 bhPos, Vector32 pos, Vector32 vel);

	double distanceTo(Vector32 vec);

	double getCharge();

	double pairForce(Massive other);

	double pairPotential(Massive other);
}
