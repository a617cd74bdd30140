/*
 * Builds the view section of the preferences: a navigation check box, a button that opens the 3D
 * glasses color settings, an antialias check box and twelve color buttons in two columns.
 * loadDefaults and loadSettings fill the controls from the AppSettings defaults or the stored
 * values, and saveSettings writes them back; each first calls the same method on the superclass.
 * The glasses colors live in colorGroup, which GlassesSettingsListener shows in a dialog and
 * reloads when that dialog is not accepted, and saveSettings reads its radio buttons to pick the
 * stored mask pair.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Preferences panel for selecting and setting view options. To be placed inside a dialog.
 * 
 */
public final class ViewPreferencesPanel extends BarPositionPanel {

	/**
	 * Each control's text comes from the Preferences bundle under a key ending in "+Text"; the
	 * matching "+Mnemonic" key is applied in the constructor.
	 */
	private JCheckBox rightButtonCheck = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "UseRightButtonForNavigation+Text"));
	/**
	 * The button opens a dialog through GlassesSettingsListener, which edits colorGroup.
	 */
	private JButton glassesButton = new JButton(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "3DGlasses+Text") + "...");
	// #hack#: non-private for access from GlassesSettingsListener.actionPerformed()
	AnaglyphPanel colorGroup = new AnaglyphPanel();

	private JCheckBox antialiasCheck = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Antialias+Text"));

	/**
	 * Twelve color buttons, one per label built in the constructor; nameColor is saved to both the
	 * luminous and the reflective style but loaded from the luminous style only.
	 */
	private ColorButton nameColor = new ColorButton(), velocityColor = new ColorButton(), accelerationColor = new ColorButton(),
			trajectoryColor = new ColorButton(), closedOrbitColor = new ColorButton(), openOrbitColor = new ColorButton(),
			axisColor = new ColorButton(), eclipticColor = new ColorButton(), equatorialColor = new ColorButton(),
			galacticColor = new ColorButton(), horizontalColor = new ColorButton(), angleColor = new ColorButton();

	/**
	 * The constructor only builds and arranges controls; their values come from loadDefaults or
	 * loadSettings.
	 */
	public ViewPreferencesPanel() {
		super("View"); // BarPositionPanel constructor

		// Create controls

		// #hack# to access colorGroup panel
		glassesButton.addActionListener(new GlassesSettingsListener(this));

		// Labels are kept apart from their buttons so each can be tied to its button and given its
		// own mnemonic.
		JLabel nameLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "NameColor+Text"));
		JLabel velocityLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "VelocityColor+Text"));
		JLabel accelerationLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "AccelerationColor+Text"));
		JLabel trajectoryLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "TrajectoryColor+Text"));
		JLabel closedOrbitLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ClosedOrbitColor+Text"));
		JLabel openOrbitLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "OpenOrbitColor+Text"));
		JLabel axisLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "CoordinateAxisColor+Text"));
		JLabel eclipticLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "EclipticGridColor+Text"));
		JLabel equatorialLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "EquatorialGridColor+Text"));
		JLabel galacticLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "GalacticGridColor+Text"));
		JLabel horizontalLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "HorizontalGridColor+Text"));
		JLabel angleLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "AngleColor+Text"));

		// setLabelFor ties each label to its color button, so pressing the label's mnemonic moves
		// focus to the button.
		nameLabel.setLabelFor(nameColor);
		velocityLabel.setLabelFor(velocityColor);
		accelerationLabel.setLabelFor(accelerationColor);
		trajectoryLabel.setLabelFor(trajectoryColor);
		closedOrbitLabel.setLabelFor(closedOrbitColor);
		openOrbitLabel.setLabelFor(openOrbitColor);
		axisLabel.setLabelFor(axisColor);
		eclipticLabel.setLabelFor(eclipticColor);
		equatorialLabel.setLabelFor(equatorialColor);
		galacticLabel.setLabelFor(galacticColor);
		horizontalLabel.setLabelFor(horizontalColor);
		angleLabel.setLabelFor(angleColor);

		// The check boxes and the glasses button take their mnemonics directly, while the color
		// buttons are reached through their labels' mnemonics.
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "UseRightButtonForNavigation+Mnemonic")).applyTo(rightButtonCheck);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "3DGlasses+Mnemonic")).applyTo(glassesButton);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Antialias+Mnemonic")).applyTo(antialiasCheck);

		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "NameColor+Mnemonic")).applyTo(nameLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "VelocityColor+Mnemonic")).applyTo(velocityLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "AccelerationColor+Mnemonic")).applyTo(accelerationLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "TrajectoryColor+Mnemonic")).applyTo(trajectoryLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "ClosedOrbitColor+Mnemonic")).applyTo(closedOrbitLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "OpenOrbitColor+Mnemonic")).applyTo(openOrbitLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "CoordinateAxisColor+Mnemonic")).applyTo(axisLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "EclipticGridColor+Mnemonic")).applyTo(eclipticLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "EquatorialGridColor+Mnemonic")).applyTo(equatorialLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "GalacticGridColor+Mnemonic")).applyTo(galacticLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "HorizontalGridColor+Mnemonic")).applyTo(horizontalLabel);
		Mnemonic.parse(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "AngleColor+Mnemonic")).applyTo(angleLabel);

		// Create sub-panels

		JPanel checksPanel = new JPanel(new GridLayout(0, 1, 10, 10)); // 1 column for checkboxes

		// Each row is a horizontal box whose glue takes up the spare width of the one-column grid,
		// so the controls are not stretched across it.
		Box navigationBox = Box.createHorizontalBox();
		navigationBox.add(rightButtonCheck);
		navigationBox.add(Box.createHorizontalGlue());
		checksPanel.add(navigationBox);

		// The glasses button and the antialias check box share one row, with glue after each
		// spreading them apart.
		Box glassesBox = Box.createHorizontalBox();
		glassesBox.add(glassesButton);
		glassesBox.add(Box.createHorizontalGlue());
		glassesBox.add(antialiasCheck);
		glassesBox.add(Box.createHorizontalGlue());
		checksPanel.add(glassesBox);

		// GridLayout fills row by row, so adding a label and then its button puts each label to
		// the left of its button; six pairs give six rows.
		JPanel leftColors = new JPanel(new GridLayout(0, 2, 5, 10)); // 2 columns for labels and color buttons

		leftColors.add(nameLabel);
		leftColors.add(nameColor);
		leftColors.add(velocityLabel);
		leftColors.add(velocityColor);
		leftColors.add(accelerationLabel);
		leftColors.add(accelerationColor);
		leftColors.add(trajectoryLabel);
		leftColors.add(trajectoryColor);
		leftColors.add(closedOrbitLabel);
		leftColors.add(closedOrbitColor);
		leftColors.add(openOrbitLabel);
		leftColors.add(openOrbitColor);

		// The second grid holds the axis, grid and angle colors in the same label-then-button
		// order.
		JPanel rightColors = new JPanel(new GridLayout(0, 2, 5, 10)); // 2 columns for labels and color buttons

		rightColors.add(axisLabel);
		rightColors.add(axisColor);
		rightColors.add(eclipticLabel);
		rightColors.add(eclipticColor);
		rightColors.add(equatorialLabel);
		rightColors.add(equatorialColor);
		rightColors.add(galacticLabel);
		rightColors.add(galacticColor);
		rightColors.add(horizontalLabel);
		rightColors.add(horizontalColor);
		rightColors.add(angleLabel);
		rightColors.add(angleColor);

		// The two color grids sit side by side with a 20 pixel gap, under one titled border.
		JPanel colorsPanel = new JPanel(new GridLayout(0, 2, 20, 10)); // 2 columns
		colorsPanel.add(leftColors);
		colorsPanel.add(rightColors);
		colorsPanel.setBorder(GuiHelper.createTitledPaddedBorder(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Colors+Text"), 10));

		// Add sub-panels
		add(checksPanel, BorderLayout.CENTER);
		add(colorsPanel, BorderLayout.SOUTH);
	}

	@Override
	public final void loadDefaults() {
		// The superclass resets its own controls first.
		super.loadDefaults();

		rightButtonCheck.setSelected(AppSettings.getDefaultUseRightButtonForNavigation());
		// The glasses choice is set from the default left and right masks through
		// colorGroup.selectColors.
		this.colorGroup.selectColors(AppSettings.getDefaultAnaglyphLeftMask(), AppSettings.getDefaultAnaglyphRightMask());
		antialiasCheck.setSelected(AppSettings.isAntialiasOnByDefault());

		// Only the color of each default style is shown; fonts are not edited in this panel.
		nameColor.setColor(AppSettings.createDefaultLuminousStyle().color);
		velocityColor.setColor(AppSettings.createDefaultVelocityStyle().color);
		accelerationColor.setColor(AppSettings.createDefaultAccelerationStyle().color);
		trajectoryColor.setColor(AppSettings.createDefaultTrajectoryStyle().color);
		closedOrbitColor.setColor(AppSettings.createDefaultClosedOrbitStyle().color);
		openOrbitColor.setColor(AppSettings.createDefaultOpenOrbitStyle().color);
		axisColor.setColor(AppSettings.createDefaultCoordinateAxisStyle().color);
		eclipticColor.setColor(AppSettings.createDefaultEclipticGridStyle().color);
		equatorialColor.setColor(AppSettings.createDefaultEquatorialGridStyle().color);
		galacticColor.setColor(AppSettings.createDefaultGalacticGridStyle().color);
		horizontalColor.setColor(AppSettings.createDefaultHorizontalGridStyle().color);
		angleColor.setColor(AppSettings.createDefaultAngleStyle().color);
	}

	/**
	 * Mirrors loadDefaults, reading the stored values in the same control order.
	 */
	@Override
	public final void loadSettings() {
		super.loadSettings();

		rightButtonCheck.setSelected(AppSettings.getUseRightButtonForNavigation());
		// colorGroup reads the stored glasses colors itself; GlassesSettingsListener calls the
		// same method to undo changes from a dialog that was not accepted.
		this.colorGroup.loadSettings();
		antialiasCheck.setSelected(AppSettings.getAntialias());

		// The name button shows the luminous style's color; the reflective style is not read here.
		nameColor.setColor(AppSettings.getLuminousStyle().color);
		velocityColor.setColor(AppSettings.getVelocityStyle().color);
		accelerationColor.setColor(AppSettings.getAccelerationStyle().color);
		trajectoryColor.setColor(AppSettings.getTrajectoryStyle().color);
		closedOrbitColor.setColor(AppSettings.getClosedOrbitStyle().color);
		openOrbitColor.setColor(AppSettings.getOpenOrbitStyle().color);
		axisColor.setColor(AppSettings.getCoordinateAxisStyle().color);
		eclipticColor.setColor(AppSettings.getEclipticGridStyle().color);
		equatorialColor.setColor(AppSettings.getEquatorialGridStyle().color);
		galacticColor.setColor(AppSettings.getGalacticGridStyle().color);
		horizontalColor.setColor(AppSettings.getHorizontalGridStyle().color);
		angleColor.setColor(AppSettings.getAngleStyle().color);
	}

	/**
	 * Writes every control back to AppSettings; the glasses masks are written only when a color
	 * choice is selected.
	 */
	@Override
	public final void saveSettings() {
		// The superclass saves its own settings first.
		super.saveSettings();

		AppSettings.setUseRightButtonForNavigation(rightButtonCheck.isSelected());

		// Save color group
		final int leftMask, rightMask;
		// The glasses choice becomes a pair of RGB masks, checked in order so the first selected
		// button wins; red-cyan, for example, gives left 0xff0000 and right 0x00ffff. With no
		// button selected both masks become -1.
		if (this.colorGroup.redCyanButton.isSelected()) {
			leftMask = 0xff0000;
			rightMask = 0x00ffff;
		}
		else if (this.colorGroup.redGreenButton.isSelected()) {
			leftMask = 0xff0000;
			rightMask = 0x00ff00;
		}
		else if (this.colorGroup.redBlueButton.isSelected()) {
			leftMask = 0xff0000;
			rightMask = 0x0000ff;
		}
		else if (this.colorGroup.greenMagentaButton.isSelected()) {
			leftMask = 0x00ff00;
			rightMask = 0xff00ff;
		}
		else if (this.colorGroup.greenBlueButton.isSelected()) {
			leftMask = 0x00ff00;
			rightMask = 0x0000ff;
		}
		else if (this.colorGroup.greenRedButton.isSelected()) {
			leftMask = 0x00ff00;
			rightMask = 0xff0000;
		}
		else if (this.colorGroup.blueYellowButton.isSelected()) {
			leftMask = 0x0000ff;
			rightMask = 0xffff00;
		}
		else if (this.colorGroup.blueRedButton.isSelected()) {
			leftMask = 0x0000ff;
			rightMask = 0xff0000;
		}
		else if (this.colorGroup.blueGreenButton.isSelected()) {
			leftMask = 0x0000ff;
			rightMask = 0x00ff00;
		}
		else
			leftMask = rightMask = -1;

		// Every real mask is positive, so only the -1 pair from no selection fails this test, and
		// then the stored masks are left unchanged.
		if (leftMask >= 0 && rightMask >= 0) {
			AppSettings.setAnaglyphLeftMask(leftMask);
			AppSettings.setAnaglyphRightMask(rightMask);
		}
		AppSettings.setAntialias(antialiasCheck.isSelected());

		// Each style is rebuilt from its button's color and the default style's font, so saving
		// always writes the default font for every style.
		AppSettings.setLuminousStyle(new ColorFontSpec(nameColor.color, AppSettings.createDefaultLuminousStyle().font));
		// The name color is also written to the reflective style, so both styles end up with the
		// same color.
		AppSettings.setReflectiveStyle(new ColorFontSpec(nameColor.color, AppSettings.createDefaultReflectiveStyle().font));
		AppSettings.setVelocityStyle(new ColorFontSpec(velocityColor.color, AppSettings.createDefaultVelocityStyle().font));
		AppSettings.setAccelerationStyle(new ColorFontSpec(accelerationColor.color, AppSettings.createDefaultAccelerationStyle().font));
		AppSettings.setTrajectoryStyle(new ColorFontSpec(trajectoryColor.color, AppSettings.createDefaultTrajectoryStyle().font));
		AppSettings.setClosedOrbitStyle(new ColorFontSpec(closedOrbitColor.color, AppSettings.createDefaultClosedOrbitStyle().font));
		AppSettings.setOpenOrbitStyle(new ColorFontSpec(openOrbitColor.color, AppSettings.createDefaultOpenOrbitStyle().font));
		AppSettings.setCoordinateAxisStyle(new ColorFontSpec(axisColor.color, AppSettings.createDefaultCoordinateAxisStyle().font));
		AppSettings.setEclipticGridStyle(new ColorFontSpec(eclipticColor.color, AppSettings.createDefaultEclipticGridStyle().font));
		AppSettings.setEquatorialGridStyle(new ColorFontSpec(this.equatorialColor.color, AppSettings.createDefaultEquatorialGridStyle().font));
		AppSettings.setGalacticGridStyle(new ColorFontSpec(galacticColor.color, AppSettings.createDefaultGalacticGridStyle().font));
		AppSettings.setHorizontalGridStyle(new ColorFontSpec(horizontalColor.color, AppSettings.createDefaultHorizontalGridStyle().font));
		AppSettings.setAngleStyle(new ColorFontSpec(angleColor.color, AppSettings.createDefaultAngleStyle().font));
	}

}
