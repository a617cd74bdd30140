package syvidor;

import java.util.List;

public class EphemerisTableModel extends BaseTableModel {

    // Name, value type and format of each column.
    private static final ColumnSpec[] COLUMNS =
    new ColumnSpec[] {
        new ColumnSpec("?Epoch", CellValue.class, QuantityKind.EPOCH),
        new ColumnSpec("?RightAsc", CellValue.class, QuantityKind.RIGHT_ASCENSION),
        new ColumnSpec("?Declination", CellValue.class, QuantityKind.DECLINATION),
        new ColumnSpec("?RAMotion", CellValue.class, QuantityKind.ANGULAR_RATE),
        new ColumnSpec("?DecMotion", CellValue.class, QuantityKind.ANGULAR_RATE),
        new ColumnSpec("?TotMotion", CellValue.class, QuantityKind.ANGULAR_RATE),
        new ColumnSpec("?PosAngle", CellValue.class, QuantityKind.POSITION_ANGLE),
        new ColumnSpec("?Azimuth", CellValue.class, QuantityKind.AZIMUTH),
        new ColumnSpec("?Altitude", CellValue.class, QuantityKind.ALTITUDE),
        new ColumnSpec("?AzMotion", CellValue.class, QuantityKind.HORIZONTAL_RATE),
        new ColumnSpec("?AltMotion", CellValue.class, QuantityKind.HORIZONTAL_RATE),
        new ColumnSpec("?TotMotion", CellValue.class, QuantityKind.HORIZONTAL_RATE),
        new ColumnSpec("?PosAngle", CellValue.class, 
            QuantityKind.POSITION_ANGLE_HORIZONTAL),
        new ColumnSpec("?Distance2", CellValue.class, QuantityKind.DISTANCE),
        new ColumnSpec("?Separation", CellValue.class, QuantityKind.DISTANCE),
        new ColumnSpec("?Elongation", CellValue.class, QuantityKind.ANGLE),
        new ColumnSpec("?Phase", CellValue.class, QuantityKind.PHASE),
        new ColumnSpec("?PhaseAngle", CellValue.class, QuantityKind.ANGLE),
        new ColumnSpec("?Magnitude", CellValue.class, QuantityKind.MAGNITUDE),
        new ColumnSpec("?RadialVel", CellValue.class, QuantityKind.VELOCITY),
        new ColumnSpec("?TransVel", CellValue.class, QuantityKind.VELOCITY),
        new ColumnSpec("?TotalVel", CellValue.class, QuantityKind.VELOCITY)
    };

    String objectName;
    private Settings location;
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
        if (rows == null)
            return 0;
        return rows.size();
    }

    @Override
    public final String getRowLabel(int row) {
        // Row labels are 1-based, so row 0 shows as "1".
        return Integer.toString(row + 1);
    }

    @Override
    public final String getRowDescription(int row) {
        return getCellText(row, 0);
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public Class getColumnClass(int column) {
        return COLUMNS[column].type;
    }

    @Override
    public String getColumnName(int column) {
        StringBuilder sb = new StringBuilder(50);
        sb.append(AppUtils.getBundleString(
              "Resources/Bundles/Element/Element", COLUMNS[column].name + "+20"));
        Unit unit = unitOf(column);
        // Append the appropriate units to the column name, or a dash, if there
        // are no units.
        if (unit == null || unit.symbol.equals(""))
            sb.append(" (").append("-").append(")");
        else
            sb.append(" (").append(unit.symbol).append(")");
        return sb.toString();
    }

    @Override
    public final String getHeaderText(int column) {
        // Prepare a prefix, *if* needed.
        String prefix =
            column == 0 ? "" : (column < 7 ? "<html>" + AppUtils.getBundleString(
            "Resources/Bundles/Element/Element", "Equatorial+Name") + "<br>" : (column <
            13 ? "<html>" + AppUtils.getBundleString(
            "Resources/Bundles/Element/Element", "Horizontal+Name") + "<br>" : ""));

        String name = prefix + AppUtils.getBundleString(
            "Resources/Bundles/Element/Element", COLUMNS[column].name + "+50", objectName);

        Unit unit = unitOf(column);
        // Only annotations longer than one character are added to the header.
        if (unit != null && unit.annotation.length() > 1)
            name = AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                       "??In", name, unit.annotation);

        return name;
    }

    @Override
    public Object getValueAt(int row, int column) {
        TextUtil line = (TextUtil) rows.get(row);
        Unit unit = unitOf(column);

        switch (column) {
        case 0:
            return new CellValue(line.time, unit);
        case 1:
            return new CellValue(line.equatorial.rightAscension, unit);
        case 2:
            return new CellValue(line.equatorial.declination, unit);
        case 3:
            return new CellValue(line.equatorial.rightAscensionRate, unit);
        case 4:
            return new CellValue(line.equatorial.declinationRate, unit);
        case 5:
            return new CellValue(line.equatorial.totalRate, unit);
        case 6:
            return new CellValue(line.equatorial.positionAngle, unit);

        case 7:
            // Azimuth is shown as 2π minus the stored value, reversing its direction; its rate in
            // case 9 is negated to match.
            return new CellValue(2 * Math.PI
                                 - line.horizontal.azimuth, unit);
        case 8:
            return new CellValue(line.horizontal.altitude, unit);
        case 9:
            return new CellValue(-line.horizontal.azimuthRate, unit);
        case 10:
            return new CellValue(line.horizontal.altitudeRate, unit);
        case 11:
            return new CellValue(line.horizontal.totalRate, unit);
        case 12:
            return new CellValue(line.horizontal.positionAngle, unit);

        case 13:
            return new CellValue(line.distance, unit);
        case 14:
            return new CellValue(line.separation, unit);
        case 15:
            return new CellValue(line.elongation, unit);
        case 16:
            return new CellValue(line.phase, unit);
        case 17:
            return new CellValue(line.phaseAngle, unit);
        case 18:
            return new CellValue(line.magnitude, unit);

        case 19:
            return new CellValue(line.radialVelocity, unit);
        case 20:
            return new CellValue(line.transverseVelocity, unit);
        case 21:
            return new CellValue(line.totalVelocity, unit);

        default:
            // Any column outside 0 to 21 means the switch and COLUMNS no longer agree.
            throw new AssertionError(column);
        }
    }

    @Override
    public final String getCellText(int row, int column) {
        String text;
        Object value = getValueAt(row, column);
        if (value instanceof CellValue)
            text = UiHelper.textOf((CellValue) value);
        else
            text = value.toString();
        // Empty text becomes null, so callers treat a blank cell as having no text.
        return text.length() > 0 ? text : null;
    }

    private Unit unitOf(int column) {
        CoordinateFormat format = COLUMNS[column].format;
        return format == null ? null : location.getUnit(format);
    }
}
