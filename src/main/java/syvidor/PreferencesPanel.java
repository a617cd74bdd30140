/*
 * Assembles the preferences dialog body: a row of restore, open and save buttons, a separator, and
 * a tabbed pane with the general, view, table and structure pages, all wrapped in a help row. The
 * buttons hand off to ResetPrefsListener, OpenPrefsListener and SavePrefsListener. The first two
 * act on the four page fields, and the open action calls applyAll to reload every page after an
 * import.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

public final class PreferencesPanel extends JPanel implements PreferencesPage {
	// Fields
	public GeneralPreferencesPanel generalPrefs;
	public ViewPreferencesPanel viewPrefs;
	public TablePreferencesPanel tablePrefs;
	public StructureOpenPanel structurePrefs;

	// Constructor
	public PreferencesPanel() {
		this(false);
	}

	public PreferencesPanel(boolean withIcons) {
		generalPrefs = new GeneralPreferencesPanel();
		viewPrefs = new ViewPreferencesPanel();
		tablePrefs = new TablePreferencesPanel();
		structurePrefs = new StructureOpenPanel();
		// Restore uses the Label bundle's RestoreDefaults text, the same key ControlPanel uses.
		JButton restoreButton = new JButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "RestoreDefaults", new Object[0]));
		restoreButton.addActionListener(new ResetPrefsListener(this));
		JButton openButton = new JButton(AppUtils.getBundleString("Resources/Bundles/Control/Control", "File+Open+Text", new Object[0]));
		openButton.addActionListener(new OpenPrefsListener(this));
		JButton saveButton = new JButton(AppUtils.getBundleString("Resources/Bundles/Control/Control", "File+SaveAs+Text", new Object[0]));
		saveButton.addActionListener(new SavePrefsListener());
		// Restore sits at the left, and the glue pushes open and save to the right edge.
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(restoreButton);
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(openButton);
		buttonBox.add(saveButton);
		// The order of the addTab calls fixes the indices 0 to 3 that the icon and mnemonic calls
		// below rely on, so reordering tabs needs matching changes there.
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "GeneralPrefs+Text", new Object[0]), null, generalPrefs, AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "GeneralPrefs+ToolTip", new Object[0]));
		tabbedPane.addTab(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ViewPrefs+Text", new Object[0]), null, viewPrefs, AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ViewPrefs+ToolTip", new Object[0]));
		tabbedPane.addTab(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "TablePrefs+Text", new Object[0]), null, tablePrefs, AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "TablePrefs+ToolTip", new Object[0]));
		tabbedPane.addTab(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StructurePrefs+Text", new Object[0]), null, structurePrefs, AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StructurePrefs+ToolTip", new Object[0]));
		// Without icons the tabs show text only, which is the path the no-argument constructor
		// takes.
		if (withIcons) {
			tabbedPane.setIconAt(0, UiHelper.loadIcon("Preferences/General.gif"));
			tabbedPane.setIconAt(1, UiHelper.loadIcon("Preferences/View.gif"));
			tabbedPane.setIconAt(2, UiHelper.loadIcon("Preferences/Table.gif"));
			tabbedPane.setIconAt(3, UiHelper.loadIcon("Preferences/Structure.gif"));
		}

		// Each mnemonic comes from the bundle, so its letter can differ by locale.
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "GeneralPrefs+Mnemonic", new Object[0])).applyToTab(tabbedPane, 0);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ViewPrefs+Mnemonic", new Object[0])).applyToTab(tabbedPane, 1);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "TablePrefs+Mnemonic", new Object[0])).applyToTab(tabbedPane, 2);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "StructurePrefs+Mnemonic", new Object[0])).applyToTab(tabbedPane, 3);
		Box contentBox = Box.createVerticalBox();
		contentBox.add(buttonBox);
		// Rigid areas put 5-pixel gaps around the separator.
		contentBox.add(GuiHelper.createRigidArea(5, 5));
		contentBox.add(new JSeparator());
		contentBox.add(GuiHelper.createRigidArea(5, 5));
		contentBox.add(tabbedPane);
		add(HelpPlacement.createHelpRow(contentBox, helpPath, 20));
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final String toString() {
		return getClass().getName();
	}

	/**
	 * Asks each page to reload from stored settings, in tab order.
	 */
	public final void applyAll() {
		generalPrefs.loadSettings();
		viewPrefs.loadSettings();
		tablePrefs.loadSettings();
		structurePrefs.loadSettings();
	}
}
