package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs after the package phase: starts the built jar under Xvfb as a user does (java -jar). */
class StartupIT {

	/** With fresh preferences the trial dialog shows; continuing (and cancelling the Open dialog of
	 *  the default start-up setting) opens a new simulation's window, and the log files are written. */
	@Test
	void trialDialogThenNewSimulationWindowAndLogFiles(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, null);
		// Only the first three report entries are compared, so later windows do not fail the test;
		// the console output serves as the failure message.
		assertEquals(List.of("trial: Welcome", "continue: SyviDor Trial...", "window: syvidor.MainFrame"),
				run.report.subList(0, Math.min(3, run.report.size())), run.console);
		final Path data = run.home.resolve(".local/share/SyviDor");
		assertTrue(Files.readString(data.resolve("SyviDor Log.txt")).contains("SyviDor version 4.1.1"));
		assertTrue(Files.readString(data.resolve("SyviDor Errors.txt")).contains("Actual JVM = "));
	}
}
