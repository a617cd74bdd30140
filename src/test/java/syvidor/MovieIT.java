package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tools > Create Movie on a view window, then Evolve > Run Forward and Stop: the run is recorded to the file chosen. */
class MovieIT {

	@Test
	void aRunIsRecordedIntoTheMovieFile(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Record.class);
		final List<String> seen = run.result();
		assertEquals(2, seen.size(), seen + run.console);
		// The first line is the file name; the movie is saved in the run's home folder.
		final byte[] movie = Files.readAllBytes(run.home.resolve(seen.get(0)));
		final String head = new String(movie, 0, 12, "ISO-8859-1");
		// An AVI starts with "RIFF", a size and "AVI "; a QuickTime file shows one of these atom
		// types within its first 12 bytes.
		assertTrue(seen.get(0).endsWith(".avi") ? head.startsWith("RIFF") && head.endsWith("AVI ") : head.contains("mdat") || head.contains("moov") || head.contains("wide"), head);
		assertTrue(movie.length > 1000, String.valueOf(movie.length));
		assertTrue(seen.get(1).contains(seen.get(0)), seen.get(1));
	}

	/** The second image format, chosen in the dialog, writes uncompressed frames into an AVI and a QuickTime movie. */
	@Test
	void theSecondImageFormatWritesUncompressedFrames(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, RecordUncompressed.class);
		final List<String> seen = run.result();
		assertEquals(6, seen.size(), seen + run.console);
		final String avi = Files.readString(run.home.resolve(seen.get(1)), StandardCharsets.ISO_8859_1);
		final String mov = Files.readString(run.home.resolve(seen.get(4)), StandardCharsets.ISO_8859_1);
		assertEquals(List.of("PNG shown, quality slider disabled", "PNG shown, quality slider disabled"), List.of(seen.get(0), seen.get(3)));
		assertTrue(seen.get(1).endsWith("(PNG 24fps).avi") && avi.startsWith("RIFF") && !avi.contains("MJPG"), seen.get(1));
		assertTrue(seen.get(4).endsWith("(PNG 24fps).mov") && mov.contains("raw ") && !mov.contains("jpeg"), seen.get(4));
	}

	/** A movie file in a folder that does not exist cannot be written: that is reported, no movie is said to be
	 *  saved, and the window can be resized again. */
	@Test
	void aMovieFileThatCannotBeWrittenIsReported(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, RecordIntoMissingFolder.class);
		final List<String> seen = run.result();
		// The first line is the chosen file name; the rest is the message and the resize state,
		// with whitespace folded.
		final String after = String.join(" ", seen.subList(1, seen.size())).replaceAll("\\s+", " ");
		assertEquals("\"" + seen.get(0) + "\" could not be written. resizable true", after, seen + run.console);
	}

	/** Accepts the options and the suggested file name (saved in the home folder), runs the model for a while and
	 *  stops it; reports the movie's file name and the message shown when it was saved. */
	static final class Record implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			return record(SystemViewIT.openView(table), -1);
		}
	}

	/** Records an AVI and then a QuickTime movie with the second image format, each reported as record does after
	 *  a line that tells whether that format is shown and the quality slider is enabled. */
	static final class RecordUncompressed implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			final MainFrame frame = SystemViewIT.openView(table);
			return record(frame, 0).trim() + "\n" + record(frame, 1);	// the saved message ends in a line break
		}
	}

	static final class RecordIntoMissingFolder implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			final MainFrame frame = SystemViewIT.openView(table);
			// A subfolder that does not exist, so writing the movie fails. record reads this
			// static field when it answers the chooser.
			folder = new File(folder, "missing").getPath();
			return record(frame, -1) + "\nresizable " + frame.isResizable();
		}
	}

	/** The folder the movie file is chosen in. */
	static String folder = System.getProperty("user.home");

	/** Records a run; a container of 0 (AVI) or 1 (QuickTime) is chosen in the dialog with the second image format. */
	static String record(MainFrame frame, int container) {
		final List<String> seen = new ArrayList<>();
		// Every 200 ms on the EDT, answers whatever is showing: the options dialog with OK, the
		// chooser with the file, and a message box with its first button.
		final Timer user = new Timer(200, e -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof EditorDialog) {
					if (container >= 0) {
						final MovieOptionsPanel options = JobAgent.find(window, MovieOptionsPanel.class, null);
						// Per the javadoc, index 0 chooses AVI and 1 chooses QuickTime; image
						// format index 1 is the second format.
						options.formatCombo.setSelectedIndex(container);
						options.imageFormatCombo.setSelectedIndex(1);
						seen.add(options.imageFormatCombo.getSelectedItem() + (options.imageFormatCombo.isShowing() ? " shown" : " hidden")
								+ ", quality slider " + (options.qualitySlider.isEnabled() ? "enabled" : "disabled"));
					}
					JobAgent.find(window, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
				} else if (window.isShowing() && JobAgent.find(window, JFileChooser.class, null) != null) {
					final JFileChooser chooser = JobAgent.find(window, JFileChooser.class, null);
					// The suggested file name is kept and only moved into folder.
					final String name = chooser.getSelectedFile().getName();
					seen.add(name);
					chooser.setSelectedFile(new File(folder, name));
					chooser.approveSelection();
				} else if (window.isShowing() && JobAgent.find(window, JOptionPane.class, null) != null) {
					seen.add(String.valueOf(JobAgent.find(window, JOptionPane.class, null).getMessage()));
					JobAgent.find(window, JButton.class, null).doClick();
				}
		});
		user.start();
		JobAgent.click(frame, CreateMovieAction.class);
		JobAgent.click(frame, RunForwardAction.class);
		// Events keep running for 1.5 s so that frames are recorded; the second settle leaves time
		// for the saved message to appear and be answered.
		JobAgent.settle(1500);
		JobAgent.click(frame, StopEvolveAction.class);
		JobAgent.settle(1500);
		// Stopped before returning, so it cannot answer dialogs from a later step.
		user.stop();
		return String.join("\n", seen);
	}
}
