/*
 * Two GUI tests each start the program through ProgramRun with a scripted user and compare the
 * lines it returns with an expected list, showing the console output when they differ. Settings
 * opens a view window with SystemViewIT.openView, clicks View menu commands on it and reads the
 * view's Scene fields directly. SizeAndScreen drives the Trajectory Size dialog and the error
 * messages it raises by typing into them, then enters full screen and leaves it with real mouse
 * and key events from a Robot.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The View menu's settings of a view window (Window > New View) of a new simulation. */
class ViewSettingsIT {

	/** Magnification steps scale the star's offset from the centre by 1.1 (Much: 1.1^10), Brightness steps
	 *  the exposure by 1.25 (Much: 1.25^10), and an Object Style item sets its profile and its check mark. */
	@Test
	void magnificationBrightnessAndObjectStyleReachTheView(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Settings.class);
		// Worked ratios: Larger gives 1.1; Much Smaller gives 1 / 1.1^10 = 1 / 2.594 = 0.386,
		// printed 0.39; Much Dimmer gives 1 / 1.25^10 = 1 / 9.31 = 0.107, printed 0.11.
		assertEquals(List.of("Larger: 1.10", "Much Smaller: 0.39", "Brighter: 1.25", "Much Dimmer: 0.11",
				"Photographic: GaussianProfile, checked alone: true", "Circular: s = 10.0, checked alone: true"), run.result(), run.console);
	}

	/** Trajectory Size takes 7 (every body's trajectory then holds 7 points) and refuses 2, 4294967796 and an
	 *  emptied field with the range message; Full Screen shows the view alone on the screen, Escape returns. */
	@Test
	void trajectorySizeAndFullScreen(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, SizeAndScreen.class);
		// After each refused value the count still reads 7 points with no trajectory note, so a
		// refusal keeps the earlier setting and the trajectory length.
		assertEquals(List.of("'7': 7 points", "'2': The value must be at least 3. / 7 points",
				"'4294967796': The value must be at most 1,000. / 7 points", "'': The value must be at least 3. / 7 points",
				"full screen: SystemView, other windows hidden: true", "Escape: windows back: true, full screen left: true"),
				run.result(), run.console);
	}

	static final class Settings implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			final MainFrame frame = SystemViewIT.openView(table);
			final Scene scene = ((SystemView) frame.content).viewSettings;
			final Vector3 star = frame.getModel().getFamily(0).state.getPosition();
			// The star is placed off the view axis so that its projected distance from the centre
			// is not zero and the ratios below are defined.
			star.setXYZ(4e8, 2e8, 1e8);
			final List<String> lines = new ArrayList<>();
			// Each ratio compares the distance just before and just after one click, so each step
			// is measured on its own rather than against the starting view.
			double before = distance(scene, star);
			JobAgent.click(frame, MagnifyLargerAction.class);
			lines.add(String.format("Larger: %.2f", distance(scene, star) / before));
			before = distance(scene, star);
			JobAgent.click(frame, MagnifyMuchSmallerAction.class);
			lines.add(String.format("Much Smaller: %.2f", distance(scene, star) / before));
			// Brightness is measured as the ratio of the scene's brightnessScale before and after
			// the click, not on screen.
			before = scene.brightnessScale;
			JobAgent.click(frame, BrightenAction.class);
			lines.add(String.format("Brighter: %.2f", scene.brightnessScale / before));
			before = scene.brightnessScale;
			JobAgent.click(frame, DimMuchAction.class);
			lines.add(String.format("Much Dimmer: %.2f", scene.brightnessScale / before));
			JobAgent.click(frame, PhotographicStyleAction.class);
			lines.add("Photographic: " + scene.profile.getClass().getSimpleName() + ", checked alone: " + checkedAlone(frame, PhotographicStyleAction.class));
			JobAgent.click(frame, CircularStyleAction.class);
			lines.add("Circular: s = " + scene.profile.getS() + ", checked alone: " + checkedAlone(frame, CircularStyleAction.class));
			return String.join("\n", lines);
		}

		/** The star's distance in pixels from the view's centre. */
		private static double distance(Scene scene, Vector3 position) {
			// The view pose is applied to the copy, not to the position passed in.
			final Vector3 seen = position.copy();
			seen.visitTransformable(scene.viewPose);
			// Perspective projection: the offset across the view frame divided by the depth, times
			// the scale; for seen = (3, 4, 10) and scale 100 this gives 100 * 5 / 10 = 50 pixels.
			return scene.scale * Math.hypot(seen.getX(), seen.getY()) / seen.getZ();
		}

		private static boolean checkedAlone(MainFrame frame, Class<? extends Command> style) {
			boolean alone = true;
			for (Class<? extends Command> item : List.of(StandardStyleAction.class, IntermediateStyleAction.class, PhotographicStyleAction.class, CircularStyleAction.class))
				alone &= JobAgent.menuItem(frame, item).isSelected() == (item == style);
			return alone;
		}
	}

	static final class SizeAndScreen extends DialogsIT.User {
		@Override
		void play() throws Exception {
			final MainFrame view = edt(() -> SystemViewIT.openView(frame));
			final FamilySystem system = view.document.file.particles;
			for (String size : List.of("7", "2", "4294967796", "")) {
				// Queued on the event thread rather than run through edt, so this thread stays
				// free to find and fill the dialog the click opens.
				EventQueue.invokeLater(() -> JobAgent.click(view, SetTrajectorySize.class));
				final JDialog dialog = awaitDialog(w -> w instanceof EditorDialog);
				type(JobAgent.find(dialog, JTextField.class, null), size);
				press(button(dialog, "OptionPane.okButtonText"));
				await(() -> !dialog.isShowing());
				// Read on the event thread; the first family's satellites array length is compared
				// with sampleCount, and a note is added when they differ.
				final String points = edt(() -> system.sampleCount + " points"
						+ (system.getFamily(0).state.satellites.elements.length == system.sampleCount ? "" : ", trajectory not resized"));
				// Only '7' is accepted; each other entry raises a message dialog, whose trimmed
				// text is recorded and which is closed before the next entry is typed.
				if (size.equals("7"))
					lines.add("'7': " + points);
				else {
					final JDialog message = awaitDialog(w -> JobAgent.find(w, JOptionPane.class, null) != null);
					lines.add("'" + size + "': " + JobAgent.find(message, JOptionPane.class, null).getMessage().toString().trim() + " / " + points);
					press(button(message, "OptionPane.okButtonText"));
					await(() -> !message.isShowing());
				}
			}
			EventQueue.invokeLater(() -> JobAgent.click(view, FullScreenModeCommand.class));
			await(() -> screen() != null);
			final MainFrame full = (MainFrame) edt(ViewSettingsIT::screen);
			lines.add("full screen: " + full.content.getClass().getSimpleName() + ", other windows hidden: " + edt(() -> !view.isShowing() && !frame.isShowing()));
			final Robot robot = new Robot();
			robot.mouseMove(full.getWidth() / 2, full.getHeight() / 2);	// the user clicks into the screen, then presses Escape
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			// Escape is pressed only once the full-screen window has focus, so the key event
			// reaches that window.
			await(() -> full.isFocused());
			robot.keyPress(KeyEvent.VK_ESCAPE);
			robot.keyRelease(KeyEvent.VK_ESCAPE);
			// Waits until the device has no full-screen window and the view is shown again before
			// checking both windows.
			await(() -> screen() == null && view.isShowing());
			lines.add("Escape: windows back: " + edt(() -> view.isShowing() && frame.isShowing()) + ", full screen left: " + edt(() -> !full.isShowing()));
		}
	}

	static Window screen() {
		// Null when the default screen device has no full-screen window, which the waits in
		// SizeAndScreen rely on.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow();
	}
}
