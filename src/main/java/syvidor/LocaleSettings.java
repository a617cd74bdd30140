package syvidor;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * Stores locale settings for the app.
 */
public final class LocaleSettings {
    /**
     * The app preferences.
     */
    private static Preferences prefs = Preferences.userRoot().node("SyviDor");
    
    /**
     * The default locale for the system.
     */
    private static Locale defaultLocale = Locale.getDefault();
    
    /**
     * The locale for the app.
     */
    private static Locale locale = new Locale(
        prefs.get("Locale: " + "Language", defaultLocale.getLanguage()),
        prefs.get("Locale: " + "Country", defaultLocale.getCountry()),
        prefs.get("Locale: " + "Variant", defaultLocale.getVariant()));
    
    /**
     * Gets the default locale for the system.
     * 
     * @return the default locale for the system.
     */
    public static Locale getDefaultLocale() {
        // Captured once when the class loads, so later changes to Locale.getDefault are not
        // reflected here.
        return defaultLocale;
    }  
    
    /**
     * Gets the locale for the app.
     * 
     * @return the locale for the app.
     * 
     * @see     #setLocale(Locale).
     */
    public static Locale getLocale() {
        return locale;
    }  
    
    /**
     * Sets the locale for the app.
     * 
     * @param   value   the locale for the app.
     * 
     * @see             #getLocale().
     */
    public static void setLocale(Locale value) {
        // Each component is stored under its own key. On the next start the static initializer
        // rebuilds the locale from these keys, taking the system default for any key that is
        // missing.
        locale = value;
        prefs.put("Locale: " + "Language", locale.getLanguage());
        prefs.put("Locale: " + "Country", locale.getCountry());
        prefs.put("Locale: " + "Variant", locale.getVariant());
    }  
}
