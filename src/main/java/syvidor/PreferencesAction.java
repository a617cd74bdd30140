package syvidor;

/**
 * "Preferences...": shows every preferences page loaded from the stored settings, and on OK
 * stores what the pages show. The context may be null (application menu on the Mac).
 */
public class PreferencesAction extends Command
{
	@Override
	public final void execute2(MainFrame context)
	{
		// Page values are loaded from the stored settings before the dialog is shown.
		PreferencesPanel panel = new PreferencesPanel(AppSettings.getShowMenuIcons());
		panel.applyAll();
		String title = TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Preferences+Text", new Object[0]), '.');
		EditorDialog dialog = new EditorDialog(context, title, panel);
		dialog.setVisible(true);
		if (!dialog.accepted)
			return;

		GeneralPreferencesPanel general = panel.generalPrefs;
		// A null location or unit system keeps the stored value.
		if (general.homeLocationPanel.location != null)
			AppSettings.setHomeLocation(general.homeLocationPanel.location);
		AppSettings.setDatePattern(general.dateFormatPanel.pattern);
		if (general.unitsPanel.unitSystem != null)
			UnitSuiteSettings.setUnitSuite(general.unitsPanel.unitSystem);
		AppSettings.setHelpOffline(general.helpPanel.offlineButton.isSelected());
		AppSettings.setShowMenuIcons(general.showMenuIconsBox.isSelected());
		AppSettings.setShowMenuTips(general.showMenuTipsBox.isSelected());
		// Startup codes follow StartupPanel.selectStartupOption: 0 no file, 1 new, 2 latest, 3 chooser.
		StartupPanel startup = general.startupPanel;
		// Buttons are tested in order. If none of the first three is selected, the code is 3.
		AppSettings.setStartup(startup.noFileButton.isSelected() ? 0 : startup.newFileButton.isSelected() ? 1 : startup.latestFileButton.isSelected() ? 2 : 3);
		general.languagePanel.applySelection();
		// These pages are saved only when the dialog is accepted.
		panel.viewPrefs.saveSettings();
		panel.tablePrefs.saveSettings();
		panel.structurePrefs.saveSettings();
	}
}
