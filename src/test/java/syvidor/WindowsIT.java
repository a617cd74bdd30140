package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Window menu: New Table, New Structure, Units, Notes and Duplicate each open a window of their kind for the document;
 *  Window > Export writes the table window's text. */
class WindowsIT {

	@Test
	void windowsOpenAndTheTableExportsItsText(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Open.class);
		final List<String> seen = run.result();
		// The last entry carries the star's name; all entries before it are window reports.
		final List<String> windows = new ArrayList<>(seen.subList(0, seen.size() - 1));
		Collections.sort(windows);
		// Sorting makes the check independent of window order. The three tables are the starting
		// window, New Table and Duplicate.
		assertEquals(List.of("2 TablePanel", "2 TablePanel", "2 TablePanel", "3 StructurePanel", "4 UnitsPanel", "5 NotesPanel"), windows, seen + run.console);
		// ISO-8859-1 maps every byte to a character, so reading never fails on the exported bytes.
		final String text = Files.readString(run.home.resolve("table.txt"), java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(text.contains(seen.get(seen.size() - 1)), text);
	}

	/** Opens the windows from the table window, exports the table window to table.txt; reports each window's kind
	 *  and content, then the star's name. */
	static final class Open implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			JobAgent.click(table, NewTableWindowAction.class);
			JobAgent.click(table, NewStructureWindowAction.class);
			JobAgent.click(table, UnitsWindowAction.class);
			JobAgent.click(table, NotesWindowAction.class);
			JobAgent.click(table, DuplicateWindowAction.class);
			// Waits before exporting so the new windows are in the frame list when it is read.
			JobAgent.settle(500);
			SaveOpenIT.click(table, ExportWindowAction.class, "table.txt");
			final StringBuilder seen = new StringBuilder();
			for (int i = 0; i < table.document.frameList.windows.size(); i++) {
				final MainFrame window = table.document.frameList.getWindow(i);
				seen.append(window.frameType).append(' ').append(window.content.getClass().getSimpleName()).append('\n');
			}
			// The name comes last so the test can take the final entry as the text the export must
			// contain.
			return seen + " " + table.getModel().getFamily(0).state.name + " ";
		}
	}
}
