/*
 * Builds the general preferences page: four buttons that open editor dialogs, two menu check
 * boxes, the startup choice and the language list. The home location, date format, units and help
 * panels are held as fields but are not placed in this layout. The listeners wired in the
 * constructor show them inside an EditorDialog and reset them when a dialog is not accepted.
 * loadSettings copies every stored value into the check boxes and all six sub-panels, so it has to
 * run before the page or those dialogs show current values.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class GeneralPreferencesPanel extends JPanel implements PreferencesPage {
    // Buttons
    private JButton homeLocationButton = new JButton(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "HomeLocation+Text", new Object[0]) + "..."
    );

    /**
     * Each button caption is a localized text plus "...", and pressing the button opens an
     * EditorDialog.
     */
    private JButton dateFormatButton = new JButton(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "DateFormat+Text", new Object[0]) + "..."
    );

    private JButton unitsButton = new JButton(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Units+Text", new Object[0]) + "..."
    );

    private JButton helpButton = new JButton(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Help+Text", new Object[0]) + "..."
    );

    public JCheckBox showMenuIconsBox = new JCheckBox(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ShowMenuIcons+Text", new Object[0])
    );

    public JCheckBox showMenuTipsBox = new JCheckBox(
        AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ShowMenuTips+Text", new Object[0])
    );

    // Panels
    public HomeLocationPanel homeLocationPanel = new HomeLocationPanel();

    /**
     * These panels are created once and reused. Each dialog edits the same instance, so its state
     * carries over between openings until loadSettings or a non-accepted dialog resets it.
     */
    public DateFormatPanel dateFormatPanel = new DateFormatPanel();

    public UnitsPanel2 unitsPanel = new UnitsPanel2();

    public OnlineOfflinePanel helpPanel = new OnlineOfflinePanel();

    public StartupPanel startupPanel = new StartupPanel();

    public LanguagePanel languagePanel = new LanguagePanel();

    public GeneralPreferencesPanel() {
        // Event listeners
        homeLocationButton.addActionListener(new HomeLocationListener(this));
        // Each listener gets this panel so it can reach the matching sub-panel field when its
        // button is pressed.
        dateFormatButton.addActionListener(new DateFormatListener(this));
        unitsButton.addActionListener(new UnitsListener(this));
        helpButton.addActionListener(new HelpListener(this));

        // Mnemonics
        Mnemonic mnemonic;

        // Each mnemonic is parsed from its own localized "+Mnemonic" entry, so the key can differ
        // per language. One Mnemonic variable is reused for all six controls.
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "HomeLocation+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(homeLocationButton);
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "DateFormat+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(dateFormatButton);
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Units+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(unitsButton);
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Help+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(helpButton);
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ShowMenuIcons+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(showMenuIconsBox);
        mnemonic = Mnemonic.parse(
            AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ShowMenuTips+Mnemonic", new Object[0])
        );
        mnemonic.applyTo(showMenuTipsBox);

        // Units and help buttons
        JPanel units;

        // Units and help share one grid row, with units at the left edge and help at the right.
        units = new JPanel(new BorderLayout());
        units.add(unitsButton, BorderLayout.WEST);
        units.add(helpButton, BorderLayout.EAST);

        // Buttons and check boxes
        JPanel panel1;

        // A one-column grid of five equal rows: home location, date format, the units/help row,
        // then the two check boxes.
        panel1 = new JPanel(new GridLayout(0, 1, 10, 10));
        panel1.add(homeLocationButton);
        panel1.add(dateFormatButton);
        panel1.add(units);
        panel1.add(showMenuIconsBox);
        panel1.add(showMenuTipsBox);

        // Left side with startup options
        JPanel panel3;

        panel3 = new JPanel(new BorderLayout(10, 10));
        // The buttons sit in NORTH, so the startup panel takes the remaining height below them.
        panel3.add(panel1, BorderLayout.NORTH);
        panel3.add(startupPanel, BorderLayout.CENTER);

        // Panel
        setLayout(new BorderLayout(10, 10));
        // The left column holds the buttons and startup options, and the language list fills the
        // east side.
        add(panel3, BorderLayout.WEST);
        add(languagePanel, BorderLayout.EAST);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    // Overridden methods
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    // Commands
    public final void loadSettings() {
        // Home location
        Location location;

        // The location goes through setLocation, which also selects it in the combo and refreshes
        // the info label.
        location = AppSettings.getHomeLocation();
        homeLocationPanel.setLocation(location);
        // Date format
        String datePattern = AppSettings.getDatePattern();
        dateFormatPanel.setPattern(datePattern);
        // Units
        Settings suite = UnitSuiteSettings.getUnitSuite();
        unitsPanel.setUnitSuite(suite);
        // Help
        boolean offline = AppSettings.isHelpOffline();
        helpPanel.selectMode(offline);
        boolean showMenuIcons;

        // Preferences
        showMenuIcons = AppSettings.getShowMenuIcons();
        showMenuIconsBox.setSelected(showMenuIcons);
        boolean showMenuTips;

        // Preferences
        showMenuTips = AppSettings.getShowMenuTips();
        showMenuTipsBox.setSelected(showMenuTips);
        // Startup
        int optionOnStartup = AppSettings.getStartup();
        // The startup code is passed unchanged; StartupPanel ticks nothing for a value outside 0
        // to 3.
        startupPanel.selectStartupOption(optionOnStartup);
        // Language
        Locale locale = LocaleSettings.getLocale();
        // When the locale is not among its entries, LanguagePanel falls back to a looser match on
        // language and country, then on language alone, then to English.
        languagePanel.selectLocale(locale);
    }
}
