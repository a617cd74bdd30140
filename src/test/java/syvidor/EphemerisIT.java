package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tools > Generate Ephemeris for the Moon of an imported Sun, Earth and Moon (the ephemeris needs the Sun's and the
 *  Earth's reference numbers): its window's table gets a row now and one more for each step. */
class EphemerisIT {

	@Test
	void aRowIsAddedAtTheStartAndAfterAStep(@TempDir Path dir) throws Exception {
		final Path home = Files.createDirectories(dir.resolve("home"));
		// The import file is tab-separated with a units row. The Sun, Earth and Moon carry
		// reference numbers 10, 399 and 301.
		Files.writeString(home.resolve("moon.txt"), "Time\t0.0\td\n\n"
				+ "Ref No\tName\tType\tColor\tLuminosity\tMass\tRadius\tAXP\tAYP\tAZP\tAXV\tAYV\tAZV\n"
				+ "\t\t\t\tW\tkg\tkm\tkm\tkm\tkm\tkm/s\tkm/s\tkm/s\n"
				+ "10\tSun\tStar\t255/241/229\t3.828e26\t1.989e30\t695700.0\t0.0\t0.0\t0.0\t0.0\t0.0\t0.0\n"
				+ "399\tEarth\tPlanet\t80/120/255\t0.0\t5.972e24\t6371.0\t1.496e8\t0.0\t0.0\t0.0\t29.78\t0.0\n"
				+ "301\tMoon\tMoon\t200/200/200\t0.0\t7.342e22\t1737.4\t1.499844e8\t0.0\t0.0\t0.0\t30.802\t0.0\n");
		final ProgramRun run = ProgramRun.start(dir, Generate.class);
		final List<String> seen = run.result();
		assertEquals(3, seen.size(), seen + run.console);
		assertEquals("rows 1", seen.get(1), seen.toString());
		assertEquals("rows 2", seen.get(2), seen.toString());
		// Passes only if the ephemeris names the Moon itself; a line of the form "X not Moon"
		// fails here.
		assertEquals("object " + seen.get(0).substring(seen.get(0).indexOf(' ') + 1), seen.get(0));
	}

	/** Imports moon.txt, selects the Moon (as a click on its row does), opens its ephemeris and steps the model once; reports the body named
	 *  in the ephemeris (beside the Moon's own name), then the row counts before and after the step. */
	static final class Generate implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame start) {
			SaveOpenIT.click(start, ImportAction.class, "moon.txt");
			// The import creates moon.ast in the home folder, and the document is looked up by
			// that file.
			final MainFrame table = AppManager.instance.findDocumentByFile(new File(System.getProperty("user.home"), "moon.ast")).frameList.getWindow(0);
			// 301 is the Moon's reference number in moon.txt.
			table.getSelection().setValue(301);
			JobAgent.click(table, GenerateEphemerisAction.class);
			JobAgent.settle(500);
			EphemerisPanel ephemeris = null;
			// If several ephemeris windows are open, the last one listed is used.
			for (Window window : Window.getWindows())
				if (window instanceof MainFrame && ((MainFrame) window).content instanceof EphemerisPanel)
					ephemeris = (EphemerisPanel) ((MainFrame) window).content;
			final String name = table.getModel().findById(301).getName();
			String seen = "object " + (name.equals(ephemeris.tableModel.objectName) ? name : ephemeris.tableModel.objectName + " not " + name)
					+ "\nrows " + ephemeris.table.getRowCount();
			JobAgent.click(table, StepForwardAction.class);
			// The step adds its row after some delay, so the count is read after a long settle.
			JobAgent.settle(1500);
			return seen + "\nrows " + ephemeris.table.getRowCount();
		}
	}
}
