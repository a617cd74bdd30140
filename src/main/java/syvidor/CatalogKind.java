package syvidor;

// Catalog providers: NASA's Jet Propulsion Laboratory and the IAU's Minor Planet Center
public final class CatalogKind {
    public static final int JPL;
    public static final int MPC;

    static {
        // Values 1 and 2 are compared by getSourceKind and the catalog lookups; other values match
        // neither provider.
        JPL = 1;
        MPC = 2;
    }
}
