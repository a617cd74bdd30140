/*
 * Opens three more windows, then asks each one, last to first, to print page 0 and page 9 into a
 * white 612 by 792 image, giving one line per window that starts with its frameType.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J14: what File > Print hands the printer job: each window prints its first page (with ink on it) and
 *  no page past its content. (Xvfb has no print service, so the dialogs themselves only say so.) */
class PrintIT {

	@Test
	void eachWindowPrintsItsPages(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, PrintWindows.class);
		// Lines come in reverse window order, so the last window opened is first here.
		assertEquals(List.of("2 inked, no page 9", "1 inked, no page 9", "5 inked, no page 9", "3 inked, no page 9"),
				run.result(), run.report + run.console);
	}

	static final class PrintWindows implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame frame) {
			SaveOpenIT.click(frame, NewViewWindowAction.class, null);
			SaveOpenIT.click(frame, NotesWindowAction.class, null);
			SaveOpenIT.click(frame, NewStructureWindowAction.class, null);
			JobAgent.settle(500);
			final StringBuilder text = new StringBuilder();
			// Counts down from the last window to index 0.
			for (int i = frame.document.frameList.windows.size(); --i >= 0; ) {
				final MainFrame window = frame.document.frameList.getWindow(i);
				// The notes window gets text so its page has something to draw.
				if (window.content instanceof NotesPanel)
					((NotesPanel) window.content).textArea.setText("Notes to print");
				final BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
				final Graphics2D g = page.createGraphics();
				g.setColor(Color.WHITE);
				// The white fill is what inked compares against: opaque white reads as -1 from
				// getRGB.
				g.fillRect(0, 0, 612, 792);
				g.setColor(Color.BLACK);
				try {
					text.append(window.frameType)
							.append(window.print(g, window.pageFormat, 0) == 0 && inked(page) ? " inked" : " blank")
							.append(window.print(g, window.pageFormat, 9) == 1 ? ", no page 9" : ", page 9").append('\n');
				} catch (PrinterException e) {
					// A PrinterException becomes that window's line, so the assertion shows it.
					text.append(e).append('\n');
				}
			}
			// The trim drops the last newline so the result splits into exactly one line per
			// window.
			return text.toString().trim();
		}

		private static boolean inked(BufferedImage page) {
			for (int y = 0; y < page.getHeight(); y++)
				for (int x = 0; x < page.getWidth(); x++)
					if (page.getRGB(x, y) != -1)
						return true;
			return false;
		}
	}
}
