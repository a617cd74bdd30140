/*
 * Holds one tick spacing with half, inverse and two-over values precomputed in the constructor.
 */
package syvidor;

final class TickStep {
    // Members
    long divisions;
    long half;
    double inverse, twoOver;
    int groups;
    int decimals;

    // Constructors
    public TickStep() {this(0, 0, 0);}
    public TickStep(long div, int grp, int dec) {
        divisions = div;
        // half rounds down for odd counts; zero divisions make inverse and twoOver infinite.
        half = div>>>1;
        inverse = 1.0/divisions;
        twoOver = 2.0/divisions;
        groups = grp;
        decimals = dec;
    }

    // Basic methods
    protected final void finalize() throws Throwable {super.finalize();}
    public final String toString() {return "divisions = " + divisions + ", groups = " + groups + ", decimals = " + decimals;}
}
