package syvidor;

import java.awt.Color;

/**
 * TableModel for the orbital elements and state vectors of celestial objects.
 */
public class ObjectTableModel extends BaseTableModel {

    /**
     * Stores the specifications of the columns of this table.
     */
    private static final ElementField[] columns = new ElementField[] {
        ElementField.Name, ElementField.Type, ElementField.Color, ElementField.Luminosity,
        ElementField.Mass, ElementField.Radius, ElementField.AbsPosX,
        ElementField.AbsPosY, ElementField.AbsPosZ,
        ElementField.AbsVelX, ElementField.AbsVelY,
        ElementField.AbsVelZ, ElementField.Parent, ElementField.Lineage,
        ElementField.Distance, ElementField.Velocity,
        ElementField.Period, ElementField.OrbPosX, ElementField.OrbPosY,
        ElementField.OrbPosZ, ElementField.OrbVelX, ElementField.OrbVelY,
        ElementField.OrbVelZ, ElementField.SemiMajor, ElementField.Eccentricity,
        ElementField.Inclination, ElementField.AscNode, ElementField.PeriLong,
        ElementField.TrueLong, ElementField.EccenLong, ElementField.MeanLong,
        ElementField.TrueAnom, ElementField.EccenAnom, ElementField.MeanAnom,
        ElementField.PeriArg };

    /**
     * Stores the particles referenced by this model.
     */
    private FamilySystem simulation;

    /**
     * Stores a reference to a Settings object which
     * provides the units of the columns.
     */
    private Settings infoLookup;

    /**
     * The bodies shown, in row order, or null for every family of the system.
     */
    private java.util.List rows;


    /**
     * Creates an <code>ObjectTableModel</CODE> that references the given
     * particles and info, units and settings database.
     */
    public ObjectTableModel(FamilySystem simulation, Settings infoLookup) {
        // Both references are required; getRowCount still guards against a null simulation, but
        // every other accessor dereferences it directly.
        assert simulation != null;
        assert infoLookup != null;
        this.simulation = simulation;
        this.infoLookup = infoLookup;

        // Notifies listeners already attached through the base class so that any view sees the
        // initial row count.
        fireTableDataChanged();
    }

    @Override
    public String toString() {
        return this.getClass().getName();
    }


    /**
     * Gets the number of rows in this model (the number of objects).
     *
     * @return 0 if there are no particles, else the number of bodies.
     */
    @Override
    public int getRowCount() {
        // One row per body, so row indices are positions in simulation.families and stay valid only
        // until that list changes.
        return (simulation == null) ? 0 : (rows == null) ? simulation.families.size() : rows.size();
    }

    /**
     * @return the given row's name.
     */
    @Override
    public final String getRowLabel(int row) {
        return getBody(row).state.name;
    }

    /**
     * Returns the same as getRowLabel.
     *
     * @return the given row's description (same as getRowLabel)
     */
    @Override
    public final String getRowDescription(int row) {
        return getRowLabel(row);
    }


    /**
     * Gets the number of columns in this model (i.e. the number of
     * celestial object attributes that we show).
     *
     * @return the number of columns in this model
     */
    @Override
    public int getColumnCount() {
        return columns.length;
    }


    /**
     * Gets the class of the column of the given class.
     * @param column the zero-based index of the given column
     * @return the class of the given column
     */
    @Override
    public Class getColumnClass(int column) {
        // The column index is the position in the columns array, so getValueAt's switch cases must
        // follow the same order.
        return columns[column].valueType;
    }


    /**
     * Returns the title of the given column. Like getColumnClass,
     * this method is row-independent. The title is the column's
     * label followed by the symbol of the column's unit in parentheses,
     * or by "(-)" if there is no unit symbol.
     *
     * @param column the zero-based index of the given column
     * @return the (element type) title of the given column
     */
    @Override
    public String getColumnName(int column) {
        StringBuilder buffer = new StringBuilder(50);

        // The "+20" suffix selects the short label variant of the element key; getHeaderText uses
        // "+50" for the long one.
        buffer.append(AppUtils.getBundleString("Resources/Bundles/Element/Element",
                                             columns[column].label + "+20", new Object[0]));

        ColumnUnit info = getRowInfo(column);
        // Columns with no unit spec, or with an empty symbol, show "(-)" so every title ends in a
        // parenthesised part that HeaderRenderer splits onto its own line.
        if (info == null || info.label5.equals(""))
            buffer.append(" (-)");
        else
            buffer.append(" (").append(info.label5).append(")");

        return buffer.toString();
    }


    /**
     * Returns the advanced column header for the given column.
     * Like getColumnName, this method is row-independent.
     *
     * @param column the zero-based index of the given column
     * @return the advanced column header for the given column
     */
    @Override
    public final String getHeaderText(int column) {
        String name = AppUtils.getBundleString("Resources/Bundles/Element/Element",
                                             columns[column].label + "+50",
                                             new Object[] { "<" + AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                                                                           "Object", new Object[0]) + ">"});

        // Append unit info if available.
        ColumnUnit info = getRowInfo(column);
        // A unit name of one character or less is not appended to the long header.
        if (info != null && info.label20.length() > 1)
            name = AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                                    "??In", new Object[] { name, info.label20 });

        return name;

    }


    /**
     * Gets the element value of a cell in this model.
     *
     * @param row the row in this element
     * @param column the column (i.e. property)
     * @return the element value of the given column and row. If
     *         the object has no parent, the orbit columns hold
     *         blank values.
     */
    @Override
    public Object getValueAt(int row, int column) {
        Body record = getBody(row);
        Star star = record.state;
        // Looked up once per cell even for the non-numeric columns 0 to 2, where it is null or
        // unused.
        ColumnUnit info = getRowInfo(column);

        // Case numbers must match the order of the columns array; inserting a column there means
        // renumbering every case below.
        switch (column) {
            case 0: return star.name;
            case 1: return BodyType.fromCode(star.spectralType);
            case 2: return new Color(star.getColor());
            case 3: return new Quantity(star.getLuminosity(), info);
            case 4: return new Quantity(star.getMass(), info);
            case 5: return new Quantity(star.getBodyRadius(), info);
            case 6: return new Quantity(star.getPosition().getX(), info);
            case 7: return new Quantity(star.getPosition().getY(), info);
            case 8: return new Quantity(star.getPosition().getZ(), info);
            case 9: return new Quantity(star.getVelocity().getX(), info);
            case 10: return new Quantity(star.getVelocity().getY(), info);
            case 11: return new Quantity(star.getVelocity().getZ(), info);
            default: // columns 12-34 - orbit properties
                // Without a parent there are no orbital elements, so these cells hold placeholders
                // instead of reading record.orbit.
                if (record.parentLink.parent == null) {
                    // if we dont have a parent (i.e. orbital elements)
                    // show blank values for all orbital elements
                    switch (column) {
                        case 12: return "";
                        case 13: return new Signature(0);
                        case 14: case 15: case 16: case 17: case 18: case 19:
                        case 20: case 21: case 22: case 23: case 24: case 25:
                        case 26: case 27: case 28: case 29: case 30: case 31:
                        case 32: case 33: case 34:
                            // NaN marks a missing number in a way Quantity can carry with its
                            // unit, unlike an empty string.
                            return new Quantity(Double.NaN, info);
                        // Reached only if the columns array grows past 34 without a matching case
                        // here.
                        default: throw new AssertionError(column);
                    }
                } else {
                    // get row's orbital properties

                    switch (column) {
                        case 12: return record.parentLink.parent.state.getName();
                        case 13: return record.extras;
                        case 14: return new Quantity(record.kinematics.position.length(), info);
                        case 15: return new Quantity(record.kinematics.velocity.length(), info);
                        case 16: return new Quantity(record.getOrbitalPeriod(), info);
                        case 17: return new Quantity(record.kinematics.position.getX(), info);
                        case 18: return new Quantity(record.kinematics.position.getY(), info);
                        case 19: return new Quantity(record.kinematics.position.getZ(), info);
                        case 20: return new Quantity(record.kinematics.velocity.getX(), info);
                        case 21: return new Quantity(record.kinematics.velocity.getY(), info);
                        case 22: return new Quantity(record.kinematics.velocity.getZ(), info);
                        case 23: return new Quantity(record.orbit.semiMajorAxis, info);
                        case 24: return new Quantity(record.orbit.eccentricity, info);
                        case 25: return new Quantity(record.orbit.inclination, info);
                        case 26: return new Quantity(record.orbit.ascendingNode, info);
                        case 27: return new Quantity(record.orbit.periapsisLongitude, info);
                        case 28: return new Quantity(record.orbit.trueLongitude, info);
                        case 29: return new Quantity(record.getEccentricLongitude(), info);
                        case 30: return new Quantity(record.getMeanLongitude(), info);
                        case 31: return new Quantity(record.orbit.getTrueAnomaly(), info);
                        case 32: return new Quantity(record.orbit.getEccentricAnomaly(), info);
                        case 33: return new Quantity(record.orbit.getMeanAnomaly(), info);
                        case 34: return new Quantity(record.orbit.getArgumentOfPeriapsis(), info);
                        default: throw new AssertionError(column);
                    }
                }
        }
    }


    /**
     * Gets the value of the given Object but as a string.
     *
     * @param row the model row of the given object
     * @param column the model column of the given object
     * @return the string representation of the object at the given
     *         row and column, or null if it is empty
     */
    @Override
    public final String getCellText(int row, int column) {
        Object value = getValueAt(row, column);
        String originalText;

        // Quantity and Color need dedicated formatting; all other values fall back to toString,
        // so getValueAt must never return null.
        if (value instanceof Quantity)
            originalText = UiHelper.textOf(((Quantity)value));
        else if (value instanceof Color)
            originalText = UiHelper.colorToString((Color) value);
        else
            originalText = value.toString();

        // An empty string becomes null, so blank cells such as the parent name of a root body read
        // as empty.
        if (originalText.length() > 0)
            return originalText;

        return null;
    }


    /**
     * Returns the body shown in the given model row.
     */
    public final Body getBody(int row) {
        return (rows == null) ? simulation.getFamily(row) : (Body) rows.get(row);
    }

    /**
     * Limits the rows to the given bodies, in that order; null shows every family again.
     */
    public final void setRows(java.util.List bodies) {
        rows = bodies;
        fireTableDataChanged();
    }


    /**
     * Similar to getColumnClass, finds the unit for the given column.
     * @param column the given column
     * @return the unit information for the given column (null
     *         if there is no information for the given column)
     */
    private ColumnUnit getRowInfo(int column) {
        ParameterSpec rowSpec = columns[column].format;

        // infoLookup supplies the unit for the column's parameter spec, so unit changes in
        // Settings show up without rebuilding the model.
        return (rowSpec == null) ? null : infoLookup.getSelection(rowSpec);
    }

}
