/*
 * Builds and drives the Swing form that edits a pattern for generating a family of bodies around
 * the parent body passed in as family. Physical values are shown as absolute numbers but stored in
 * BodyProperties relative to the parent star: applyPattern multiplies by the star's luminosity,
 * mass and radius and by a base orbit radius, and offsets the angles by the largest body's orbit.
 * capturePattern reverses every step. Patterns arrive from bundled presets, from
 * OpenPatternListener or from the quick-setup box, and SavePatternListener writes them out. The
 * static defaultPattern is shared by every panel and is loaded once.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;

public class FamilyPanel extends JPanel
{
	//-------------------------------------------
	//  Constants
	//-------------------------------------------
	private static final String[] presetNames = new String[] {
		"QuickSetup", "2DConcentricCircles", "2DEquidistantCircles", "2DProtoplanetaryDisk",
		"2DConfocalEllipses", "2DConfocalHyperbolae", "3DCollapsingCloud", "3DEquidistantCircles",
		"3DGlobularCluster", "3DProtoplanetaryDisk", "3DSpiralStructure", "Heart",
		"BallOfString" };

	//-------------------------------------------
	//  Fields
	//-------------------------------------------
	FamilySystem simulation;
	private Settings unitCatalog;
	/**
	 * Shared by every FamilyPanel instance and filled lazily by the first constructor.
	 * applyPattern only reads it, so each later panel starts from the same preset values.
	 */
	static BodyProperties defaultPattern;

	/**
	 * One validator instance serves every editable control on the panel, so all fields are checked
	 * against this same panel.
	 */
	private FieldValidator verifier = new FieldValidator(this);

	/**
	 * Its state (a Star) supplies the scales for relative values, and its children supply the base
	 * radius and base angles.
	 */
	Body family;

	// Controls: Top
	AutoCompleteBox modelSelector;
	FamilySizeField familySizeField;
	JComboBox quickSetupBox;
	JTextField patternNameField;

	// Controls: Physical
	OptionComboBox patternTypeBox;
	ColorButton primaryColorChooser;
	ColorButton secondaryColorChooser;
	private JButton primaryCopyButton;
	JSlider biasSlider;
	JCheckBox randomCheckBox;

		/**
		 * Each quantity has a "First" and a "Second" editor. applyPattern and capturePattern map
		 * these to the pattern's plain field and its "To" field, for example luminosity and
		 * luminosityTo.
		 */
		ValueEditor luminosityFirst;
		ValueEditor luminositySecond;
		private JButton luminosityCopyButton;
		JSlider luminosityBiasSlider;
		JCheckBox luminosityRandomBox;

		ValueEditor massFirst;
		ValueEditor massSecond;
		private JButton massCopyButton;
		JSlider massBiasSlider;
		JCheckBox massRandomBox;

		ValueEditor radiusFirst;
		ValueEditor radiusSecond;
		JButton radiusCopyButton;
		JSlider radiusBiasSlider;
		JCheckBox radiusRandomBox;

	// Controls: Orbital
		ValueEditor semiMajorFirst;
		ValueEditor semiMajorSecond;
		private JButton semiMajorCopyButton;
		JSlider semiMajorBiasSlider;
		JCheckBox semiMajorRandomBox;

		ValueEditor eccentricityFirst;
		ValueEditor eccentricitySecond;
		private JButton eccentricityCopyButton;
		JSlider eccentricityBiasSlider;
		JCheckBox eccentricityRandomBox;

		ValueEditor inclinationFirst;
		ValueEditor inclinationSecond;
		private JButton inclinationCopyButton;
		JSlider inclinationBiasSlider;
		JCheckBox inclinationRandomBox;

		ValueEditor ascNodeFirst;
		ValueEditor ascNodeSecond;
		private JButton ascNodeCopyButton;
		JSlider ascNodeBiasSlider;
		JCheckBox ascNodeRandomBox;

		ValueEditor periLongFirst;
		ValueEditor periLongSecond;
		private JButton periLongCopyButton;
		JSlider periLongBiasSlider;
		JCheckBox periLongRandomBox;

		ValueEditor trueLongFirst;
		ValueEditor trueLongSecond;
		private JButton trueLongCopyButton;
		JSlider trueLongBiasSlider;
		JCheckBox trueLongRandomBox;

	//-------------------------------------------
	//  Construction
	//-------------------------------------------
	public FamilyPanel(FamilySystem simulation, Settings unitCatalog, Body family)
	{
		// These checks only run when the JVM has assertions enabled. Without them, a null argument
		// fails later at its first use.
		assert simulation != null;
		assert unitCatalog != null;
		assert family != null;

		this.simulation = simulation;
		this.unitCatalog = unitCatalog;
		this.family = family;
		FamilyPanel panel = this;

		// Toolbar
			AutoCompleteBox modelBox = new AutoCompleteBox(panel.simulation);
			modelBox.setInputVerifier(panel.verifier);
			modelSelector = modelBox;
			modelSelector.setSelectedEntry(family.state);
			// Capping the maximum size at the preferred size stops the horizontal Box from
			// stretching the control across the row. The same is done for the number field and the
			// quick-setup box.
			modelSelector.setMaximumSize(modelSelector.getPreferredSize());

			// Number field
			FamilySizeField countField = new FamilySizeField("FamilySize", 0L, 3, 4);
			countField.field.setInputVerifier(verifier);
			familySizeField = countField;
			final JLabel numberLabel = familySizeField.label;
			final JTextField numberField = familySizeField.field;
			numberField.setMaximumSize(numberField.getPreferredSize());

			// Quick setup
			quickSetupBox = new JComboBox<String>();
			// Items are added in presetNames order, so a selected index in the box is also a valid
			// index for presetNames and loadPreset.
			for (int i = 0; i < presetNames.length; i++)
			{
				quickSetupBox.addItem(AppUtils.getBundleString("Resources/Bundles/Label/Label", presetNames[i], new Object[0]));
			}
			quickSetupBox.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "QuickSetup2", new Object[0]));
			// The row count equals the item count, currently 13, so the popup lists every preset
			// without a scrollbar.
			quickSetupBox.setMaximumRowCount(quickSetupBox.getItemCount());
			quickSetupBox.setRenderer(new QuickSetupItemRenderer());
			// The listener is attached before index 0 is selected, and index 0 is the "QuickSetup"
			// heading entry.
			quickSetupBox.addActionListener(new ObjectTypeListener(this));
			quickSetupBox.setSelectedIndex(0);
			quickSetupBox.setMaximumSize(quickSetupBox.getPreferredSize());

			// Load and persist options
			final String loadCaption = AppUtils.getBundleString("Resources/Bundles/Control/Control", "File+Open+Text", new Object[0]);
			final JButton loadButton = new JButton(loadCaption);
			loadButton.addActionListener(new OpenPatternListener(this));
			final String saveCaption = AppUtils.getBundleString("Resources/Bundles/Control/Control", "File+SaveAs+Text", new Object[0]);
			final JButton saveButton = new JButton(saveCaption);
			saveButton.addActionListener(new SavePatternListener(this));

		// Box: Top
			// Row 1
			final Box topRow = Box.createHorizontalBox();
			topRow.add(createLabel("?Parent", modelSelector));
			topRow.add(GuiHelper.createRigidArea(5, 5));
			topRow.add(modelSelector);
			topRow.add(GuiHelper.createRigidArea(25, 10));
			topRow.add(numberLabel);
			topRow.add(GuiHelper.createRigidArea(5, 5));
			topRow.add(numberField);
			topRow.add(Box.createHorizontalGlue());
			topRow.add(HelpPlacement.createHelpButton("SyviDor-Help/Menus/Edit/AddFamily.html"));
			topRow.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

			// Row 2
			final Box bottomRow = Box.createHorizontalBox();
			bottomRow.add(quickSetupBox);
			bottomRow.add(Box.createHorizontalGlue());
			bottomRow.add(loadButton);
			bottomRow.add(saveButton);
			bottomRow.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

		// Name field
		(patternNameField = new JTextField(14)).setInputVerifier(verifier);
		// Clicking the name field selects its whole text, so the default "name/" prefix can be
		// replaced in one step.
		patternNameField.addMouseListener(new SelectAllOnClick(patternNameField));

		// Box: Physical
			// Control row: Type
			final FamilyPanel panel1;
			(patternTypeBox = new OptionComboBox(BodyType.VALUES)).setInputVerifier((panel1 = this).verifier);
			// The listener receives the box itself so it can read the newly selected type.
			// applyPattern detaches it while a pattern sets the type.
			patternTypeBox.addActionListener(new FamilyUpdateListener(panel1, patternTypeBox));

			// Control rows: Color, Luminosity, Mass and Radius
			primaryColorChooser = createColorChooser();
			secondaryColorChooser = createColorChooser();
			// The copy button reads from the primary chooser and writes to the secondary one,
			// matching the direction of the per-value copy buttons.
			primaryCopyButton = createCopyButton(primaryColorChooser, secondaryColorChooser);

			biasSlider = createBiasSlider();
			randomCheckBox = createRandomCheckBox();

			// Both editors of a pair are created independently. createPairRow later makes the
			// second one share the first one's unit model.
			luminosityFirst = createField("?Luminosity", ParameterKind.STELLAR_LUMINOSITY);
			luminositySecond = createField("?Luminosity", ParameterKind.STELLAR_LUMINOSITY);
			luminosityCopyButton = createCopyButtonFor(luminosityFirst, luminositySecond);
			luminosityBiasSlider = createBiasSlider();
			luminosityRandomBox = createRandomCheckBox();

			massFirst = createField("?Mass", ParameterKind.STELLAR_MASS);
			massSecond = createField("?Mass", ParameterKind.STELLAR_MASS);
			massCopyButton = createCopyButtonFor(massFirst, massSecond);
			massBiasSlider = createBiasSlider();
			massRandomBox = createRandomCheckBox();

			radiusFirst = createField("?Radius", ParameterKind.STELLAR_RADIUS);
			radiusSecond = createField("?Radius", ParameterKind.STELLAR_RADIUS);
			radiusCopyButton = createCopyButtonFor(radiusFirst, radiusSecond);
			radiusBiasSlider = createBiasSlider();
			radiusRandomBox = createRandomCheckBox();

			// Layout physical rows
			final ColumnPanel physicalPanel = new ColumnPanel(
				new Component[][] {
					createLabelledRow("?Name", patternNameField),
					createLabelledRow("?Type", patternTypeBox),
					new JComponent[] { createLabel("?Color", primaryColorChooser), primaryColorChooser,
						primaryCopyButton, secondaryColorChooser,
						new JLabel(), biasSlider, randomCheckBox },
					createPairRow(luminosityFirst, luminosityCopyButton, luminositySecond,
						luminosityBiasSlider, luminosityRandomBox),
					createPairRow(massFirst, massCopyButton, massSecond,
						massBiasSlider, massRandomBox),
					createPairRow(radiusFirst, radiusCopyButton, radiusSecond,
						radiusBiasSlider, radiusRandomBox) },
				5);
			// The physical block holds seven columns per row: label, first value, copy, second
			// value, unit, bias, random. The name, type and color rows are padded to the same
			// width.
			physicalPanel.setBorder(GuiHelper.createTitledPaddedBorder(
				AppUtils.getBundleString("Resources/Bundles/Element/Element", "Physical+Name", new Object[0]),
				5));
			physicalPanel.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Physical+Description", new Object[0]));
			GuiHelper.setSizeVariant(physicalPanel, "small");

		// Box: Orbital
			// Control rows: Elements
			semiMajorFirst = createField("?SemiMajor", ParameterKind.STELLAR_DISTANCE);
			semiMajorSecond = createField("?SemiMajor", ParameterKind.STELLAR_DISTANCE);
			semiMajorCopyButton = createCopyButtonFor(semiMajorFirst, semiMajorSecond);
			semiMajorBiasSlider = createBiasSlider();
			semiMajorRandomBox = createRandomCheckBox();

			eccentricityFirst = createField("?Eccentricity", ParameterKind.STELLAR_ECCENTRICITY);
			eccentricitySecond = createField("?Eccentricity", ParameterKind.STELLAR_ECCENTRICITY);
			eccentricityCopyButton = createCopyButtonFor(eccentricityFirst, eccentricitySecond);
			eccentricityBiasSlider = createBiasSlider();
			eccentricityRandomBox = createRandomCheckBox();

			inclinationFirst = createField("?Inclination", ParameterKind.STELLAR_ANGLE);
			inclinationSecond = createField("?Inclination", ParameterKind.STELLAR_ANGLE);
			inclinationCopyButton = createCopyButtonFor(inclinationFirst, inclinationSecond);
			inclinationBiasSlider = createBiasSlider();
			inclinationRandomBox = createRandomCheckBox();

			ascNodeFirst = createField("?AscNode", ParameterKind.STELLAR_ANGLE);
			ascNodeSecond = createField("?AscNode", ParameterKind.STELLAR_ANGLE);
			ascNodeCopyButton = createCopyButtonFor(ascNodeFirst, ascNodeSecond);
			ascNodeBiasSlider = createBiasSlider();
			ascNodeRandomBox = createRandomCheckBox();

			periLongFirst = createField("?PeriLong", ParameterKind.STELLAR_ANGLE);
			periLongSecond = createField("?PeriLong", ParameterKind.STELLAR_ANGLE);
			periLongCopyButton = createCopyButtonFor(periLongFirst, periLongSecond);
			periLongBiasSlider = createBiasSlider();
			periLongRandomBox = createRandomCheckBox();

			trueLongFirst = createField("?TrueLong", ParameterKind.STELLAR_ANGLE);
			trueLongSecond = createField("?TrueLong", ParameterKind.STELLAR_ANGLE);
			trueLongCopyButton = createCopyButtonFor(trueLongFirst, trueLongSecond);
			trueLongBiasSlider = createBiasSlider();
			trueLongRandomBox = createRandomCheckBox();

			// Layout orbital rows
			Component[][] orbitalRows = {
				createPairRow(semiMajorFirst, semiMajorCopyButton, semiMajorSecond, semiMajorBiasSlider, semiMajorRandomBox),
				createPairRow(eccentricityFirst, eccentricityCopyButton, eccentricitySecond, eccentricityBiasSlider, eccentricityRandomBox),
				createPairRow(inclinationFirst, inclinationCopyButton, inclinationSecond, inclinationBiasSlider, inclinationRandomBox),
				createPairRow(ascNodeFirst, ascNodeCopyButton, ascNodeSecond, ascNodeBiasSlider, ascNodeRandomBox),
				createPairRow(periLongFirst, periLongCopyButton, periLongSecond, periLongBiasSlider, periLongRandomBox),
				createPairRow(trueLongFirst, trueLongCopyButton, trueLongSecond, trueLongBiasSlider, trueLongRandomBox) };
			// Orbital rows are built only from pair rows, so every row here has the same seven
			// columns as the value rows above.
			final ColumnPanel orbitalPanel = new ColumnPanel(orbitalRows, 5);
			orbitalPanel.setBorder(GuiHelper.createTitledPaddedBorder(
				AppUtils.getBundleString("Resources/Bundles/Element/Element", "Orbital+Name", new Object[0]),
				5));
			orbitalPanel.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Orbital+Description", new Object[0]));
			GuiHelper.setSizeVariant(orbitalPanel, "small");

		// Layout
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Stacked top to bottom: parent and size row, separator, presets and file buttons,
		// physical block, orbital block. Rigid areas keep 10-pixel gaps between the blocks.
		add(topRow);
		add(new JSeparator());
		add(bottomRow);
		add(GuiHelper.createRigidArea(10, 10));
		add(physicalPanel);
		add(GuiHelper.createRigidArea(10, 10));
		add(orbitalPanel);

		// Initial pattern
		if (defaultPattern == null)
		{
			// Preset index 2 in presetNames is "2DEquidistantCircles". This is loaded only once
			// per run because the result is kept in the static field.
			defaultPattern = loadPreset(2);
		}
		// All controls must exist before this call, since applyPattern writes into every one of
		// them and ends with updateColorModes.
		applyPattern(defaultPattern);
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	//-------------------------------------------
	//  System
	//-------------------------------------------
	@Override
	public String toString()
	{
		return this.getClass().getName();
	}

	//-------------------------------------------
	//  Event listeners
	//-------------------------------------------
	final void updateColorModes()
	{
		// If either luminosity end is above zero, both choosers switch to mode 0. When both ends
		// are zero or negative, both choosers use mode 1.
		if (luminosityFirst.getValue() > 0.0 || luminositySecond.getValue() > 0.0)
		{
			primaryColorChooser.setMode(0);
			secondaryColorChooser.setMode(0);
		}
		else
		{
			primaryColorChooser.setMode(1);
			secondaryColorChooser.setMode(1);
		}
	}

	//-------------------------------------------
	//  UI building
	//-------------------------------------------
	private static JComponent[] createLabelledRow(String name, JComponent field)
	{
		// Five empty labels pad the row to the seven columns used by pair rows, so ColumnPanel
		// lines up every row.
		return new JComponent[] { createLabel(name, field), field,
			new JLabel(), new JLabel(), new JLabel(), new JLabel(),
			new JLabel() };
	}

	private static JComponent[] createPairRow(ValueEditor field1, JButton copyButton, ValueEditor field2, JSlider slider, JCheckBox random)
	{
		// Both fields share the model of the first field's component
		if (field1.component instanceof UnitComboBox && field2.component instanceof UnitComboBox)
		{
			UnitComboBox typedField = (UnitComboBox)field1.component;
			UnitComboBox typedField2 = (UnitComboBox)field2.component;
			// After this the second unit selector reads and writes the first selector's model, so
			// choosing a unit once applies to both ends of the range. Only the first editor's
			// component is placed in the row.
			typedField2.setModel(typedField.getModel());
		}

		// The second editor's own label is not placed; one label describes the whole pair.
		return new JComponent[] { field1.label, field1.textField,
			copyButton, field2.textField,
			field1.component, slider, random };
	}

	private ValueEditor createField(String name, ParameterSpec coordinate)
	{
		// The unit comes from the current selection in unitCatalog for this parameter kind, so
		// fields open in the user's chosen unit.
		Quantity source = new Quantity(unitCatalog.getSelection(coordinate));
		ValueEditor field = new ValueEditor(name, source, null, 9, 14, 1);
		field.textField.setInputVerifier(verifier);
		field.component.setInputVerifier(verifier);
		return field;
	}

	private static JLabel createLabel(String name, JComponent field)
	{
		// The bundle key is the element name plus "+10" for the caption and "+50" for the tooltip.
		// For example, "?Mass" reads "?Mass+10" and "?Mass+50".
		final JLabel label = new JLabel(AppUtils.getBundleString("Resources/Bundles/Element/Element", name + "+10", new Object[0]));
		label.setLabelFor(field);
		label.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", name + "+50", new Object[0]));
		return label;
	}

	private ColorButton createColorChooser()
	{
		final ColorButton chooser = new ColorButton();
		chooser.setInputVerifier(verifier);
		return chooser;
	}

	private JButton createCopyButton(JComponent source, JComponent target)
	{
		JButton button = new JButton(IconCache.getIcon("Evolve+StepForward"));
		button.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Copy", new Object[0]));
		// The listener is given the target before the source, and it is registered as a mouse
		// listener rather than an action listener.
		button.addMouseListener(new TextCopyMouseListener(this, target, source));
		return button;
	}

	private JButton createCopyButtonFor(ValueEditor source, ValueEditor target)
	{
		// Copies work on the text fields only, so the value moves as displayed text in the first
		// field's unit; the shared unit model keeps both ends in the same unit.
		return createCopyButton(source.textField, target.textField);
	}

	private static JSlider createBiasSlider()
	{
		// JSlider(-10, 10) starts at the midpoint, 0. With 1-step snapping, the bias is always one
		// of 21 whole values.
		final JSlider slider = new JSlider(-10, 10);
		slider.setMajorTickSpacing(5);
		slider.setMinorTickSpacing(1);
		slider.setSnapToTicks(true);
		// The tooltip is built from the starting value, so it initially reads as the localized
		// "Bias" followed by "=0".
		slider.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Bias", new Object[0]) + "=" + slider.getValue());
		slider.addChangeListener(new BiasSliderListener(slider));
		return slider;
	}

	private static JCheckBox createRandomCheckBox()
	{
		final JCheckBox checkBox = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Random", new Object[0]));
		checkBox.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Random2", new Object[0]));
		return checkBox;
	}

	//-------------------------------------------
	//  Pattern immersion
	//-------------------------------------------
	final boolean isSelectedTypeValid()
	{
		BodyType selectedType = (BodyType)patternTypeBox.getSelectedItem();
		// FamilyUpdateListener treats a true result as a black hole: it locks the radius controls
		// and derives the radius from the mass.
		return BodyType.BLACK_HOLE.isAncestorOf(selectedType);
	}

	/**
	 * Each radius end is recomputed from the matching mass end through Photometry.toSolarUnits.
	 * The listener calls this while radius editing is disabled.
	 */
	final void syncDerivedValues()
	{
		// First
		radiusFirst.setValue(Photometry.toSolarUnits(massFirst.getValue()));
		// Second
		radiusSecond.setValue(Photometry.toSolarUnits(massSecond.getValue()));
	}

	static BodyProperties loadPreset(int index)
	{
		// The preset name doubles as the resource file name, for example "Heart" maps to
		// "Resources/Patterns/Heart.xml" on the system class path.
		String presetPath = "Resources/Patterns/" + presetNames[index] + ".xml";
		BodyProperties result = null;

		try (
			InputStream stream = ClassLoader.getSystemResourceAsStream(presetPath);
			InputStreamReader reader = new InputStreamReader(stream);
			BufferedReader bufferedReader = new BufferedReader(reader);)
		{
			// The object exists before load runs. If load throws an IOException, the trace is
			// printed and this partly filled object is still returned.
			result = new BodyProperties();
			result.load(bufferedReader);
		}
		catch (IOException caught)
		{
			caught.printStackTrace();
		}
		return result;
	}

	/**
	 * The pattern object is only read here. The star and the children of family are read afresh on
	 * every call, so the same pattern gives different absolute values under different parents.
	 */
	final void applyPattern(BodyProperties pattern)
	{
		final Star star = family.state;

		familySizeField.setValue(pattern.size);
		// An empty stored name means "use the default". It shows as the parent's name plus '/',
		// which capturePattern turns back into "".
		patternNameField.setText(pattern.name.equals("") ? getPathPrefix(star) : pattern.name);

		// Listeners are detached while the type is set, so they do not fire
		BodyType baseObjectType = BodyType.fromCode(pattern.type);
		final OptionComboBox typeBox = patternTypeBox;
		// Unregister
		ActionListener[] listeners = this.patternTypeBox.getActionListeners();
		// Removing in reverse and re-adding in forward order keeps the listeners' original order.
		// Without the detach, FamilyUpdateListener would fire here, show its confirm dialog and
		// could overwrite the colors and values this method is about to load.
		for (int i = listeners.length; --i >= 0;)
		{
			typeBox.removeActionListener(listeners[i]);
		}
		// Apply
		typeBox.setSelectedItem(baseObjectType);
		// Re-register
		for (int i = 0; i < listeners.length; ++i)
		{
			typeBox.addActionListener(listeners[i]);
		}

		primaryColorChooser.setColor(pattern.color);
		secondaryColorChooser.setColor(pattern.colorTo);
		biasSlider.setValue(pattern.colorBias);
		randomCheckBox.setSelected(pattern.colorRandom);

		// Relative to the star: a pattern luminosity of 0.5 under a star luminosity of 4 shows as
		// 2.0.
		setValueIfChanged(luminosityFirst, pattern.luminosity * star.luminosity);
		setValueIfChanged(luminositySecond, pattern.luminosityTo * star.luminosity);
		luminosityBiasSlider.setValue(pattern.luminosityBias);
		luminosityRandomBox.setSelected(pattern.luminosityRandom);

		// Relative to the star's mass: 0.001 under a star mass of 2 shows as 0.002.
		setValueIfChanged(massFirst, pattern.mass * star.getMass());
		setValueIfChanged(massSecond, pattern.massTo * star.getMass());
		massBiasSlider.setValue(pattern.massBias);
		massRandomBox.setSelected(pattern.massRandom);

		setValueIfChanged(radiusFirst, pattern.radius * star.radius);
		setValueIfChanged(radiusSecond, pattern.radiusTo * star.radius);
		radiusBiasSlider.setValue(pattern.radiusBias);
		radiusRandomBox.setSelected(pattern.radiusRandom);

		// Base orbital elements as difference from largest body
			double baseInclination, baseNode, baseLongitudePeriapsis, baseLongitude;

			// Angular fields are shown as absolute values, but the pattern stores them as offsets
			// from this body's orbit. With no reference body, the offsets are shown unchanged.
			Body biggestBody = findLargestBody();
			if (biggestBody == null)
			{
				baseInclination = 0.0;
				baseNode = 0.0;
				baseLongitude = baseLongitudePeriapsis = 0.0;
			}
			else
			{
				baseInclination = biggestBody.orbit.inclination;
				baseNode = biggestBody.orbit.ascendingNode;
				// Both longitude fields use the argument of periapsis as their base.
				// capturePattern subtracts the same base, so a round trip returns the stored
				// offsets.
				baseLongitude = baseLongitudePeriapsis = biggestBody.orbit.getArgumentOfPeriapsis();
			}

		// Semi-major axes are stored as multiples of this radius: 3.0 with a base radius of 8
		// shows as 24.
		double radius = getBaseRadius();

		setValueIfChanged(semiMajorFirst, pattern.semiMajor * radius);
		setValueIfChanged(semiMajorSecond, pattern.semiMajorTo * radius);
		semiMajorBiasSlider.setValue(pattern.semiMajorBias);
		semiMajorRandomBox.setSelected(pattern.semiMajorRandom);

		// Eccentricity is dimensionless and is copied straight through with no scaling or offset.
		setValueIfChanged(eccentricityFirst, pattern.eccentricity);
		setValueIfChanged(eccentricitySecond, pattern.eccentricityTo);
		eccentricityBiasSlider.setValue(pattern.eccentricityBias);
		eccentricityRandomBox.setSelected(pattern.eccentricityRandom);

		// Example: the reference inclination is 10 and the pattern offset is 5, so the field shows
		// 15.
		setValueIfChanged(inclinationFirst, baseInclination + pattern.inclination);
		setValueIfChanged(inclinationSecond, baseInclination + pattern.inclinationTo);
		inclinationBiasSlider.setValue(pattern.inclinationBias);
		inclinationRandomBox.setSelected(pattern.inclinationRandom);

		setValueIfChanged(ascNodeFirst, baseNode + pattern.ascNode);
		setValueIfChanged(ascNodeSecond, baseNode + pattern.ascNodeTo);
		ascNodeBiasSlider.setValue(pattern.ascNodeBias);
		ascNodeRandomBox.setSelected(pattern.ascNodeRandom);

		setValueIfChanged(periLongFirst, baseLongitudePeriapsis + pattern.periLong);
		setValueIfChanged(periLongSecond, baseLongitudePeriapsis + pattern.periLongTo);
		periLongBiasSlider.setValue(pattern.periLongBias);
		periLongRandomBox.setSelected(pattern.periLongRandom);

		setValueIfChanged(trueLongFirst, baseLongitude + pattern.trueLong);
		setValueIfChanged(trueLongSecond, baseLongitude + pattern.trueLongTo);
		trueLongBiasSlider.setValue(pattern.trueLongBias);
		trueLongRandomBox.setSelected(pattern.trueLongRandom);

		// This must come after the luminosity fields are set, because the color mode depends on
		// them.
		updateColorModes();
	}

	/**
	 * Fills the given object in place and exactly mirrors applyPattern. Each scale or offset
	 * applied there is divided out or subtracted here, using the same star and the same reference
	 * body.
	 */
	final void capturePattern(BodyProperties pattern)
	{
		final Star star = family.state;

		// The size field holds a long, and the pattern keeps an int.
		pattern.size = (int)familySizeField.getValue();
		pattern.name = (
			patternNameField.getText().equals(getPathPrefix(star)) ?
			"" : patternNameField.getText());
		// Stores the code of the selected BodyType; BodyType.fromCode maps it back in
		// applyPattern.
		pattern.type = ((BodyType)patternTypeBox.getSelectedItem()).code;
		pattern.color = primaryColorChooser.color;
		pattern.colorTo = secondaryColorChooser.color;
		pattern.colorBias = biasSlider.getValue();
		pattern.colorRandom = randomCheckBox.isSelected();

		// With a star luminosity of 4, a field value of 2.0 is stored as 0.5. If the star's
		// luminosity is not positive, no ratio is formed and both ends are stored as 0.01.
		if (star.luminosity > 0.0)
		{
			pattern.luminosity = luminosityFirst.getValue() / star.luminosity;
			pattern.luminosityTo = luminositySecond.getValue() / star.luminosity;
		}
		else
		{
			pattern.luminosity = 0.01;
			pattern.luminosityTo = 0.01;
		}

		pattern.luminosityBias = luminosityBiasSlider.getValue();
		pattern.luminosityRandom = luminosityRandomBox.isSelected();

		// Mass and radius are divided by the star's values without the zero check used for
		// luminosity.
		pattern.mass = massFirst.getValue() / star.getMass();
		pattern.massTo = massSecond.getValue() / star.getMass();
		pattern.massBias = massBiasSlider.getValue();
		pattern.massRandom = massRandomBox.isSelected();

		pattern.radius = radiusFirst.getValue() / star.radius;
		pattern.radiusTo = radiusSecond.getValue() / star.radius;
		pattern.radiusBias = radiusBiasSlider.getValue();
		pattern.radiusRandom = radiusRandomBox.isSelected();

		// Base orbital elements as difference from largest body
			double baseInclination, baseNode, baseLongitudePeriapsis, baseLongitude;

			// This must pick the same body that applyPattern picked, otherwise the saved offsets
			// would not reproduce the displayed angles.
			Body biggestBody = findLargestBody();
			if (biggestBody == null)
			{
				baseInclination = 0.0;
				baseNode = 0.0;
				baseLongitude = baseLongitudePeriapsis = 0.0;
			}
			else
			{
				baseInclination = biggestBody.orbit.inclination;
				baseNode = biggestBody.orbit.ascendingNode;
				baseLongitude = baseLongitudePeriapsis = biggestBody.orbit.getArgumentOfPeriapsis();
			}

		// Basic orbital elements
		double radius = getBaseRadius();

		// Example: a field of 24 with a base radius of 8 is stored as 3.0.
		pattern.semiMajor = semiMajorFirst.getValue() / radius;
		pattern.semiMajorTo = semiMajorSecond.getValue() / radius;
		pattern.semiMajorBias = semiMajorBiasSlider.getValue();
		pattern.semiMajorRandom = semiMajorRandomBox.isSelected();

		pattern.eccentricity = eccentricityFirst.getValue();
		pattern.eccentricityTo = eccentricitySecond.getValue();
		pattern.eccentricityBias = eccentricityBiasSlider.getValue();
		pattern.eccentricityRandom = eccentricityRandomBox.isSelected();

		// Example: a field of 15 with a reference inclination of 10 is stored as an offset of 5.
		pattern.inclination = inclinationFirst.getValue() - baseInclination;
		pattern.inclinationTo = inclinationSecond.getValue() - baseInclination;
		pattern.inclinationBias = inclinationBiasSlider.getValue();
		pattern.inclinationRandom = inclinationRandomBox.isSelected();

		pattern.ascNode = ascNodeFirst.getValue() - baseNode;
		pattern.ascNodeTo = ascNodeSecond.getValue() - baseNode;
		pattern.ascNodeBias = ascNodeBiasSlider.getValue();
		pattern.ascNodeRandom = ascNodeRandomBox.isSelected();

		pattern.periLong = periLongFirst.getValue() - baseLongitudePeriapsis;
		pattern.periLongTo = periLongSecond.getValue() - baseLongitudePeriapsis;
		pattern.periLongBias = periLongBiasSlider.getValue();
		pattern.periLongRandom = periLongRandomBox.isSelected();

		pattern.trueLong = trueLongFirst.getValue() - baseLongitude;
		pattern.trueLongTo = trueLongSecond.getValue() - baseLongitude;
		pattern.trueLongBias = trueLongBiasSlider.getValue();
		pattern.trueLongRandom = trueLongRandomBox.isSelected();
	}

	/**
	 * For a star named "Alpha" this gives "Alpha/". Both applyPattern and capturePattern compare
	 * against it to treat the default name as empty.
	 */
	static String getPathPrefix(Star star)
	{
		return star.name + '/';
	}

	/**
	 * Called from both applyPattern and capturePattern. The two must see the same children to
	 * convert semi-major axes consistently.
	 */
	private double getBaseRadius()
	{
		// Default to parent radius
		double result = family.state.radius;

		// Semi-major axis of the last child in the leading run of elliptical orbits
		Body child;
		// The pre-increment starts the loop at index 1, so child 0 is never considered. With only
		// one child, or none, the parent's radius is used.
		for (int i = 0; ++i < family.childCount;)
		{
			child = family.getChildAt(i);
			// Written as a negated comparison, this also stops on a NaN eccentricity. Example:
			// children 1 and 2 are elliptical with axes 5 and 8, and child 3 has eccentricity 1.2;
			// the loop stops at child 3 and the result is 8.
			if (!(child.orbit.eccentricity < 1.0))
			{
				break;
			}
			result = child.orbit.semiMajorAxis;
		}
		return result;
	}

	private Body findLargestBody()
	{
		Body biggest;
		if (family.childCount > 1)
		{
			// Most massive child on an elliptical orbit, starting from the first child
			biggest = family.getChildAt(1);
			Body sibling;
			// Child 1 is taken as the starting candidate without an eccentricity check. Later
			// children replace it only when they are strictly heavier and elliptical, so on equal
			// mass the earlier child wins.
			for (int i = 2; i < family.childCount; i++)
			{
				if ((sibling = family.getChildAt(i)).getMass() > biggest.getMass() && sibling.orbit.eccentricity < 1.0)
				{
					biggest = sibling;
				}
			}
		}
		else if (family.parentLink.parent != null)
		{
			// With at most one child, the family body itself is the reference, but only if it has
			// a parent.
			biggest = family;
		}
		else
		{
			// A top-level family with no other children has no reference, and callers fall back to
			// zero angles.
			biggest = null;
		}
		return biggest;
	}

	static void setValueIfChanged(ValueEditor field, double newValue)
	{
		// Uses exact double comparison, so setValue runs only for a real difference. A NaN value
		// never compares equal, so a NaN is always written.
		if (field.getValue() != newValue)
		{
			field.setValue(newValue);
		}
	}
}
