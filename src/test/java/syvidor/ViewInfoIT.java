package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The view window of a dated simulation (the Sun and the Earth): double-clicks open the info windows,
 *  and the hidden Alt+Shift+Ctrl keys switch the diagnostics. */
class ViewInfoIT {

	@Test
	void doubleClicksOpenInfoWindowsAndHiddenKeysWork(@TempDir Path dir) throws Exception {
		final List<String> result = ViewLayersIT.run(dir, Info.class).result();
		assertEquals(9, result.size(), String.valueOf(result));
		assertEquals(List.of("tool tips: Earth fainter than the Sun true", "object window: type 0 Sun EditorConfig", "star window: type 7 Canopus StarInfoPanel"),
				result.subList(0, 3));
		// Canopus, V = -0.74, seen from the solar system
		assertEquals(-0.74, Double.parseDouble(result.get(3).substring("magnitude ".length())), 0.05, String.valueOf(result));
		assertEquals(List.of("H: information drawn true", "X: said Earth Axes: On", "G: said Earth Grid: On", "L: said Earth Locations: On"),
				result.subList(4, 8));
		assertTrue(result.get(8).startsWith("I: clipboard BufferedImage") && result.get(8).contains("said the same"), result.get(8));
	}

	/** Hovers over the Earth and the Sun and compares the magnitudes their tool tips give. Double-clicks the Sun's
	 *  pixel, then (View > Magnification > Much Smaller, Background > Stars on) the pixel Canopus projects to;
	 *  reports the windows opened and the star window's magnitude. Presses Alt+Shift+Ctrl H, X, G, L and I in the
	 *  view, answering the messages they show. */
	static final class Info extends DialogsIT.User {
		@Override
		void play() throws Exception {
			frame = ViewLayersIT.importSky(this);
			final MainFrame view = edt(() -> SystemViewIT.openView(frame));
			final SystemView system = (SystemView) view.content;
			lines.add("tool tips: Earth fainter than the Sun " + (magnitude(system, "Earth") > magnitude(system, "Sun")));
			lines.add("object window: " + doubleClick(system, edt(() -> pixel(system, "Sun"))));
			final int[] star = edt(() -> {
				JobAgent.click(view, MagnifyMuchSmallerAction.class);	// Canopus, 14 degrees off the axis, stays in view at any roll
				JobAgent.click(view, StarsToggle.class);
				JobAgent.settle(300);
				final double[] at = SystemViewIT.projected(system, NameTable.INSTANCE.find("Canopus").getPosition());
				return new int[] {(int) Math.round((system.getWidth() >> 1) + at[0]), (int) Math.round((system.getHeight() >> 1) + at[1])};
			});
			lines.add("star window: " + doubleClick(system, star));
			lines.add("magnitude " + edt(() -> {
				final List<JLabel> labels = new ArrayList<>();
				labels(frameOfType(7), labels);
				for (int i = 0; i + 1 < labels.size(); i++)
					if (labels.get(i).getText().equals("Magnitude"))
						return labels.get(i + 1).getText();
				return "none";
			}));

			final BufferedImage plain = edt(() -> view.snapshot(6));
			press(system, KeyEvent.VK_H);
			Thread.sleep(500);
			lines.add("H: information drawn " + edt(() -> ViewLayersIT.any(ViewLayersIT.changed(plain, view.snapshot(6)))));
			for (int key : new int[] {KeyEvent.VK_X, KeyEvent.VK_G, KeyEvent.VK_L})
				lines.add((char) key + ": said " + answer(system, key));
			final String said = answer(system, KeyEvent.VK_I);
			final String clipboard = edt(() -> String.valueOf(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)));
			lines.add("I: clipboard " + clipboard.substring(0, clipboard.indexOf('@')) + (said.equals(clipboard.trim().replaceAll("\\s+", " ")) ? ", said the same" : ", said " + said));
		}

		private static int[] pixel(SystemView system, String name) {
			for (int i = 0; i < system.transformer.bodies.count(); i++) {
				final ProjectedBody body = system.transformer.bodies.get(i);
				if (body.body.state.name.equals(name))
					return new int[] {Math.round(body.screenX) + (system.getWidth() >> 1), Math.round(body.screenY) + (system.getHeight() >> 1)};
			}
			return null;
		}

		/** Moves the pointer onto the body and returns the magnitude that the view's tool tip gives. */
		private static double magnitude(SystemView system, String name) throws Exception {
			final int[] at = edt(() -> pixel(system, name));
			EventQueue.invokeLater(() -> system.dispatchEvent(new MouseEvent(system, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, at[0], at[1], 0, false)));
			final String tip = edt(system::getToolTipText);
			if (!tip.contains("Name: " + name))
				throw new AssertionError(tip);
			return Double.parseDouble(tip.replaceAll(".*Magnitude: ([-0-9.]+).*", "$1"));
		}

		/** Presses the key with Alt, Shift and Ctrl in the view and returns the text of the message it shows, once closed. */
		private static String answer(Component view, int key) throws Exception {
			press(view, key);
			final JDialog message = awaitDialog(w -> JobAgent.find(w, JOptionPane.class, null) != null);
			final String text = edt(() -> String.valueOf(JobAgent.find(message, JOptionPane.class, null).getMessage()).trim().replaceAll("\\s+", " "));
			press(button(message, "OptionPane.okButtonText"));
			await(() -> !message.isShowing());
			return text;
		}

		private static void press(Component view, int key) {
			EventQueue.invokeLater(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
					InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
		}

		/** Double-clicks the pixel with the first button; returns the type, name and content of the window it opens. */
		private static String doubleClick(Component view, int[] at) throws Exception {
			final int before = edt(() -> frames().size());
			EventQueue.invokeLater(() -> {
				final long when = System.currentTimeMillis();
				for (int count = 1; count <= 2; count++) {
					view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK, at[0], at[1], count, false, MouseEvent.BUTTON1));
					view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, when, 0, at[0], at[1], count, false, MouseEvent.BUTTON1));
					view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, when, 0, at[0], at[1], count, false, MouseEvent.BUTTON1));
				}
			});
			await(() -> frames().size() > before);
			return edt(() -> {
				final MainFrame opened = frames().get(frames().size() - 1);
				return "type " + opened.frameType + " " + opened.getName() + " " + opened.content.getClass().getSimpleName();
			});
		}

		private static List<MainFrame> frames() {
			final List<MainFrame> frames = new ArrayList<>();
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof MainFrame)
					frames.add((MainFrame) window);
			return frames;
		}

		private static MainFrame frameOfType(int type) {
			for (MainFrame frame : frames())
				if (frame.frameType == type)
					return frame;
			return null;
		}

		private static void labels(Component c, List<JLabel> out) {
			if (c instanceof JLabel)
				out.add((JLabel) c);
			if (c instanceof Container)
				for (Component child : ((Container) c).getComponents())
					labels(child, out);
		}
	}
}
