package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs after the package phase: starts the built jar under Xvfb as a user does (java -jar). */
class StartupIT {

	/** With fresh preferences the trial dialog shows; continuing (and cancelling the Open dialog of
	 *  the default start-up setting) opens a new simulation's window, and the log files are written. */
	@Test
	void trialDialogThenNewSimulationWindowAndLogFiles(@TempDir Path dir) throws Exception {
		final Path jar = Paths.get("target", "syvidor.jar").toAbsolutePath();
		final Path agent = dir.resolve("watcher.jar"), report = dir.resolve("report.txt"), home = dir.resolve("home");
		final Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Premain-Class", StartupWatcher.class.getName());
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(agent), manifest);
				InputStream in = StartupWatcher.class.getResourceAsStream("StartupWatcher.class")) {
			out.putNextEntry(new JarEntry("syvidor/StartupWatcher.class"));
			in.transferTo(out);
		}
		final Process xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1280x1024x24", "-nolisten", "tcp")
				.redirectError(dir.resolve("xvfb.txt").toFile()).start();
		try {
			final String display = ":" + new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine().trim();
			// java.util.prefs uses the system root only if its .systemPrefs folder exists, else java.home.
			Files.createDirectories(dir.resolve("system-prefs").resolve(".systemPrefs"));
			final ProcessBuilder program = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
					"-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + dir.resolve("user-prefs"),
					"-Djava.util.prefs.systemRoot=" + dir.resolve("system-prefs"),
					"-javaagent:" + agent + "=" + report, "-jar", jar.toString());
			program.environment().put("DISPLAY", display);
			program.redirectErrorStream(true).redirectOutput(dir.resolve("console.txt").toFile());
			final Process run = program.start();
			assertTrue(run.waitFor(3, TimeUnit.MINUTES), "the program did not end");
			final String console = Files.readString(dir.resolve("console.txt"));
			final List<String> seen = Files.exists(report) ? Files.readAllLines(report) : List.of();
			assertEquals(List.of("trial: Welcome", "continue: SyviDor Trial...", "window: syvidor.MainFrame"),
					seen.subList(0, Math.min(3, seen.size())), console);
		} finally {
			xvfb.destroy();
		}
		final Path data = home.resolve(".local/share/SyviDor");
		assertTrue(Files.readString(data.resolve("SyviDor Log.txt")).contains("SyviDor version 4.1.1"));
		assertTrue(Files.readString(data.resolve("SyviDor Errors.txt")).contains("Actual JVM = "));
	}
}

/** Java agent run in the started program: reports the windows it sees and plays the user. */
final class StartupWatcher {

	public static void premain(String reportPath) {
		final Thread thread = new Thread(() -> watch(Paths.get(reportPath)), "Startup watcher");
		thread.setDaemon(true);
		thread.start();
	}

	private static void watch(Path path) {
		try (PrintWriter report = new PrintWriter(Files.newBufferedWriter(path, StandardCharsets.UTF_8), true)) {
			boolean trial = false;
			for (long end = System.currentTimeMillis() + 120_000; System.currentTimeMillis() < end; Thread.sleep(250)) {
				for (Window window : Window.getWindows()) {
					if (!window.isShowing())
						continue;
					final String type = window.getClass().getName();
					if (!trial && type.equals("syvidor.TrialDialog")) {
						trial = true;
						report.println("trial: " + ((Dialog) window).getTitle());
						final AbstractButton next = find(window, AbstractButton.class, "...");
						report.println("continue: " + (next != null && next.isEnabled() ? next.getText() : "none"));
						if (next != null)
							EventQueue.invokeLater(next::doClick);
					} else if (type.equals("syvidor.MainFrame")) {
						report.println("window: " + type);
						report.println("title: " + ((Frame) window).getTitle());
						System.exit(0);
					} else if (window instanceof FileDialog) {
						EventQueue.invokeLater(() -> window.setVisible(false));
					} else {
						final JFileChooser chooser = find(window, JFileChooser.class, null);
						if (chooser != null)
							EventQueue.invokeLater(chooser::cancelSelection);
					}
				}
			}
			report.println("no document window");
			System.exit(3);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(4);
		}
	}

	private static <T> T find(Component c, Class<T> type, String textEnd) {
		if (type.isInstance(c) && (textEnd == null || String.valueOf(((AbstractButton) c).getText()).endsWith(textEnd)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				final T found = find(child, type, textEnd);
				if (found != null)
					return found;
			}
		return null;
	}
}
