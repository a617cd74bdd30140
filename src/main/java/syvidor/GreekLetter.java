/*
 * Defines the 24 Greek letters as fixed instances, each with a full name, a three-character short
 * name and its lowercase symbol. VALUES lists them in alphabet order, and the lookup methods
 * search that array by short name, ignoring case. The constructor is private, so these instances
 * are the only ones, and equality compares symbols.
 */
package syvidor;

public final class GreekLetter
{
    /**
     * Only the first and last letters are public fields; the others are reached through VALUES or
     * fromShortName.
     */
    public static final GreekLetter ALPHA;
    private static GreekLetter BETA;
    private static GreekLetter GAMMA;
    private static GreekLetter DELTA;
    private static GreekLetter EPSILON;
    private static GreekLetter ZETA;
    private static GreekLetter ETA;
    private static GreekLetter THETA;
    private static GreekLetter IOTA;
    private static GreekLetter KAPPA;
    private static GreekLetter LAMBDA;
    private static GreekLetter MU;
    private static GreekLetter NU;
    private static GreekLetter XI;
    private static GreekLetter OMICRON;
    private static GreekLetter PI;
    private static GreekLetter RHO;
    private static GreekLetter SIGMA;
    private static GreekLetter TAU;
    private static GreekLetter UPSILON;
    private static GreekLetter PHI;
    private static GreekLetter CHI;
    private static GreekLetter PSI;
    public static final GreekLetter OMEGA;
    public static final GreekLetter[] VALUES;
    public String fullName;
    /**
     * Always three characters: two-letter names are padded with a trailing space, as in "Mu ", so
     * a lookup for "Mu" without the space does not match.
     */
    String shortName;
    public char symbol;

    static {
        ALPHA = new GreekLetter("Alpha", "Alp", 'α');
        GreekLetter.BETA = new GreekLetter("Beta", "Bet", 'β');
        GreekLetter.GAMMA = new GreekLetter("Gamma", "Gam", 'γ');
        GreekLetter.DELTA = new GreekLetter("Delta", "Del", 'δ');
        GreekLetter.EPSILON = new GreekLetter("Epsilon", "Eps", 'ε');
        GreekLetter.ZETA = new GreekLetter("Zeta", "Zet", 'ζ');
        GreekLetter.ETA = new GreekLetter("Eta", "Eta", 'η');
        GreekLetter.THETA = new GreekLetter("Theta", "The", 'θ');
        GreekLetter.IOTA = new GreekLetter("Iota", "Iot", 'ι');
        GreekLetter.KAPPA = new GreekLetter("Kappa", "Kap", 'κ');
        GreekLetter.LAMBDA = new GreekLetter("Lambda", "Lam", 'λ');
        GreekLetter.MU = new GreekLetter("Mu", "Mu ", 'μ');
        GreekLetter.NU = new GreekLetter("Nu", "Nu ", 'ν');
        GreekLetter.XI = new GreekLetter("Xi", "Xi ", 'ξ');
        GreekLetter.OMICRON = new GreekLetter("Omicron", "Omi", 'ο');
        GreekLetter.PI = new GreekLetter("Pi", "Pi ", 'π');
        GreekLetter.RHO = new GreekLetter("Rho", "Rho", 'ρ');
        GreekLetter.SIGMA = new GreekLetter("Sigma", "Sig", 'σ');
        GreekLetter.TAU = new GreekLetter("Tau", "Tau", 'τ');
        GreekLetter.UPSILON = new GreekLetter("Upsilon", "Ups", 'υ');
        GreekLetter.PHI = new GreekLetter("Phi", "Phi", 'φ');
        GreekLetter.CHI = new GreekLetter("Chi", "Chi", 'χ');
        GreekLetter.PSI = new GreekLetter("Psi", "Psi", 'ψ');
        OMEGA = new GreekLetter("Omega", "Ome", 'ω');
        // Built last in the static block, after every letter is assigned, so no element is null. A
        // letter's position here is what indexOfShortName returns: 0 for Alpha through 23 for
        // Omega.
        VALUES = new GreekLetter[] { GreekLetter.ALPHA, GreekLetter.BETA, GreekLetter.GAMMA, GreekLetter.DELTA, GreekLetter.EPSILON, GreekLetter.ZETA, GreekLetter.ETA, GreekLetter.THETA, GreekLetter.IOTA, GreekLetter.KAPPA, GreekLetter.LAMBDA, GreekLetter.MU, GreekLetter.NU, GreekLetter.XI, GreekLetter.OMICRON, GreekLetter.PI, GreekLetter.RHO, GreekLetter.SIGMA, GreekLetter.TAU, GreekLetter.UPSILON, GreekLetter.PHI, GreekLetter.CHI, GreekLetter.PSI, GreekLetter.OMEGA };
    }

    private GreekLetter(final String fullName, final String shortName, final char symbol) {
        this.fullName = fullName;
        this.shortName = shortName;
        this.symbol = symbol;
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GreekLetter)) {
            return false;
        }
        final GreekLetter other = (GreekLetter)o;
        return this.symbol == other.symbol;
    }

    public final int hashCode() {
        // Adds the symbol's char code to 527; for Alpha, whose symbol is U+03B1 (945), the result
        // is 1472.
        return 17 * 31 + this.symbol;
    }

    public final String toString() {
        return this.fullName;
    }

    public static int indexOfShortName(final String shortName) {
        // 24 is the length of VALUES. The scan runs from Omega down to Alpha, and since all short
        // names differ, the direction does not change the result. A null or unknown name matches
        // nothing and gives -1, which fromShortName turns into null.
        int i = 24;
        while (--i >= 0) {
            if (GreekLetter.VALUES[i].shortName.equalsIgnoreCase(shortName)) {
                return i;
            }
        }
        return -1;
    }

    public static GreekLetter fromShortName(final String shortName) {
        final int index = indexOfShortName(shortName);
        if (index >= 0) {
            return GreekLetter.VALUES[index];
        }
        return null;
    }
}
