/*
 * Puts every control in the preferences panel back to its default. The general page's controls are
 * set one by one from AppSettings, UnitSuiteSettings and LocaleSettings defaults. The view, table
 * and structure pages each reset themselves through loadDefaults.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetPrefsListener implements ActionListener {
    // Fields
    private PreferencesPanel panel;
    
    // Constructor
    ResetPrefsListener(PreferencesPanel panel) {
        this.panel = panel;
    }
    
    // Public Methods
	public final void actionPerformed(ActionEvent actionEvent) {
	    PreferencesPanel preferencesPanel;
		GeneralPreferencesPanel generalPanel = (preferencesPanel = panel).generalPrefs;
		generalPanel.homeLocationPanel.setLocation(AppSettings.getDefaultHomeLocation());
		generalPanel.dateFormatPanel.setPattern(AppSettings.getDefaultDatePattern());
		generalPanel.unitsPanel.setUnitSuite(UnitSuiteSettings.createUnitSuite());
		generalPanel.helpPanel.selectMode(AppSettings.getDefaultHelpOffline());
		generalPanel.showMenuIconsBox.setSelected(AppSettings.getDefaultShowMenuIcons());
		generalPanel.showMenuTipsBox.setSelected(AppSettings.getDefaultShowMenuTips());
		generalPanel.startupPanel.selectStartupOption(AppSettings.getDefaultStartup());
		generalPanel.languagePanel.selectLocale(LocaleSettings.getDefaultLocale());
				
		// Unlike applyAll, which reloads from settings, these calls load defaults.
		preferencesPanel.viewPrefs.loadDefaults();
		preferencesPanel.tablePrefs.loadDefaults();
		preferencesPanel.structurePrefs.loadDefaults();
	}
}
