package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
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
		final byte[] movie = Files.readAllBytes(run.home.resolve(seen.get(0)));
		final String head = new String(movie, 0, 12, "ISO-8859-1");
		assertTrue(seen.get(0).endsWith(".avi") ? head.startsWith("RIFF") && head.endsWith("AVI ") : head.contains("mdat") || head.contains("moov") || head.contains("wide"), head);
		assertTrue(movie.length > 1000, String.valueOf(movie.length));
		assertTrue(seen.get(1).contains(seen.get(0)), seen.get(1));
	}

	/** Accepts the options and the suggested file name (saved in the home folder), runs the model for a while and
	 *  stops it; reports the movie's file name and the message shown when it was saved. */
	static final class Record implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			final MainFrame frame = SystemViewIT.openView(table);
			final List<String> seen = new ArrayList<>();
			final Timer user = new Timer(200, e -> {
				for (Window window : Window.getWindows())
					if (window.isShowing() && window instanceof EditorDialog)
						JobAgent.find(window, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
					else if (window.isShowing() && JobAgent.find(window, JFileChooser.class, null) != null) {
						final JFileChooser chooser = JobAgent.find(window, JFileChooser.class, null);
						final String name = chooser.getSelectedFile().getName();
						seen.add(name);
						chooser.setSelectedFile(new File(System.getProperty("user.home"), name));
						chooser.approveSelection();
					} else if (window.isShowing() && JobAgent.find(window, JOptionPane.class, null) != null) {
						seen.add(String.valueOf(JobAgent.find(window, JOptionPane.class, null).getMessage()));
						JobAgent.find(window, JButton.class, null).doClick();
					}
			});
			user.start();
			JobAgent.click(frame, CreateMovieAction.class);
			JobAgent.click(frame, RunForwardAction.class);
			JobAgent.settle(1500);
			JobAgent.click(frame, StopEvolveAction.class);
			JobAgent.settle(1500);
			user.stop();
			return String.join("\n", seen);
		}
	}
}
