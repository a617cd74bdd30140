/*
 * Defines a fixed tree of body categories, each with a byte code, a parent, a display color and
 * typical luminosity, mass and radius, plus lookup by code and classification from physical
 * values. Top-level categories hang off OBJECT and are public, while their subcategories are
 * private and reachable only through VALUES, fromCode and classify. Static initialisation runs in
 * textual order, so each parent is built before its children, and VALUES and BY_CODE are filled
 * last. classify picks a top category for OBJECT and then narrows it by mass, or by mass and
 * radius for planets.
 */
package syvidor;

public final class BodyType
{
    public static final BodyType
            //
            //  Astronomy
            //
            OBJECT =
            new BodyType((byte) 0x00, null, "Object", 0xFF, 0xFF, 0xFF, 1.0e27D, 1.0e30D, 1.0e9D),
            BLACK_HOLE = createByMass((byte) 0x09, OBJECT, "BlackHole", 10.0D);
    private static BodyType
            SUPERMASSIVE_BLACK_HOLE = createByMass((byte) 0x5a, BLACK_HOLE, "Supermassive", 1.0e7D),
            INTERMEDIATE_MASS_BLACK_HOLE = createByMass((byte) 0x5b, BLACK_HOLE, "IntermediateMass", 1.0e4D),
            STELLAR_MASS_BLACK_HOLE = createByMass((byte) 0x5c, BLACK_HOLE, "StellarMass", 10.0D),
            PRIMORDIAL_BLACK_HOLE = createByMass((byte) 0x5d, BLACK_HOLE, "Primordial", 1.0e-2D);
    public static final BodyType
            STAR = create((byte) 0x01, OBJECT, "Star", 0xFF, 0xF1, 0xE5, 0.982D, 0.9D, 1.1D);
    private static BodyType
            SUPERGIANT = create((byte) 0x0a, STAR, "Supergiant", 0xFF, 0xE7, 0xC1, 1.7e5D, 7.5D, 649.0D),
            BRIGHT_GIANT = create((byte) 0x0b, STAR, "BrightGiant", 0xFF, 0xED, 0xD1, 1.29e3D, 2.5D, 56.5D),
            GIANT = create((byte) 0x0c, STAR, "Giant", 0xFF, 0xF3, 0xE9, 89.1D, 2.0D, 14.9D),
            SUBGIANT = create((byte) 0x0d, STAR, "Subgiant", 0xFF, 0xF5, 0xEE, 6.2D, 1.5D, 2.76D),
            MAIN_SEQUENCE = create((byte) 0x0e, STAR, "MainSequence", 0xFF, 0xF1, 0xE5, 0.982D, 0.9D, 1.1D),
            SUBDWARF = create((byte) 0x0f, STAR, "Subdwarf", 0xFF, 0xF1, 0xE5, 0.297D, 0.8D, 0.605D),
            WHITE_DWARF = create((byte) 0x10, STAR, "WhiteDwarf", 0xFF, 0xF1, 0xE5, 6.0e-4D, 0.6D, 0.014D),
            RED_DWARF = create((byte) 0x11, STAR, "RedDwarf", 0xFF, 0xC9, 0x7F, 0.0106D, 0.3D, 0.44D),
            BROWN_DWARF = create((byte) 0x12, STAR, "BrownDwarf", 0xFF, 0x51, 0x28, 1.0e-5D, 0.1D, 0.04D),
            NEUTRON_STAR = create((byte) 0x13, STAR, "Neutron", 0x90, 0xA6, 0xFF, 1.0e-6D, 1.4D, 1.4e-5D);
    public static final BodyType
            PLANET =
            new BodyType((byte) 0x02, OBJECT, "Planet", 0x78, 0x87, 0x99, 0.0D, 4.6e25D, 1.4e7D);
    private static BodyType
            SUPER_JUPITER = new BodyType((byte) 0x14, PLANET, "SuperJupiter", 0xE3, 0x7C, 0x52, 0.0D, 1.7e28D, 6.9e7D),
            GAS_GIANT = new BodyType((byte) 0x15, PLANET, "GasGiant", 0xC8, 0xA8, 0x7C, 0.0D, 6.3e26D, 5.9e7D),
            ICE_GIANT = new BodyType((byte) 0x16, PLANET, "IceGiant", 0x91, 0xA3, 0x95, 0.0D, 1.1e26D, 3.2e7D),
            MINI_NEPTUNE = new BodyType((byte) 0x17, PLANET, "MiniNeptune", 0x78, 0x87, 0x99, 0.0D, 4.6e25D, 1.4e7D),
            SUPER_EARTH = new BodyType((byte) 0x18, PLANET, "SuperEarth", 0x70, 0x70, 0x8e, 0.0D, 1.9e25D, 8.7e6D),
            TERRESTRIAL_PLANET =
                    new BodyType((byte) 0x19, PLANET, "Terrestrial", 0x68, 0x68, 0x68, 0.0D, 1.4e24D, 4.2e6D),
            DWARF_PLANET = new BodyType((byte) 0x1a, PLANET, "Dwarf", 0x50, 0x50, 0x50, 0.0D, 1.0e22D, 1.0e6D);
    public static final BodyType
            MOON =
            new BodyType((byte) 0x03, OBJECT, "Moon", 0x64, 0x64, 0x64, 0.0D, 1.0e19D, 1.0e5D);
    private static BodyType
            MAJOR_MOON = new BodyType((byte) 0x1e, MOON, "Major", 0x78, 0x78, 0x78, 0.0D, 1.0e22D, 1.0e6D),
            MINOR_MOON = new BodyType((byte) 0x1f, MOON, "Minor", 0x50, 0x50, 0x50, 0.0D, 1.0e16D, 1.0e4D);
    public static final BodyType
            COMET =
            new BodyType((byte) 0x05, OBJECT, "Comet", 0xFF, 0xFF, 0xFF, 0.0D, 3.2e11D, 5.0e2D);
    private static BodyType
            LARGE_COMET = new BodyType((byte) 0x32, COMET, "Large", 0xFF, 0xFF, 0xFF, 0.0D, 3.2e14D, 5.0e3D),
            MEDIUM_COMET = new BodyType((byte) 0x33, COMET, "Medium", 0xFF, 0xFF, 0xFF, 0.0D, 3.2e11D, 5.0e2D),
            SMALL_COMET = new BodyType((byte) 0x34, COMET, "Small", 0xFF, 0xFF, 0xFF, 0.0D, 3.2e8D, 5.0e1D);
    public static final BodyType
            ASTEROID =
            new BodyType((byte) 0x04, OBJECT, "Asteroid", 0x3C, 0x3C, 0x3C, 0.0D, 1.0e16D, 1.0e4D);
    private static BodyType
            LARGE_ASTEROID = new BodyType((byte) 0x28, ASTEROID, "Large", 0x5A, 0x5A, 0x5A, 0.0D, 7.1e19D, 1.9e5D),
            MEDIUM_ASTEROID = new BodyType((byte) 0x29, ASTEROID, "Medium", 0x3C, 0x3C, 0x3C, 0.0D, 1.0e16D, 1.0e4D),
            SMALL_ASTEROID = new BodyType((byte) 0x2a, ASTEROID, "Small", 0x1E, 0x1E, 0x1E, 0.0D, 1.0e8D, 2.2e1D);
    public static final BodyType
            METEOROID =
            new BodyType((byte) 0x08, OBJECT, "Meteoroid", 0x1E, 0x1E, 0x1E, 0.0D, 1.0D, 0.046D);
    private static BodyType
            LARGE_METEOROID = new BodyType((byte) 0x50, METEOROID, "Large", 0x1E, 0x1E, 0x1E, 0.0D, 1.0e2D, 0.22D),
            MEDIUM_METEOROID = new BodyType((byte) 0x51, METEOROID, "Medium", 0x1E, 0x1E, 0x1E, 0.0D, 1.0D, 0.046D),
            SMALL_METEOROID = new BodyType((byte) 0x52, METEOROID, "Small", 0x1E, 0x1E, 0x1E, 0.0D, 1.0e-2D, 1.0e-2D),
            MICRO_METEOROID =
                    new BodyType((byte) 0x53, METEOROID, "Micro", 0x1E, 0x1E, 0x1E, 0.0D, 1.0e-4D, 2.2e-3D);
    public static final BodyType
            SPACECRAFT =
            new BodyType((byte) 0x06, OBJECT, "Spacecraft", 0xB4, 0xB4, 0xB4, 0.0D, 2.2e2D, 6.0e-1D);
    private static BodyType
            LARGE_SPACECRAFT = new BodyType((byte) 0x3c, SPACECRAFT, "Large", 0xB4, 0xB4, 0xB4, 0.0D, 5.0e3D, 1.7D),
            MEDIUM_SPACECRAFT = new BodyType((byte) 0x3d, SPACECRAFT, "Medium", 0xB4, 0xB4, 0xB4, 0.0D, 1.0e3D, 1.0D),
            SMALL_SPACECRAFT = new BodyType((byte) 0x3e, SPACECRAFT, "Small", 0xB4, 0xB4, 0xB4, 0.0D, 2.2e2D, 6.0e-1D),
            MICRO_SPACECRAFT =
                    new BodyType((byte) 0x3f, SPACECRAFT, "Micro", 0xB4, 0xB4, 0xB4, 0.0D, 3.2e1D, 3.2e-1D),
            NANO_SPACECRAFT =
                    new BodyType((byte) 0x40, SPACECRAFT, "Nano", 0xB4, 0xB4, 0xB4, 0.0D, 3.2D, 1.5e-1D),
            PICO_SPACECRAFT =
                    new BodyType((byte) 0x41, SPACECRAFT, "Pico", 0xB4, 0xB4, 0xB4, 0.0D, 0.32D, 6.8e-2D),
            FEMTO_SPACECRAFT =
                    new BodyType((byte) 0x42, SPACECRAFT, "Femto", 0xB4, 0xB4, 0xB4, 0.0D, 0.032D, 3.2e-2D),
            ATTO_SPACECRAFT =
                    new BodyType((byte) 0x43, SPACECRAFT, "Atto", 0xB4, 0xB4, 0xB4, 0.0D, 0.0032D, 1.5e-2D);
    public static final BodyType
            PROJECTILE =
            new BodyType((byte) 0x07, OBJECT, "Projectile", 0x80, 0x80, 0x80, 0.0D, 32.0D, 0.15D);
    private static BodyType
            LARGE_PROJECTILE =
                    new BodyType((byte) 0x46, PROJECTILE, "Large", 0x80, 0x80, 0x80, 0.0D, 1.0e4D, 1.0D),
            MEDIUM_PROJECTILE =
                    new BodyType((byte) 0x47, PROJECTILE, "Medium", 0x80, 0x80, 0x80, 0.0D, 32.0D, 0.15D),
            SMALL_PROJECTILE =
                    new BodyType((byte) 0x48, PROJECTILE, "Small", 0x80, 0x80, 0x80, 0.0D, 0.1D, 0.022D);
    /**
     * Holds every constant in declaration order. The static block indexes it by code, and each
     * code appears once, so no entry overwrites another.
     */
    public static final BodyType[] VALUES =
            {OBJECT, BLACK_HOLE, SUPERMASSIVE_BLACK_HOLE, INTERMEDIATE_MASS_BLACK_HOLE,
             STELLAR_MASS_BLACK_HOLE, PRIMORDIAL_BLACK_HOLE, STAR, SUPERGIANT, BRIGHT_GIANT,
             GIANT, SUBGIANT, MAIN_SEQUENCE, SUBDWARF, WHITE_DWARF, RED_DWARF, BROWN_DWARF,
             NEUTRON_STAR, PLANET, SUPER_JUPITER, GAS_GIANT, ICE_GIANT, MINI_NEPTUNE, SUPER_EARTH,
             TERRESTRIAL_PLANET, DWARF_PLANET, MOON, MAJOR_MOON, MINOR_MOON, COMET, LARGE_COMET,
             MEDIUM_COMET, SMALL_COMET, ASTEROID, LARGE_ASTEROID, MEDIUM_ASTEROID, SMALL_ASTEROID,
             METEOROID, LARGE_METEOROID, MEDIUM_METEOROID, SMALL_METEOROID, MICRO_METEOROID,
             SPACECRAFT, LARGE_SPACECRAFT, MEDIUM_SPACECRAFT, SMALL_SPACECRAFT, MICRO_SPACECRAFT,
             NANO_SPACECRAFT, PICO_SPACECRAFT, FEMTO_SPACECRAFT, ATTO_SPACECRAFT, PROJECTILE,
             LARGE_PROJECTILE, MEDIUM_PROJECTILE, SMALL_PROJECTILE};
    private static final BodyType[] BY_CODE;

    static
    {
        // 128 slots cover every code, the largest being 0x5d; slots with no type stay null.
        BY_CODE = new BodyType[0x80];
        for (int i = VALUES.length; --i >= 0; )
        {
            BodyType entry = VALUES[i];
            BY_CODE[entry.code] = entry;
        }
    }

    /**
     * Key looked up in the Label bundle by toString().
     */
    private String labelKey;
    private int    red, green, blue;

    /**
     * Identity of the type: equals and hashCode use only this field.
     */
    public byte       code;
    /**
     * Null only for OBJECT, so every chain of parents ends at OBJECT.
     */
    public BodyType   parent;
    public double     luminosity, mass, radius;
    //
    //  Constructing
    //
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    private BodyType(byte      typeCode,
                      BodyType  parentType,
                      String    labelKey,
                      int       red,
                      int       green,
                      int       blue,
                      double    luminosity,
                      double    mass,
                      double    radius)
    {
        super();
        this.code = typeCode;
        this.labelKey = labelKey;
        this.parent = parentType;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.luminosity = luminosity;
        this.mass = mass;
        this.radius = radius;
    }
    public final boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof BodyType))
            return false;
        BodyType another = (BodyType) other;
        // Compares codes alone, so two instances with the same code are equal even if their other
        // fields differ.
        if (this.code == another.code)
            return true;
        return false;
    }
    public final int hashCode()
    {                       //Follow Bloch's recipe:
        int result = 17;    //  Nonzero constant
        //
        result = 31 * result + this.code;
        //
        return result;
    }
    /**
     *
     *  @return           Localized type label
     *  @see              AppUtils#getBundleString(String, String, Object[])
     */
    @Override
    public final String toString()
    {
        String    rs;
        BodyType  t = this;
        //
        if (t.parent == null  ||  t.parent.parent == null)
            //  OBJECT itself or a child of OBJECT.
        {
            rs = AppUtils.getBundleString("Resources/Bundles/Label/Label", t.labelKey, new Object[] {});
        }
        else
        {
            rs = AppUtils.getBundleString("Resources/Bundles/Label/Label", t.parent.labelKey, new Object[] {}).concat(": ").concat(
                    AppUtils.getBundleString("Resources/Bundles/Label/Label", t.labelKey, new Object[] {}));
        }
        return rs;
    }
    //
    //  Color
    //
    /**
     *  @return           Packed RGB intensity (8 bits per color channel)
     */
    public final int rgb()
    {
        // Red goes in bits 16–23, green in 8–15 and blue in 0–7; RED_DWARF's 0xFF, 0xC9 and 0x7F
        // pack to 0xFFC97F.
        return this.red << 0x10 | this.green << 0x08 | this.blue;
    }
    //
    //  Distancing in kind
    //
    public final boolean isAncestorOf(BodyType biological)
    {
        BodyType  t = biological;
        //
        for (; t != this; t = t.parent)
        {
            if (t == null)
                return false;
        }
        return true;
    }
    public final boolean isDescendantOf(BodyType b)
    {
        return b.isAncestorOf(this);
    }
    /**
     *  A convenience function for anonymous bodies whose class code is not
     *  declared.
     *  @param            l         Luminosity [W]
     *  @param            m         Mass [kg]
     *  @param            r         Radius [m]
     *  @return           Class code
     */
    public final BodyType classify(double l, double m, double r)
    {
        BodyType  mBodyType = this, t = this;
        //
        if (t == OBJECT)
        {
            // Example: m = 1e31 kg gives a threshold of about 1.48e4 m, and any r at or below it
            // makes a black hole.
            if (r <= Photometry.toSolarUnits(m))    //  Within its Schwarzschild radius?
                mBodyType = BLACK_HOLE;
            else if (l > 0.0D)
                mBodyType = STAR;
            else
                if (m > 5.0e20D)
                    mBodyType = PLANET;
                else if (m > 1.0e3D)
                    mBodyType = ASTEROID;
                else
                    mBodyType = METEOROID;
        }
        // Despite the staggered indentation, the branches below form one else-if chain, since each
        // trailing else binds to the nearest open category test.
        if (mBodyType == BLACK_HOLE)
            mBodyType = blackHoleCategory(m);
        else if (mBodyType == STAR)
        {
            mBodyType = STAR;
        }
        else if (mBodyType == PLANET)
            mBodyType = planetByMassRadius(m, r);
        else if (mBodyType == MOON)
        {
            // Thresholds use strict greater-than, so a mass exactly on a bound falls to the
            // smaller subcategory.
            if (m > 1.0e19D)
                mBodyType = MAJOR_MOON;
            else
                mBodyType = MINOR_MOON;
        }
        else if (mBodyType == COMET)
            if (m > 1.0e13D)
                mBodyType = LARGE_COMET;
            else if (m > 1.0e10D)
                mBodyType = MEDIUM_COMET;
            else
                mBodyType = SMALL_COMET;
            else if (mBodyType == ASTEROID)
                if (m > 1.0e19D)
                    mBodyType = LARGE_ASTEROID;
                else if (m > 1.0e13D)
                    mBodyType = MEDIUM_ASTEROID;
                else    //  m < 5.0e-18Msun
                    mBodyType = SMALL_ASTEROID;
                else if (mBodyType == METEOROID)
                    if (m > 1.0e1D)
                        mBodyType = LARGE_METEOROID;
                    else if (m > 1.0e-1D)
                        mBodyType = MEDIUM_METEOROID;
                    else if (m > 1.0e-3D)
                        mBodyType = SMALL_METEOROID;
                    else
                        mBodyType = MICRO_METEOROID;
                    else if (mBodyType == SPACECRAFT)
                        if (m > 2.0e3D)
                            mBodyType = LARGE_SPACECRAFT;
                        else if (m > 5.0e2D)
                            mBodyType = MEDIUM_SPACECRAFT;
                        else if (m > 1.0e2D)
                            mBodyType = SMALL_SPACECRAFT;
                        else if (m > 1.0e1D)
                            mBodyType = MICRO_SPACECRAFT;
                        else if (m > 1.0e0D)
                            mBodyType = NANO_SPACECRAFT;
                        else if (m > 1.0e-1D)
                            mBodyType = PICO_SPACECRAFT;
                        else if (m > 1.0e-2D)
                            mBodyType = FEMTO_SPACECRAFT;
                        else
                            mBodyType = ATTO_SPACECRAFT;
            else if (mBodyType == PROJECTILE)
                if (m > 1.0e3D)
                    mBodyType = LARGE_PROJECTILE;
                else if (m > 1.0e0D)
                    mBodyType = MEDIUM_PROJECTILE;
                else
                    mBodyType = SMALL_PROJECTILE;
        return mBodyType;
    }
    /**
     * Negative codes fall outside the array and become IllegalArgumentException, while codes 0 to
     * 127 with no type return null.
     */
    public static BodyType fromCode(byte c)
    {
        BodyType  t;
        //
        try
        {
            t = BY_CODE[c];
        }
        catch (IndexOutOfBoundsException ex)
        {
            throw new IllegalArgumentException();
        }
        return t;
    }
    private static BodyType createByMass(byte c, BodyType b, String n, double mass)
    {
        // Multiplies by the reciprocal of blackHoleCategory's kg-to-solar-masses factor, so the
        // argument is in solar masses and the stored mass is in kg.
        mass = mass * 1.98891691208364E30D;
        //
        return new BodyType(c, b, n, 0x0, 0x0, 0x0, 0. , mass, Photometry.toSolarUnits(mass));
    }
    private static BodyType create(byte c,
                                   BodyType b,
                                   String n,
                                   int r,
                                   int g,
                                   int b0,
                                   double l,
                                   double mass,
                                   double radius)
    {
        // Each value is scaled by its own fixed factor, and mass uses the same factor as
        // createByMass.
        l = l * 3.828E26D;
        mass = mass * 1.98891691208364E30D;
        radius = radius * 6.96342E08D;
        //
        return new BodyType(c, b, n, r, g, b0, l, mass, radius);
    }
    private static BodyType blackHoleCategory(double m)     //  A black hole
    {
        // Example: 1e31 kg is about 5.03 solar masses, which lies between 4 and 100, so the result
        // is STELLAR_MASS_BLACK_HOLE. All bounds are strict, so exactly 4, 100 or 1e5 solar masses
        // fall through to PRIMORDIAL_BLACK_HOLE.
        BodyType  mBodyType;
        //
        m = m * 5.027862118947818e-31D;     //  kg to solar masses
        //
        if (1.0e5D < m)
            mBodyType = SUPERMASSIVE_BLACK_HOLE;
        else if (1.0e2D < m  &&  m < 1.0e5D)
            mBodyType = INTERMEDIATE_MASS_BLACK_HOLE;
        else if (4.0D < m  &&  m < 1.0e2D)
            mBodyType = STELLAR_MASS_BLACK_HOLE;
        else
            mBodyType = PRIMORDIAL_BLACK_HOLE;
        return mBodyType;
    }
    private static BodyType planetByMassRadius(double m, double r)  //  A planet
    {
        // Mass and radius must both lie strictly inside one row's window, or the generic PLANET is
        // kept. For example, 6e24 kg with 6.4e6 m matches only the TERRESTRIAL_PLANET row.
        BodyType  mBodyType;
        //
        if (2.0E+27D < m  &&  m < 1.5E+29D  &&  6.0E+07D < r  &&  r < 8.0E+07D)
            mBodyType = SUPER_JUPITER;
        else if (2.0E+26D < m  &&  m < 2.0E+27D  &&  5.0E+07D < r  &&  r < 7.0E+07D)
            mBodyType = GAS_GIANT;
        else if (6.0E+25D < m  &&  m < 2.0E+26D  &&  2.0E+07D < r  &&  r < 5.0E+07D)
            mBodyType = ICE_GIANT;
        else if (3.6E+25D < m  &&  m < 6.0E+25D  &&  1.0E+07D < r  &&  r < 2.0E+07D)
            mBodyType = MINI_NEPTUNE;
        else if (1.0E+25D < m  &&  m < 3.6E+25D  &&  0.75E+07D < r  &&  r < 1.0E+07D)
            mBodyType = SUPER_EARTH;
        else if (2.0E+23D < m  &&  m < 1.0E+25D  &&  0.24E+07D < r  &&  r < 0.75E+07D)
            mBodyType = TERRESTRIAL_PLANET;
        else if (5.0E+20D < m  &&  m < 2.0E+23D  &&  3.7E+05D < r  &&  r < 27.0E5D)
            mBodyType = DWARF_PLANET;
        else
            mBodyType = PLANET;
        return mBodyType;
    }
}
