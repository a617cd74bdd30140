package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The editor dialogs and the table of the first window (a new simulation: one star), driven as a user does. */
class DialogsIT {

	private static List<String> run(Path dir, Class<?> scenario) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, scenario);
		// A run only counts when the program exits with code 0; the message carries its report and
		// console.
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		return run.result();
	}

	/** The radius field shows kilometres; 700000 typed there gives the star a radius of 7e8 metres. */
	@Test
	void radiusTypedInKilometresReachesTheBodyInMetres(@TempDir Path dir) throws Exception {
		assertEquals(List.of("unit: Kilometer", "radius: 7.0E8"), run(dir, EditRadius.class));
	}

	/** An emptied radius field, and one holding only "-", are refused on OK with "Radius must be more than zero.":
	 *  the dialog stays open and the star keeps its radius. */
	@Test
	void emptyOrMalformedRadiusIsRefusedAndTheBodyKeepsItsValue(@TempDir Path dir) throws Exception {
		final List<String> result = run(dir, RefuseRadius.class);
		final String kept = "refused, dialog open, radius kept: true";
		// Only the first three lines are compared.
		assertEquals(List.of("'': " + kept, "'-': " + kept, "cancelled"), result.subList(0, 3));
	}

	/** Picking "2D Concentric Circles" (10 bodies) in the New Family dialog and pressing OK adds 10 planets to the star. */
	@Test
	void familyPresetAddsTheBodiesItNames(@TempDir Path dir) throws Exception {
		// The size field shows 10; the star goes from 1 to 11 children and the system from 1 to 11
		// families.
		assertEquals(List.of("size: 10", "children: 1 -> 11", "families: 1 -> 11"), run(dir, AddPresetFamily.class));
	}

	/** With a family added, a click on the Semi-major Axis header sorts the rows by it, a second click reverses them. */
	@Test
	void tableSortedByAColumnShowsItsRowsInThatOrder(@TempDir Path dir) throws Exception {
		assertEquals(List.of("rows: 11", "ascending: true", "descending: true"), run(dir, SortTable.class));
	}

	/** A scenario played by a user thread while the event thread keeps pumping events (modal dialogs included). */
	abstract static class User implements Function<MainFrame, String> {
		final List<String> lines = new ArrayList<>();
		MainFrame frame;

		abstract void play() throws Exception;

		@Override
		public final String apply(MainFrame frame) {
			this.frame = frame;
			// The event thread stays in the secondary loop and keeps dispatching events, modal
			// dialogs included, while the user thread plays.
			final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			final Thread user = new Thread(() -> {
				try {
					play();
				} catch (Throwable e) {
					// A failure becomes a result line instead of an exception, so the run can
					// still finish.
					lines.add("error: " + e);
					for (Window w : Window.getWindows())	// ends a dialog left open, so the program can report
						if (w instanceof JDialog && w.isShowing())
							EventQueue.invokeLater(() -> w.setVisible(false));
				} finally {
					// In finally, so apply always returns, even when play fails.
					loop.exit();
				}
			}, "User");
			user.start();
			loop.enter();
			return String.join("\n", lines);
		}

		/**
		 * Runs the job with invokeAndWait and rethrows its exception on the caller; invokeAndWait
		 * throws an Error when called from the event thread itself.
		 */
		static <T> T edt(Callable<T> job) throws Exception {
			final Object[] out = new Object[1];
			final Exception[] failure = new Exception[1];
			EventQueue.invokeAndWait(() -> {
				try {
					out[0] = job.call();
				} catch (Exception e) {
					failure[0] = e;
				}
			});
			if (failure[0] != null)
				throw failure[0];
			@SuppressWarnings("unchecked") final T result = (T) out[0];
			return result;
		}

		/**
		 * Checks on the event thread every 100 ms, and fails with an AssertionError after 20
		 * seconds.
		 */
		static void await(Callable<Boolean> condition) throws Exception {
			for (long end = System.currentTimeMillis() + 20_000; !edt(condition); Thread.sleep(100))
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out");
		}

		/**
		 * When several showing dialogs match, the last one in Window.getWindows() is taken.
		 */
		static JDialog awaitDialog(Predicate<Window> which) throws Exception {
			final JDialog[] found = new JDialog[1];
			await(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog && which.test(w))
						found[0] = (JDialog) w;
				return found[0] != null;
			});
			return found[0];
		}

		/**
		 * Finds a button by the look and feel's own text for the key, so the test does not depend
		 * on the language.
		 */
		static JButton button(Window w, String uiKey) {
			return findButton(w, UIManager.getString(uiKey));
		}

		/**
		 * Depth-first; the first button with the text wins, and null means none.
		 */
		private static JButton findButton(java.awt.Component c, String text) {
			if (c instanceof JButton && text.equals(((JButton) c).getText()))
				return (JButton) c;
			if (c instanceof java.awt.Container)
				for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
					final JButton found = findButton(child, text);
					if (found != null)
						return found;
				}
			return null;
		}

		/** Selects the star's row and opens the dialog of the menu command; returns the dialog. */
		JDialog open(Class<? extends Command> command) throws Exception {
			// Row 0 is the star's row in a new simulation.
			edt(() -> {
				((TablePanel) frame.content).table.setRowSelectionInterval(0, 0);
				return null;
			});
			// invokeLater, because the command opens a modal dialog that would block a waiting
			// call.
			EventQueue.invokeLater(() -> JobAgent.click(frame, command));
			return awaitDialog(w -> w instanceof EditorDialog);
		}

		static void focus(JComponent field) throws Exception {
			edt(() -> field.requestFocusInWindow());
			await(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == field);
		}

		/** Gives the field the focus and types text into it, replacing what it held. */
		static void type(JComponent field, String text) throws Exception {
			// The focus is taken first, so the field is the focus owner when its text changes.
			focus(field);
			edt(() -> {
				((javax.swing.text.JTextComponent) field).setText(text);
				return null;
			});
		}

		static void press(JButton button) {
			// invokeLater, so a modal dialog opened by the click does not block the user thread.
			EventQueue.invokeLater(button::doClick);
		}

		/** Adds the family of the "2D Concentric Circles" preset to the star through the New Family dialog. */
		void addPresetFamily() throws Exception {
			final JDialog dialog = open(AddFamilyAction.class);
			final FamilyPanel panel = JobAgent.find(dialog, FamilyPanel.class, null);
			lines.add("size: " + edt(() -> {
				// Index 1 picks the "2D Concentric Circles" preset, which fills the size field.
				panel.quickSetupBox.setSelectedIndex(1);
				return panel.familySizeField.field.getText();
			}));
			focus(panel.familySizeField.field);
			press(button(dialog, "OptionPane.okButtonText"));
			await(() -> !dialog.isShowing());
		}
	}

	static final class EditRadius extends User {
		@Override
		void play() throws Exception {
			final Body star = frame.document.file.particles.getFamily(0);
			final JDialog dialog = open(PropertiesAction.class);
			final ElementEditorPanel panel = JobAgent.find(dialog, ElementEditorPanel.class, null);
			lines.add("unit: " + panel.radiusField.model.unit.name);
			// 700000 km in metres is 7e8.
			type(panel.radiusField.textField, "700000");
			press(button(dialog, "OptionPane.okButtonText"));
			await(() -> !dialog.isShowing());
			// The radius is read on the event thread, after the dialog has closed.
			lines.add("radius: " + edt(() -> star.state.radius));
		}
	}

	static final class RefuseRadius extends User {
		@Override
		void play() throws Exception {
			final Body star = frame.document.file.particles.getFamily(0);
			final double radius = star.state.radius;
			final JDialog dialog = open(PropertiesAction.class);
			final ElementEditorPanel panel = JobAgent.find(dialog, ElementEditorPanel.class, null);
			for (String text : new String[] {"", "-"}) {
				type(panel.radiusField.textField, text);
				press(button(dialog, "OptionPane.okButtonText"));
				// The message must be a window other than the editor, which also stays showing.
				final JDialog message = awaitDialog(w -> w != dialog && JobAgent.find(w, JOptionPane.class, null) != null);
				final String said = String.valueOf(JobAgent.find(message, JOptionPane.class, null).getMessage()).replace('\n', ' ');
				press(button(message, "OptionPane.okButtonText"));
				await(() -> !message.isShowing());
				lines.add("'" + text + "': " + (said.trim().equals("Radius must be more than zero.") ? "refused" : "said " + said) + ", dialog "
						+ (dialog.isShowing() ? "open" : "closed") + ", radius kept: " + (edt(() -> star.state.radius) == radius));
			}
			press(button(dialog, "OptionPane.cancelButtonText"));
			await(() -> !dialog.isShowing());
			lines.add("cancelled");
		}
	}

	static final class AddPresetFamily extends User {
		@Override
		void play() throws Exception {
			final FamilySystem system = frame.document.file.particles;
			final Body star = system.getFamily(0);
			final int children = star.childCount, families = system.families.size();
			addPresetFamily();
			lines.add("children: " + children + " -> " + star.childCount);
			lines.add("families: " + families + " -> " + system.families.size());
		}
	}

	static final class SortTable extends User {
		@Override
		void play() throws Exception {
			addPresetFamily();
			lines.clear();
			final DataTable table = ((TablePanel) frame.content).table;
			lines.add("rows: " + edt(table::getRowCount));
			for (String order : new String[] {"ascending", "descending"}) {
				lines.add(order + ": " + edt(() -> {
					// Model column 23 is converted to its view index, since columns can be moved.
					final int column = table.convertColumnIndexToView(23);	// semi-major axis
					final JTableHeader header = table.getTableHeader();
					final java.awt.Rectangle cell = header.getHeaderRect(column);
					// A click on the middle of the header cell, dispatched directly to the header.
					header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
					final List<Double> shown = new ArrayList<>();
					for (int row = 0; row < table.getRowCount(); row++)
						shown.add(((Quantity) table.getValueAt(row, column)).value);
					final List<Double> sorted = new ArrayList<>(shown);
					// A null comparator sorts in natural order.
					sorted.sort(order.equals("ascending") ? null : java.util.Collections.reverseOrder());
					// When the rows are out of order, the values shown are added for the report.
					return shown.equals(sorted) + (shown.equals(sorted) ? "" : " " + shown);
				}));
			}
		}
	}
}
