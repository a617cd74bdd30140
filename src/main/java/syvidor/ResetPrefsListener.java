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
		generalPanel.homeLocationPanel.setValue(FileHistory.getDefaultHomeLocation());
		generalPanel.dateFormatPanel.setPattern(FileHistory.getDefaultDatePattern());
		generalPanel.unitsPanel.setValue(UnitSuiteSettings.createUnitSuite());
		generalPanel.helpPanel.setValue(FileHistory.isHiddenByDefault());
		generalPanel.showMenuIconsBox.setSelected(FileHistory.isOffByDefault());
		generalPanel.showMenuTipsBox.setSelected(FileHistory.isOnByDefault());
		generalPanel.startupPanel.setValue(FileHistory.getDefaultStartup());
		generalPanel.languagePanel.setValue(LocaleSettings.getDefaultLocale());
				
		preferencesPanel.viewPrefs.loadDefaults();
		preferencesPanel.tablePrefs.loadDefaults();
		preferencesPanel.structurePrefs.loadDefaults();
	}
}
