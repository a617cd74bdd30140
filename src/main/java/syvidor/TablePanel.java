package syvidor;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that displays a scrollable table.
 * <p>
 * The TablePanel is a JPanel of BorderLayout that contains a JScrollPane
 * that contains the actual ElementSelectionTable.
 * <p>
 * Like all other SelectionTargets, the TablePanel can get and set the selection.
 * It also scrolls to the selected row when a star is shown.
 */
public final class TablePanel extends JPanel implements SelectionTarget, BinaryState, OptionSource {

    /**
     * Stores a reference to the ElementSelectionTable that contains the actual data.
     */
    public ElementSelectionTable table;

    /**
     * Stores a reference to the JScrollPane that controls the scrolling state.
     */
    private JScrollPane scrollPane;


    /**
     * Creates a new TablePanel which shows the particles associated with the given
     * controller and info, units and settings database.
     */
    public TablePanel(Simulation controller, Settings infoLookup) {
        table = new ElementSelectionTable(controller.particles, infoLookup);
        // The ancestor map is used so the bindings are overridden while focus is anywhere inside
        // the table.
        InputMap map = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // disable cut, copy, paste and select all accelerators from the table
        map.put(GuiHelper.createMenuKeyStroke(KeyEvent.VK_X, 0), "none");
        // Binding to "none" overrides the table's default clipboard and select-all actions for
        // these keystrokes.
        map.put(GuiHelper.createMenuKeyStroke(KeyEvent.VK_C, 0), "none");
        map.put(GuiHelper.createMenuKeyStroke(KeyEvent.VK_V, 0), "none");
        map.put(GuiHelper.createMenuKeyStroke(KeyEvent.VK_A, 0), "none");

        scrollPane = new JScrollPane(table);

        setName("Table");
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }


    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * Reads the state of the table and the position of the scroller
     * from the given stream.
     *
     * @param input the stream to read from
     * @throws IOException if reading fails; an UnknownFormatException is
     *         thrown if the version is unsupported.
     */
    @Override
    public final void readState(DataInput input) throws IOException {
        // The leading byte versions the format; only version 2 is understood.
        byte version = input.readByte();

        switch (version) {

            case 2:
                table.readState(input);
                // The x and y ints must be read in the same order writeState writes them.
                scrollPane.getViewport().setViewPosition(new Point(
                    input.readInt(), input.readInt()));
                break;

            default:
                // Any other version is rejected before anything else is read, leaving the table
                // unchanged.
                throw new UnknownFormatException(version);
        }
    }


    /**
     * Writes the state of the table and the position of the scroller
     * to the given stream.
     *
     * @param output the stream to write to
     */
    @Override
    public final void writeState(DataOutput output) throws IOException {
        // Must stay in step with the case in readState; changing the layout needs a new version
        // number.
        output.writeByte(2); // version
        table.writeState(output);
        output.writeInt(scrollPane.getViewport().getViewPosition().x);
        output.writeInt(scrollPane.getViewport().getViewPosition().y);
    }


    /**
     * @return a reference to the selection set of the ElementSelectionTable.
     */
    @Override
    public final SelectionSet getSelection() {
        return table.selection;
    }


    @Override
    public final void setSelection(SelectionSet selection) {
        table.setSelection(selection);
    }


    /**
     * Selects all the rows (bodies / stars, actually) in this panel's table.
     */
    @Override
    public final void selectAll() {
        table.selectAll();
    }


    /**
     * Clears the selection of the underlying table.
     */
    @Override
    public final void update() {
        // Updating the panel drops the selection instead of refreshing the rows.
        table.clearSelection();
    }


    /**
     * Passes the given star to the table and scrolls the TablePanel so that
     * the rows around the selected row are visible.
     *
     * @param star the star to show
     */
    @Override
    public final void setProperties(Star star) {
        table.setProperties(star);

        // scroll so that it falls in the center
        Rectangle bounds = table.getCellRect(table.getSelectedRow() - 2, 0, true);
        bounds = bounds.union(table.getCellRect(table.getSelectedRow() + 2, 0, true));

        // keep the current horizontal position
        bounds.x = scrollPane.getViewport().getViewPosition().x;
        table.scrollRectToVisible(bounds);
    }

    @Override
    public final OptionValue getOption() {
        return table.getOption();
    }


    /**
     * Shows only the body's family: the body, then its children; null shows no rows.
     */
    public final void setBody(Body body) {
        setParent(body, (body == null) ? 0 : body.childCount);
    }

    /**
     * Shows only what a child of the parent orbits: the parent and its first count - 1 children
     * (see Body2); a null parent shows no rows.
     */
    public final void setParent(Body parent, int count) {
        java.util.List bodies = new java.util.ArrayList();
        if (parent != null) {
            bodies.add(parent);
            for (int i = 1; i < count; i++)
                bodies.add(parent.getChildAt(i));
        }
        ((ObjectTableModel) table.model).setRows(bodies);
    }
}
