package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J38: the tool bar shows the tools its bundle marks shown, and moves those a narrow window has no room for
 *  into its overflow popup; Customize Tool Bar in the table window adds one, and the bars of the table and of a
 *  view window opened before follow; View > Show Status Bar / Show Tool Bar hide and show the bars; the view
 *  window has its tool palette, which View > Show Tool Palette hides. */
class ToolBarIT {

	@Test
	void barsPaletteAndCustomizedToolBar(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Bars.class);
		// New is not shown at first; customizing puts it first, and the view window opened earlier
		// follows.
		assertEquals(List.of("tools: [Open, Save, Run Backward, Stop, Run Forward, New View]",
				"narrow: [New View] in the overflow",
				"customized: [New, Open, Save, Run Backward, Stop, Run Forward, New View]",
				"view window: [New, Open, Save, Run Backward, Stop, Run Forward, New View]",
				"status bar: true -> false -> true", "tool bar: true -> false",
				"palette: 12 tools, true -> false"), run.result(), run.report + run.console);
	}

	/** The names of the tool buttons on the window's tool bar. */
	static List<String> tools(MainFrame frame) {
		final List<String> names = new ArrayList<>();
		for (Component c : frame.toolBar.getComponents())
			if (c instanceof AbstractButton)
				names.add(c.getName());
		return names;
	}

	/** The number of tool buttons on the tool bar rows inside c. */
	static int buttons(Container c) {
		int count = 0;
		// A button counts only when it sits directly in a JToolBar; any other container, buttons
		// included, is searched into.
		for (Component child : c.getComponents())
			if (child instanceof AbstractButton && c instanceof JToolBar)
				count++;
			else if (child instanceof Container)
				count += buttons((Container) child);
		return count;
	}

	static final class Bars extends DialogsIT.User {
		@Override
		void play() throws Exception {
			lines.add("tools: " + edt(() -> tools(frame)));
			edt(() -> {
				// At 330 pixels wide only New View no longer fits, so it moves to the overflow.
				frame.setSize(330, 300);
				return null;
			});
			// This pause lets the narrowed layout move items before hiddenItems is read.
			Thread.sleep(500);
			lines.add("narrow: " + edt(() -> {
				final List<String> hidden = new ArrayList<>();
				for (Object item : ((OverflowToolBar) frame.toolBar).hiddenItems)
					if (item instanceof AbstractButton)
						hidden.add(((AbstractButton) item).getName());
				// Full width is restored within the same event-thread task, before the overflow is
				// read again anywhere.
				frame.setSize(1000, 400);
				return hidden;
			}) + " in the overflow");
			Thread.sleep(500);
			edt(() -> {
				JobAgent.click(frame, NewViewWindowAction.class);
				return null;
			});
			// The view window is taken before customizing, so the test shows that it follows a
			// change made after it opened.
			final MainFrame view = edt(() -> frame.document.frameList.getWindow(0));
			// invokeLater is used because the customizer is a modal dialog that would block this
			// thread's edt() call.
			EventQueue.invokeLater(() -> JobAgent.click(frame, CustomizeToolBarCommand.class));
			final JDialog dialog = awaitDialog(w -> JobAgent.find(w, ToolBarCustomizer.class, null) != null);
			edt(() -> {
				// The buttons are keyed as menu+item; here that is the File menu's New.
				final ToolBarCustomizer customizer = JobAgent.find(dialog, ToolBarCustomizer.class, null);
				((AbstractButton) customizer.buttons.get("File+New")).doClick();
				return null;
			});
			await(() -> dialog.getFocusOwner() != null);	// OK acts only once the dialog has the focus
			press(button(dialog, "OptionPane.okButtonText"));
			await(() -> !dialog.isShowing());
			lines.add("customized: " + edt(() -> tools(frame)));
			// frameType 1 is checked so a different window fails as "not a view".
			lines.add("view window: " + edt(() -> view.frameType == 1 ? tools(view) : "not a view"));

			lines.add("status bar: " + edt(() -> {
				final boolean before = frame.statusBar.isShowing();
				// The command is clicked twice so the status bar ends up shown again; the tool bar
				// below is left hidden.
				JobAgent.click(frame, ShowStatusBarCommand.class);
				final boolean hidden = frame.statusBar.isShowing();
				JobAgent.click(frame, ShowStatusBarCommand.class);
				return before + " -> " + hidden + " -> " + frame.statusBar.isShowing();
			}));
			lines.add("tool bar: " + edt(() -> {
				final boolean before = frame.toolBar.isShowing();
				JobAgent.click(frame, ShowToolBarCommand.class);
				return before + " -> " + frame.toolBar.isShowing();
			}));
			lines.add("palette: " + edt(() -> {
				final boolean before = view.isPrintWindowVisible();	// shown while the view is the active window
				final int tools = buttons(view.printWindow);
				JobAgent.click(view, ToggleResizable.class);
				return tools + " tools, " + before + " -> " + view.isPrintWindowVisible();
			}));
		}
	}
}
