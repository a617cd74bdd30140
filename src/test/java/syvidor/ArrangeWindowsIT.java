package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J49: Window > Rename retitles the window; Minimize iconifies it; Zoom maximizes it or, where the window system
 *  cannot, says so; with two simulations open the Window menu lists each with its windows, an entry brings its
 *  window to front, Ctrl+2 and Ctrl+1 bring the second and the first simulation to front, and Bring All to Front
 *  the windows of every simulation, the last active (the second simulation's table) on top. */
class ArrangeWindowsIT {

	@Test
	void renameMinimizeZoomAndSwitchWindows(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Arrange.class);
		// The lines must come in the order play adds them; the zoom line takes either outcome.
		assertEquals(List.of("renamed: Untitled: Planets - SyviDor", "minimized: true", "zoom: maximized or refused",
				"list: [Untitled, '    Planets', '    View', Untitled 2, '    Table']",
				"entry: view", "ctrl 2: table", "ctrl 1: view", "all to front: table"),
				run.result(), run.report + run.console);
	}

	static final class Arrange extends DialogsIT.User {
		@Override
		void play() throws Exception {
			addPresetFamily();	// an untouched first simulation would be replaced by File > New
			// Drops the "size" line addPresetFamily wrote, so the result holds only this
			// scenario's lines.
			lines.clear();
			final Project first = frame.document;
			invoke(RenameWindowAction.class);
			final JDialog rename = awaitDialog(w -> w instanceof EditorDialog);
			type(JobAgent.find(rename, JTextField.class, null), "Planets");
			press(button(rename, "OptionPane.okButtonText"));
			await(() -> !rename.isShowing());
			lines.add("renamed: " + edt(frame::getTitle));

			// The state is read and the window restored to normal in one event-thread job, so the
			// later steps work on a shown window.
			lines.add("minimized: " + edt(() -> {
				JobAgent.click(frame, MinimizeWindowAction.class);
				final boolean iconified = (frame.getExtendedState() & Frame.ICONIFIED) != 0;
				frame.setExtendedState(Frame.NORMAL);
				return iconified;
			}));
			invoke(ZoomWindowAction.class);
			final String zoom = edt(() -> (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) ? "maximized"
					: said();	// a window system without a window manager cannot maximize
			// Both outcomes map to one label, so the expectation holds with and without a window
			// manager.
			lines.add("zoom: " + (zoom.equals("maximized") || zoom.equals("The window cannot be zoomed.") ? "maximized or refused" : zoom));

			edt(() -> {
				JobAgent.click(frame, NewViewWindowAction.class);
				JobAgent.click(frame, NewAction.class);
				return null;
			});
			final List<String> list = new ArrayList<>();
			final JMenuItem entry = edt(() -> {
				// The Window menu is found as the invoker of the popup that holds the Minimize
				// item.
				final JMenu menu = (JMenu) ((JPopupMenu) JobAgent.menuItem(frame, MinimizeWindowAction.class).getParent()).getInvoker();
				menu.setSelected(true);	// opening the menu lists the windows
				JMenuItem viewEntry = null;
				// Items before index 15 are the fixed commands; null items, which JMenu gives for
				// separators, are skipped.
				for (int i = 15; i < menu.getItemCount(); i++)
					if (menu.getItem(i) != null) {
						final String text = menu.getItem(i).getText();
						// Window entries are indented under their simulation; quoting keeps the
						// leading spaces visible in the list.
						list.add(text.startsWith(" ") ? "'" + text + "'" : text);
						if (text.trim().equals("View"))
							viewEntry = menu.getItem(i);
					}
				menu.setSelected(false);
				return viewEntry;
			});
			lines.add("list: " + list);
			edt(() -> {
				entry.doClick();
				return null;
			});
			lines.add("entry: " + front("view"));
			// The key codes for 2 and 1 equal the characters '2' and '1', so the cast prints the
			// digit.
			for (int key : new int[] {KeyEvent.VK_2, KeyEvent.VK_1}) {
				final Robot robot = new Robot();
				robot.keyPress(KeyEvent.VK_CONTROL);
				robot.keyPress(key);
				robot.keyRelease(key);
				robot.keyRelease(KeyEvent.VK_CONTROL);
				lines.add("ctrl " + (char) key + ": " + front(key == KeyEvent.VK_1 ? "view" : "table"));
			}
			edt(() -> {
				// Clicked from the first simulation's window; the second simulation's table,
				// active last, must still end on top.
				JobAgent.click(first.frameList.getWindow(0), BringAllToFrontAction.class);
				return null;
			});
			lines.add("all to front: " + front("table"));
		}

		/** Clicks the command's menu item from the event thread without waiting (its dialog is modal). */
		void invoke(Class<? extends Command> command) {
			java.awt.EventQueue.invokeLater(() -> JobAgent.click(frame, command));
		}

		/** Waits for the message the program shows, answers it and gives its text. */
		static String said() throws Exception {
			final JDialog message = awaitDialog(w -> JobAgent.find(w, JOptionPane.class, null) != null);
			final String text = String.valueOf(JobAgent.find(message, JOptionPane.class, null).getMessage()).trim();
			press(button(message, "OptionPane.okButtonText"));
			await(() -> !message.isShowing());
			return text;
		}

		/** Waits until the window on top at the points where the first simulation's view (black sky) lies over both
		 *  table windows (grey) is of the kind expected ("view" or "table"); gives the kind on top. Without a window
		 *  manager, windows brought to front are raised but not activated, so the screen tells which is in front. */
		static String front(String expected) throws Exception {
			final Robot robot = new Robot();
			// At least two of the three sample points dark means the view is on top, else a table.
			final Callable<String> kind = () -> dark(robot, 400, 650) + dark(robot, 420, 650) + dark(robot, 400, 670) >= 2 ? "view" : "table";
			try {
				await(() -> kind.call().equals(expected));
			} catch (AssertionError e) {
				// reported below
			}
			return kind.call();
		}

		private static int dark(Robot robot, int x, int y) {
			// A red component below 40 counts as the black sky.
			return robot.getPixelColor(x, y).getRed() < 40 ? 1 : 0;
		}
	}
}
