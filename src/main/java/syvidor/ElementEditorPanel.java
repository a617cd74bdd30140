/*
 * Builds the form that shows and edits one Body: name, type, colour, physical values, absolute
 * position and velocity, and, for a body with a parent, values relative to that parent in
 * rectangular and orbital form. The constructor creates every field, sorts them into six titled
 * ColumnPanels, loads the element with setElement and lays out the compact view. setDetailedView
 * later swaps between the compact and detailed arrangements. refreshFromElement copies the body's
 * values into the fields and runs again after ElementTypeListener changes the type.
 * PhysicsFieldUpdater reaches into the value fields to swap their units, and one
 * ElementInputHandler verifies input in every field.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * ElementEditorPanel is the editing surface for {@link Body} elements. It
 * groups the physical, absolute, structural, rectangular and orbital values
 * into titled panels with labeled value fields and switches between a compact
 * and a detailed view. Fields are enabled depending on the edited element and
 * whether it has a parent.
 */
public final class ElementEditorPanel extends JPanel {

    /**
     * The body being edited; it may be null, in which case setElement blanks every field and makes
     * it read-only.
     */
    Body element;
    /**
     * Supplies the unit selected for each ParameterKind; read when each value field is created and
     * again by PhysicsFieldUpdater when units change.
     */
    Settings unitSource;
    CoordinateMode mode;
    boolean detailed;
    /**
     * Starts true; setElement passes it to setEditable, and setDetailedView shows the root-element
     * warning only while it is true.
     */
    boolean editable;
    /**
     * A single verifier instance, built with this panel, is set on every text field, value field,
     * the type box and the colour button.
     */
    private ElementInputHandler inputVerifier;
    /**
     * Registered with unitSource in the constructor so that unit changes reach the value fields.
     */
    private ElementChangeListener changeListener;

    // =========================================================================
    // GUI components
    // =========================================================================

    // Tooltips mapping for dynamic updates
    private HashMap componentLabels;

    // Identifier of the element
    FamilySizeField identifierField;
    // Common components
    JTextField nameField;
    /**
     * The program changes this box's selection only through setTypeSelection, which detaches its
     * listeners so that ElementTypeListener does not run during a refresh.
     */
    OptionComboBox typeBox;
    ColorButton colorField;
    /**
     * The luminosity value also decides the colour button's mode in updateColorForLuminosity.
     */
    ValueEditor luminosityField, massField, radiusField;
    ValueEditor absPosXField, absPosYField, absPosZField;
    ValueEditor absVelXField, absVelYField, absVelZField;
    // Small set components
    JTextField parentField, lineageField;
    /**
     * Lengths of the parent-relative position and velocity vectors and the orbital period; all NaN
     * when the body has no parent.
     */
    ValueEditor distanceField, velocityField, periodField;
    // Large set rectangular components
    ValueEditor orbPosXField, orbPosYField, orbPosZField;
    ValueEditor orbVelXField, orbVelYField, orbVelZField;
    // Large set orbital components
    ValueEditor semiMajorField, eccentricityField, inclinationField, ascNodeField,
            periLongField, trueLongField, eccenLongField, meanLongField,
            trueAnomField, eccenAnomField, meanAnomField, periArgField;
    // Panels for the groups of components
    private ColumnPanel physicalGroup;
    private ColumnPanel absoluteGroup;
    private ColumnPanel structureGroup;
    private ColumnPanel rectangularGroup;
    private ColumnPanel orbitalGroup;
    /**
     * Each group is a ColumnPanel of three-component rows. The detailed view shows all six groups,
     * while the compact view shows physicalGroup plus either orbitalGroup or absoluteGroup.
     */
    private ColumnPanel otherGroup;
    // Container for the current output panel
    JComponent currentPanel;

    /**
     * Constructs an element editor panel.
     *
     * @param element the element to edit, can be null
     * @param unitSource configuration for displaying coordinate units
     * @param detailed detailed-view flag kept by the panel
     */
    public ElementEditorPanel(final Body element, final Settings unitSource, final boolean detailed) {
        // Configuration with defaults
        this(element, unitSource, detailed, (byte)0);
    }

    /**
     * The constructor's order matters. componentLabels, inputVerifier and unitSource must be
     * assigned before the createField calls, which read all three. setElement must come after
     * every field exists because it writes to each of them. setDetailedView(false) must follow
     * setElement because the compact layout depends on whether the element has a parent.
     * unitSource must not be null, since addListener is called on it.
     */
    private ElementEditorPanel(final Body element, final Settings unitSource, final boolean detailed, final byte unused) {
        // Assign processed values (also default GUI settings)
        this.componentLabels = new HashMap(35);
        this.mode = CoordinateMode.ABSOLUTE;
        this.editable = true;
        // The verifier is created before any field so that createField and createTextField can
        // attach it.
        this.inputVerifier = new ElementInputHandler(this);
        this.unitSource = unitSource;
        this.detailed = detailed;
        this.changeListener = new PhysicsFieldUpdater(this);
        unitSource.addListener(this.changeListener);
        // ==> Build GUI components
        this.identifierField = new FamilySizeField((byte)(0));
        this.identifierField.field.setInputVerifier(this.inputVerifier);
        // All tabs
        this.nameField = this.createTextField();
        // The combo box offers BodyType.VALUES; refreshFromElement later selects the entry that
        // matches the body's spectral type code.
        this.typeBox = new OptionComboBox(BodyType.VALUES);
        this.typeBox.setInputVerifier(this.inputVerifier);
        // This listener reads element.state, so it depends on the box being disabled and
        // listener-free whenever the element is null.
        this.typeBox.addActionListener(new ElementTypeListener(this, this.typeBox));
        // The colour button gets the shared verifier but no listener here; setElement and
        // setEditable gate its edits through allowEdit.
        this.colorField = new ColorButton();
        this.colorField.setInputVerifier(this.inputVerifier);
        // Keys such as "?Luminosity" are the prefixes of the bundle keys and also the
        // componentLabels keys, so updateTooltips can append "+50" to look up each tooltip again.
        this.luminosityField = this.createField("?Luminosity", ParameterKind.STELLAR_LUMINOSITY);
        this.massField = this.createField("?Mass", ParameterKind.STELLAR_MASS);
        this.radiusField = this.createField("?Radius", ParameterKind.STELLAR_RADIUS);
        this.absPosXField = this.createField("?AbsPosX", ParameterKind.STELLAR_DISTANCE);
        this.absPosYField = this.createField("?AbsPosY", ParameterKind.STELLAR_DISTANCE);
        this.absPosZField = this.createField("?AbsPosZ", ParameterKind.STELLAR_DISTANCE);
        this.absVelXField = this.createField("?AbsVelX", ParameterKind.STELLAR_VELOCITY);
        this.absVelYField = this.createField("?AbsVelY", ParameterKind.STELLAR_VELOCITY);
        this.absVelZField = this.createField("?AbsVelZ", ParameterKind.STELLAR_VELOCITY);
        // Structure set
        this.parentField = this.createTextField();
        this.lineageField = this.createTextField();
        this.distanceField = this.createField("?Distance", ParameterKind.STELLAR_DISTANCE);
        this.velocityField = this.createField("?Velocity", ParameterKind.STELLAR_VELOCITY);
        this.periodField = this.createField("?Period", ParameterKind.STELLAR_PERIOD);
        // Large set
        this.orbPosXField = this.createField("?OrbPosX", ParameterKind.STELLAR_DISTANCE);
        this.orbPosYField = this.createField("?OrbPosY", ParameterKind.STELLAR_DISTANCE);
        this.orbPosZField = this.createField("?OrbPosZ", ParameterKind.STELLAR_DISTANCE);
        this.orbVelXField = this.createField("?OrbVelX", ParameterKind.STELLAR_VELOCITY);
        this.orbVelYField = this.createField("?OrbVelY", ParameterKind.STELLAR_VELOCITY);
        this.orbVelZField = this.createField("?OrbVelZ", ParameterKind.STELLAR_VELOCITY);
        this.semiMajorField = this.createField("?SemiMajor", ParameterKind.STELLAR_DISTANCE);
        this.eccentricityField = this.createField("?Eccentricity", ParameterKind.STELLAR_ECCENTRICITY);
        this.inclinationField = this.createField("?Inclination", ParameterKind.STELLAR_ANGLE);
        this.ascNodeField = this.createField("?AscNode", ParameterKind.STELLAR_ANGLE);
        this.periLongField = this.createField("?PeriLong", ParameterKind.STELLAR_ANGLE);
        this.trueLongField = this.createField("?TrueLong", ParameterKind.STELLAR_ANGLE);
        this.eccenLongField = this.createField("?EccenLong", ParameterKind.STELLAR_ANGLE);
        this.meanLongField = this.createField("?MeanLong", ParameterKind.STELLAR_ANGLE);
        this.trueAnomField = this.createField("?TrueAnom", ParameterKind.STELLAR_ANGLE);
        this.eccenAnomField = this.createField("?EccenAnom", ParameterKind.STELLAR_ANGLE);
        this.meanAnomField = this.createField("?MeanAnom", ParameterKind.STELLAR_ANGLE);
        this.periArgField = this.createField("?PeriArg", ParameterKind.STELLAR_ANGLE);
        // Panels
        final JComponent[][] left = {
            labelRow("?Name", this.nameField),
            labelRow("?Type", this.typeBox),
            labelRow("?Color", this.colorField),
            componentsOf(this.luminosityField),
            componentsOf(this.massField),
            componentsOf(this.radiusField)
        };
        // Every row holds three components: a label, the input and a trailing component (the
        // ValueEditor's extra component, or an empty JLabel for plain rows), so all rows have the
        // same number of columns.
        this.physicalGroup = new ColumnPanel(left, 5);
        // Group titles and tooltips come from the Element bundle under "<Group>+Name" and
        // "<Group>+Description".
        this.physicalGroup.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Physical+Name", new Object[0])));
        this.physicalGroup.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Physical+Description", new Object[0]));
        final JComponent[][] left1 = {
            componentsOf(this.absPosXField),
            componentsOf(this.absPosYField),
            componentsOf(this.absPosZField),
            componentsOf(this.absVelXField),
            componentsOf(this.absVelYField),
            componentsOf(this.absVelZField)
        };
        this.absoluteGroup = new ColumnPanel(left1, 5);
        this.absoluteGroup.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Absolute+Name", new Object[0])));
        this.absoluteGroup.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Absolute+Description", new Object[0]));
        final JComponent[][] left2 = {
            labelRow("?Parent", this.parentField),
            labelRow("?Lineage", this.lineageField),
            componentsOf(this.distanceField),
            componentsOf(this.velocityField),
            componentsOf(this.periodField)
        };
        this.structureGroup = new ColumnPanel(left2, 5);
        this.structureGroup.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Structure+Name", new Object[0])));
        this.structureGroup.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Structure+Description", new Object[0]));
        final JComponent[][] left3 = {
            componentsOf(this.orbPosXField),
            componentsOf(this.orbPosYField),
            componentsOf(this.orbPosZField),
            componentsOf(this.orbVelXField),
            componentsOf(this.orbVelYField),
            componentsOf(this.orbVelZField)
        };
        this.rectangularGroup = new ColumnPanel(left3, 5);
        this.rectangularGroup.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Rectangular+Name", new Object[0])));
        this.rectangularGroup.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Rectangular+Description", new Object[0]));
        final JComponent[][] left4 = {
            componentsOf(this.semiMajorField),
            componentsOf(this.eccentricityField),
            componentsOf(this.inclinationField),
            componentsOf(this.ascNodeField),
            componentsOf(this.periLongField),
            componentsOf(this.trueLongField)
        };
        this.orbitalGroup = new ColumnPanel(left4, 5);
        this.orbitalGroup.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Orbital+Name", new Object[0])));
        this.orbitalGroup.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Orbital+Description", new Object[0]));
        final JComponent[][] left5 = {
            componentsOf(this.eccenLongField),
            componentsOf(this.meanLongField),
            componentsOf(this.trueAnomField),
            componentsOf(this.eccenAnomField),
            componentsOf(this.meanAnomField),
            componentsOf(this.periArgField)
        };
        this.otherGroup = new ColumnPanel(left5, 5);
        this.otherGroup.setBorder(BorderFactory.createTitledBorder(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Other+Name", new Object[0])));
        this.otherGroup.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Other+Description", new Object[0]));

        // Assign element
        this.setElement(element);

        // Layout panel
        this.setLayout(new BorderLayout(0, 10));
        // Button
        final ExpandToggleButton component1 = new ExpandToggleButton((GuiHelper.isSystemLookAndFeel() ? AppUtils.getBundleString("Resources/Bundles/Label/Label", "MoreChoices", new Object[0]) : AppUtils.getBundleString("Resources/Bundles/Label/Label", "Details", new Object[0]) + " >>"), (GuiHelper.isSystemLookAndFeel() ? AppUtils.getBundleString("Resources/Bundles/Label/Label", "FewerChoices", new Object[0]) : AppUtils.getBundleString("Resources/Bundles/Label/Label", "Details", new Object[0]) + " <<"));
        // Toggling goes through DetailsToggleListener, which calls setDetailedView and then
        // re-centres the window.
        component1.addItemListener(new DetailsToggleListener(this));
        // Add
        this.add(HelpPlacement.createHelpRow(component1, "SyviDor-Help/Menus/Edit/EditObject.html", 20), "North");
        // => Panel
        this.setDetailedView(false);
        // setDetailedView has already added currentPanel. Adding the same component to the same
        // container moves it instead of duplicating it, and here it is placed in the BorderLayout
        // centre by name.
        this.add(this.currentPanel, "Center");

    }


    /**
     * Finalizer placeholder (no cleanup needed).
     */
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns the class name for debugging.
     */
    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    @Override
    protected final void paintComponent(final Graphics g) {
        super.paintComponent(g);
    }

    // =========================================================================
    // Element management
    // =========================================================================

    /**
     * Updates this editor to edit a different element.
     */
    private void setElement(final Body element) {
        // The element is assigned and the tooltips refreshed first, so the labels name the new
        // element, or show the "<Object>" placeholder, before any values are filled in.
        this.element = element;
        this.updateTooltips();
        // Fill in element info
        if (element == null) {
            // For a null element the identifier shows 0, texts are emptied, values become NaN and
            // every field is made read-only. The type shows OBJECT without firing
            // ElementTypeListener.
            this.identifierField.setValue(0L);
            this.identifierField.setEditable(false);
            clearTextField(this.nameField);
            this.setTypeSelection(this.typeBox, BodyType.OBJECT);
            this.typeBox.setEnabled(false);
            // The colour button takes the look and feel's text-field background so it looks empty,
            // and allowEdit blocks colour edits.
            this.colorField.setColor(UIManager.getColor("TextField.background"));
            this.colorField.setToolTipText(null);
            this.colorField.allowEdit = false;
            resetField(this.luminosityField);
            resetField(this.massField);
            resetField(this.radiusField);
            resetField(this.absPosXField);
            resetField(this.absPosYField);
            resetField(this.absPosZField);
            resetField(this.absVelXField);
            resetField(this.absVelYField);
            resetField(this.absVelZField);
            clearTextField(this.parentField);
            clearTextField(this.lineageField);
            resetField(this.distanceField);
            resetField(this.velocityField);
            resetField(this.periodField);
            resetField(this.orbPosXField);
            resetField(this.orbPosYField);
            resetField(this.orbPosZField);
            resetField(this.orbVelXField);
            resetField(this.orbVelYField);
            resetField(this.orbVelZField);
            resetField(this.semiMajorField);
            resetField(this.eccentricityField);
            resetField(this.inclinationField);
            resetField(this.ascNodeField);
            resetField(this.periLongField);
            resetField(this.trueLongField);
            resetField(this.eccenLongField);
            resetField(this.meanLongField);
            resetField(this.trueAnomField);
            resetField(this.eccenAnomField);
            resetField(this.meanAnomField);
            resetField(this.periArgField);
        } else {
            // Values are copied first, then editability is computed from the element's parent and
            // eccentricity. The colour mode comes last because updateColorForLuminosity reads the
            // luminosity field that refreshFromElement has just filled.
            this.refreshFromElement();
            this.setEditable(this.editable);
            // Update colors
            this.updateColorForLuminosity();
            // Update undo settings: element changed
            SelectAllOnClick.resetUndoHistory(this.identifierField.field);
            SelectAllOnClick.resetUndoHistory(this.nameField);
            SelectAllOnClick.resetUndoHistory(this.luminosityField.textField);
            SelectAllOnClick.resetUndoHistory(this.massField.textField);
            SelectAllOnClick.resetUndoHistory(this.radiusField.textField);
            SelectAllOnClick.resetUndoHistory(this.absPosXField.textField);
            SelectAllOnClick.resetUndoHistory(this.absPosYField.textField);
            SelectAllOnClick.resetUndoHistory(this.absPosZField.textField);
            SelectAllOnClick.resetUndoHistory(this.absVelXField.textField);
            SelectAllOnClick.resetUndoHistory(this.absVelYField.textField);
            SelectAllOnClick.resetUndoHistory(this.absVelZField.textField);
            SelectAllOnClick.resetUndoHistory(this.parentField);
            SelectAllOnClick.resetUndoHistory(this.lineageField);
            SelectAllOnClick.resetUndoHistory(this.distanceField.textField);
            SelectAllOnClick.resetUndoHistory(this.velocityField.textField);
            SelectAllOnClick.resetUndoHistory(this.periodField.textField);
            SelectAllOnClick.resetUndoHistory(this.orbPosXField.textField);
            SelectAllOnClick.resetUndoHistory(this.orbPosYField.textField);
            SelectAllOnClick.resetUndoHistory(this.orbPosZField.textField);
            SelectAllOnClick.resetUndoHistory(this.orbVelXField.textField);
            SelectAllOnClick.resetUndoHistory(this.orbVelYField.textField);
            SelectAllOnClick.resetUndoHistory(this.orbVelZField.textField);
            SelectAllOnClick.resetUndoHistory(this.semiMajorField.textField);
            SelectAllOnClick.resetUndoHistory(this.eccentricityField.textField);
            SelectAllOnClick.resetUndoHistory(this.inclinationField.textField);
            SelectAllOnClick.resetUndoHistory(this.ascNodeField.textField);
            SelectAllOnClick.resetUndoHistory(this.periLongField.textField);
            SelectAllOnClick.resetUndoHistory(this.trueLongField.textField);
            SelectAllOnClick.resetUndoHistory(this.eccenLongField.textField);
            SelectAllOnClick.resetUndoHistory(this.meanLongField.textField);
            SelectAllOnClick.resetUndoHistory(this.trueAnomField.textField);
            SelectAllOnClick.resetUndoHistory(this.eccenAnomField.textField);
            SelectAllOnClick.resetUndoHistory(this.meanAnomField.textField);
            SelectAllOnClick.resetUndoHistory(this.periArgField.textField);
        }
    }

    /**
     * Refreshes the display from the element data without changing the element
     * reference.
     */
    final void refreshFromElement() {
        // A null element leaves the fields untouched. They keep the blank state that setElement
        // gave them.
        if (this.element != null) {
            final Star state = this.element.state;
            // The identifier is always written. The name and the numeric values go through the "if
            // changed" helpers.
            this.identifierField.setValue(state.code);
            setTextIfChanged(this.nameField, state.name);
            setTypeSelection(this.typeBox, BodyType.fromCode(state.spectralType));
            this.colorField.setColor(new Color(state.getColor()));
            // setFieldValueIfChanged compares with !=, so a value equal to the displayed one
            // leaves the field alone. A NaN is always rewritten because NaN != NaN is true.
            setFieldValueIfChanged(this.luminosityField, state.getLuminosity());
            setFieldValueIfChanged(this.massField, state.getMass());
            setFieldValueIfChanged(this.radiusField, state.getBodyRadius());
            setFieldValueIfChanged(this.absPosXField, state.getPosition().getX());
            setFieldValueIfChanged(this.absPosYField, state.getPosition().getY());
            setFieldValueIfChanged(this.absPosZField, state.getPosition().getZ());
            setFieldValueIfChanged(this.absVelXField, state.getVelocity().getX());
            setFieldValueIfChanged(this.absVelYField, state.getVelocity().getY());
            setFieldValueIfChanged(this.absVelZField, state.getVelocity().getZ());
            // Without a parent every relative and orbital field is set to NaN directly, with no
            // comparison, because the whole group is blank.
            if (this.element.parentLink.parent == null) {
                setTextIfChanged(this.parentField, "");
                setTextIfChanged(this.lineageField, "");
                this.distanceField.setValue(Double.NaN);
                this.velocityField.setValue(Double.NaN);
                this.periodField.setValue(Double.NaN);
                this.orbPosXField.setValue(Double.NaN);
                this.orbPosYField.setValue(Double.NaN);
                this.orbPosZField.setValue(Double.NaN);
                this.orbVelXField.setValue(Double.NaN);
                this.orbVelYField.setValue(Double.NaN);
                this.orbVelZField.setValue(Double.NaN);
                this.semiMajorField.setValue(Double.NaN);
                this.eccentricityField.setValue(Double.NaN);
                this.inclinationField.setValue(Double.NaN);
                this.ascNodeField.setValue(Double.NaN);
                this.periLongField.setValue(Double.NaN);
                this.trueLongField.setValue(Double.NaN);
                this.eccenLongField.setValue(Double.NaN);
                this.meanLongField.setValue(Double.NaN);
                this.trueAnomField.setValue(Double.NaN);
                this.eccenAnomField.setValue(Double.NaN);
                this.meanAnomField.setValue(Double.NaN);
                this.periArgField.setValue(Double.NaN);
            } else {
                setTextIfChanged(this.parentField, this.element.parentLink.parent.state.getName());
                setTextIfChanged(this.lineageField, this.element.extras.toString());
                // Distance and speed are vector lengths of the parent-relative kinematics. For
                // example, a position of (3, 4, 0) shows 5 in the distance field.
                setFieldValueIfChanged(this.distanceField, this.element.kinematics.position.length());
                setFieldValueIfChanged(this.velocityField, this.element.kinematics.velocity.length());
                setFieldValueIfChanged(this.periodField, this.element.getOrbitalPeriod());
                setFieldValueIfChanged(this.orbPosXField, this.element.kinematics.position.getX());
                setFieldValueIfChanged(this.orbPosYField, this.element.kinematics.position.getY());
                setFieldValueIfChanged(this.orbPosZField, this.element.kinematics.position.getZ());
                setFieldValueIfChanged(this.orbVelXField, this.element.kinematics.velocity.getX());
                setFieldValueIfChanged(this.orbVelYField, this.element.kinematics.velocity.getY());
                setFieldValueIfChanged(this.orbVelZField, this.element.kinematics.velocity.getZ());
                // Most orbital elements are read from element.orbit. The eccentric and mean
                // longitudes are computed by the element itself, and the anomalies and the
                // argument of periapsis by orbit getters.
                setFieldValueIfChanged(this.semiMajorField, this.element.orbit.semiMajorAxis);
                setFieldValueIfChanged(this.eccentricityField, this.element.orbit.eccentricity);
                setFieldValueIfChanged(this.inclinationField, this.element.orbit.inclination);
                setFieldValueIfChanged(this.ascNodeField, this.element.orbit.ascendingNode);
                setFieldValueIfChanged(this.periLongField, this.element.orbit.periapsisLongitude);
                setFieldValueIfChanged(this.trueLongField, this.element.orbit.trueLongitude);
                setFieldValueIfChanged(this.eccenLongField, this.element.getEccentricLongitude());
                setFieldValueIfChanged(this.meanLongField, this.element.getMeanLongitude());
                setFieldValueIfChanged(this.trueAnomField, this.element.orbit.getTrueAnomaly());
                setFieldValueIfChanged(this.eccenAnomField, this.element.orbit.getEccentricAnomaly());
                setFieldValueIfChanged(this.meanAnomField, this.element.orbit.getMeanAnomaly());
                setFieldValueIfChanged(this.periArgField, this.element.orbit.getArgumentOfPeriapsis());
            }
        }
    }

    /**
     * Updates the editable state of all fields based on the edit flag and
     * whether the element has a parent.
     */
    private void setEditable(final boolean editable) {
        // With a null element nothing changes, and the fields stay read-only as setElement left
        // them.
        if (this.element != null) {
            this.identifierField.setEditable(editable);
            this.nameField.setEditable(editable);
            this.typeBox.setEnabled(editable);
            this.colorField.allowEdit = editable;
            this.luminosityField.setEditable(editable);
            this.massField.setEditable(editable);
            this.radiusField.setEditable(editable);
            this.absPosXField.setEditable(editable);
            this.absPosYField.setEditable(editable);
            this.absPosZField.setEditable(editable);
            this.absVelXField.setEditable(editable);
            this.absVelYField.setEditable(editable);
            this.absVelZField.setEditable(editable);
            // Orbit-relative fields are only editable when there is a parent
            final boolean orbitEditable = this.element.parentLink.parent == null ? false : editable;
            // Parent and lineage are display-only, so they stay read-only even when editable is
            // true.
            this.parentField.setEditable(false);
            this.lineageField.setEditable(false);
            this.distanceField.setEditable(orbitEditable);
            this.velocityField.setEditable(orbitEditable);
            // The period only exists for closed orbits
            this.periodField.setEditable(orbitEditable && this.element.orbit.eccentricity < 1.0);
            this.orbPosXField.setEditable(orbitEditable);
            this.orbPosYField.setEditable(orbitEditable);
            this.orbPosZField.setEditable(orbitEditable);
            this.orbVelXField.setEditable(orbitEditable);
            this.orbVelYField.setEditable(orbitEditable);
            this.orbVelZField.setEditable(orbitEditable);
            this.semiMajorField.setEditable(orbitEditable);
            this.eccentricityField.setEditable(orbitEditable);
            this.inclinationField.setEditable(orbitEditable);
            this.ascNodeField.setEditable(orbitEditable);
            this.periLongField.setEditable(orbitEditable);
            this.trueLongField.setEditable(orbitEditable);
            this.eccenLongField.setEditable(orbitEditable);
            this.meanLongField.setEditable(orbitEditable);
            this.trueAnomField.setEditable(orbitEditable);
            this.eccenAnomField.setEditable(orbitEditable);
            this.meanAnomField.setEditable(orbitEditable);
            this.periArgField.setEditable(orbitEditable);
        }
    }

    /**
     * Sets the display mode between compact and detailed views.
     */
    public final void setDetailedView(final boolean detailed) {
        // The previous layout container is removed first so that only one container sits in this
        // panel at a time.
        if (this.currentPanel != null) {
            this.remove(this.currentPanel);
        }
        // The detailed view uses a two-column grid filled row by row: physical beside structure,
        // absolute beside rectangular, orbital beside other.
        if (detailed) {
            // => Panels layout
            final JPanel panel = new JPanel(new GridLayout(0, 2, 10, 10));
            panel.setAlignmentX(LEFT_ALIGNMENT);
            panel.add(this.physicalGroup);
            panel.add(this.structureGroup);
            panel.add(this.absoluteGroup);
            panel.add(this.rectangularGroup);
            panel.add(this.orbitalGroup);
            panel.add(this.otherGroup);
            // => Big box
            (this.currentPanel = Box.createVerticalBox()).add(panel);
            // Warning = root element
            if (this.editable && this.element != null && this.element.isRoot()) {
                final JLabel component = new JLabel(AppUtils.getBundleString("Resources/Bundles/Message/Message", "UneditableFields", new Object[0]));
                component.setForeground(Color.RED);
                component.setAlignmentX(LEFT_ALIGNMENT);
                this.currentPanel.add(component);
            }
        } else {
            // => Vertical panel
            this.currentPanel = new JPanel(new GridLayout(0, 1, 10, 10));
            this.currentPanel.add(this.physicalGroup);
            if (this.element != null && this.element.parentLink.parent != null) {
                this.currentPanel.add(this.orbitalGroup);
            } else {
                this.currentPanel.add(this.absoluteGroup);
            }
        }
        // => Add to dialog
        this.add(this.currentPanel);
        // pack resizes the window to the new layout. DetailsToggleListener measures that new size
        // to re-centre the window. pack is skipped when the panel is not yet in a window.
        final Window windowForComponent = SwingUtilities.windowForComponent(this.currentPanel);
        if (windowForComponent != null) {
            windowForComponent.pack();
        }
        // Form appears: set focus
        this.nameField.requestFocusInWindow();
        // Use the small size variant
        GuiHelper.setSizeVariant(this, "small");
    }

    /**
     * Switches the color button mode depending on whether the element is
     * luminous.
     */
    final void updateColorForLuminosity() {
        // A NaN luminosity is not greater than 0, so it selects mode 1, just as zero or a negative
        // value does.
        if (this.luminosityField.getValue() > 0.0) {
            this.colorField.setMode(0);
        } else {
            this.colorField.setMode(1);
        }
    }

    /**
     * A plain row pairs a bundle-backed label with its component and fills the third column with
     * an empty JLabel, matching the three entries that componentsOf returns.
     */
    private JComponent[] labelRow(final String s, final JComponent component) {
        return new JComponent[]{this.createLabel(s, component), component, new JLabel()};
    }

    /**
     * Returns the ValueEditor's label, its text field and its extra component, in that order.
     */
    private static JComponent[] componentsOf(final ValueEditor valueEditor) {
        return new JComponent[]{valueEditor.label, valueEditor.textField, valueEditor.component};
    }

    /**
     * The field starts in the unit that unitSource currently selects for the kind.
     * PhysicsFieldUpdater later resets the unit using the same kinds. The label is stored under
     * the key so that updateTooltips can rewrite it, and the text field and the extra component
     * both get the shared verifier.
     */
    private ValueEditor createField(final String key, final ParameterSpec format) {
        Quantity cellValue = new Quantity(this.unitSource.getSelection(format));
        ValueEditor valueEditor = new ValueEditor(key, cellValue, null, 9, 14, 1);
        valueEditor.textField.setInputVerifier(this.inputVerifier);
        valueEditor.component.setInputVerifier(this.inputVerifier);
        this.componentLabels.put(key, valueEditor.label);
        return valueEditor;
    }

    /**
     * The label text comes from key + "+10" and the tooltip from key + "+50", filled with an
     * "<Object>" placeholder. setLabelFor ties the label to its component. The label is registered
     * so that updateTooltips can put in the element's name later.
     */
    private JLabel createLabel(final String key, final JComponent component) {
        final JLabel component2 = new JLabel(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+10", new Object[0]));
        component2.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+50", new Object[]{"<" + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Object", new Object[0]) + ">"}));
        component2.setLabelFor(component);
        this.componentLabels.put(key, component2);
        return component2;
    }

    /**
     * Plain text fields are 14 columns wide, share the verifier and get a SelectAllOnClick mouse
     * listener.
     */
    private JTextField createTextField() {
        JTextField field = new JTextField(14);
        field.setInputVerifier(this.inputVerifier);
        field.addMouseListener(new SelectAllOnClick(field));
        return field;
    }

    /**
     * Leaves a value field blank (NaN) and read-only, as shown for a null element.
     */
    private static void resetField(final ValueEditor valueEditor) {
        valueEditor.setValue(Double.NaN);
        valueEditor.setEditable(false);
    }

    /**
     * The text counterpart of resetField: the field is emptied and made read-only.
     */
    private static void clearTextField(final JTextField textField) {
        textField.setText("");
        textField.setEditable(false);
    }

    /**
     * Text is written only when it differs, so an unchanged field gets no setText call and no
     * document events.
     */
    private static void setTextIfChanged(final JTextField textField, final String text) {
        if (!textField.getText().equals(text)) {
            textField.setText(text);
        }
    }

    /**
     * The type box's action listeners are removed in reverse order, the item is selected, and the
     * listeners are re-added in their original order. This way a programmatic selection does not
     * run ElementTypeListener, which would change the spectral type and ask for confirmation, and
     * the listeners keep their firing order.
     */
    private void setTypeSelection(final OptionComboBox optionComboBox, final BodyType selectedItem) {
        ActionListener[] actionListeners = this.typeBox.getActionListeners();
        int n = actionListeners.length;
        while (--n >= 0) {
            optionComboBox.removeActionListener(actionListeners[n]);
        }
        optionComboBox.setSelectedItem(selectedItem);
        for (int i = 0; i < actionListeners.length; ++i) {
            optionComboBox.addActionListener(actionListeners[i]);
        }
    }

    /**
     * Example: a field showing 2.0 that receives 2.0 is left alone, while one that receives 3.5 is
     * updated.
     */
    private static void setFieldValueIfChanged(final ValueEditor valueEditor, final double n) {
        if (valueEditor.getValue() != n) {
            valueEditor.setValue(n);
        }
    }

    /**
     * Rewrites the tooltip of every label registered by createField or createLabel, filling the
     * "+50" bundle text with the element's name or with the "<Object>" placeholder when there is
     * no element.
     */
    private void updateTooltips() {
        final String objectName = (this.element == null) ? "<" + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Object", new Object[0]) + ">" : this.element.state.name;
        for (final String key : (Set<String>) this.componentLabels.keySet()) {
            ((JLabel)this.componentLabels.get(key)).setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+50", new Object[] {objectName}));
        }
    }
}
