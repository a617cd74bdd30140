/*
 * Clicks every Help menu command in a started program with no browser or mail program, so each
 * command shows the address it would open in a message dialog. It also reads that address from the
 * "?" button of the preferences dialog, sets help to offline and follows the program's request to
 * locate the help page. It then checks that the folders command opens no dialog and that About
 * shows the version with all of its text visible. The message helper queues a click, waits for the
 * option pane, takes its text and presses OK. Container searches collect buttons, text panes and
 * all displayed text.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Help menu with no browser or mail program: the program shows the address it would open (online help, the one
 *  "?" button of a dialog, offline help found through "Locate", vendor pages, e-mail); the Logs item opens no dialog;
 *  About shows the version and its whole text. */
class HelpIT {

	@Test
	void helpMenuShowsEachAddressAndAbout(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Help.class);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		assertEquals(List.of("OpenHelpAction: URI: http://www.help-docs.example/Documents/SyviDor-Help.html",
				"OpenWebsiteAction: URI: http://www.vendor.example",
				"OpenFacebookAction: URI: http://www.facebook.com/vendorpage",
				"OpenYouTubeAction: URI: https://www.youtube.com/channel/vendor-channel",
				"EmailSupportAction: Email: support@support.example",
				"ReportFaultAction: Email: feedback@vendor.example",
				"? buttons 1: URI: http://www.help-docs.example/Documents/" + PreferencesPage.helpPath,
				"offline, asks: true",
				"tutorial: " + new File(dir.toFile(), "home/Docs/SyviDor-Help/Tutorial.html").toURI(),
				"logs: no dialog", "about: true, whole text shown: true"), run.result());
	}

	static final class Help extends DialogsIT.User {
		/** Runs the command from its menu item and returns the message of the dialog it shows, closed after. */
		String message(Runnable action) throws Exception {
			EventQueue.invokeLater(action);
			// Any showing dialog that holds a JOptionPane counts; the first one found is read and
			// closed.
			final JDialog dialog = awaitDialog(w -> JobAgent.find(w, JOptionPane.class, null) != null);
			final String text = String.valueOf(JobAgent.find(dialog, JOptionPane.class, null).getMessage());
			press(button(dialog, "OptionPane.okButtonText"));
			// Waiting until the dialog is gone keeps the next command's dialog wait from finding
			// this one again.
			await(() -> !dialog.isShowing());
			return text;
		}

		@Override
		void play() throws Exception {
			// The six commands each report their address in a dialog, in this order, prefixed with
			// the command's simple class name.
			for (Class<? extends Command> c : List.of(OpenHelpAction.class, OpenWebsiteAction.class, OpenFacebookAction.class,
					OpenYouTubeAction.class, EmailSupportAction.class, ReportFaultAction.class))
				lines.add(c.getSimpleName() + ": " + message(() -> JobAgent.click(frame, c)));

			// The "?" button of the preferences dialog; then its help page setting set to offline.
			EventQueue.invokeLater(() -> JobAgent.click(frame, PreferencesAction.class));
			final JDialog prefs = awaitDialog(w -> w instanceof EditorDialog);
			final PreferencesPanel panel = JobAgent.find(prefs, PreferencesPanel.class, null);
			// Only buttons whose first action listener is a HelpActionListener count, and exactly
			// one such button is expected.
			final List<javax.swing.JButton> helps = edt(() -> {
				final List<javax.swing.JButton> found = new java.util.ArrayList<>();
				for (javax.swing.JButton b : buttons(prefs))
					if (b.getActionListeners().length > 0 && b.getActionListeners()[0] instanceof HelpActionListener)
						found.add(b);
				return found;
			});
			lines.add("? buttons " + helps.size() + ": " + message(helps.get(0)::doClick));
			edt(() -> {
				panel.generalPrefs.helpPanel.offlineButton.setSelected(true);
				return null;
			});
			focus(button(prefs, "OptionPane.okButtonText"));	// as a click on it does
			press(button(prefs, "OptionPane.okButtonText"));
			await(() -> !prefs.isShowing());

			// The offline help folder is missing: the program asks for SyviDor-Help.html and opens the page beside it.
			final File docs = new File(System.getProperty("user.home"), "Docs");
			// The help folder and an empty SyviDor-Help.html are created under the home Docs
			// folder so that the chooser has a file to approve.
			new File(docs, "SyviDor-Help").mkdirs();
			new File(docs, "SyviDor-Help.html").createNewFile();
			EventQueue.invokeLater(() -> JobAgent.click(frame, OpenTutorialAction.class));
			final JDialog ask = awaitDialog(w -> JobAgent.find(w, JOptionPane.class, null) != null);
			lines.add("offline, asks: " + String.valueOf(JobAgent.find(ask, JOptionPane.class, null).getMessage()).contains("Locate SyviDor-"));
			// OK on the request leads to a file chooser, which is answered inside message so that
			// the dialog showing the resulting address is read and closed.
			press(button(ask, "OptionPane.okButtonText"));
			final JDialog chooser = awaitDialog(w -> JobAgent.find(w, JFileChooser.class, null) != null);
			lines.add("tutorial: " + message(() -> {
				final JFileChooser c = JobAgent.find(chooser, JFileChooser.class, null);
				c.setSelectedFile(new File(docs, "SyviDor-Help.html"));
				c.approveSelection();
			}).substring(5));

			EventQueue.invokeLater(() -> JobAgent.click(frame, OpenFoldersAction.class));
			// After a fixed 1.5 seconds, any showing JDialog counts as the folders command having
			// opened one; every earlier dialog was awaited closed.
			Thread.sleep(1500);
			lines.add("logs: " + (edt(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w.isShowing() && w instanceof JDialog)
						return true;
				return false;
			}) ? "dialog" : "no dialog"));

			EventQueue.invokeLater(() -> JobAgent.click(frame, ShowAboutAction.class));
			final JDialog about = awaitDialog(w -> w instanceof AboutDialog);
			// The version is looked for anywhere in the joined text of all text components and
			// labels of the About dialog.
			lines.add("about: " + edt(() -> text(about).contains("Version 4.1.1") + ", whole text shown: " + shown(about)));
			EventQueue.invokeLater(() -> about.setVisible(false));
		}

		/**
		 * Collects every JButton at any depth; a button is also searched as a container, since
		 * both checks run for it.
		 */
		static List<javax.swing.JButton> buttons(java.awt.Container c) {
			final List<javax.swing.JButton> found = new java.util.ArrayList<>();
			for (java.awt.Component child : c.getComponents()) {
				if (child instanceof javax.swing.JButton)
					found.add((javax.swing.JButton) child);
				if (child instanceof java.awt.Container)
					found.addAll(buttons((java.awt.Container) child));
			}
			return found;
		}

		/** Whether the last row of every text pane lies inside it (a label too short for its wrapped text cuts it). */
		static boolean shown(java.awt.Container c) throws Exception {
			for (javax.swing.JTextPane t : panes(c)) {
				// The rectangle at the end of the document marks the last text row. If its middle
				// lies below the pane, the row is cut: for example a height of 100 and a row at y
				// 95 with height 14 gives 102 > 100.
				final java.awt.Rectangle last = t.modelToView(t.getDocument().getLength());
				if (last.y + last.height / 2 > t.getHeight())
					return false;
			}
			return true;
		}

		/**
		 * Unlike buttons, a JTextPane found is not searched further, because of the else.
		 */
		static List<javax.swing.JTextPane> panes(java.awt.Container c) {
			final List<javax.swing.JTextPane> found = new java.util.ArrayList<>();
			for (java.awt.Component child : c.getComponents()) {
				if (child instanceof javax.swing.JTextPane)
					found.add((javax.swing.JTextPane) child);
				else if (child instanceof java.awt.Container)
					found.addAll(panes((java.awt.Container) child));
			}
			return found;
		}

		/**
		 * Joins the text of every text component and label at any depth, each followed by '|',
		 * depth-first.
		 */
		static String text(java.awt.Container c) {
			final StringBuilder b = new StringBuilder();
			for (java.awt.Component child : c.getComponents()) {
				if (child instanceof javax.swing.text.JTextComponent)
					b.append(((javax.swing.text.JTextComponent) child).getText()).append('|');
				if (child instanceof javax.swing.JLabel)
					b.append(((javax.swing.JLabel) child).getText()).append('|');
				if (child instanceof java.awt.Container)
					b.append(text((java.awt.Container) child));
			}
			return b.toString();
		}
	}
}
