/*
 * Displays a selected Body as six titled sections of label and value pairs: physical data,
 * absolute position and velocity, structure, rectangular orbital state, orbital elements and other
 * angles. The constructor builds every row once and then calls setElement(null), so each value
 * label starts as '-' and each tooltip uses generic text. setElement stores the body, rewrites the
 * label tooltips with its name and calls refresh, which formats each number in the unit Settings
 * selects for its ParameterKind. A body without a parent shows only physical and absolute values,
 * and the 23 orbit-related rows are cleared.
 */
package syvidor;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ElementInfoPanel2 extends JPanel
{
    /**
     * Current body, or null for none; package-private, set here only through setElement and read
     * by refresh and updateTooltips.
     */
    Body element;
    /**
     * Unit selections are looked up again on each refresh, so a changed selection shows on the
     * next refresh call.
     */
    private Settings units;
    /**
     * Maps each label key to its JLabel; createLabel fills it for updateTooltips, and 35 matches
     * the number of rows built in the constructor.
     */
    private HashMap labels = new HashMap(35); 
    private ValueLabel2 nameValue = new ValueLabel2();
    private ValueLabel2 typeValue = new ValueLabel2();
    private ColorButton colorChooser = new ColorButton();
    {
        // Instance initializer, run after colorChooser is assigned and before the constructor
        // body, so the button is read-only before it is added.
        colorChooser.allowEdit = false;
    }
    private ValueLabel2 luminosityValue = new ValueLabel2();
    private ValueLabel2 massValue = new ValueLabel2();
    private ValueLabel2 radiusValue = new ValueLabel2();
    private ValueLabel2 absPosXValue = new ValueLabel2();
    private ValueLabel2 absPosYValue = new ValueLabel2();
    private ValueLabel2 absPosZValue = new ValueLabel2();
    private ValueLabel2 absVelXValue = new ValueLabel2();
    private ValueLabel2 absVelYValue = new ValueLabel2();
    private ValueLabel2 absVelZValue = new ValueLabel2();
    private ValueLabel2 parentValue = new ValueLabel2();
    private ValueLabel2 lineageValue = new ValueLabel2();
    private ValueLabel2 distanceValue = new ValueLabel2();
    private ValueLabel2 velocityValue = new ValueLabel2();
    private ValueLabel2 periodValue = new ValueLabel2();
    private ValueLabel2 orbPosXValue = new ValueLabel2();
    private ValueLabel2 orbPosYValue = new ValueLabel2();
    private ValueLabel2 orbPosZValue = new ValueLabel2();
    private ValueLabel2 orbVelXValue = new ValueLabel2();
    private ValueLabel2 orbVelYValue = new ValueLabel2();
    private ValueLabel2 orbVelZValue = new ValueLabel2();
    private ValueLabel2 semiMajorValue = new ValueLabel2();
    private ValueLabel2 eccentricityValue = new ValueLabel2();
    private ValueLabel2 inclinationValue = new ValueLabel2();
    private ValueLabel2 ascNodeValue = new ValueLabel2();
    private ValueLabel2 periLongValue = new ValueLabel2();
    private ValueLabel2 trueLongValue = new ValueLabel2();
    private ValueLabel2 eccenLongValue = new ValueLabel2();
    private ValueLabel2 meanLongValue = new ValueLabel2();
    private ValueLabel2 trueAnomValue = new ValueLabel2();
    private ValueLabel2 eccenAnomValue = new ValueLabel2();
    private ValueLabel2 meanAnomValue = new ValueLabel2();
    private ValueLabel2 periArgValue = new ValueLabel2();
    
    static
    {
		ElementInfoPanel2.class.desiredAssertionStatus();
	}

    public ElementInfoPanel2(Settings units)
    {
        super();
		JPanel basicPanel;
		JPanel structPanel;
		JPanel absoluPanel;
		JPanel oRectPanel;
		JPanel orb1Panel;
		JPanel orb2Panel;
        this.units = units;
        // GridLayout fills left to right, row by row, in two columns, so each createLabel call
        // must come directly before its value component to keep the pairs aligned.
        basicPanel = createPanel("Physical");
        basicPanel.add(createLabel("?Name"));
		basicPanel.add(nameValue);
        basicPanel.add(createLabel("?Type"));
        basicPanel.add(typeValue);
        basicPanel.add(createLabel("?Color"));
        basicPanel.add(colorChooser);
        basicPanel.add(createLabel("?Luminosity"));
        basicPanel.add(luminosityValue);
        basicPanel.add(createLabel("?Mass"));
        basicPanel.add(massValue);
        basicPanel.add(createLabel("?Radius"));
        basicPanel.add(radiusValue);
        absoluPanel = createPanel("Absolute");
        absoluPanel.add(createLabel("?AbsPosX"));
        absoluPanel.add(absPosXValue);
        absoluPanel.add(createLabel("?AbsPosY"));
        absoluPanel.add(absPosYValue);
        absoluPanel.add(createLabel("?AbsPosZ"));
        absoluPanel.add(absPosZValue);
        absoluPanel.add(createLabel("?AbsVelX"));
        absoluPanel.add(absVelXValue);
        absoluPanel.add(createLabel("?AbsVelY"));
        absoluPanel.add(absVelYValue);
        absoluPanel.add(createLabel("?AbsVelZ"));
        absoluPanel.add(absVelZValue);
        structPanel = createPanel("Structure");
        structPanel.add(createLabel("?Parent"));
        structPanel.add(parentValue);
        structPanel.add(createLabel("?Lineage"));
        structPanel.add(lineageValue);
        structPanel.add(createLabel("?Distance"));
        structPanel.add(distanceValue);
        structPanel.add(createLabel("?Velocity"));
        structPanel.add(velocityValue);
        structPanel.add(createLabel("?Period"));
        structPanel.add(periodValue);
        oRectPanel = createPanel("Rectangular");
        oRectPanel.add(createLabel("?OrbPosX"));
        oRectPanel.add(orbPosXValue);
        oRectPanel.add(createLabel("?OrbPosY"));
        oRectPanel.add(orbPosYValue);
        oRectPanel.add(createLabel("?OrbPosZ"));
        oRectPanel.add(orbPosZValue);
        oRectPanel.add(createLabel("?OrbVelX"));
        oRectPanel.add(orbVelXValue);
        oRectPanel.add(createLabel("?OrbVelY"));
        oRectPanel.add(orbVelYValue);
        oRectPanel.add(createLabel("?OrbVelZ"));
        oRectPanel.add(orbVelZValue);
        orb1Panel = createPanel("Orbital");
        orb1Panel.add(createLabel("?SemiMajor"));
        orb1Panel.add(semiMajorValue);
        orb1Panel.add(createLabel("?Eccentricity"));
        orb1Panel.add(eccentricityValue);
        orb1Panel.add(createLabel("?Inclination"));
        orb1Panel.add(inclinationValue);
        orb1Panel.add(createLabel("?AscNode"));
        orb1Panel.add(ascNodeValue);
        orb1Panel.add(createLabel("?PeriLong"));
        orb1Panel.add(periLongValue);
        orb1Panel.add(createLabel("?TrueLong"));
        orb1Panel.add(trueLongValue);
        orb2Panel = createPanel("Other");
        orb2Panel.add(createLabel("?EccenLong"));
        orb2Panel.add(eccenLongValue);
        orb2Panel.add(createLabel("?MeanLong"));
        orb2Panel.add(meanLongValue);
        orb2Panel.add(createLabel("?TrueAnom"));
        orb2Panel.add(trueAnomValue);
        orb2Panel.add(createLabel("?EccenAnom"));
        orb2Panel.add(eccenAnomValue);
        orb2Panel.add(createLabel("?MeanAnom"));
        orb2Panel.add(meanAnomValue);
        orb2Panel.add(createLabel("?PeriArg"));
        orb2Panel.add(periArgValue);
        // Runs before the sections are added, filling each value label with '-' and each tooltip
        // with the generic object text.
        setElement((Body)null);
        // Two columns of six sections, in add order, give the rows Physical and Structure,
        // Absolute and Rectangular, then Orbital and Other, with 10-pixel gaps.
        setLayout(new GridLayout(0, 2, 10, 10));
        add(basicPanel);
        add(structPanel);
        add(absoluPanel);
        add(oRectPanel);
        add(orb1Panel);
        add(orb2Panel);
        GuiHelper.setSizeVariant(this, "small");
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public String toString()
    {
        return getClass().getName();
    }

    /**
     * Tooltips are updated before refresh; both read the new element, and null is a valid argument
     * meaning no selection.
     */
    public final void setElement(Body element2)
    {
        element = element2;
        updateTooltips();
        refresh();
    }

    /**
     * Pulls current values from element each time it is called; setElement calls it, and other
     * callers can call it to redraw the same body.
     */
    public final void refresh()
    {
        Star entry;
        if (element == null)
        {
            // Null text makes each ValueLabel2 show '-'; the color button is reset separately to
            // the text-field background.
            nameValue.setText((String)null);
            typeValue.setText((String)null);
            resetColor(colorChooser);
            luminosityValue.setText((String)null);
            massValue.setText((String)null);
            radiusValue.setText((String)null);
            absPosXValue.setText((String)null);
            absPosYValue.setText((String)null);
            absPosZValue.setText((String)null);
            absVelXValue.setText((String)null);
            absVelYValue.setText((String)null);
            absVelZValue.setText((String)null);
            parentValue.setText((String)null);
            lineageValue.setText((String)null);
            distanceValue.setText((String)null);
            velocityValue.setText((String)null);
            periodValue.setText((String)null);
            orbPosXValue.setText((String)null);
            orbPosYValue.setText((String)null);
            orbPosZValue.setText((String)null);
            orbVelXValue.setText((String)null);
            orbVelYValue.setText((String)null);
            orbVelZValue.setText((String)null);
            semiMajorValue.setText((String)null);
            eccentricityValue.setText((String)null);
            inclinationValue.setText((String)null);
            ascNodeValue.setText((String)null);
            periLongValue.setText((String)null);
            trueLongValue.setText((String)null);
            eccenLongValue.setText((String)null);
            meanLongValue.setText((String)null);
            trueAnomValue.setText((String)null);
            eccenAnomValue.setText((String)null);
            meanAnomValue.setText((String)null);
            periArgValue.setText((String)null);
            return;
        }
        // Physical and absolute values come from the body's Star state and are filled whether or
        // not the body has a parent.
        entry = element.state;
        nameValue.setText(entry.name);
        // spectralType is mapped through BodyType.fromCode and shown as that type's toString text.
        typeValue.setText((BodyType.fromCode(entry.spectralType)).toString());
        // new Color(int) reads the packed RGB value and makes the color fully opaque.
        colorChooser.setColor(new Color(entry.getColor()));
        // Each quantity is paired with the unit Settings selects for its kind, for example
        // STELLAR_MASS for the mass row.
        luminosityValue.setQuantity(entry.getLuminosity(), units.getSelection(ParameterKind.STELLAR_LUMINOSITY));
        massValue.setQuantity(entry.getMass(), units.getSelection(ParameterKind.STELLAR_MASS));
        radiusValue.setQuantity(entry.getBodyRadius(), units.getSelection(ParameterKind.STELLAR_RADIUS));
        absPosXValue.setQuantity(entry.getPosition().getX(), units.getSelection(ParameterKind.STELLAR_DISTANCE));
        absPosYValue.setQuantity(entry.getPosition().getY(), units.getSelection(ParameterKind.STELLAR_DISTANCE));
        absPosZValue.setQuantity(entry.getPosition().getZ(), units.getSelection(ParameterKind.STELLAR_DISTANCE));
        absVelXValue.setQuantity(entry.getVelocity().getX(), units.getSelection(ParameterKind.STELLAR_VELOCITY));
        absVelYValue.setQuantity(entry.getVelocity().getY(), units.getSelection(ParameterKind.STELLAR_VELOCITY));
        absVelZValue.setQuantity(entry.getVelocity().getZ(), units.getSelection(ParameterKind.STELLAR_VELOCITY));
        // elements without a parent have no orbit
        if (element.parentLink.parent == null)
        {
            parentValue.setText((String)null);
            lineageValue.setText((String)null);
            distanceValue.setText((String)null);
            velocityValue.setText((String)null);
            periodValue.setText((String)null);
            orbPosXValue.setText((String)null);
            orbPosYValue.setText((String)null);
            orbPosZValue.setText((String)null);
            orbVelXValue.setText((String)null);
            orbVelYValue.setText((String)null);
            orbVelZValue.setText((String)null);
            semiMajorValue.setText((String)null);
            eccentricityValue.setText((String)null);
            inclinationValue.setText((String)null);
            ascNodeValue.setText((String)null);
            periLongValue.setText((String)null);
            trueLongValue.setText((String)null);
            eccenLongValue.setText((String)null);
            meanLongValue.setText((String)null);
            trueAnomValue.setText((String)null);
            eccenAnomValue.setText((String)null);
            meanAnomValue.setText((String)null);
            periArgValue.setText((String)null);
            return;
        }
        // From here the body has a parent; the parent row shows the parent's state name and the
        // lineage row shows the text of element.extras.
        parentValue.setText((element.parentLink.parent.state.getName()));
        lineageValue.setText(element.extras.toString());
        // Distance and speed are the lengths of the kinematics position and velocity vectors whose
        // X, Y and Z components fill the Rectangular rows; a position of (3, 4, 0) gives a
        // distance of 5 before unit formatting.
        distanceValue.setQuantity(element.kinematics.position.length(), units.getSelection(ParameterKind.STELLAR_DISTANCE));
        velocityValue.setQuantity(element.kinematics.velocity.length(), units.getSelection(ParameterKind.STELLAR_VELOCITY));
        // The period comes from element.getOrbitalPeriod and is shown in the STELLAR_PERIOD unit.
        periodValue.setQuantity(element.getOrbitalPeriod(), units.getSelection(ParameterKind.STELLAR_PERIOD));
        orbPosXValue.setQuantity(element.kinematics.position.getX(), units.getSelection(ParameterKind.STELLAR_DISTANCE));
        orbPosYValue.setQuantity(element.kinematics.position.getY(), units.getSelection(ParameterKind.STELLAR_DISTANCE));
        orbPosZValue.setQuantity(element.kinematics.position.getZ(), units.getSelection(ParameterKind.STELLAR_DISTANCE));
        orbVelXValue.setQuantity(element.kinematics.velocity.getX(), units.getSelection(ParameterKind.STELLAR_VELOCITY));
        orbVelYValue.setQuantity(element.kinematics.velocity.getY(), units.getSelection(ParameterKind.STELLAR_VELOCITY));
        orbVelZValue.setQuantity(element.kinematics.velocity.getZ(), units.getSelection(ParameterKind.STELLAR_VELOCITY));
        // Semi-major axis, eccentricity, inclination, ascending node, periapsis longitude and true
        // longitude are read from orbit fields; the eccentric and mean longitudes come from
        // element, and the anomalies and periapsis argument come from orbit getters.
        semiMajorValue.setQuantity(element.orbit.semiMajorAxis, units.getSelection(ParameterKind.STELLAR_DISTANCE));
        eccentricityValue.setQuantity(element.orbit.eccentricity, units.getSelection(ParameterKind.STELLAR_ECCENTRICITY));
        inclinationValue.setQuantity(element.orbit.inclination, units.getSelection(ParameterKind.STELLAR_ANGLE));
        ascNodeValue.setQuantity(element.orbit.ascendingNode, units.getSelection(ParameterKind.STELLAR_ANGLE));
        periLongValue.setQuantity(element.orbit.periapsisLongitude, units.getSelection(ParameterKind.STELLAR_ANGLE));
        trueLongValue.setQuantity(element.orbit.trueLongitude, units.getSelection(ParameterKind.STELLAR_ANGLE));
        eccenLongValue.setQuantity(element.getEccentricLongitude(), units.getSelection(ParameterKind.STELLAR_ANGLE));
        meanLongValue.setQuantity(element.getMeanLongitude(), units.getSelection(ParameterKind.STELLAR_ANGLE));
        trueAnomValue.setQuantity(element.orbit.getTrueAnomaly(), units.getSelection(ParameterKind.STELLAR_ANGLE));
        eccenAnomValue.setQuantity(element.orbit.getEccentricAnomaly(), units.getSelection(ParameterKind.STELLAR_ANGLE));
        meanAnomValue.setQuantity(element.orbit.getMeanAnomaly(), units.getSelection(ParameterKind.STELLAR_ANGLE));
        periArgValue.setQuantity(element.orbit.getArgumentOfPeriapsis(), units.getSelection(ParameterKind.STELLAR_ANGLE));
    }

    /**
     * Builds a row label from two Element bundle entries: key+'+10', then key+'+2' in parentheses,
     * padded with trailing spaces; for '?Mass' it reads '?Mass+10' and '?Mass+2'. The tooltip uses
     * key+'+50' with the bracketed Object text as its extra argument, the same argument
     * updateTooltips passes when no body is set. Registering the label in labels lets its tooltip
     * change later; a repeated key would replace the earlier entry.
     */
    private JLabel createLabel(String key)
    {
        JLabel label;
        label = new JLabel(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+10") + " (" + AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+2") + ")          ");
        label.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+50", "<" + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Object") + ">"));
        labels.put(key, label);
        return label;
    }

    /**
     * Creates a two-column section with a 10-pixel column gap and no row gap, titled from
     * key+'+Name' and with key+'+Description' as its tooltip; 'Orbital' reads 'Orbital+Name' and
     * 'Orbital+Description'.
     */
    private static JPanel createPanel(String key)
    {
        JPanel panel = new JPanel(new GridLayout(0, 2, 10, 0));
        panel.setBorder(GuiHelper.createTitledPaddedBorder(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+Name"), 5));
        panel.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+Description"));
        return panel;
    }

    /**
     * Clears a color cell by showing the look and feel's text-field background and removing its
     * tooltip, so it matches the empty value labels.
     */
    private static void resetColor(ColorButton chooser)
    {
        chooser.setColor(UIManager.getColor("TextField.background"));
        chooser.setToolTipText(null);
    }

    /**
     * Rewrites every registered label tooltip from its key+'+50' bundle entry, using the body's
     * name or, when element is null, the bracketed Object text; map order does not matter because
     * each label is set on its own.
     */
    private void updateTooltips()
    {
        String name;
        name = element == null ? "<" + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Object") + ">" : element.state.name;
        Iterator keys;
        for (keys = labels.keySet().iterator(); keys.hasNext();)
        {
			String key;
			JLabel label;
			key = (String)keys.next();
			label = (JLabel)labels.get(key);
			label.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", key + "+50", name));
	   	}
    }
}
