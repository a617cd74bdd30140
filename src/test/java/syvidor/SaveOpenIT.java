package syvidor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J06, J09, J07: a new simulation with a window of each kind the Window menu opens, saved through File > Save As, opens again in a new
 *  run with the same bodies and windows, and saving it again writes the same bytes each time. */
class SaveOpenIT {

	@Test
	void newSimulationSavedAndOpenedAgainIsTheSame(@TempDir Path dir) throws Exception {
		final ProgramRun first = ProgramRun.start(Files.createDirectories(dir.resolve("1")), SaveNew.class);
		final Path saved = first.home.resolve("a.ast");
		assertTrue(first.result().size() == 7 && first.result().get(1).startsWith("Star: type=Star"), first.report + first.console);
		assertTrue(Files.exists(saved), first.report + first.console);
		final ProgramRun second = ProgramRun.start(Files.createDirectories(dir.resolve("2")), SaveAgain.class, saved.toString());
		final Path again = second.home.resolve("b.ast");
		// A new simulation stores state 0, which is read as 2, so the bytes settle from the second save on.
		final ProgramRun third = ProgramRun.start(Files.createDirectories(dir.resolve("3")), SaveAgain.class, again.toString());
		assertEquals(String.join("\n", first.result()).replace("Untitled", "a"), String.join("\n", second.result()), second.console);
		assertEquals(String.join("\n", second.result()).replace("a:", "b:"), String.join("\n", third.result()), third.console);
		assertArrayEquals(Files.readAllBytes(again), Files.readAllBytes(third.home.resolve("b.ast")));
	}

	/** Opens a view (zoomed in), notes (with text), structure and units window, steps forward of the new simulation, then saves it as a.ast in the home folder. */
	static final class SaveNew implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame frame) {
			click(frame, NewViewWindowAction.class, null);
			click(frame, NotesWindowAction.class, null);
			click(frame, NewStructureWindowAction.class, null);
			click(frame, UnitsWindowAction.class, null);
			for (int i = 0; i < frame.document.frameList.windows.size(); i++) {
				final MainFrame window = frame.document.frameList.getWindow(i);
				if (window.content instanceof NotesPanel)
					((NotesPanel) window.content).textArea.setText("Notes kept");
				else if (window.content instanceof SystemView)
					click(window, MagnifyLargerAction.class, null);
			}
			click(frame, StepForwardAction.class, null);
			JobAgent.settle(1500);
			click(frame, SaveAsAction.class, "a.ast");
			return describe(frame.document);
		}
	}

	/** The simulation opened from the command line, saved again as b.ast. */
	static final class SaveAgain implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame frame) {
			final String state = describe(frame.document);
			click(frame, SaveAsAction.class, "b.ast");
			return state;
		}
	}

	/** Clicks the menu item of the command; a file chooser it shows is given the file (in the home folder). */
	static void click(MainFrame frame, Class<? extends Command> command, String file) {
		if (file != null)
			new Thread(() -> answerChooser(new File(System.getProperty("user.home"), file))).start();
		JobAgent.click(frame, command);
	}

	private static void answerChooser(File file) {
		for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; )
			for (Window window : Window.getWindows()) {
				final JFileChooser chooser = window.isShowing() ? JobAgent.find(window, JFileChooser.class, null) : null;
				if (chooser != null) {
					EventQueue.invokeLater(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
					return;
				}
			}
	}

	/** The document's bodies, time step and windows (type, name, bounds), one line each. */
	static String describe(Project project) {
		final StringBuilder text = new StringBuilder("step " + project.file.settings.timeStep + " time " + project.file.particles.time);
		for (Object family : project.file.particles.families)
			text.append('\n').append(((Body) family).state);
		for (int i = 0; i < project.frameList.windows.size(); i++) {
			final MainFrame window = project.frameList.getWindow(i);
			text.append('\n').append(window.frameType).append(' ').append(window.getTitle()).append(' ').append(window.getBounds());
		}
		return text.toString();
	}
}
