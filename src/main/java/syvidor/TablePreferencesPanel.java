/*
 * Preferences page built on BarPositionPanel with the argument "Table", adding two checkboxes for
 * new tables. loadDefaults, loadSettings and saveSettings each run the superclass version first
 * and then move the two flags between the boxes and AppSettings. Defaults or stored values are
 * read into the boxes, and saving writes the boxes back.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class TablePreferencesPanel extends BarPositionPanel{

	private JCheckBox autoResizeColumnsBox, cellPopupsBox;


	public TablePreferencesPanel(){
		super("Table");
		autoResizeColumnsBox = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "AutoResizeColumns+Text"));
		// Text and mnemonic come from separate bundle keys; Mnemonic.parse turns the second one
		// into a mnemonic applied to the box.
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "AutoResizeColumns+Mnemonic")).applyTo(autoResizeColumnsBox);

		cellPopupsBox = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ShowCellDetailPopups+Text"));
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ShowCellDetailPopups+Mnemonic")).applyTo(cellPopupsBox);

		// One column with 10-pixel gaps; the titled border puts both boxes under the "OnNewTables"
		// caption.
		JPanel checkBoxPanel = new JPanel(new GridLayout(0, 1, 10, 10));
		checkBoxPanel.add(autoResizeColumnsBox);
		checkBoxPanel.add(cellPopupsBox);

		checkBoxPanel.setBorder(GuiHelper.createTitledPaddedBorder(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "OnNewTables+Text"), 10));

		add(checkBoxPanel, BorderLayout.CENTER);
	}


	@Override
	public final void loadDefaults(){
		super.loadDefaults();
		// Reads the default getters only, so stored settings stay unchanged until saveSettings
		// runs.
		autoResizeColumnsBox.setSelected(AppSettings.getDefaultAutoResizeColumns());
		cellPopupsBox.setSelected(AppSettings.isShowCellDetailPopupsOnByDefault());
	}


	@Override
	public final void loadSettings(){
		super.loadSettings();
		autoResizeColumnsBox.setSelected(AppSettings.getAutoResizeColumns());
		cellPopupsBox.setSelected(AppSettings.getShowCellDetailPopups());
	}


	@Override
	public final void saveSettings(){
		super.saveSettings();
		AppSettings.setAutoResizeColumns(autoResizeColumnsBox.isSelected());
		AppSettings.setShowCellDetailPopups(cellPopupsBox.isSelected());
	}

}
