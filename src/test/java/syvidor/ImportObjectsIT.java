package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edit > Import Objects from the stand-in catalogue server (stubs/catalog-server/serve.py), which the
 *  scenario starts and names in the syvidor.catalogServer setting before the first catalogue is used.
 *  Import Objects needs the Sun (Ref No 10): the scenario first imports a table holding it (File > Import). */
class ImportObjectsIT {

	/** Picking "JPL Numbered Asteroids" downloads the catalogue into the data folder and lists its rows;
	 *  all rows selected with Fast Import become bodies of the simulation. */
	@Test
	void numberedAsteroidsAreDownloadedListedAndImported(@TempDir Path dir) throws Exception {
		Files.writeString(Files.createDirectories(dir.resolve("home")).resolve("sun.txt"), "Time\t0.0\td\n\n"
				+ "Ref No\tName\tType\tColor\tLuminosity\tMass\tRadius\tAXP\tAYP\tAZP\tAXV\tAYV\tAZV\n"
				+ "\t\t\t\tW\tkg\tkm\tkm\tkm\tkm\tkm/s\tkm/s\tkm/s\n"
				+ "10\tSun\tStar\t255/241/229\t3.828e26\t1.989e30\t695700.0\t0.0\t0.0\t0.0\t0.0\t0.0\t0.0\n");
		final ProgramRun run = ProgramRun.start(dir, Import.class);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		final List<String> result = run.result();
		assertEquals(5, result.size(), run.report + "\n" + run.console);
		// substring(5) drops "rows ".
		final int rows = Integer.parseInt(result.get(0).substring(5));
		assertEquals(List.of("categories 18", "saved true", "said " + rows + " asteroids imported.", "imported true"), result.subList(1, result.size()),
				String.valueOf(result));
	}

	static final class Import extends DialogsIT.User {
		@Override
		void play() throws Exception {
			final int port;
			// Binding port 0 gets a free port from the system; the socket is closed so that the
			// server can bind that port.
			try (ServerSocket free = new ServerSocket(0)) {
				port = free.getLocalPort();
			}
			final Process server = new ProcessBuilder("python3", "stubs/catalog-server/serve.py", String.valueOf(port))
					.redirectErrorStream(true).start();
			try {
				// The server's first output line is read only to wait until it is serving.
				new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();	// serving
				// This is set before the first catalogue is used, as the catalogue lookup
				// requires.
				System.setProperty("syvidor.catalogServer", "http://127.0.0.1:" + port);
				// The click is queued on the event thread so that this thread can answer the
				// dialogs it opens.
				EventQueue.invokeLater(() -> SaveOpenIT.click(frame, ImportAction.class, "sun.txt"));
				final File sun = new File(System.getProperty("user.home"), "sun.ast");
				await(() -> AppManager.instance.findDocumentByFile(sun) != null);
				// Import Objects needs the Sun, so the commands run in the imported simulation's
				// window.
				frame = edt(() -> AppManager.instance.findDocumentByFile(sun).frameList.getWindow(0));
				final FamilySystem system = frame.document.file.particles;
				final int before = system.families.size();
				final JDialog sources = open(ImportObjectsAction.class);
				await(sources::isActive);
				edt(() -> {
					JobAgent.find(sources, JRadioButton.class, "JPL Numbered Asteroids").doClick();
					return null;
				});
				press(button(sources, "OptionPane.okButtonText"));
				// w != sources keeps the still-open sources dialog from matching.
				final JDialog table = awaitDialog(w -> w != sources && JobAgent.find(w, AsteroidPanel.class, null) != null);
				final AsteroidPanel panel = JobAgent.find(table, AsteroidPanel.class, null);
				// Rows appear only after the catalogue has downloaded.
				await(() -> table.isActive() && panel.table.getRowCount() > 0);
				final int rows = edt(() -> {
					panel.table.selectAll();
					panel.fastImportBox.doClick();
					return panel.table.getRowCount();
				});
				lines.add("rows " + rows);
				// Every category of the asteroid list can be chosen, the last (LargeKBOs) too.
				lines.add("categories " + edt(() -> JobAgent.find(panel, JComboBox.class, null).getItemCount()));
				// The download is stored in the data folder as ELEMENTS.NUMBR.
				lines.add("saved " + edt(() -> new File(AppFiles.dataDirectory(), "ELEMENTS.NUMBR").isFile()));
				press(button(table, "OptionPane.okButtonText"));
				final JDialog message = awaitDialog(w -> w != table && JobAgent.find(w, JOptionPane.class, null) != null);
				lines.add("said " + String.valueOf(JobAgent.find(message, JOptionPane.class, null).getMessage()).trim());
				press(button(message, "OptionPane.okButtonText"));
				await(() -> !message.isShowing());
				// Fast Import of all rows must add exactly one body per row.
				lines.add("imported " + (edt(() -> system.families.size()) == before + rows));
			} finally {
				// The server is stopped even when a step above fails.
				server.destroy();
			}
		}
	}
}
