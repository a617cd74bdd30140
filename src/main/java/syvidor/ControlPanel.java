/*
 * Builds a two-column form of eight unit pickers, with labels on the left and combo boxes on the
 * right, backed by a shared Settings object. The constructor creates the editors first and loads
 * their selections from settings through refresh. It then builds labels tied to those editors and
 * lays both columns out. A RefreshCallback registered on settings keeps the boxes in step with
 * outside changes, and ControlChangeHandler gets actions from every box and from the restore
 * button. addUndoEdit records the settings state in the undo manager.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ControlPanel extends JPanel implements OptionSource {
	// Fields
	Settings settings;
	ParameterSpec[] units;
	private ObservableUndoManager undoManager;
	boolean syncSettings = false;
	JLabel[] labels;
	JComponent[] editors;
	JButton restoreButton;
	private ActionListener actionHandler;
	private ElementChangeListener changeHandler;
	/**
	 * True only while refresh copies settings into the boxes; selection events fired during that
	 * copy happen with it set.
	 */
	boolean updating;
	
	// Constructors
	public ControlPanel(Settings settings, ParameterSpec[] units, ObservableUndoManager undoManager, boolean showRestoreButton) {
		this.settings = settings;
		this.units = units;
		this.undoManager = undoManager;
		actionHandler = new ControlChangeHandler(this);
		changeHandler = new RefreshCallback(this);
		settings.addListener(changeHandler);
		// Exactly eight slots, so units must hold at least eight entries; a null entry gets an
		// empty label, which keeps both grid columns at eight aligned rows.
		editors = new JComponent[8];
		for (int i = 0; i < 8; i++) {
			ParameterSpec parameter = units[i];
			if (parameter != null) {
				UnitComboBox modelBox = new UnitComboBox(parameter, 0);
				modelBox.addActionListener(actionHandler);
				editors[i] = modelBox;
			} else editors[i] = new JLabel("");
		}
		
		// Needs the editors array filled, since it walks every slot.
		refresh();
		labels = new JLabel[8];
		for (int i = 0; i < 8; i++) {
			ParameterSpec parameter = units[i];
			if (parameter != null) {
				String key;
				// A T_ prefix is swapped for S_ so both share one text: T_Length looks up
				// S_Length+10 for the label and S_Length+50 for its tooltip.
				if ((key = parameter.name).startsWith("T_")) {
					key = "S_" + key.substring(2);
				}

				JLabel label = new JLabel(AppUtils.getBundleString("Resources/Bundles/Unit/Unit", key + "+10", new Object[0]));
				label.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Unit/Unit", key + "+50", new Object[0]));
				label.setLabelFor(editors[i]);
				labels[i] = label;
			} else labels[i] = new JLabel("");
		}
		
		restoreButton = new JButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "RestoreDefaults", new Object[0]));
		// The restore button is wired even when it is not shown.
		restoreButton.addActionListener(actionHandler);
		Box box = Box.createHorizontalBox();
		box.add(buildPanel());
		setLayout(new BorderLayout(15, 15));
		add(box, "Center");
		if (showRestoreButton) {
			Box buttonBox = Box.createHorizontalBox();
			buttonBox.add(Box.createHorizontalGlue());
			buttonBox.add(restoreButton);
			add(buttonBox, "South");
		}

		GuiHelper.setSizeVariant(this, "small");
  		MnemonicAssigner.INSTANCE.assignMnemonics(this);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public final OptionValue getOption() {
		return new RowIterator(this);
	}

	final void addUndoEdit(UnitComboBox modelBox) {
		String unitText;
		// A null box stands for restore-defaults, and the tooltip then names that action instead
		// of a unit.
		if (modelBox == null) unitText = AppUtils.getBundleString("Resources/Bundles/Label/Label", "RestoreDefaults", new Object[0]);
		else unitText = AppUtils.getBundleString("Resources/Bundles/Unit/Unit", modelBox.units.name + "+50", new Object[0]);
		
		String tooltip = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Window+Units+UndoTip", new Object[0]) + "  [" + unitText + "]";
		UndoableStateEdit edit = new UndoableStateEdit(settings, tooltip);
		undoManager.addEdit(edit);
	}
	
	final void refresh() {
		updating = true;
		JComponent[] editorArray;
		int length = (editorArray = editors).length;

		for (int index = 0; index < length; index++) {
			JComponent editor = editorArray[index];
			if (editor instanceof UnitComboBox) {
				UnitComboBox modelBox = (UnitComboBox) editor;
				modelBox.setSelectedItem(settings.getSelection(modelBox.units));
			}
		}

		updating = false;
	}

	private JPanel buildPanel() {
		int i = 0;
		
		JPanel labelsPanel = new JPanel(new GridLayout(0, 1));
		while (i < 8) labelsPanel.add(labels[i++]);

		i = 0;
		
		JPanel editorsPanel = new JPanel(new GridLayout(0, 1));
		while (i < 8) editorsPanel.add(editors[i++]);

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(labelsPanel, "West");
		panel.add(editorsPanel, "Center");

		return panel; 
	}
}
