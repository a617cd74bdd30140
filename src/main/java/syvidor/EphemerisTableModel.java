/*
 * Presents a list of computed ephemeris lines as a 22-column table, one row per TextUtil line,
 * with each column's label, value type and unit kind taken from a fixed descriptor array.
 * getValueAt builds each cell on demand by pairing one TextUtil field with the unit the settings
 * currently select for that column's kind. A units change therefore needs only a header repaint
 * and a data-changed event, not new rows. The row list belongs to the owning panel, which appends
 * to it and clears it directly and then fires the matching table events itself.
 */
package syvidor;

import java.util.List;

public class EphemerisTableModel extends BaseTableModel {

    // Name, value type and format of each column.
    private static final ElementField[] COLUMNS =
    new ElementField[] {
        new ElementField("?Epoch", Quantity.class, ParameterKind.GLOBAL_DATE),
        new ElementField("?RightAsc", Quantity.class, ParameterKind.EQUATORIAL_LONGITUDE),
        new ElementField("?Declination", Quantity.class, ParameterKind.EQUATORIAL_LATITUDE),
        new ElementField("?RAMotion", Quantity.class, ParameterKind.EQUATORIAL_MOTION),
        new ElementField("?DecMotion", Quantity.class, ParameterKind.EQUATORIAL_MOTION),
        new ElementField("?TotMotion", Quantity.class, ParameterKind.EQUATORIAL_MOTION),
        new ElementField("?PosAngle", Quantity.class, ParameterKind.EQUATORIAL_POSITION_ANGLE),
        new ElementField("?Azimuth", Quantity.class, ParameterKind.HORIZONTAL_LONGITUDE),
        new ElementField("?Altitude", Quantity.class, ParameterKind.HORIZONTAL_LATITUDE),
        new ElementField("?AzMotion", Quantity.class, ParameterKind.HORIZONTAL_MOTION),
        new ElementField("?AltMotion", Quantity.class, ParameterKind.HORIZONTAL_MOTION),
        new ElementField("?TotMotion", Quantity.class, ParameterKind.HORIZONTAL_MOTION),
        new ElementField("?PosAngle", Quantity.class, 
            ParameterKind.HORIZONTAL_POSITION_ANGLE),
        new ElementField("?Distance2", Quantity.class, ParameterKind.TARGET_DISTANCE),
        new ElementField("?Separation", Quantity.class, ParameterKind.TARGET_DISTANCE),
        new ElementField("?Elongation", Quantity.class, ParameterKind.TARGET_ANGLE),
        new ElementField("?Phase", Quantity.class, ParameterKind.TARGET_PHASE),
        new ElementField("?PhaseAngle", Quantity.class, ParameterKind.TARGET_ANGLE),
        new ElementField("?Magnitude", Quantity.class, ParameterKind.TARGET_MAGNITUDE),
        new ElementField("?RadialVel", Quantity.class, ParameterKind.TARGET_VELOCITY),
        new ElementField("?TransVel", Quantity.class, ParameterKind.TARGET_VELOCITY),
        new ElementField("?TotalVel", Quantity.class, ParameterKind.TARGET_VELOCITY)
    };

    /**
     * Name of the body the ephemeris is for. It is formatted into each header text, and the owning
     * panel reassigns it when the selection changes.
     */
    String objectName;
    /**
     * Settings that supply the current display unit for each column kind.
     */
    private Settings location;
    /**
     * Shared with the owning panel, which adds and clears lines directly, so the model never
     * copies or caches rows.
     */
    private List rows;

    public EphemerisTableModel(String objectName, Settings location,
                               List rows) {
        assert objectName != null;
        assert location != null;
        assert rows != null;

        this.objectName = objectName;
        this.location = location;
        this.rows = rows;
        fireTableDataChanged();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    @Override
    public int getRowCount() {
        // Guards reads when assertions are disabled and a null list was passed in.
        if (rows == null)
            return 0;
        return rows.size();
    }

    @Override
    public final String getRowLabel(int row) {
        // Labels are one-based, so row 0 shows as 1.
        return Integer.toString(row + 1);
    }

    @Override
    public final String getRowDescription(int row) {
        // A row is described by its epoch text from column 0.
        return getCellText(row, 0);
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public Class getColumnClass(int column) {
        return COLUMNS[column].valueType;
    }

    @Override
    public String getColumnName(int column) {
        StringBuilder sb = new StringBuilder(50);
        // The column name is the localized label found under the column key with the "+20" suffix.
        sb.append(AppUtils.getBundleString(
              "Resources/Bundles/Element/Element", COLUMNS[column].label + "+20"));
        // For example, a column whose kind has no unit, or whose unit has an empty short label,
        // gets " (-)" appended, so every name ends with a parenthesized unit or dash.
        ColumnUnit unit = unitOf(column);
        // Append the appropriate units to the column name, or a dash, if there
        // are no units.
        if (unit == null || unit.label5.equals(""))
            sb.append(" (").append("-").append(")");
        else
            sb.append(" (").append(unit.label5).append(")");
        return sb.toString();
    }

    /**
     * Columns 1 to 6 get an HTML equatorial prefix line, columns 7 to 12 get a horizontal one, and
     * column 0 and columns 13 onward get none. For example, column 8 yields the horizontal prefix,
     * a line break, then the "+50" label formatted with objectName.
     */
    @Override
    public final String getHeaderText(int column) {
        // Prepare a prefix, *if* needed.
        String prefix =
            column == 0 ? "" : (column < 7 ? "<html>" + AppUtils.getBundleString(
            "Resources/Bundles/Element/Element", "Equatorial+Name") + "<br>" : (column <
            13 ? "<html>" + AppUtils.getBundleString(
            "Resources/Bundles/Element/Element", "Horizontal+Name") + "<br>" : ""));

        String name = prefix + AppUtils.getBundleString(
            "Resources/Bundles/Element/Element", COLUMNS[column].label + "+50", objectName);

        ColumnUnit unit = unitOf(column);
        // The unit is worked in through the "??In" pattern only when its long label has more than
        // one character. An empty or one-character label leaves the name bare.
        if (unit != null && unit.label20.length() > 1)
            name = AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                       "??In", name, unit.label20);

        return name;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Every list entry must be a TextUtil, or this cast fails.
        TextUtil line = (TextUtil) rows.get(row);
        ColumnUnit unit = unitOf(column);

        // Each column reads one TextUtil field and wraps it with that column's current unit.
        // Columns 1 to 6 read the position block and columns 7 to 12 read the velocity block.
        switch (column) {
        case 0:
            return new Quantity(line.time, unit);
        case 1:
            return new Quantity(line.position.longitude, unit);
        case 2:
            return new Quantity(line.position.latitude, unit);
        case 3:
            return new Quantity(line.position.longitudeMotion, unit);
        case 4:
            return new Quantity(line.position.latitudeMotion, unit);
        case 5:
            return new Quantity(line.position.totalMotion, unit);
        case 6:
            return new Quantity(line.position.positionAngle, unit);

        case 7:
            // Azimuth is mirrored: a stored longitude of 0.5 is passed on as 2π − 0.5 ≈ 5.78.
            return new Quantity(2 * Math.PI
                                 - line.velocity.longitude, unit);
        case 8:
            return new Quantity(line.velocity.latitude, unit);
        case 9:
            // Azimuth motion is negated, the same sign flip applied to the mirrored azimuth in
            // column 7.
            return new Quantity(-line.velocity.longitudeMotion, unit);
        case 10:
            return new Quantity(line.velocity.latitudeMotion, unit);
        case 11:
            return new Quantity(line.velocity.totalMotion, unit);
        case 12:
            return new Quantity(line.velocity.positionAngle, unit);

        case 13:
            return new Quantity(line.radius, unit);
        case 14:
            return new Quantity(line.semiMajorAxis, unit);
        case 15:
            return new Quantity(line.eccentricity, unit);
        case 16:
            return new Quantity(line.inclination, unit);
        case 17:
            return new Quantity(line.argPeriapsis, unit);
        case 18:
            return new Quantity(line.meanAnomaly, unit);

        case 19:
            return new Quantity(line.energy, unit);
        case 20:
            return new Quantity(line.angularMomentum, unit);
        case 21:
            return new Quantity(line.period, unit);

        default:
            // Only columns 0 to 21 exist, matching the 22 entries in COLUMNS.
            throw new AssertionError(column);
        }
    }

    @Override
    public final String getCellText(int row, int column) {
        String text;
        Object value = getValueAt(row, column);
        if (value instanceof Quantity)
            text = UiHelper.textOf((Quantity) value);
        else
            text = value.toString();
        // Empty text is reported as null rather than as an empty string.
        return text.length() > 0 ? text : null;
    }

    private ColumnUnit unitOf(int column) {
        ParameterSpec format = COLUMNS[column].format;
        // A descriptor with no format has no unit. Otherwise the unit is whatever the settings
        // select at the moment of the call, so a units change shows up on the next read.
        return format == null ? null : location.getSelection(format);
    }
}
