package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Selecting bodies in a view, Edit > Cut and Edit > Remove Objects, on the "2D Concentric Circles" family; and the
 *  Tools menu of a simulation made by File > Import. */
class SelectCutRemoveIT {

	private static List<String> run(Path dir, Class<?> scenario) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, scenario);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		return run.result();
	}

	/** A click at a planet's pixel in a new view selects it alone; a click on empty space then a Shift-click span a box
	 *  that toggles the planets inside it (the clicked one leaves the selection); a click with the menu shortcut key
	 *  takes one out. Cut puts the selected planets on
	 *  the clipboard as a body table and takes them out (Edit menu of the view); Undo brings them back. Remove Objects takes one planet out and
	 *  the star's family keeps its mass; Undo brings it back. */
	@Test
	void clickAndBoxSelectThenCutAndRemove(@TempDir Path dir) throws Exception {
		assertEquals(List.of("size: 10", "clicked [5]", "boxed [1, 2, 3, 4, 6, 7]", "shortcut-clicked [1, 2, 3, 6, 7]",
				"cut 6, clipboard Star/01 Star/02 Star/03 Star/06 Star/07", "undone 11",
				"removed 10, Star/03 gone true, mass kept true", "undone 11, Star/03 back true"), run(dir, SelectCutRemove.class));
	}

	/** File > Import of a table holding the Sun gives a simulation with positions: Tools > Generate Ephemeris is enabled
	 *  at once, before anything is selected. */
	@Test
	void importedSimulationCanGenerateEphemerisAtOnce(@TempDir Path dir) throws Exception {
		assertEquals(List.of("new: ephemeris false", "imported: positions true, selected 0, ephemeris true"), run(dir, ImportEphemeris.class));
	}

	static final class SelectCutRemove extends DialogsIT.User {
		@Override
		void play() throws Exception {
			addPresetFamily();
			final FamilySystem system = frame.document.file.particles;
			final MainFrame viewFrame = edt(() -> SystemViewIT.openView(frame));
			final SystemView view = (SystemView) viewFrame.content;
			edt(() -> {
				JobAgent.click(viewFrame, ShowAllObjectsCommand.class);
				JobAgent.settle(500);
				return null;
			});
			final double[] five = pixel(view, system.getFamily(5));
			click(view, five[0], five[1], 0);
			lines.add("clicked " + selected(view, system));
			// the planets start on a line from the star, planet k at star + k * (planet 1 - star) (the view's turn varies):
			// the box from 0.75 to 7.25 along it, 2 pixels wider each way, holds planets 1 to 7; its first corner is empty
			final double[] star = pixel(view, system.getFamily(0)), one = pixel(view, system.getFamily(1));
			final double dx = one[0] - star[0], dy = one[1] - star[1], sx = dx < 0 ? -1 : 1, sy = dy < 0 ? -1 : 1;
			click(view, star[0] + 0.75 * dx - 2 * sx, star[1] + 0.75 * dy - 2 * sy, 0);
			click(view, star[0] + 7.25 * dx + 2 * sx, star[1] + 7.25 * dy + 2 * sy, InputEvent.SHIFT_DOWN_MASK);
			lines.add("boxed " + selected(view, system));
			final double[] four = pixel(view, system.getFamily(4));
			click(view, four[0], four[1], view.getToolkit().getMenuShortcutKeyMaskEx());
			lines.add("shortcut-clicked " + selected(view, system));

			edt(() -> {
				JobAgent.click(viewFrame, CutAction.class);
				return null;
			});
			final java.util.TreeSet<String> names = new java.util.TreeSet<>();
			for (String row : edt(UiHelper::getClipboardText).split("\n"))
				if (row.startsWith("Star/"))
					names.add(row.split("\t")[0]);
			lines.add("cut " + edt(() -> system.families.size()) + ", clipboard " + String.join(" ", names));
			edt(() -> {
				JobAgent.click(frame, UndoAction.class);
				return null;
			});
			lines.add("undone " + edt(() -> system.families.size()));

			final double mass = edt(() -> system.getFamily(0).getMass());
			edt(() -> {
				((TablePanel) frame.content).table.setRowSelectionInterval(3, 3);
				JobAgent.click(frame, RemoveObjectsAction.class);
				return null;
			});
			lines.add("removed " + edt(() -> system.families.size()) + ", Star/03 gone " + (edt(() -> system.findByName("Star/03")) == null)
					+ ", mass kept " + (Math.abs(edt(() -> system.getFamily(0).getMass()) - mass) < 1e-12 * mass));
			edt(() -> {
				JobAgent.click(frame, UndoAction.class);
				return null;
			});
			lines.add("undone " + edt(() -> system.families.size()) + ", Star/03 back " + (edt(() -> system.findByName("Star/03")) != null));
		}

		/** The body's projected pixel from the view's centre (as SystemViewIT.Drawn works it out). */
		static double[] pixel(SystemView view, Body body) throws Exception {
			return edt(() -> SystemViewIT.projected(view, body.state.getPosition()));
		}

		/** Presses, releases and clicks the first button at the pixel from the view's centre, with the keys held. */
		static void click(SystemView view, double x, double y, int keys) throws Exception {
			edt(() -> {
				final int px = (view.getWidth() >> 1) + (int) Math.round(x), py = (view.getHeight() >> 1) + (int) Math.round(y);
				final long now = System.currentTimeMillis();
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, now, keys | InputEvent.BUTTON1_DOWN_MASK, px, py, 1, false, MouseEvent.BUTTON1));
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, now, keys, px, py, 1, false, MouseEvent.BUTTON1));
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, now, keys, px, py, 1, false, MouseEvent.BUTTON1));
				JobAgent.settle(300);
				return null;
			});
		}

		/** The family indices of the view's selection, in order. */
		static List<Integer> selected(SystemView view, FamilySystem system) throws Exception {
			return edt(() -> {
				final List<Integer> found = new ArrayList<>();
				for (int i = 0; i < system.families.size(); i++)
					if (view.viewSettings.selection.contains(system.getFamily(i).state.code))
						found.add(i);
				return found;
			});
		}
	}

	static final class ImportEphemeris extends DialogsIT.User {
		@Override
		void play() throws Exception {
			lines.add("new: ephemeris " + edt(() -> JobAgent.menuItem(frame, GenerateEphemerisAction.class).isEnabled()));
			Files.writeString(Path.of(System.getProperty("user.home"), "sun.txt"), "Time\t0.0\td\n\n"
					+ "Ref No\tName\tType\tColor\tLuminosity\tMass\tRadius\tAXP\tAYP\tAZP\tAXV\tAYV\tAZV\n"
					+ "\t\t\t\tW\tkg\tkm\tkm\tkm\tkm\tkm/s\tkm/s\tkm/s\n"
					+ "10\tSun\tStar\t255/241/229\t3.828e26\t1.989e30\t695700.0\t0.0\t0.0\t0.0\t0.0\t0.0\t0.0\n");
			EventQueue.invokeLater(() -> SaveOpenIT.click(frame, ImportAction.class, "sun.txt"));
			final File sun = new File(System.getProperty("user.home"), "sun.ast");
			await(() -> AppManager.instance.findDocumentByFile(sun) != null);
			final MainFrame imported = edt(() -> AppManager.instance.findDocumentByFile(sun).frameList.getWindow(0));
			await(() -> !imported.document.file.particles.locked && imported.isShowing());
			lines.add("imported: positions " + edt(() -> imported.document.file.hasPositions()) + ", selected " + edt(imported::countSelected)
					+ ", ephemeris " + edt(() -> JobAgent.menuItem(imported, GenerateEphemerisAction.class).isEnabled()));
		}
	}
}
