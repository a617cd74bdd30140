package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J47 (sorting: DialogsIT): a table window with a star and its 10 planets, sorted by name: the column chooser's "Absolute" category adds its 6 columns;
 *  the row numbers name their row; a body found through the search field is selected and scrolled into sight, as
 *  is the row of a name typed for the Scroll to Row button; the table's own Export button writes the header and
 *  one line per row. */
class TableWindowIT {

	@Test
	void columnsRowNumbersScrollingAndExport(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Table.class);
		// 17 -> 23 shows the six Absolute columns added; 11 rows are the star and its 10 planets.
		assertEquals(List.of("columns: 17 -> 23", "row 3: Row 3 of 11: Star/02", "found Star/10: true, visible: false -> true",
				"scrolled to star/09: true", "exported"),
				run.result(), run.report + run.console);
		final List<String> lines = Files.readAllLines(run.home.resolve("table.txt"), StandardCharsets.ISO_8859_1);
		// Four header lines come first, then one line for each of the 11 rows.
		assertEquals(4 + 11, lines.size(), String.join("\n", lines));
		assertTrue(lines.get(0).contains("Name") && lines.get(2).contains("(km)") && lines.get(3).startsWith("---"), lines.get(0));
		assertTrue(lines.get(14).contains("Star/10"), lines.get(14));
	}

	static final class Table extends DialogsIT.User {
		@Override
		void play() throws Exception {
			addPresetFamily();
			// Lines left from adding the family are dropped, so the result starts with the column
			// count.
			lines.clear();
			final TablePanel panel = (TablePanel) frame.content;
			final ElementSelectionTable table = panel.table;
			// The table's parent is the viewport, whose parent is the scroll pane holding the
			// corner buttons used below.
			final JScrollPane scroller = (JScrollPane) table.getParent().getParent();

			// Column chooser: the "Absolute" category of the corner button's menu
			final int before = edt(table::getColumnCount);
			edt(() -> {
				((javax.swing.JButton) scroller.getCorner(JScrollPane.UPPER_LEFT_CORNER)).doClick();
				return null;
			});
			lines.add("columns: " + before + " -> " + edt(() -> {
				// popup() finds the menu that the corner button opened.
				for (java.awt.Component item : popup().getComponents())
					if (item instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem) item).getText().equals("Absolute"))
						((JCheckBoxMenuItem) item).doClick();
				return table.getColumnCount();
			}));

			// Row numbers: the row header's tool tip of the third row
			lines.add("row 3: " + edt(() -> {
				final javax.swing.JComponent header = (javax.swing.JComponent) scroller.getRowHeader().getView();
				final Rectangle cell = table.getCellRect(2, 0, true);
				// A MOUSE_MOVED at x 5 in the middle of the third row asks the row header for its
				// tool tip there.
				return header.getToolTipText(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, 5, cell.y + cell.height / 2, 0, false));
			}));

			// Scroll to selection: a short window with no row selected, the last row's body typed into the tool bar's
			// search field
			edt(() -> {
				table.clearSelection();
				// A window 270 pixels high shows only the top rows, so the last row starts out of
				// sight.
				frame.setSize(1000, 270);
				return null;
			});
			// This pause gives the resize time to lay the table out before the visible rectangle
			// is read.
			Thread.sleep(500);
			final String name = edt(() -> table.elementAt(table.getRowCount() - 1).state.name);
			lines.add(edt(() -> {
				final int last = table.getRowCount() - 1;
				final boolean shown = table.getVisibleRect().intersects(table.getCellRect(last, 0, true));
				final SearchField field = JobAgent.find(frame.toolBar, SearchField.class, null);
				field.setText(name);
				field.postActionEvent();
				return "found " + name + ": " + (table.getSelectedRow() == last) + ", visible: " + shown + " -> "
						+ table.getVisibleRect().intersects(table.getCellRect(last, 0, true));
			}));

			// Scroll to row: back at the top, the upper right corner button asks for a name of the sort column
			edt(() -> {
				table.scrollRectToVisible(table.getCellRect(0, 0, true));
				return null;
			});
			// invokeLater is used because the button opens a modal dialog, which would block an
			// edt() call until answered.
			EventQueue.invokeLater(() -> ((javax.swing.JButton) scroller.getCorner(JScrollPane.UPPER_RIGHT_CORNER)).doClick());
			final JDialog ask = awaitDialog(w -> JobAgent.find(w, JOptionPane.class, null) != null);
			type(JobAgent.find(ask, JTextField.class, null), "star/09");
			press(button(ask, "OptionPane.okButtonText"));
			await(() -> !ask.isShowing());
			// "star/09" is typed in lower case yet must bring row 9 into view and scroll row 0
			// away.
			lines.add("scrolled to star/09: " + edt(() -> table.getVisibleRect().intersects(table.getCellRect(9, 0, true))
					&& !table.getVisibleRect().intersects(table.getCellRect(0, 0, true))));

			// The table's Export button (lower left corner), answered with table.txt
			final File file = new File(System.getProperty("user.home"), "table.txt");
			EventQueue.invokeLater(() -> ((javax.swing.JButton) scroller.getCorner(JScrollPane.LOWER_LEFT_CORNER)).doClick());
			await(() -> chooser(file));
			await(file::exists);
			// The file exists as soon as writing starts, so this pause lets the export finish.
			Thread.sleep(300);
			lines.add("exported");
		}

		/** The popup menu showing. */
		static JPopupMenu popup() {
			// Element 0 of the selected path is the open popup; with no menu open this call fails.
			return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		}

		/** Answers a showing file chooser with the file; false if none shows. */
		static boolean chooser(File file) {
			for (Window w : Window.getWindows()) {
				// Only showing windows count, so a chooser left hidden in the window list is not
				// answered.
				final JFileChooser chooser = w.isShowing() ? JobAgent.find(w, JFileChooser.class, null) : null;
				if (chooser != null) {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
					return true;
				}
			}
			return false;
		}
	}
}
