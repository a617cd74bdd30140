package syvidor;

import java.awt.BorderLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * The panel that displays ephemerides.  It holds a table and a set of options,
 * and can listen to simulations to add ephemeris lines.
 */
public final class EphemerisPanel extends JPanel
    implements SelectionTarget, BinaryState, OptionSource {
    private Simulation document;
    private SelectionSet selection = new SelectionSet();
    private EphemerisOptionsPanel optionsPanel;
    ArrayList rows;
    EphemerisTableModel tableModel;
    DataTable table;
    private EphemerisEventListener listener;

    public EphemerisPanel(Simulation document, Settings location) {
        this.document = document;

        listener = new EphemerisPanelListener(this);

        document.particles.addOtherListener(listener);
        location.addListener(listener);
        selection.addListener(listener);

        WindowMenuBuilder menu = new WindowMenuBuilder(this);

        // Make the options panel, which takes up space along the top of the
        // main panel.
        optionsPanel = new EphemerisOptionsPanel(location);
        Box helpBox = HelpPlacement.createHelpRow(optionsPanel,
                                            "SyviDor-Help/Menus/Tools/GenerateEphemeris.html",
                                            0);

        // Create the table, which takes up the rest of the main panel.
        this.rows = new ArrayList();
        tableModel = new EphemerisTableModel(getObjectName(), location, rows);

        table = new DataTable(tableModel);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addMouseListener(menu);

        // Set up the columns.
        VisibleColumnModel vcm = (VisibleColumnModel) table.getColumnModel();

        // Columns are hidden by model index from the right so that earlier indices stay valid; the
        // ranges match the column order in EphemerisTableModel.
        int count = vcm.getColumnCount();

        // Hide the velocity columns.
        while (--count >= 19)
            vcm.setColumnVisible(vcm.getColumn(count), false);

        // Hide the horizontal motion and position angle columns.
        count = 13;
        // Pre-decrement starting at 13 hides columns 12 down to 9, leaving azimuth and altitude (7
        // and 8) visible.
        while (--count >= 9)
            vcm.setColumnVisible(vcm.getColumn(count), false);

        // Hide the equatorial motion and position angle columns.
        count = 7;
        // Starting at 7 hides columns 6 down to 3, leaving epoch, right ascension and declination
        // visible.
        while (--count >= 3)
            vcm.setColumnVisible(vcm.getColumn(count), false);

        // Adjust column sizes of remaining columns.
        count = vcm.getColumnCount();
        // Column 0 is the epoch and gets the widest default; 1 and 2 are the equatorial
        // coordinates.
        while (--count >= 0) {
            TableColumn column = vcm.getColumn(count);
            column.setMinWidth(1);
            if (count == 0)
                column.setPreferredWidth(130);
            else if (count <= 2)
                column.setPreferredWidth(80);
            else
                column.setPreferredWidth(60);
        }

        // Set the name used when exporting this whole thing.
        table.exportFileName = AppUtils.getBundleString(
            "Resources/Bundles/Label/Label", "Ephemeris") + ".txt";

        // Rows start sorted by epoch, ascending.
        table.sortColumn(0, true);

        // Make the button at the bottom of the panel.
        JButton clearButton = new JButton(AppUtils.getBundleString(
            "Resources/Bundles/Label/Label", "Clear"));
        clearButton.addActionListener(new ClearListener(this));
        Box buttonBox = new Box(BoxLayout.X_AXIS);
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(clearButton);

        setName("Ephemeris");
        setLayout(new BorderLayout());
        add(helpBox, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttonBox, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        addMouseListener(menu);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void readState(DataInput in) throws IOException {
        byte version;
        // Only format version 1 is accepted; any other leading byte aborts the read before the
        // selection is touched.
        if ((version = in.readByte()) == 1) {
            selection.readState(in);
            // Restoring the selection also rebuilds the table from a single row for the current
            // state.
            applySelection(selection.getSingleValue());
        } else {
            // Unknown version.
            throw new UnknownFormatException(version);
        }
    }

    @Override
    public final void writeState(DataOutput out) throws IOException {
        out.writeByte(1); // Version.
        // The selection is refreshed from the live particles before writing, so what is saved
        // matches the current simulation.
        selection.removeIf(document.particles);
        selection.writeState(out);
    }

    @Override
    public final SelectionSet getSelection() {
        return selection;
    }

    @Override
    public final void setSelection(SelectionSet set) {
    }

    @Override
    public final void selectAll() {
    }

    @Override
    public final void update() { }

    @Override
    public final void setProperties(Star project) {
        if (project != null)
            applySelection(project.code);
    }

    @Override
    public final OptionValue getOption() {
        return table.getOption();
    }

    /**
     * A negative id clears the selection; the table then shows the generic object name, and addRow
     * adds nothing because no body matches.
     */
    private void applySelection(int selected) {
        if (selected >= 0)
            selection.setValue(selected);
        else
            selection.clearAll();

        // Change the ephemeris to reflect the new selection.
        tableModel.objectName = getObjectName();
        // Old rows belong to the previous object, so they are dropped before the first row for the
        // new one is added.
        rows.clear();
        tableModel.fireTableDataChanged();
        addRow();
    }

    private String getObjectName() {
        // Get the name of the object we're showing an ephemeris for.
        Body body;
        // When nothing is selected or the id no longer matches a body, the localized generic label
        // is used as the column title.
        if ((body = document.particles.findById(selection.getSingleValue())) == null)
            return AppUtils.getBundleString("Resources/Bundles/Label/Label",
                                            "Object");
        return body.state.name;
    }

    /**
     * Computes an ephemeris line for the selected object and appends it to
     * the table.
     */
    final void addRow() {
        FamilySystem system = document.particles;
        Location location = optionsPanel.locationPanel.location;

        EphemerisPanel panel = this;
        Body root;
        Body open;
        Body selected;
        // Each lookup is assigned inside the condition, so a later one runs only if the earlier
        // one found something.
        if ((root = system.findRootFamily()) == null
            || (open = system.findOpen()) == null
            || (selected = system.findById(panel.selection.getSingleValue())) == null)
            return;

        BodyState parameters;
        Star rootBody = root.state;
        Star openBody = open.state;
        Star selection = selected.state;
        double time = system.time;

        // Position of the open object.
        Vector33 temp = new Vector33(openBody.getPosition().getX(),
                                     openBody.getPosition().getY(),
                                     openBody.getPosition().getZ());
        Vector3 position = Constants.DEFAULT_FRAME.positionFixed(location, time, // epoch
                                                    new CartesianPointImpl());
        position.visitVector(temp);

        // Velocity of the open object.
        Vector32 velocity = Constants.DEFAULT_FRAME.velocityFixed(location, time, // epoch
                                               new Vec3d());
        velocity.add(openBody.getVelocity());

        // Bodies with positive luminosity are treated as plain bodies; anything else is a
        // Satellite that is lit by the root body and can be eclipsed.
        parameters = (selection.luminosity > 0) ? new BodyState()
                     : new Satellite();
        parameters.body = selection;
        if (parameters instanceof Satellite) {
            ((Satellite) parameters).primary = rootBody;
            ((Satellite) parameters).useEclipse = true;
        }
        parameters.position = position;
        parameters.velocity = velocity;

        // The light-time checkbox decides whether the row is computed with the relativistic flag.
        parameters.relativistic = panel.optionsPanel.lightTimeBox.isSelected();

        TextUtil row = new TextUtil(parameters, location, time);

        // Add the new row.
        panel.rows.add(row);
        // The new row is always the last one, so the insert event covers just that index.
        panel.tableModel.fireTableRowsInserted(panel.tableModel.getRowCount()
                                               - 1,
                                               panel.tableModel.getRowCount()
                                               - 1);
    }
}
