/*
 * Runs Edit and View commands inside a started program through Function<MainFrame, String>
 * scripts, whose returned text becomes result lines. Each script clicks commands with JobAgent on
 * the first window or on a view window that it opens, then reports model counts, table rows, flags
 * or undo state. The tests compare those lines, sometimes against earlier lines of the same run,
 * so they hold whatever the starting value or body name is.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edit and View menu commands, clicked in the started program's first window (a new simulation's
 *  table with its one default body) or in a view window opened from its Window menu. */
class FrameCommandsIT {

	@Test
	void toggleFlipsItsFlagAndBack(@TempDir Path dir) throws Exception {
		final List<String> seen = ProgramRun.start(dir, Toggle.class).result();
		assertEquals(3, seen.size(), String.valueOf(seen));
		final boolean before = Boolean.parseBoolean(seen.get(0));
		// The first line holds the flag as it started, so any starting value works: one click must
		// flip both the flag and the menu check mark, and the second click must restore both.
		assertEquals((!before) + " checked " + !before, seen.get(1));
		assertEquals(before + " checked " + before, seen.get(2));
	}

	@Test
	void selectAllThenDeleteEmptiesTheTable(@TempDir Path dir) throws Exception {
		assertEquals(List.of("bodies 1 rows 1", "bodies 0 rows 0"), ProgramRun.start(dir, SelectAllDelete.class).result());
	}

	@Test
	void undoRestoresADeletedBodyAndRedoRemovesItAgain(@TempDir Path dir) throws Exception {
		final List<String> seen = ProgramRun.start(dir, UndoRedo.class).result();
		// The first line is "name " plus the body's name, and substring(5) takes the name, so Undo
		// must bring back the same body and not just any body.
		assertEquals(List.of("deleted 0", "undone 1 " + seen.get(0).substring(5), "redone 0"), seen.subList(1, seen.size()));
	}

	@Test
	void pasteWithNothingOnTheClipboardLeavesTheDocument(@TempDir Path dir) throws Exception {
		assertEquals(List.of("bodies 1 undo false"), ProgramRun.start(dir, EmptyPaste.class).result());
	}

	/** Opens a view (Window > New View) and clicks Show Selected > Objects twice. */
	static final class Toggle implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			// After New View, the last MainFrame found whose content is a SystemView is taken as
			// the new view.
			JobAgent.click(table, NewViewWindowAction.class);
			MainFrame view = null;
			for (Window window : Window.getWindows())
				if (window instanceof MainFrame && ((MainFrame) window).content instanceof SystemView)
					view = (MainFrame) window;
			final Scene scene = ((SystemView) view.content).viewSettings;
			String seen = String.valueOf(scene.showSelectedBodies);
			for (int i = 0; i < 2; i++) {
				JobAgent.click(view, ToggleW.class);
				seen += "\n" + scene.showSelectedBodies + " checked " + JobAgent.menuItem(view, ToggleW.class).isSelected();
			}
			return seen;
		}
	}

	static final class SelectAllDelete implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			final String before = counts(table);
			JobAgent.click(table, SelectAllAction.class);
			JobAgent.click(table, DeleteAction.class);
			return before + "\n" + counts(table);
		}

		private static String counts(MainFrame table) {
			// Both the model's family count and the table's row count are reported, so the table
			// has to follow the deletion too.
			return "bodies " + table.getModel().families.size() + " rows " + ((TablePanel) table.content).table.getRowCount();
		}
	}

	/** Reports the body's name, then the body count after Delete, Undo (with the name again) and Redo. */
	static final class UndoRedo implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			final FamilySystem bodies = table.getModel();
			String seen = "name " + bodies.getFamily(0).getName();
			JobAgent.click(table, SelectAllAction.class);
			JobAgent.click(table, DeleteAction.class);
			seen += "\ndeleted " + bodies.families.size();
			JobAgent.click(table, UndoAction.class);
			seen += "\nundone " + bodies.families.size() + " " + bodies.getFamily(0).getName();
			JobAgent.click(table, RedoAction.class);
			return seen + "\nredone " + bodies.families.size();
		}
	}

	/** The fresh Xvfb's clipboard holds nothing. */
	static final class EmptyPaste implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			JobAgent.click(table, PasteAction.class);
			// canUndo being false shows that the paste with nothing to paste recorded no undoable
			// edit.
			return "bodies " + table.getModel().families.size() + " undo " + table.getEvolver().canUndo();
		}
	}
}
