package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edit > Preferences: its pages store what they show on OK, Save As exports the settings, Restore defaults and Open
 *  bring back the default and the exported values. */
class PreferencesIT {

	@Test
	void preferencesAreStoredExportedResetAndImported(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Prefs.class);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		assertEquals(List.of("tabs: 4", "stored: tips false, startup 0", "shown: false", "exported: true",
				"defaults: true", "imported: false", "cancelled, kept: false"), run.result());
	}

	static final class Prefs extends DialogsIT.User {
		PreferencesPanel panel;

		JDialog open() throws Exception {
			EventQueue.invokeLater(() -> JobAgent.click(frame, PreferencesAction.class));
			final JDialog dialog = awaitDialog(w -> w instanceof EditorDialog);
			panel = JobAgent.find(dialog, PreferencesPanel.class, null);
			return dialog;
		}

		/** Without a window manager the dialog may not hold the focus yet, and its buttons act only
		 *  once it does: ask for the focus and press again until the dialog closes. */
		void close(JDialog dialog, String uiKey) throws Exception {
			final JButton button = button(dialog, uiKey);
			for (int i = 0; i < 20 && edt(dialog::isShowing); i++) {
				edt(button::requestFocusInWindow);
				press(button);
				Thread.sleep(500);
			}
			await(() -> !dialog.isShowing());
		}

		/** Presses the page's button and gives the file chooser it shows the file. */
		void choose(JDialog dialog, String text, File file) throws Exception {
			press(JobAgent.find(dialog, JButton.class, text));
			final JDialog chooser = awaitDialog(w -> JobAgent.find(w, JFileChooser.class, null) != null);
			edt(() -> {
				final JFileChooser c = JobAgent.find(chooser, JFileChooser.class, null);
				c.setSelectedFile(file);
				c.approveSelection();
				return null;
			});
			await(() -> !chooser.isShowing());
		}

		@Override
		void play() throws Exception {
			final File xml = new File(System.getProperty("user.home"), "prefs.xml");
			JDialog dialog = open();
			lines.add("tabs: " + edt(() -> JobAgent.find(panel, javax.swing.JTabbedPane.class, null).getTabCount()));
			edt(() -> {
				panel.generalPrefs.showMenuTipsBox.setSelected(false);
				panel.generalPrefs.startupPanel.noFileButton.setSelected(true);
				return null;
			});
			close(dialog, "OptionPane.okButtonText");
			lines.add("stored: tips " + AppSettings.getShowMenuTips() + ", startup " + AppSettings.getStartup());

			dialog = open();
			lines.add("shown: " + edt(() -> panel.generalPrefs.showMenuTipsBox.isSelected()));
			choose(dialog, "Save As", xml);
			final String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
			lines.add("exported: " + text.contains("<entry key=\"Show Menu Tips\" value=\"false\"/>"));
			// Pressed again until it acts: the press can come while the file chooser is still closing.
			final JButton restore = JobAgent.find(dialog, JButton.class, "Restore defaults");
			for (int i = 0; i < 20 && !edt(() -> panel.generalPrefs.showMenuTipsBox.isSelected()); i++) {
				press(restore);
				Thread.sleep(500);
			}
			await(() -> panel.generalPrefs.showMenuTipsBox.isSelected());
			close(dialog, "OptionPane.okButtonText");
			lines.add("defaults: " + AppSettings.getShowMenuTips());

			dialog = open();
			choose(dialog, "Open", xml);
			lines.add("imported: " + edt(() -> panel.generalPrefs.showMenuTipsBox.isSelected()));
			close(dialog, "OptionPane.cancelButtonText");
			lines.add("cancelled, kept: " + AppSettings.getShowMenuTips());
		}
	}
}
