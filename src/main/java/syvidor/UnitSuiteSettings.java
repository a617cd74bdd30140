package syvidor;

import java.util.prefs.Preferences;

/**
 * Manages app settings for the default unit suite.
 */
public final class UnitSuiteSettings {     
    /**
     * Creates default unit suite.
     * 
     * @return  the default unit suite.
     */
    public static PropertySet createUnitSuite() {
        return new PropertySet();
    }

    /**
     * The default unit suite.
     */
    private static PropertySet unitSuite;
    
    /**
     * Gets the default unit suite.
     * 
     * @return  the default unit suite.
     * 
     * @see     #setUnitSuite(PropertySet).
     */
    public static PropertySet getUnitSuite() {
        // Returns a copy, so callers can modify the result without changing the stored default.
        return unitSuite.copy();
    }
    
    /**
     * Sets the default unit suite.
     * 
     * @param   unitSuite   the default unit suite
     * 
     * @see                 #getUnitSuite().
     */
    public static void setUnitSuite(PropertySet unitSuite) {
        // The suite passed in is stored by reference, not copied. Later changes made by the caller
        // will change the default.
        UnitSuiteSettings.unitSuite = unitSuite;
        Preferences node = prefs.node("Unit Suite");
        ParameterSpec[] specs = PropertySet.parameterSpecs;
        // Writes the first 100 parameter specs. This needs parameterSpecs to have at least 100
        // entries, and every matching value must be a ColumnUnit, or the call throws.
        for (int index = 0; index < 100; index++) {
            ParameterSpec spec = specs[index];
            node.put(spec.name, ((ColumnUnit) unitSuite.get(spec)).symbol);
        }
    }
       
    /**
     * The app preferences.
     */
    private static final Preferences prefs = Preferences.userRoot().node("SyviDor");
    
    static {
        // This static block runs after the prefs field above is initialized, because static
        // initializers run in source order. Moving it above that field would make prefs null here.
        unitSuite = new PropertySet(prefs.node("Unit Suite"), new PropertySet());
    }
}
