package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.UIManager;

/**
 * Provides easy but centralized access to application settings using the Java Preference API.
 */
public final class AppSettings {
    /**
     * The font used by most components in the app.
     */
    private static final Font labelFont = UIManager.getFont("Label.font");
    
    /**
     * The preference node.
     */
    private static final Preferences prefs = Preferences.userRoot().node("SyviDor");
     
    /**
     * The default directory for helpfiles.
     */
    private static String helpDirectory;
    
    static {
        // Runs once, on first use of the class, before any getter can be called, so every cached
        // field below is filled from the preference store or its default. Callers never need to
        // load settings themselves.
        loadPreferences();
        // These two calls run on every class load and overwrite whatever the user stored for the
        // "Object" windows. The status bar is therefore always shown and the tool bar always
        // hidden there, whatever was saved last time.
        setShowStatusBar("Object", true);
        setShowToolBar("Object", false);
    }
    
    /**
     * Preloads frequently used settings.
     * 
     */
    public static void loadPreferences() {
        String key;                              // preference key
        String defaultValue;                     // default value of a text preference
        boolean defaultFlag;                     // default value of a boolean preference
        int defaultInt;                          // default value of an integer preference
        double defaultDouble;                    // default value of a double preference
        float defaultFloat;                      // default value of a float preference
        
        // The key embeds a version string, so a help directory stored under any other key is
        // ignored and the default below is used instead. Keep this key identical to the one
        // written in setHelpDirectory, or saved values will never be read back.
        key = "Help Directory: Version 4.1.1";
        // The default ends with a separator, so callers can append a file name directly. For a
        // base directory of /app this gives "/app/Documents/" on a system using '/' as separator.
        defaultValue = AppFiles.applicationDirectory().getPath() + File.separator + "Documents" + File.separator;
        helpDirectory = prefs.get(key, defaultValue);

        // The location list is loaded before the home location. The home location itself falls
        // back to a default read from a separate "Location" node, so changing this order does not
        // change which value is loaded.
        loadLocationList();
        loadHomeLocation();
        
        // general
        
        key = "Show Menu Icons";
        defaultFlag = false;
        showMenuIcons = prefs.getBoolean(key, defaultFlag);
        
        key = "Show Menu Tips";
        defaultFlag = true;
        showMenuTips = prefs.getBoolean(key, defaultFlag);
        
        key = "Help Offline";
        defaultFlag = false;
        helpOffline = prefs.getBoolean(key, defaultFlag);
        
        key = "Date Pattern";
        // Must match getDefaultDatePattern, which returns the same literal separately. Changing
        // one without the other makes "reset to default" disagree with a first start.
        defaultValue = "G yyyy MMM dd";
        datePattern = prefs.get(key, defaultValue);
        
        key = "Startup";
        // Must match getDefaultStartup, which returns the same value separately.
        defaultInt = 2;
        startup = prefs.getInt(key, defaultInt);
        
        key = "Show Dialog Icons";
        defaultFlag = true;
        showDialogIcons = prefs.getBoolean(key, defaultFlag);
        
        key = "Significant Digits";
        // A negative default is stored as is. Any meaning of the sign is decided by the code that
        // reads getSignificantDigits.
        defaultInt = -15;
        significantDigits = prefs.getInt(key, defaultInt);
        
        key = "Smallest Normal";
        // Together with largestNormal this bounds the range shown in regular format. With the
        // defaults, 0.001 to 1E7 inclusive-or-exclusive as the caller decides. No check here keeps
        // smallestNormal below largestNormal if stored values cross.
        defaultDouble = 0.001;
        smallestNormal = prefs.getDouble(key, defaultDouble);
        
        key = "Largest Normal";
        defaultDouble = 1E7;
        largestNormal = prefs.getDouble(key, defaultDouble);
        
        key = "Small Body Index";
        defaultInt = 0;
        smallBodyIndex = prefs.getInt(key, defaultInt);
            
        key = "Use Right Button For Navigation";
        defaultFlag = false;
        useRightButtonForNavigation = prefs.getBoolean(key, defaultFlag);
        
        key = "Antialias";
        defaultFlag = true;
        antialias = prefs.getBoolean(key, defaultFlag);
        
        // 3D styles
            
        starStyle = new ColorFontSpec(
                    prefs.node("Star Style"),
                    new ColorFontSpec(
                            Color.LIGHT_GRAY,
                            new Font(labelFont.getName(), Font.PLAIN, 11)));
        // The createDefault methods return a new object on each call, so the default passed here
        // is never shared with later callers of those methods.
        luminousStyle = new ColorFontSpec(prefs.node("Luminous Style"), createDefaultLuminousStyle());
        reflectiveStyle = new ColorFontSpec(prefs.node("Reflective Style"), createDefaultReflectiveStyle());
        velocityStyle = new ColorFontSpec(prefs.node("Velocity Style"), createDefaultVelocityStyle());
        accelerationStyle = new ColorFontSpec(prefs.node("Acceleration Style"), createDefaultAccelerationStyle());
        trajectoryStyle = new ColorFontSpec(prefs.node("Trajectory Style"), createDefaultTrajectoryStyle());
        closedOrbitStyle = new ColorFontSpec(prefs.node("Closed Orbit Style"), createDefaultClosedOrbitStyle());
        openOrbitStyle = new ColorFontSpec(prefs.node("Open Orbit Style"), createDefaultOpenOrbitStyle());
        coordinateAxisStyle = new ColorFontSpec(prefs.node("Coordinate Axis Style"), createDefaultCoordinateAxisStyle());
        eclipticGridStyle = new ColorFontSpec(prefs.node("Ecliptic Grid Style"), createDefaultEclipticGridStyle());
        equatorialGridStyle = new ColorFontSpec(prefs.node("Equatorial Grid Style"), createDefaultEquatorialGridStyle());
        galacticGridStyle = new ColorFontSpec(prefs.node("Galactic Grid Style"), createDefaultGalacticGridStyle());
        horizontalGridStyle = new ColorFontSpec(prefs.node("Horizontal Grid Style"), createDefaultHorizontalGridStyle());
        angleStyle = new ColorFontSpec(prefs.node("Angle Style"), createDefaultAngleStyle());
        constellationStyle = new ColorFontSpec(
                    prefs.node("Constellation Style"),
                    new ColorFontSpec(
                            new Color(142, 57, 57),
                            new Font(labelFont.getName(), Font.BOLD, 13)));
        skeletonStyle = new ColorFontSpec(
                    prefs.node("Skeleton Style"),
                    new ColorFontSpec(
                            new Color(200, 200, 57),
                            new Font(labelFont.getName(), Font.PLAIN, 13)));
        
        // control sensitivities
        
        key = "Rotation Sensitivity";
        defaultFloat = 1f;
        rotationSensitivity = prefs.getFloat(key, defaultFloat);
        
        key = "Translation Sensitivity";
        defaultFloat = 1f;
        translationSensitivity = prefs.getFloat(key, defaultFloat);
        
        key = "Mouse Wheel Sensitivity";
        defaultFloat = 0.02f;
        mouseWheelSensitivity = prefs.getFloat(key, defaultFloat);
        
        key = "Keyboard Sensitivity";
        // Integer literals are widened to float here, so 10 becomes 10.0f.
        defaultFloat = 10;
        keyboardSensitivity = prefs.getFloat(key, defaultFloat);
        
        key = "Magnification Sensitivity";
        defaultFloat = 1.1f;
        magnificationSensitivity = prefs.getFloat(key, defaultFloat);
             
        key = "Brightness Sensitivity";
        defaultFloat = 1.25f;
        brightnessSensitivity = prefs.getFloat(key, defaultFloat);
             
        key = "Velocity Sensitivity";
        defaultFloat = 10;
        velocitySensitivity = prefs.getFloat(key, defaultFloat);
        
        key = "Acceleration Sensitivity";
        defaultFloat = 10;
        accelerationSensitivity = prefs.getFloat(key, defaultFloat);
                
        key = "Anaglyph Sensitivity";
        defaultFloat = 10;
        anaglyphSensitivity = prefs.getFloat(key, defaultFloat);
                
        key = "Anaglyph Left Mask";
        // Must match getDefaultAnaglyphLeftMask. As a 24-bit RGB mask it keeps only the red
        // channel.
        defaultInt = 0xFF0000;
        anaglyphLeftMask = prefs.getInt(key, defaultInt);
                
        key = "Anaglyph Right Mask";
        // Must match getDefaultAnaglyphRightMask. It keeps the green and blue channels, so the
        // left and right masks do not overlap.
        defaultInt = 0x00FFFF;
        anaglyphRightMask = prefs.getInt(key, defaultInt);
                
        key = "Fisheye Threshold";
        defaultFloat = 150;
        fisheyeThreshold = prefs.getFloat(key, defaultFloat);
              
        // table-related
        
        key = "Auto-Resize Columns";
        defaultFlag = false;
        autoResizeColumns = prefs.getBoolean(key, defaultFlag);
                   
        key = "Show Cell Detail Popups";
        defaultFlag = true;
        showCellDetailPopups = prefs.getBoolean(key, defaultFlag);
        
        key = "Open Nodes";
        // Must match getDefaultOpenNodes.
        defaultInt = 1;
        openNodes = prefs.getInt(key, defaultInt);
    }
     
    /* general */
    
    /**
     * Gets the path of the directory containing app help files.
     * 
     * @return the help directory path.
     */
    public static String getHelpDirectory() {
        return helpDirectory;
    }
    
    /**
     * Sets the path of the directory containing help files used by the app.
     * 
     * @param helpDirectory the help directory path.
     */
    public static void setHelpDirectory(String helpDirectory) {
        // The field is updated before the write, so getHelpDirectory returns the new path even if
        // the preference store later fails to persist it.
        AppSettings.helpDirectory = helpDirectory;
        // The key must stay identical to the one read in loadPreferences.
        prefs.put("Help Directory: Version 4.1.1", AppSettings.helpDirectory);
    }
    
    /**
     * Gets the directory with the specified key.
     * 
     * @param   key         the directory key.
     * 
     * @return              the directory for the key.
     * 
     * @see                 #setDirectory(String key, File dir).
     */
    public static File getDirectory(String key) {
        Preferences node = prefs.node("Directory");
        // The fallback is the sample folder for the JVM default locale's display language, for
        // example ".../Sample Simulations/English". It is built on every call and does not depend
        // on the key.
        String itsPathname = AppFiles.applicationDirectory().getPath() + File.separator + "Sample Simulations" + File.separator + Locale.getDefault().getDisplayLanguage();
        // All keys share one "Directory" node, so distinct callers must use distinct keys or they
        // will overwrite each other's directory.
        return new File(node.get(key, new File(itsPathname).getPath()));
    }
    
    /**
     * Sets the directory with the specified key.
     * 
     * @param   key         the directory key.
     * @param   dir         the directory for the key.
     * 
     * @see                 #getDirectory(String key).
     */
    public static void setDirectory(String key, File dir) {
        Preferences node = prefs.node("Directory");
        node.put(key, dir.getPath());
    }
    
    /**
     * Gets the recently loaded files.
     * 
     * @return  the recently loaded files.
     * 
     * @see     #saveRecentFiles(RecentFiles).
     */
    public static RecentFiles getRecentFiles() {
        Preferences node = prefs.node("Recent Files");
        RecentFiles recentFiles = new RecentFiles();
        // The sample file is added as a seed entry only when it exists on disk. RecentFiles then
        // combines it with the stored list.
        File file = new File(AppFiles.applicationDirectory().getPath() + File.separator + getSampleFileName());
        if (file.exists())
            recentFiles.add(file);
        return new RecentFiles(node, recentFiles);
    }
    
    /**
     * Saves the recently loaded files.
     * 
     * @param   recentFiles     the recently loaded files.
     * 
     * @see                     #getRecentFiles().
     */
    public static void saveRecentFiles(RecentFiles recentFiles) {
        Preferences node = prefs.node("Recent Files");
        recentFiles.save(node);
    }
    
    /**
     * Gets the relative pathname of the sample app file.
     * 
     * @return  the relative pathname of the sample app file.
     */
    private static String getSampleFileName() {
        LocalizedNames localizedNames;
        
        Locale english = new Locale("en");
        Locale locale = Locale.getDefault();
        // LocalizedNames throws IllegalArgumentException when it cannot handle the default locale.
        // In that case English is used both for translation and for the language folder, so the
        // path stays consistent.
        try {
            localizedNames = new LocalizedNames(english, locale);
        } catch (IllegalArgumentException e) {
            locale = english;
            localizedNames = new LocalizedNames(english, locale);
        }
        
        // For an English locale this builds "Sample Simulations/English/<Solar System>/<Planets,
        // Moon>.ast", with both names passed through the translator and joined by the platform
        // separator.
        return new StringBuilder()
                .append("Sample Simulations")
                .append(File.separator).append(locale.getDisplayLanguage())
                .append(File.separator).append(localizedNames.translate("Solar System"))
                .append(File.separator).append(localizedNames.translate("Planets, Moon"))
                .append(".ast")
                .toString();
    }
        
    /* locations */
    
    /**
     * Stores the location list.
     */
    private static LocationList locationList;
    
    /**
     * Gets the location list.
     * 
     * @return  the location list.
     * 
     * @see     #setLocationList(LocationList).
     */
    public static LocationList getLocationList() {
        return locationList;
    }
    
    /**
     * Sets the location list.
     * 
     * @param   locationList    the location list.
     * 
     * @see                     #getLocationList().
     */
    public static void setLocationList(LocationList locationList) {
        // The new list is cached before it is saved, so readers see it at once. The passed object
        // is kept by reference rather than copied.
        AppSettings.locationList = locationList;
        Preferences node = prefs.node("Location List");
        // A null list throws here, after the field has already been set to null.
        locationList.save(node);
    }
    
    /**
     * Loads the location list.
     */
    private static void loadLocationList() {
        Preferences node = prefs.node("Location List");
        locationList = new LocationList(node, new LocationList());
    }
    
    /**
     * Gets the default home location.
     * 
     * @return  the default home location.
     */
    public static Location getDefaultHomeLocation() {
        Preferences node = prefs.node("Location");
        // Falls back to LocationList.earthCenter when the "Location" node has no stored values.
        // The result is rebuilt on every call.
        return new Location(node, LocationList.earthCenter);
    }
    
    /**
     * Stores the user-defined home location.
     */
    private static Location homeLocation;
    
    /**
     * Gets the user-defined home location.
     * 
     * @return  the user-defined home location.
     * 
     * @see     #setHomeLocation(Location).
     */
    public static Location getHomeLocation() {
        return homeLocation;
    }

    /**
     * Sets the user-defined home location.
     * 
     * @param   value   the user-defined home location.
     * 
     * @see             #getHomeLocation().
     */
    public static void setHomeLocation(Location value) {
        homeLocation = value;
        Preferences node = prefs.node("Home Location");
        // A null value throws here, after homeLocation has already been set to null.
        homeLocation.save(node);
    }
    
    /**
     * Loads the user-defined home location.
     */
    private static void loadHomeLocation() {
        Preferences node = prefs.node("Home Location");
        // Uses the default home location, itself read from the "Location" node, as the fallback
        // for any value missing under "Home Location".
        homeLocation = new Location(node, getDefaultHomeLocation());
    }
    
    /* menus */
                
    /**
     * A flag to toggle display of menu icons.
     */
    private static boolean showMenuIcons;
    
    /**
     * Returns false.
     * 
     * @return  false.
     */
    public static boolean getDefaultShowMenuIcons() {
        // The matching default in loadPreferences is also false. Keep the two in step.
        return false;
    }
    
    /**
     * Gets the {@code showMenuIcons} flag.
     * 
     * @return  the {@code showMenuIcons} flag.
     * 
     * @see     #setShowMenuIcons(boolean).
     */
    public static boolean getShowMenuIcons() {
        return showMenuIcons;
    }
    
    /**
     * Sets the {@code showMenuIcons} flag.
     * 
     * @param   value   the {@code showMenuIcons} flag.
     * 
     * @see             #getShowMenuIcons().
     */
    public static void setShowMenuIcons(boolean value) {
        showMenuIcons = value;
        prefs.putBoolean("Show Menu Icons", showMenuIcons);
    }
    
    /* toolTips and menu tips */
    
    /**
     * A flag to toggle display of tool and menu tips for the entire application.
     */
    private static boolean showMenuTips;
    
    /**
     * Returns true.
     * 
     * @return  true.
     */
    public static boolean getDefaultShowMenuTips() {
        // The matching default in loadPreferences is also true. Keep the two in step.
        return true;
    }
    
    /**
     * Returns the {@code showMenuTips} flag.
     * 
     * @return  the {@code showMenuTips} flag.
     * 
     * @see     #setShowMenuTips(boolean).
     */
    public static boolean getShowMenuTips() {
        return showMenuTips;
    }
    
    /**
     * Sets the {@code showMenuTips} flag.
     * 
     * @param   value   the {@code showMenuTips} flag.
     * 
     * @see             #getShowMenuTips().
     */
    public static void setShowMenuTips(boolean value) {
        showMenuTips = value;
        prefs.putBoolean("Show Menu Tips", showMenuTips);
    }
        
    /* help */
         
    /**
     * A flag to toggle display of helpfiles in offline mode.
     */
    private static boolean helpOffline;
    
    /**
     * Returns false.
     * 
     * @return  false.
     */
    public static boolean getDefaultHelpOffline() {
        // The matching default for "Help Offline" in loadPreferences is also false.
        return false;
    }
    
    /**
     * Returns the {@code helpOffline} flag.
     * 
     * @return  the {@code helpOffline} flag.
     * 
     * @see     #setHelpOffline(boolean).
     */
    public static boolean isHelpOffline() {
        return helpOffline;
    }
    
    /**
     * Sets the {@code helpOffline} flag.
     * 
     * @param   value   the {@code helpOffline} flag.
     * 
     * @see             #isHelpOffline().
     */
    public static void setHelpOffline(boolean value) {
        helpOffline = value;
        prefs.putBoolean("Help Offline", helpOffline);
    }
        
    /* date and time */
    
    /**
     * The pattern for displaying dates.
     */
    private static String datePattern;
    
    /**
     * Returns the default pattern for displaying dates.
     * 
     * @return  the default pattern for displaying dates.
     * 
     * @see     #getDatePattern().
     */
    public static String getDefaultDatePattern() {
        return "G yyyy MMM dd";
    }
    
    /**
     * Returns the pattern for displaying dates.
     * 
     * @return  the pattern for displaying dates.
     * 
     * @see     #setDatePattern(String).
     */
    public static String getDatePattern() {
        return datePattern;
    }
    
    /**
     * Sets the pattern for displaying dates.
     * 
     * @param   value       the pattern for displaying dates.
     * 
     * @see                 #getDatePattern().
     */
    public static void setDatePattern(String value) {
        datePattern = value;
        prefs.put("Date Pattern", datePattern);
    }
    
    /* startup */
    
    /**
     * The startup option.
     */
    private static int startup;
    
    /**
     * Returns the default startup option.
     * 
     * @return  the default startup option.
     */
    public static int getDefaultStartup() {
        return 2;
    }
    
    /**
     * Gets the startup option.
     * 
     * @return  the startup option.
     * 
     * @see     #setStartup(int).
     */
    public static int getStartup() {
        return startup;
    }
    
    /**
     * Sets the startup option.
     * 
     * @param   value   the startup option.
     * 
     * @see             #getStartup().
     */
    public static void setStartup(int value) {
        startup = value;
        prefs.putInt("Startup", startup);
    }
    
    /* misc */
             
    /**
     * A flag to toggle display of icons in dialogs 
     */
    private static boolean showDialogIcons;
    
    /**
     * Returns the {@code showDialogIcons} flag.
     * 
     * @return  the {@code showDialogIcons} flag.
     */
    public static boolean getShowDialogIcons() {
        // Has no setter in this class, so the value changes only by editing the stored preference
        // and reloading.
        return showDialogIcons;
    }
    
    /**
     * The setting for significant digits.
     */
    private static int significantDigits;
    
    /**
     * Gets the setting for significant digits.
     * 
     * @return  the setting for significant digits.
     */
    public static int getSignificantDigits() {
        return significantDigits;
    }
    
    /**
     * The setting for the lower bound for numbers displayed in regular format.
     */
    private static double smallestNormal;
    
    /**
     * Returns the setting for the lower bound for numbers displayed in regular format.
     * 
     * @return  the setting for the lower bound for numbers displayed in regular format.
     */
    public static double getSmallestNormal() {
        return smallestNormal;
    }
    
    /**
     * The setting for the upper bound for numbers displayed in regular format.
     */
    private static double largestNormal;
    
    /**
     * Returns the setting for the upper bound for numbers displayed in regular format.
     * 
     * @return  the setting for the upper bound for numbers displayed in regular format.
     */
    public static double getLargestNormal() {
        return largestNormal;
    }
    
    /**
     * The setting for small body index.
     */
    private static int smallBodyIndex;
    
    /**
     * Returns the setting for small body index.
     * 
     * @return  the setting for small body index.
     * 
     * @see     #setSmallBodyIndex(int).
     */
    public static int getSmallBodyIndex() {
        return smallBodyIndex;
    }
    
    /**
     * Sets the setting for small body index.
     * 
     * @param   value   the setting for small body index.
     * 
     * @see             #getSmallBodyIndex().
     */
    public static void setSmallBodyIndex(int value) {
        smallBodyIndex = value;
        prefs.putInt("Small Body Index", smallBodyIndex);
    }
    
    /* GUI conventions */
    
    /* status bars */
         
    /**
     * Returns the {@code showStatusBar} flag.
     * 
     * @param   prefix  the status bar prefix. 
     * @return          the {@code showStatusBar} flag.
     * 
     * @see             #setShowStatusBar(String, boolean).
     */
    public static boolean getShowStatusBar(String prefix) {
        // The window kinds View, Table, Structure and Ephemeris default to showing the status bar.
        // Every other prefix defaults to hidden. The node name is the prefix plus " Windows", so
        // "View" reads the node "View Windows".
        return prefs.node(prefix + " Windows").getBoolean("Show Status Bar", prefix.equals("View") || prefix.equals("Table") || prefix.equals("Structure") || prefix.equals("Ephemeris"));
    }
    
    /**
     * Sets the {@code showStatusBar} flag that toggles display of the status bar.
     * 
     * @param   prefix      the status bar prefix.
     * @param   value       the {@code showStatusBar} flag.
     * 
     * @see                 #getShowStatusBar(String).
     */
    public static void setShowStatusBar(String prefix, boolean value) {
        prefs.node(prefix + " Windows").putBoolean("Show Status Bar", value);
    }
    
    /**
     * Returns the default position of the status bar.
     * 
     * @return  the default position of the status bar.
     */
    public static int getDefaultStatusBarPosition() {
        // Must match the literal default in getStatusBarPosition.
        return 2;
    }
           
    /**
     * Returns the position of the status bar.
     * 
     * @param   prefix  the status bar prefix.
     * @return          the position of the status bar.
     * 
     * @see             #setStatusBarPosition(String, int).
     */
    public static int getStatusBarPosition(String prefix) {
        // The literal 2 must stay equal to getDefaultStatusBarPosition.
        return prefs.node(prefix + " Windows").getInt("Status Bar Position", 2);
    }
     
    /**
     * Sets the position of the status bar.
     * 
     * @param   prefix      the status bar prefix.
     * @param   value       the position of the status bar.
     * 
     * @see                 #getStatusBarPosition(String).
     */
    public static void setStatusBarPosition(String prefix, int value) {
        prefs.node(prefix + " Windows").putInt("Status Bar Position", value);
    }
    
    /* tool bars */
    
    /**
     * Returns the {@code showToolBar} flag.
     * 
     * @param   prefix  the tool bar prefix. 
     * @return          the {@code showToolBar} flag.
     * 
     * @see             #setShowToolBar(String, boolean).
     */
    public static boolean getShowToolBar(String prefix) {
        // Uses the same four prefixes as getShowStatusBar for its default. "Object" is set
        // explicitly in the static initializer.
        return prefs.node(prefix + " Windows").getBoolean("Show Tool Bar", prefix.equals("View") || prefix.equals("Table") || prefix.equals("Structure") || prefix.equals("Ephemeris"));
    }
    
    /**
     * Sets the {@code showToolBar} flag that toggles display of the tool bar.
     * 
     * @param   prefix      the tool bar prefix.
     * @param   value       the {@code showToolBar} flag.
     * 
     * @see                 #getShowToolBar(String).
     */
    public static void setShowToolBar(String prefix, boolean value) {
        prefs.node(prefix + " Windows").putBoolean("Show Tool Bar", value);
    }
    
    /**
     * Returns the default position of the tool bar.
     * 
     * @return  the default position of the tool bar.
     */
    public static int getDefaultToolBarPosition() {
        return 0;
    }
           
    /**
     * Returns the position of the tool bar.
     * 
     * @param   prefix  the tool bar prefix.
     * @return          the position of the tool bar.
     * 
     * @see             #setToolBarPosition(String, int).
     */
    public static int getToolBarPosition(String prefix) {
        // The literal 0 must stay equal to getDefaultToolBarPosition.
        return prefs.node(prefix + " Windows").getInt("Tool Bar Position", 0);
    }
     
    /**
     * Sets the position of the tool bar.
     * 
     * @param   prefix      the tool bar prefix.
     * @param   value       the position of the tool bar.
     * @see                 #getToolBarPosition(String).
     */
    public static void setToolBarPosition(String prefix, int value) {
        prefs.node(prefix + " Windows").putInt("Tool Bar Position", value);
    }
    
    /* tool palettes */
    
    /**
     * Returns the {@code showToolPalette} flag.
     * 
     * @param   prefix  the tool palette prefix. 
     * @return          the {@code showToolPalette} flag.
     * 
     * @see             #setShowToolPalette(String, boolean).
     */
    public static boolean getShowToolPalette(String prefix) {
        // Only the "View" prefix shows the tool palette by default.
        return prefs.node(prefix + " Windows").getBoolean("Show Tool Palette", prefix.equals("View"));
    }
    
    /**
     * Sets the {@code showToolPalette} flag that toggles display of the tool palette.
     * 
     * @param   prefix          the tool palette prefix.
     * @param   value           the {@code showToolPalette} flag.
     * 
     * @see                     #getShowToolPalette(String).
     */
    public static void setShowToolPalette(String prefix, boolean value) {
        prefs.node(prefix + " Windows").putBoolean("Show Tool Palette", value);
    }
    
    /**
     * Return the expanded attribute for a group key.
     * 
     * @param   key           the tool propertySuite key.
     * 
     * @return              the expanded attribute for the group key.
     */
    public static boolean getToolPaletteExpanded(String key) {
        // Unknown group keys default to expanded.
        return prefs.node("Tool Palette Expanded").getBoolean(key, true);
    }
    
    /**
     * Sets the expanded attribute for a group key.
     * 
     * @param   key             the tool propertySuite key.
     * @param   expanded        the expanded attribute for a group key.
     */
    public static void setToolPaletteExpanded(String key, boolean expanded) {
        prefs.node("Tool Palette Expanded").putBoolean(key, expanded);
    }
    
    /**
     * Returns whether the tool with the specified key is shown. By default a tool is shown
     * when its tool type has two characters, the second of which is 'S'.
     * 
     * @param   key         the tool propertySuite key.
     * 
     * @return              whether the tool is shown.
     */
    public static boolean getShowTool(String key) {
        // The tool type comes from the resource bundle entry key + "+ToolType". For example, a
        // type "xS" defaults to shown, while "S" or "xSx" default to hidden.
        String toolType = AppUtils.getBundleString("Resources/Bundles/Control/Control", key + "+ToolType", new Object[0]);
        return prefs.node("Show Tool").getBoolean(key, toolType.length() == 2 && toolType.charAt(1) == 'S');
    }
    
    /**
     * Stores whether the tool with the specified key is shown.
     * 
     * @param   key     the tool propertySuite key.
     * @param   whether whether the tool is shown.
     */
    public static void setShowTool(String key, boolean whether) {
        prefs.node("Show Tool").putBoolean(key, whether);
    }

    /**
     * Returns false.
     * 
     * @return  false.
     */
    public static boolean getDefaultUseRightButtonForNavigation() {
        return false;
    }
    
    /**
     * A flag to toggle whether to use the right button for navigation.
     */
    private static boolean useRightButtonForNavigation;
    
    /**
     * Returns the {@code useRightButtonForNavigation} flag.
     * 
     * @return  the {@code useRightButtonForNavigation} flag.
     * 
     * @see     #setUseRightButtonForNavigation(boolean).
     */
    public static boolean getUseRightButtonForNavigation() {
        return useRightButtonForNavigation;
    }
    
    /**
     * Sets the {@code useRightButtonForNavigation} flag.
     * 
     * @param   value   the {@code useRightButtonForNavigation} flag.
     * 
     * @see             #getUseRightButtonForNavigation().
     */
    public static void setUseRightButtonForNavigation(boolean value) {
        useRightButtonForNavigation = value;
        prefs.putBoolean("Use Right Button For Navigation", useRightButtonForNavigation);
    }
    
    /* model3Ds */
    
    /**
     * A flag to toggle whether 3D graphics are antialiased.
     */
    private static boolean antialias;
    
    /**
     * Returns true.
     * 
     * @return  true.
     */
    public static boolean isAntialiasOnByDefault() {
        // Must stay equal to the antialias default in loadPreferences.
        return true;
    }
    
    /**
     * Returns the {@code antialias} flag.
     * 
     * @return  the {@code antialias} flag.
     * 
     * @see     #setAntialias(boolean).
     */
    public static boolean getAntialias() {
        return antialias;
    }
    
    /**
     * Sets the {@code antialias} flag.
     * 
     * @param   value   the {@code antialias} flag.
     * 
     * @see             #getAntialias().
     */
    public static void setAntialias(boolean value) {
        antialias = value;
        prefs.putBoolean("Antialias", antialias);
    }
    
    /**
     * Stores the style for stars. @see #getStarStyle().
     */
    private static ColorFontSpec starStyle;
    
    /**
     * Returns the style for stars.
     * 
     * @return  the style for stars.
     */
    public static ColorFontSpec getStarStyle() {
        return starStyle;
    }
    
    /**
     * Returns a new default style for luminous objects.
     * 
     * @return  a new default style for luminous objects.
     */
    public static ColorFontSpec createDefaultLuminousStyle() {
        return new ColorFontSpec(
            new Color(57, 255, 57),
            new Font(labelFont.getName(), Font.PLAIN, 11));
    }
     
    /**
     * Stores the style for luminous objects.
     */
    private static ColorFontSpec luminousStyle;
    
    /**
     * Gets the style for luminous objects.
     * 
     * @return  the style for luminous objects.
     * 
     * @see     #setLuminousStyle(ColorFontSpec).
     */
    public static ColorFontSpec getLuminousStyle() {
        return luminousStyle;
    }
    
    /**
     * Sets the style for luminous objects.
     * 
     * @param   value   the style for luminous objects.
     * 
     * @see             #getLuminousStyle().
     */
    public static void setLuminousStyle(ColorFontSpec value) {
        luminousStyle = value;
        // The setter saves into the same node that loadPreferences reads from. A null value throws
        // after the field has been cleared.
        luminousStyle.save(prefs.node("Luminous Style"));
    }
    
    /**
     * Returns a new default style for reflective objects.
     * 
     * @return  a new default style for reflective objects.
     */
    public static ColorFontSpec createDefaultReflectiveStyle() {
        return new ColorFontSpec(
            new Color(57, 255, 57),
            new Font(labelFont.getName(), Font.PLAIN, 10));
    }
     
    /**
     * Stores the style for reflective objects.
     */
    private static ColorFontSpec reflectiveStyle;
    
    /**
     * Gets the style for reflective objects.
     * 
     * @return  the style for reflective objects.
     * 
     * @see     #setReflectiveStyle(ColorFontSpec).
     */
    public static ColorFontSpec getReflectiveStyle() {
        return reflectiveStyle;
    }
    
    /**
     * Sets the style for reflective objects.
     * 
     * @param   value   the style for reflective objects.
     * 
     * @see             #getReflectiveStyle().
     */
    public static void setReflectiveStyle(ColorFontSpec value) {
        reflectiveStyle = value;
        reflectiveStyle.save(prefs.node("Reflective Style"));
    }
    
    /**
     * Returns a new default style for velocity.
     * 
     * @return  a new default style for velocity.
     */
    public static ColorFontSpec createDefaultVelocityStyle() {
        return new ColorFontSpec(
            new Color(255, 255, 57),
            new Font(labelFont.getName(), Font.PLAIN, 11));
    }
     
    /**
     * Stores the style for velocity vectors.
     */
    private static ColorFontSpec velocityStyle;
    
    /**
     * Gets the style for velocity vectors.
     * 
     * @return  the style for velocity vectors.
     * 
     * @see     #setVelocityStyle(ColorFontSpec).
     */
    public static ColorFontSpec getVelocityStyle() {
        return velocityStyle;
    }
    
    /**
     * Sets the style for velocity vectors.
     * 
     * @param   value   the style for velocity vectors.
     * 
     * @see             #getVelocityStyle().
     */
    public static void setVelocityStyle(ColorFontSpec value) {
        velocityStyle = value;
        velocityStyle.save(prefs.node("Velocity Style"));
    }

    /**
     * Returns a new default style for acceleration.
     * 
     * @return  a new default style for acceleration.
     */
    public static ColorFontSpec createDefaultAccelerationStyle() {
        return new ColorFontSpec(
            new Color(57, 255, 255),
            new Font(labelFont.getName(), Font.PLAIN, 11));
    }
        
    /**
     * Stores the style for acceleration vectors.
     */
    private static ColorFontSpec accelerationStyle;
    
    /**
     * Gets the style for acceleration vectors.
     * 
     * @return  the style for acceleration vectors.
     * 
     * @see     #setAccelerationStyle(ColorFontSpec).
     */
    public static ColorFontSpec getAccelerationStyle() {
        return accelerationStyle;
    }
    
    /**
     * Sets the style for acceleration vectors.
     * 
     * @param   value   the style for acceleration vectors.
     * 
     * @see             #getAccelerationStyle().
     */
    public static void setAccelerationStyle(ColorFontSpec value) {
        accelerationStyle = value;
        accelerationStyle.save(prefs.node("Acceleration Style"));
    }
    
    /**
     * Returns a new default style for n-body trajectories.
     * 
     * @return  a new default style for n-body trajectories.
     */
    public static ColorFontSpec createDefaultTrajectoryStyle() {
        return new ColorFontSpec(
            new Color(255, 57, 255),
            new Font(labelFont.getName(), Font.PLAIN, 11));
    }
     
    /**
     * Stores the style for n-body trajectories.
     */
    private static ColorFontSpec trajectoryStyle;
    
    /**
     * Gets the style for n-body trajectories.
     * 
     * @return  the style for n-body trajectories.
     * 
     * @see     #setTrajectoryStyle(ColorFontSpec).
     */
    public static ColorFontSpec getTrajectoryStyle() {
        return trajectoryStyle;
    }
    
    /**
     * Sets the style for n-body trajectories.
     * 
     * @param   value   the style for n-body trajectories.
     * 
     * @see             #getTrajectoryStyle().
     */
    public static void setTrajectoryStyle(ColorFontSpec value) {
        trajectoryStyle = value;
        trajectoryStyle.save(prefs.node("Trajectory Style"));
    }
    
    /**
     * Returns a new default style for closed orbits.
     * 
     * @return  a new default style for closed orbits.
     */
    public static ColorFontSpec createDefaultClosedOrbitStyle() {
        return new ColorFontSpec(
            new Color(85, 85, 255),
            new Font(labelFont.getName(), Font.PLAIN, 12));
    }
     
    /**
     * Stores the style for closed orbits.
     */
    private static ColorFontSpec closedOrbitStyle;
    
    /**
     * Gets the style for closed orbits.
     * 
     * @return  the style for closed orbits.
     * 
     * @see     #setClosedOrbitStyle(ColorFontSpec).
     */
    public static ColorFontSpec getClosedOrbitStyle() {
        return closedOrbitStyle;
    }
    
    /**
     * Sets the style for closed orbits.
     * 
     * @param   value   the style for closed orbits.
     * 
     * @see             #getClosedOrbitStyle().
     */
    public static void setClosedOrbitStyle(ColorFontSpec value) {
        closedOrbitStyle = value;
        closedOrbitStyle.save(prefs.node("Closed Orbit Style"));
    }
    
    /**
     * Returns a new default style for open orbits.
     * 
     * @return  a new default style for open orbits.
     */
    public static ColorFontSpec createDefaultOpenOrbitStyle() {
        return new ColorFontSpec(
            new Color(255, 57, 57),
            new Font(labelFont.getName(), Font.PLAIN, 12));
    }
    
    /**
     * Stores the style for open orbits.
     */
    private static ColorFontSpec openOrbitStyle;
    
    /**
     * Gets the style for open orbits.
     * 
     * @return  the style for open orbits.
     * 
     * @see     #setOpenOrbitStyle(ColorFontSpec).
     */
    public static ColorFontSpec getOpenOrbitStyle() {
        return openOrbitStyle;
    }
    
    /**
     * Sets the style for open orbits.
     * 
     * @param   value   the style for open orbits.
     * 
     * @see             #getOpenOrbitStyle().
     */
    public static void setOpenOrbitStyle(ColorFontSpec value) {
        openOrbitStyle = value;
        openOrbitStyle.save(prefs.node("Open Orbit Style"));
    }
    
    /**
     * Returns a new default style for coordinate axes.
     * 
     * @return  a new default style for coordinate axes.
     */
    public static ColorFontSpec createDefaultCoordinateAxisStyle() {
        return new ColorFontSpec(
            new Color(255, 142, 57),
            new Font("Serif", Font.PLAIN, 15));
    }
     
    /**
     * Stores the style for coordinate axes.
     */
    private static ColorFontSpec coordinateAxisStyle;
    
    /**
     * Gets the style for coordinate axes.
     * 
     * @return  the style for coordinate axes.
     * 
     * @see     #setCoordinateAxisStyle(ColorFontSpec).
     */
    public static ColorFontSpec getCoordinateAxisStyle() {
        return coordinateAxisStyle;
    }
    
    /**
     * Sets the style for coordinate axes.
     * 
     * @param   value   the style for coordinate axes.
     * 
     * @see             #getCoordinateAxisStyle().
     */
    public static void setCoordinateAxisStyle(ColorFontSpec value) {
        coordinateAxisStyle = value;
        coordinateAxisStyle.save(prefs.node("Coordinate Axis Style"));
    }
    
    /**
     * Returns a new default style for ecliptic grids.
     * 
     * @return  a new default style for ecliptic grids.
     */
    public static ColorFontSpec createDefaultEclipticGridStyle() {
        return new ColorFontSpec(
            new Color(199, 255, 57),
            new Font(labelFont.getName(), Font.PLAIN, 12));
    }
     
    /**
     * Stores the style for ecliptic grids.
     */
    private static ColorFontSpec eclipticGridStyle;

    /**
     * Gets the style for ecliptic grids.
     * 
     * @return  the style for ecliptic grids.
     * 
     * @see     #setEclipticGridStyle(ColorFontSpec).
     */
    public static ColorFontSpec getEclipticGridStyle() {
        return eclipticGridStyle;
    }
    
    /**
     * Sets the style for ecliptic grids.
     * 
     * @param   value   the style for ecliptic grids.
     * 
     * @see             #getEclipticGridStyle().
     */
    public static void setEclipticGridStyle(ColorFontSpec value) {
        eclipticGridStyle = value;
        eclipticGridStyle.save(prefs.node("Ecliptic Grid Style"));
    }
    
    /**
     * Returns a new default style for equatorial grids.
     * 
     * @return  a new default style for equatorial grids.
     */
    public static ColorFontSpec createDefaultEquatorialGridStyle() {
        return new ColorFontSpec(
            new Color(255, 255, 199),
            new Font(labelFont.getName(), Font.PLAIN, 12));
    }
     
    /**
     * Stores the style for equatorial grids.
     */
    private static ColorFontSpec equatorialGridStyle;
    
    /**
     * Gets the style for equatorial grids.
     * 
     * @return  the style for equatorial grids.
     * 
     * @see     #setEquatorialGridStyle(ColorFontSpec).
     */
    public static ColorFontSpec getEquatorialGridStyle() {
        return equatorialGridStyle;
    }
    
    /**
     * Sets the style for equatorial grids.
     * 
     * @param   value   the style for equatorial grids.
     * 
     * @see             #getEquatorialGridStyle().
     */
    public static void setEquatorialGridStyle(ColorFontSpec value) {
        equatorialGridStyle = value;
        equatorialGridStyle.save(prefs.node("Equatorial Grid Style"));
    }
    
    /**
     * Returns a new default style for galactic grids.
     * 
     * @return  a new default style for galactic grids.
     */
    public static ColorFontSpec createDefaultGalacticGridStyle() {
        return new ColorFontSpec(
            new Color(199, 255, 255),
            new Font(labelFont.getName(), Font.PLAIN, 12));
    }
     
    /**
     * Stores the style for galactic grids.
     */
    private static ColorFontSpec galacticGridStyle;
    
    /**
     * Gets the style for galactic grids.
     * 
     * @return  the style for galactic grids.
     * 
     * @see     #setGalacticGridStyle(ColorFontSpec).
     */
    public static ColorFontSpec getGalacticGridStyle() {
        return galacticGridStyle;
    }
    
    /**
     * Sets the style for galactic grids.
     * 
     * @param   value   the style for galactic grids.
     * 
     * @see             #getGalacticGridStyle().
     */
    public static void setGalacticGridStyle(ColorFontSpec value) {
        galacticGridStyle = value;
        galacticGridStyle.save(prefs.node("Galactic Grid Style"));
    }    
    
    /**
     * Returns a new default style for horizontal grids.
     * 
     * @return  a new default style for horizontal grids.
     */
    public static ColorFontSpec createDefaultHorizontalGridStyle() {
        return new ColorFontSpec(
            new Color(201, 201, 255),
            new Font(labelFont.getName(), Font.PLAIN, 12));
    }
     
    /**
     * Stores the style for horizontal grids.
     */
    private static ColorFontSpec horizontalGridStyle;

    /**
     * Gets the style for horizontal grids.
     * 
     * @return  the style for horizontal grids.
     * 
     * @see     #setHorizontalGridStyle(ColorFontSpec).
     */
    public static ColorFontSpec getHorizontalGridStyle() {
        return horizontalGridStyle;
    }
    
    /**
     * Sets the style for horizontal grids.
     * 
     * @param   value   the style for horizontal grids.
     * 
     * @see             #getHorizontalGridStyle().
     */
    public static void setHorizontalGridStyle(ColorFontSpec value) {
        horizontalGridStyle = value;
        horizontalGridStyle.save(prefs.node("Horizontal Grid Style"));
    }
    
    /**
     * Returns a new default style for angles.
     * 
     * @return  a new default style for angles.
     */
    public static ColorFontSpec createDefaultAngleStyle() {
        return new ColorFontSpec(
            new Color(255, 199, 57),
            new Font(labelFont.getName(), Font.PLAIN, 12));
    }
     
    /**
     * Stores the style for angles.
     */
    private static ColorFontSpec angleStyle;

    /**
     * Gets the style for angles.
     * 
     * @return  the style for angles.
     * 
     * @see     #setAngleStyle(ColorFontSpec).
     */
    public static ColorFontSpec getAngleStyle() {
        return angleStyle;
    }
    
    /**
     * Sets the style for angles.
     * 
     * @param   value   the style for angles.
     * 
     * @see             #getAngleStyle().
     */
    public static void setAngleStyle(ColorFontSpec value) {
        angleStyle = value;
        angleStyle.save(prefs.node("Angle Style"));
    }
    
    /**
     * Stores the style for constellations.
     */
    private static ColorFontSpec constellationStyle;
    
    /**
     * Gets the style for constellations.
     * 
     * @return  the style for constellations.
     */
    public static ColorFontSpec getConstellationStyle() {
        return constellationStyle;
    }
    
    /**
     * Stores the style for skeletons.
     */
    private static ColorFontSpec skeletonStyle;
    
    /**
     * Gets the style for skeletons.
     * 
     * @return  the style for skeletons.
     */
    public static ColorFontSpec getSkeletonStyle() {
        return skeletonStyle;
    }
    
    /* controls */
    
    /**
     * Stores the rotation sensitivity.
     */
    private static float rotationSensitivity;
    
    /**
     * Gets the rotation sensitivity.
     * 
     * @return  the rotation sensitivity.
     */
    public static float getRotationSensitivity() {
        return rotationSensitivity;
    }

    /**
     * Stores the translation sensitivity.
     */
    private static float translationSensitivity;
    
    /**
     * Gets the translation sensitivity.
     * 
     * @return  the translation sensitivity.
     */
    public static float getTranslationSensitivity() {
        return translationSensitivity;
    }
    
    /**
     * Stores the mouse wheel sensitivity.
     */
    private static float mouseWheelSensitivity;
    
    /**
     * Gets the mouse wheel sensitivity.
     * 
     * @return  the mouse wheel sensitivity.
     */
    public static float getMouseWheelSensitivity() {
        return mouseWheelSensitivity;
    }
    
    /**
     * Stores the keyboard sensitivity.
     */
    private static float keyboardSensitivity;
    
    /**
     * Gets the keyboard sensitivity.
     * 
     * @return  the keyboard sensitivity.
     */
    public static float getKeyboardSensitivity() {
        return keyboardSensitivity;
    }
    
    /**
     * Stores the magnification sensitivity.
     */
    private static float magnificationSensitivity;
    
    /**
     * Gets the magnification sensitivity.
     * 
     * @return  the magnification sensitivity.
     */
    public static float getMagnificationSensitivity() {
        return magnificationSensitivity;
    }
    
    /**
     * Stores the brightness sensitivity.
     */
    private static float brightnessSensitivity;
    
    /**
     * Gets the brightness sensitivity.
     * 
     * @return  the brightness sensitivity.
     */
    public static float getBrightnessSensitivity() {
        return brightnessSensitivity;
    }
    
    /**
     * Stores the velocity sensitivity.
     */
    private static float velocitySensitivity;
    
    /**
     * Gets the velocity sensitivity.
     * 
     * @return  the velocity sensitivity.
     */
    public static float getVelocitySensitivity() {
        return velocitySensitivity;
    }
    
    /**
     * Stores the acceleration sensitivity.
     */
    private static float accelerationSensitivity;
    
    /**
     * Gets the acceleration sensitivity.
     * 
     * @return  the acceleration sensitivity.
     */
    public static float getAccelerationSensitivity() {
        return accelerationSensitivity;
    }
    
    /**
     * Stores the anaglyph sensitivity.
     */
    private static float anaglyphSensitivity;
    
    /**
     * Gets the anaglyph sensitivity.
     * 
     * @return  the anaglyph sensitivity.
     */
    public static float getAnaglyphSensitivity() {
        return anaglyphSensitivity;
    }
    
    /**
     * Stores the mask for the left-eye image in the anaglyph image.
     */
    private static int anaglyphLeftMask;
    
    /**
     * Returns the default mask for the left-eye image in the anaglyph image.
     * 
     * @return  the default mask for the left-eye image.
     */
    public static int getDefaultAnaglyphLeftMask() {
        return 0xFF0000;
    }
    
    /**
     * Gets the the mask for the left-eye image in the anaglyph image.
     * 
     * @return  anaglyphLeftMask.
     * 
     * @see     #setAnaglyphLeftMask(int).
     */
    public static int getAnaglyphLeftMask() {
        return anaglyphLeftMask;
    }
    
    /**
     * Sets the the mask for the left-eye image in the anaglyph image.
     * 
     * @param   anaglyphLeftMask    the mask for the left-eye image in the anaglyph image.
     * 
     * @see                         #getAnaglyphLeftMask().
     */
    public static void setAnaglyphLeftMask(int anaglyphLeftMask) {
        AppSettings.anaglyphLeftMask = anaglyphLeftMask;
        prefs.putInt("Anaglyph Left Mask", anaglyphLeftMask);
    }
    
    /**
     * Stores the mask for the right-eye image in the anaglyph image.
     */
    private static int anaglyphRightMask;
    
    /**
     * Returns the default mask for the right-eye image in the anaglyph image.
     * 
     * @return  the default mask for the right-eye image.
     */
    public static int getDefaultAnaglyphRightMask() {
        return 0x00FFFF;
    }
    
    /**
     * Gets the the mask for the right-eye image in the anaglyph image.
     * 
     * @return  anaglyphRightMask.
     * 
     * @see     #setAnaglyphRightMask(int).
     */
    public static int getAnaglyphRightMask() {
        return anaglyphRightMask;
    }
    
    /**
     * Sets the the mask for the right-eye image in the anaglyph image.
     * 
     * @param   anaglyphRightMask   the mask for the right-eye image in the anaglyph image.
     * 
     * @see                         #getAnaglyphRightMask().
     */
    public static void setAnaglyphRightMask(int anaglyphRightMask) {
        AppSettings.anaglyphRightMask = anaglyphRightMask;
        prefs.putInt("Anaglyph Right Mask", anaglyphRightMask);
    }
    
    /**
     * Stores the fisheye threshold.
     */
    private static float fisheyeThreshold;
    
    /**
     * Gets the fisheye threshold.
     * 
     * @return  the fisheye threshold.
     */
    public static float getFisheyeThreshold() {
        return fisheyeThreshold;
    }
    
    /* views and tables */
    
    /**
     * A flag to toggle table column auto-resizing.
     */
    private static boolean autoResizeColumns;
    
    /**
     * Returns false.
     * 
     * @return  false.
     */
    public static boolean getDefaultAutoResizeColumns() {
        // The matching default in loadPreferences is also false.
        return false;
    }
    
    /**
     * Returns the {@code autoResizeColumns} flag.
     * 
     * @return  the {@code autoResizeColumns} flag.
     * 
     * @see     #setAutoResizeColumns(boolean).
     */
    public static boolean getAutoResizeColumns() {
        return autoResizeColumns;
    }
    
    /**
     * Sets the {@code autoResizeColumns} flag.
     * 
     * @param   value   the {@code autoResizeColumns} flag.
     * 
     * @see             #getAutoResizeColumns().
     */
    public static void setAutoResizeColumns(boolean value) {
        autoResizeColumns = value;
        prefs.putBoolean("Auto-Resize Columns", autoResizeColumns);
    }
    
    /**
     * A flag to toggle cell detail popups in tables.
     */
    private static boolean showCellDetailPopups;
    
    /**
     * Returns true.
     * 
     * @return  true.
     */
    public static boolean isShowCellDetailPopupsOnByDefault() {
        // The matching default in loadPreferences is also true.
        return true;
    }
    
    /**
     * Returns the {@code showCellDetailPopups} flag.
     * 
     * @return  the {@code showCellDetailPopups} flag.
     * 
     * @see     #setShowCellDetailPopups(boolean).
     */
    public static boolean getShowCellDetailPopups() {
        return showCellDetailPopups;
    }
    
    /**
     * Sets the {@code showCellDetailPopups} flag.
     * 
     * @param   value   the {@code showCellDetailPopups} flag.
     * 
     * @see             #getShowCellDetailPopups().
     */
    public static void setShowCellDetailPopups(boolean value) {
        showCellDetailPopups = value;
        prefs.putBoolean("Show Cell Detail Popups", showCellDetailPopups);
    }

    /**
     * Returns the default node opening for app trees.
     * 
     * @return  the default node opening for app trees.
     */
    public static int getDefaultOpenNodes() {
        return 1;
    }
    
    /**
     * Stores the node opening for app trees.
     */
    private static int openNodes;
    
    /**
     * Return the node opening for app trees.
     * 
     * @return  the node opening for app trees.
     */
    public static int getOpenNodes() {
        return openNodes;
    }
    
    /**
     * Sets the node opening for app trees.
     * 
     * @param   openNodes   the node opening for app trees.
     */
    public static void setOpenNodes(int openNodes) {
        AppSettings.openNodes = openNodes;
        // The key must match "Open Nodes" as read in loadPreferences.
        prefs.putInt("Open Nodes", openNodes);
    }
}
