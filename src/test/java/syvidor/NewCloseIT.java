package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J06 and J10: File > New opens "Untitled 2" in place of the untouched first simulation; Close Window
 *  closes one window; Close File of a changed simulation asks Save / Don't Save / Cancel: Cancel keeps
 *  it open, Don't Save closes it. */
class NewCloseIT {

	@Test
	void newThenCloseWindowAndFile(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, NewThenClose.class);
		assertEquals(List.of("Untitled 2: Table - SyviDor", "windows 2, 1", "Cancel: 1", "Don't Save: 0"), run.result(),
				run.report + run.console);
	}

	static final class NewThenClose implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame frame) {
			// New replaces the untouched first simulation, so document 0 is the new one.
			SaveOpenIT.click(frame, NewAction.class, null);
			final Project project = AppManager.instance.getDocument(0);
			final MainFrame table = project.frameList.getWindow(0);
			// substring(2) below drops the one-digit count and its space, leaving only the title.
			final String opened = AppManager.instance.getDocumentCount() + " " + table.getTitle();
			// Deleting everything makes the simulation changed, so Close File will ask before
			// closing.
			SaveOpenIT.click(table, SelectAllAction.class, null);
			SaveOpenIT.click(table, DeleteAction.class, null);
			SaveOpenIT.click(table, NewViewWindowAction.class, null);
			// Expected 2: the table window and the new view window.
			final int windows = project.frameList.windows.size();
			SaveOpenIT.click(project.frameList.getWindow(0), CloseWindowAction.class, null);
			final String closed = "windows " + windows + ", " + project.frameList.windows.size();
			return opened.substring(2) + "\n" + closed + "\n" + closeFile(project, "Cancel") + "\n" + closeFile(project, "Don't Save");
		}

		/** Closes the file, pressing the button of the question it asks; gives the open documents after. */
		private static String closeFile(Project project, String button) {
			// Close File blocks on its question, so a separate thread waits up to 20 s for the box
			// and clicks the button on the EDT.
			new Thread(() -> {
				for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; )
					for (Window window : Window.getWindows())
						if (window.isShowing() && JobAgent.find(window, JOptionPane.class, null) != null) {
							final AbstractButton press = JobAgent.find(window, AbstractButton.class, button);
							EventQueue.invokeLater(press::doClick);
							return;
						}
			}).start();
			SaveOpenIT.click(project.frameList.getWindow(0), CloseFileAction.class, null);
			// Cancel leaves 1 document open, and Don't Save leaves 0.
			return button + ": " + AppManager.instance.getDocumentCount();
		}
	}
}
