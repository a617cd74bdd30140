/*
 * Integer codes for where TextPainter puts label text relative to its tick mark.
 */
package syvidor;

public final class Alignment {
    public static final int OUTSIDE = 1;
    public static final int OVERLAPPING = 2;
    public static final int INSIDE = 3;
    
}
