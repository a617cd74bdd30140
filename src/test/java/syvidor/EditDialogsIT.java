package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edit menu dialogs of the first window (a new simulation: one star): New Family with every preset,
 *  Add Object under the star, Find and Date/Time. */
class EditDialogsIT {

	/**
	 * Starts the program with the scenario and returns its lines. Unless the run exits with 0, the
	 * test fails with its report and console.
	 */
	private static List<String> run(Path dir, Class<?> scenario) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, scenario);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		return run.result();
	}

	/** Each preset of the New Family dialog (each undone before the next) adds as many bodies as its size field
	 *  says; Add Object with the star as parent adds one more body. */
	@Test
	void everyPresetAndAddObjectAddTheirBodies(@TempDir Path dir) throws Exception {
		final List<String> result = run(dir, Presets.class);
		assertEquals(List.of("presets 12 all added", "child added"), result, String.valueOf(result));
	}

	/** Find with the star's name selects its row again; Date/Time set to 10 moves the system's time. */
	@Test
	void findSelectsTheBodyAndDateTimeMovesTheTime(@TempDir Path dir) throws Exception {
		assertEquals(List.of("selected 0", "time moved true"), run(dir, FindDate.class));
	}

	/** With a view open and the star's row selected, Date picked in the Date/Time dialog and the next day's date typed:
	 *  the time moves a day, the simulation shows dates, and its window stays open with the row selected; the view
	 *  opened before the switch has its Background menu enabled at once, selects the star on a click, without an
	 *  exception, and its Background menu draws the stars (all of them: the few bright ones are out of view) and the ecliptic grid. */
	@Test
	void datePickedWithARowSelectedMovesTheTimeAndKeepsTheWindow(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, SelectedDate.class);
		assertEquals(List.of("moved 86400.0, dates true", "window open true, row 0", "view selected [0], background true",
				"InvisibleStarsToggle changed true", "EclipticGridToggle changed true"), run.result(), run.console);
		assertFalse(run.console.contains("Exception"), run.console);
	}

	static final class Presets extends DialogsIT.User {
		@Override
		void play() throws Exception {
			final FamilySystem system = frame.document.file.particles;
			final List<String> wrong = new ArrayList<>();
			int presets = 0;
			// Item 0 is skipped. The loop has no bound of its own: it ends at the first index past
			// the box's items, where that last dialog is cancelled.
			for (int i = 1; ; i++) {
				// A final copy of i, for use inside the lambdas.
				final int index = i;
				final int bodies = system.families.size();
				final JDialog dialog = open(AddFamilyAction.class);
				final FamilyPanel panel = JobAgent.find(dialog, FamilyPanel.class, null);
				if (index >= edt(panel.quickSetupBox::getItemCount)) {
					press(button(dialog, "OptionPane.cancelButtonText"));
					await(() -> !dialog.isShowing());
					break;
				}
				// The size text is read in the same event-thread call that selects the preset, so
				// it is the value that preset put in the field.
				final String size = edt(() -> {
					panel.quickSetupBox.setSelectedIndex(index);
					return panel.familySizeField.field.getText();
				});
				// The size field holds focus when OK is pressed, as it would after a user typed in
				// it.
				focus(panel.familySizeField.field);
				press(button(dialog, "OptionPane.okButtonText"));
				await(() -> !dialog.isShowing());
				presets++;
				// A wrong count is recorded with its preset index instead of failing at once, so
				// every preset is still tried.
				if (Integer.parseInt(size.trim()) != system.families.size() - bodies)
					wrong.add(index + ": size " + size + " added " + (system.families.size() - bodies));
				edt(() -> {
					JobAgent.click(frame, UndoAction.class);	// each preset starts from the lone star
					return null;
				});
			}
			lines.add("presets " + presets + (wrong.isEmpty() ? " all added" : " " + wrong));
			final int bodies = system.families.size();
			final JDialog parent = open(AddObjectAction.class);
			await(parent::isActive);
			press(button(parent, "OptionPane.okButtonText"));
			// OK on the parent dialog opens a second dialog. It is told apart by its
			// ElementEditorPanel and by not being the first dialog.
			final JDialog editor = awaitDialog(w -> w != parent && JobAgent.find(w, ElementEditorPanel.class, null) != null);
			await(editor::isActive);
			press(button(editor, "OptionPane.okButtonText"));
			await(() -> !editor.isShowing());
			lines.add(system.families.size() == bodies + 1 ? "child added" : "bodies " + bodies + " -> " + system.families.size());
		}
	}

	static final class FindDate extends DialogsIT.User {
		@Override
		void play() throws Exception {
			final FamilySystem system = frame.document.file.particles;
			// This cast holds only while the first window shows a table.
			final DataTable table = ((TablePanel) frame.content).table;
			final JDialog find = open(FindObjectsAction.class);
			edt(() -> {
				// The selection is cleared first, so the row selected afterwards comes from Find
				// alone.
				table.clearSelection();
				JobAgent.find(find, AutoCompleteBox.class, null).setText(system.getFamily(0).state.getName());
				return null;
			});
			await(find::isActive);
			press(button(find, "OptionPane.okButtonText"));
			await(() -> !find.isShowing());
			lines.add("selected " + edt(table::getSelectedRow));
			final double time = system.time;
			final JDialog date = open(DateTimeEditor.class);
			type(JobAgent.find(date, javax.swing.JTextField.class, null), "10");
			press(button(date, "OptionPane.okButtonText"));
			await(() -> !date.isShowing());
			// Only checks that the time changed, not what it changed to.
			lines.add("time moved " + (edt(() -> system.time) != time));
		}
	}

	static final class SelectedDate extends DialogsIT.User {
		@Override
		void play() throws Exception {
			final Project document = frame.document;
			final double time = document.file.particles.time;
			// The view is opened before the date switch, since the test checks how a view opened
			// earlier behaves.
			final MainFrame viewFrame = edt(() -> SystemViewIT.openView(frame));
			edt(() -> {
				((TablePanel) frame.content).table.setRowSelectionInterval(0, 0);
				return null;
			});
			final JDialog date = open(DateTimeEditor.class);
			edt(() -> {
				JobAgent.find(date, javax.swing.JComboBox.class, null).setSelectedIndex(0);	// Date
				return null;
			});
			type(JobAgent.find(date, javax.swing.JTextField.class, null),
					edt(() -> document.settings.getSelection(ParameterKind.GLOBAL_DATE).format(time + 86400)));
			press(button(date, "OptionPane.okButtonText"));
			await(() -> !date.isShowing());
			lines.add("moved " + edt(() -> document.file.particles.time - time) + ", dates " + document.file.convertedFlag);
			lines.add("window open " + edt(frame::isShowing) + ", row " + edt(((TablePanel) frame.content).table::getSelectedRow));
			final SystemView view = (SystemView) viewFrame.content;
			// The Background menu's state is read right after the switch, before anything else has
			// run.
			final String background = "background " + edt(() -> ((JPopupMenu) JobAgent.menuItem(viewFrame, StarsToggle.class).getParent()).getInvoker().isEnabled());
			final double[] star = SelectCutRemoveIT.SelectCutRemove.pixel(view, document.file.particles.getFamily(0));
			SelectCutRemoveIT.SelectCutRemove.click(view, star[0], star[1], 0);
			lines.add("view selected " + SelectCutRemoveIT.SelectCutRemove.selected(view, document.file.particles) + ", " + background);
			// Each layer is judged by a snapshot taken before and after its toggle. The 300 ms
			// settles let painting finish on both sides.
			for (Class<? extends Command> layer : List.of(InvisibleStarsToggle.class, EclipticGridToggle.class))
				lines.add(layer.getSimpleName() + " changed " + edt(() -> {
					JobAgent.settle(300);
					final BufferedImage before = viewFrame.snapshot(6);
					JobAgent.click(viewFrame, layer);
					JobAgent.settle(300);
					return ViewLayersIT.any(ViewLayersIT.changed(before, viewFrame.snapshot(6)));
				}));
		}
	}
}
