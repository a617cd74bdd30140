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
    public static Settings createUnitSuite() {
        return new Settings();
    }

    /**
     * The default unit suite.
     */
    private static Settings unitSuite;
    
    /**
     * Gets the default unit suite.
     * 
     * @return  the default unit suite.
     * 
     * @see     #setUnitSuite(Settings).
     */
    public static Settings getUnitSuite() {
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
    public static void setUnitSuite(Settings unitSuite) {
        // The suite passed in is stored by reference, not copied. Later changes made by the caller
        // will change the default.
        UnitSuiteSettings.unitSuite = unitSuite;
        Preferences node = prefs.node("Unit Suite");
        ParameterSpec[] specs = Settings.units;
        // Writes the first 100 parameter specs. This needs parameterSpecs to have at least 100
        // entries, and every matching value must be a ColumnUnit, or the call throws.
        for (int index = 0; index < 100; index++) {
            ParameterSpec spec = specs[index];
            node.put(spec.name, unitSuite.getSelection(spec).name);
        }
    }
       
    /**
     * The app preferences.
     */
    private static final Preferences prefs = Preferences.userRoot().node("SyviDor");
    
    static {
        // This static block runs after the prefs field above is initialized, because static
        // initializers run in source order. Moving it above that field would make prefs null here.
        unitSuite = new Settings(prefs.node("Unit Suite"), new Settings());
    }
}
