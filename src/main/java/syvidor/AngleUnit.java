/*
 * Enumerates the units and styles in which an angle value can be expressed.
 */
package syvidor;

public enum AngleUnit {
    RADIANS,
    REVOLUTIONS,
    DEGREES,
    GRADS,
    HOURS,
    LATITUDE,
    LONGITUDE,
    AZIMUTH
}
