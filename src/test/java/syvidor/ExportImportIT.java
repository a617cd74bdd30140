package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J13 and J12: File > Export writes the body table, and File > Import of a table opens a new simulation
 *  beside it with those bodies and a time step of a tenth of the shortest period, in whole days; the exported table imports again as the same bodies. */
class ExportImportIT {

	/**
	 * Three bodies are written out, imported, exported to out.txt and imported again.
	 */
	@Test
	void exportedTableOfThreeBodiesImportsAgain(@TempDir Path dir) throws Exception {
		final Path home = Files.createDirectories(dir.resolve("home"));
		Files.writeString(home.resolve("sun.txt"), sunEarthMoon("1.499844e8"));
		final ProgramRun run = ProgramRun.start(dir, ImportExportImport.class);
		final List<String> table = Files.readAllLines(home.resolve("out.txt"));
		// Seven lines: the time line, a blank line, the name and unit header rows and one row per
		// body, so the Sun is row 4.
		assertEquals(7, table.size(), String.join("\n", table));
		assertEquals("Sun\tStar\t255/241/229\t3.828e26\t1.989e30\t695700.0\t0.0\t0.0\t0.0\t0.0\t0.0\t0.0", table.get(4));
		final List<String> result = run.result();
		// 259200 s is 3 days: the Moon's period of about 27 days, divided by ten and rounded to
		// whole days.
		assertEquals("step 259200.0 time 0.0", result.get(0), run.report + run.console);
		assertEquals(result.subList(0, 4), result.subList(5, 9), run.report + run.console);
	}

	/** A moon in its planet's Hill sphere nests under the planet on either side of it; the planet keeps the Sun. */
	@Test
	void moonNestsUnderItsPlanetOnEitherSide(@TempDir Path dir) throws Exception {
		final Path home = Files.createDirectories(dir.resolve("home"));
		// 1.499844e8 is 1.496e8 + 384400 km, so the Moon lies beyond the Earth; 1.492156e8 is
		// 1.496e8 - 384400 km, so it lies between the Earth and the Sun.
		Files.writeString(home.resolve("far.txt"), sunEarthMoon("1.499844e8"));
		Files.writeString(home.resolve("near.txt"), sunEarthMoon("1.492156e8"));
		final ProgramRun run = ProgramRun.start(dir, ImportMoons.class);
		assertEquals(List.of("far: Earth under Sun 366 d", "far: Moon under Earth 27 d",
				"near: Earth under Sun 365 d", "near: Moon under Earth 27 d"), run.result(), run.report + run.console);
	}

	/** A body table of the Sun, the Earth at 1 AU and the Moon at x km on the same line, moving with the Earth plus 1.022 km/s. */
	static String sunEarthMoon(String x) {
		// The Moon's 30.802 km/s is the Earth's 29.78 plus 1.022, so both tables differ only in
		// the Moon's x position.
		return "Time\t0.0\td\n\n"
				+ "Name\tType\tColor\tLuminosity\tMass\tRadius\tAXP\tAYP\tAZP\tAXV\tAYV\tAZV\n"
				+ "\t\t\tW\tkg\tkm\tkm\tkm\tkm\tkm/s\tkm/s\tkm/s\n"
				+ "Sun\tStar\t255/241/229\t3.828e26\t1.989e30\t695700.0\t0.0\t0.0\t0.0\t0.0\t0.0\t0.0\n"
				+ "Earth\tPlanet\t80/120/255\t0.0\t5.972e24\t6371.0\t1.496e8\t0.0\t0.0\t0.0\t29.78\t0.0\n"
				+ "Moon\tMoon\t200/200/200\t0.0\t7.342e22\t1737.4\t" + x + "\t0.0\t0.0\t0.0\t30.802\t0.0\n";
	}

	/** Imports far.txt and near.txt; for each planet and moon, its parent and its period in whole days. */
	static final class ImportMoons implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame frame) {
			final StringBuilder text = new StringBuilder();
			for (String side : new String[] {"far", "near"}) {
				final Project imported = ImportExportImport.importTable(frame, side);
				// Each import opens a new window, and the next import is clicked from it.
				frame = imported.frameList.getWindow(0);
				for (Object family : imported.file.particles.families) {
					final Body body = (Body) family;
					if (body.getParent() != null)
						text.append(side).append(": ").append(body.state.name).append(" under ").append(body.getParent().state.name)
								.append(' ').append(Math.round(body.getOrbitalPeriod() / 86400)).append(" d\n");
				}
			}
			return text.toString().trim();
		}
	}

	/** Imports sun.txt from the home folder, exports the new simulation to out.txt and imports that. */
	static final class ImportExportImport implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame frame) {
			final Project imported = importTable(frame, "sun");
			SaveOpenIT.click(imported.frameList.getWindow(0), ExportAction.class, "out.txt");
			final String state = SaveOpenIT.describe(imported);
			// The first description is cut before the line starting "2 ", then joined to the
			// second by a blank line.
			return state.substring(0, state.indexOf("\n2 ")) + "\n\n" + SaveOpenIT.describe(importTable(imported.frameList.getWindow(0), "out"));
		}

		private static Project importTable(MainFrame frame, String name) {
			SaveOpenIT.click(frame, ImportAction.class, name + ".txt");
			// Importing name.txt opens the new simulation as name.ast in the home folder, which is
			// where it is looked up.
			return AppManager.instance.findDocumentByFile(new File(System.getProperty("user.home"), name + ".ast"));
		}
	}
}
