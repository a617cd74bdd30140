package syvidor;

/**
 * Same constants as AngleUnit with AZIMUTH last, so the shared ordinals match.
 */
public enum AngleUnit2 {
    RADIANS,
    REVOLUTIONS,
    DEGREES,
    GRADS,
    HOURS,
    LATITUDE,
    LONGITUDE,
    AZIMUTH
}
