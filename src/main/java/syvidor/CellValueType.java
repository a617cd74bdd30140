/*
 * Lists the physical dimensions a unit can carry; ParameterSpec requires every unit in one spec to
 * share one of them.
 */
package syvidor;

public enum CellValueType {
	DIMENSIONLESS,
	ANGLE,
	MASS,
	LENGTH,
	TIME,
	DATE,
	ANGULAR_VELOCITY,
	AREA,
	VOLUME,
	DENSITY,
	VELOCITY,
	ACCELERATION,
	MOMENT,
	MOMENTUM,
	MOMENT_OF_INERTIA,
	ANGULAR_MOMENTUM,
	FORCE,
	ENERGY,
	POWER,
	FREQUENCY,
	TEMPERATURE
}
