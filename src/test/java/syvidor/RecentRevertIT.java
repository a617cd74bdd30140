package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J11, J08, J10: File > Revert to Saved reads the saved state back; File > Open Recent lists the saved
 *  files (newest first) and opens the one picked; File > Close File closes every window of the file. */
class RecentRevertIT {

	@Test
	void revertThenOpenRecentThenClose(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, RevertRecentClose.class);
		assertEquals(List.of("reverted step 864.0", "1 b", "2 a", "opened a", "closed 1"), run.result(), run.report + run.console);
	}

	static final class RevertRecentClose implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame frame) {
			final Project project = frame.document;
			SaveOpenIT.click(frame, SaveAsAction.class, "a.ast");
			project.file.settings.setTimeStep(5.0);
			SaveOpenIT.click(frame, RevertAction.class, null);
			final String reverted = "reverted step " + project.file.settings.timeStep;
			final MainFrame window = project.frameList.getWindow(0);
			SaveOpenIT.click(window, SaveAsAction.class, "b.ast");
			// The File menu lists the recent files when it opens.
			final JMenu file = window.getJMenuBar().getMenu(0);
			file.setSelected(true);
			final StringBuilder recent = new StringBuilder();
			JMenuItem a = null;
			for (int i = 0; i < file.getItemCount(); i++)
				if (file.getItem(i) != null && file.getItem(i).getActionCommand().matches("\\d+")) {
					recent.append('\n').append(file.getItem(i).getText());
					if (file.getItem(i).getText().endsWith(" a"))
						a = file.getItem(i);
				}
			file.setSelected(false);
			a.doClick(0);
			final Project opened = AppManager.instance.findDocumentByFile(new java.io.File(System.getProperty("user.home"), "a.ast"));
			final String open = "opened " + opened.file.getName();
			SaveOpenIT.click(opened.frameList.getWindow(0), CloseFileAction.class, null);
			return reverted + recent + "\n" + open + "\nclosed " + AppManager.instance.getDocumentCount();
		}
	}
}
