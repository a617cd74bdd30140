package syvidor;

/**
 * CoordinateMode is an enumeration of the supported coordinate
 * systems for the three sets of coordinate fields in the GUI.
 */
public enum CoordinateMode {
    /**
     * Only ABSOLUTE is assigned in the editor shown.
     */
    ABSOLUTE, RECTANGULAR, ORBITAL;}
