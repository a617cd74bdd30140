package syvidor;

/**
 * System of units a project file was written in. Files read with positions in the legacy system
 * are switched to the metric one when they load.
 */
public enum UnitSystem {
	LEGACY,
	METRIC
}
