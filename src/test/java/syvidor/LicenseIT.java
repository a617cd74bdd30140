/*
 * Runs the program with the Licence scenario and compares its result lines with the expected list.
 * The scenario enters the same key three times through the licence dialog and reads each refusal
 * message. It then checks that no licence dialog is still showing and no licence is stored. Next
 * it counts the SyviDor preference keys, gives the frame the focus with a robot click, presses the
 * reset keys, answers the question and the failure message, and compares the key count.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Help > Enter License refuses a key three times and then gives up; the trial goes on. The hidden factory reset
 *  (Alt+Shift+Ctrl+K) asks, and without a version 4 licence fails and keeps the settings. */
class LicenseIT {

	@Test
	void refusedKeysAndFactoryResetWithoutLicence(@TempDir Path dir) throws Exception {
		// An exit code of 0 means the agent reached the scenario and exited normally; the report
		// and console text explain any failure.
		final ProgramRun run = ProgramRun.start(dir, Licence.class);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		assertEquals(List.of("try 1: The license is not valid for this name and e-mail address.",
				"try 2: The license is not valid for this name and e-mail address.",
				"try 3: The license is not valid for this name and e-mail address.",
				"fourth dialog: false, licence: null",
				"reset asks: Restore all settings to the factory settings?", "reset: The command failed.",
				"settings kept: true"), run.result());
	}

	static final class Licence extends DialogsIT.User {
		/** A message box (not an editor dialog): its text, then OK (or Yes) on it. */
		String message() throws Exception {
			// The licence dialog can still be showing under the message, so editor dialogs are
			// skipped to get the message box itself.
			final JDialog dialog = awaitDialog(w -> !(w instanceof EditorDialog) && JobAgent.find(w, JOptionPane.class, null) != null);
			final String text = String.valueOf(JobAgent.find(dialog, JOptionPane.class, null).getMessage()).replaceAll("\\s+", " ").trim();
			// The reset question offers Yes instead of OK, so OK is tried first and Yes is the
			// fallback.
			press(button(dialog, button(dialog, "OptionPane.okButtonText") != null ? "OptionPane.okButtonText" : "OptionPane.yesButtonText"));
			// Waiting until the box has closed keeps the next awaitDialog from finding the same
			// box again.
			await(() -> !dialog.isShowing());
			return text;
		}

		@Override
		void play() throws Exception {
			// invokeLater lets this thread go on and wait for the modal dialog instead of blocking
			// on it.
			EventQueue.invokeLater(() -> JobAgent.click(frame, EnterLicenseAction.class));
			for (int i = 1; i <= 3; i++) {
				final JDialog dialog = awaitDialog(w -> w instanceof EditorDialog);
				final LicensePanel panel = JobAgent.find(dialog, LicensePanel.class, null);
				type(panel.nameField, "Ann Lee");
				type(panel.emailField, "ann@example.org");
				type(panel.licenseField, "ABCD-EFGH-IJKL-MNOP");
				press(button(dialog, "OptionPane.okButtonText"));
				lines.add("try " + i + ": " + message());
			}
			// A second gives the program time to open a fourth dialog if it were going to.
			Thread.sleep(1000);
			lines.add("fourth dialog: " + edt(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof EditorDialog)
						return true;
				return false;
			}) + ", licence: " + LicenseManager.INSTANCE.getLicense());

			// The count must be above zero, or an unchanged count would prove nothing.
			final int keys = Preferences.userRoot().node("SyviDor").keys().length;
			final Robot robot = new Robot();
			final javax.swing.JTable table = ((TablePanel) frame.content).table;	// a click gives the window the focus
			final java.awt.Point at = edt(() -> table.getLocationOnScreen());
			robot.mouseMove(at.x + 20, at.y + 5);
			robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			// The key strokes reach only the focused window.
			await(() -> frame.isFocused());
			for (int key : new int[] {KeyEvent.VK_ALT, KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL, KeyEvent.VK_K})
				robot.keyPress(key);
			// Keys are released in the reverse order of pressing.
			for (int key : new int[] {KeyEvent.VK_K, KeyEvent.VK_CONTROL, KeyEvent.VK_SHIFT, KeyEvent.VK_ALT})
				robot.keyRelease(key);
			lines.add("reset asks: " + message());
			lines.add("reset: " + message());
			lines.add("settings kept: " + (keys > 0 && Preferences.userRoot().node("SyviDor").keys().length == keys));
		}
	}
}
