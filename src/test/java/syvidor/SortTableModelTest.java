/*
 * Wraps a three-row DefaultTableModel of bodies in a SortTableModel and sorts it by mass and by
 * name, both ways. It then checks that a row added to the underlying model lands in the current
 * order and maps back to its model index.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class SortTableModelTest {

    private static DefaultTableModel bodies() {
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Name", "Mass"}, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                // The expected ascending order Moon Earth Sun holds only for numeric comparison:
                // compared as text, 1.99E30 would come before 5.97E24 and 7.35E22 last.
                return column == 1 ? Double.class : String.class;
            }
        };
        model.addRow(new Object[] {"Earth", 5.97e24});
        model.addRow(new Object[] {"Sun", 1.99e30});
        model.addRow(new Object[] {"Moon", 7.35e22});
        return model;
    }

    private static String names(SortTableModel sorted) {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < sorted.getRowCount(); row++)
            sb.append(sorted.getValueAt(row, 0)).append(' ');
        return sb.toString().trim();
    }

    @Test
    void sortsRowsByColumnBothWays() {
        SortTableModel sorted = new SortTableModel(bodies());
        sorted.sortByColumn(1, true);
        assertEquals("Moon Earth Sun", names(sorted));
        sorted.sortByColumn(1, false);
        assertEquals("Sun Earth Moon", names(sorted));
        sorted.sortByColumn(0, true);
        assertEquals("Earth Moon Sun", names(sorted));
    }

    @Test
    void addedRowTakesItsPlaceInTheCurrentOrder() {
        DefaultTableModel model = bodies();
        SortTableModel sorted = new SortTableModel(model);
        sorted.sortByColumn(1, false);
        model.addRow(new Object[] {"Jupiter", 1.90e27});
        assertEquals("Sun Jupiter Earth Moon", names(sorted));
        // Jupiter is model row 3, after Earth, Sun and Moon, and in descending mass order it sits
        // at view row 1, right behind the Sun.
        assertEquals(3, sorted.toModelRow(1));
    }
}
