package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.Timer;

/** Java agent run in the started program (see {@link ProgramRun}): plays the user through the trial
 *  dialog, waits for the first document window, runs the scenario named by -Dsyvidor.job on the EDT,
 *  writes its result lines to the report and exits. */
final class JobAgent {
	private static PrintWriter report;

	/**
	 * Runs before the program's main. The report flushes on every println, so lines already
	 * written survive System.exit.
	 */
	public static void premain(String reportPath) throws Exception {
		report = new PrintWriter(Files.newBufferedWriter(Paths.get(reportPath), StandardCharsets.UTF_8), true);
		final Thread thread = new Thread(JobAgent::watch, "Job agent");
		// A daemon thread, so the watcher does not keep the VM alive if the program ends on its
		// own.
		thread.setDaemon(true);
		thread.start();
	}

	private static void watch() {
		try {
			boolean trial = false;
			// Polls every 250 ms for at most two minutes; if no document window shows in that
			// time, the exit code is 3.
			for (long end = System.currentTimeMillis() + 120_000; System.currentTimeMillis() < end; Thread.sleep(250)) {
				for (Window window : Window.getWindows()) {
					if (!window.isShowing())
						continue;
					final String type = window.getClass().getName();	// by name: the agent loads no program class early
					// The trial dialog is handled once only; its continue button is the one whose
					// text ends with "...".
					if (!trial && type.equals("syvidor.TrialDialog")) {
						trial = true;
						report.println("trial: " + ((Dialog) window).getTitle());
						final AbstractButton next = find(window, AbstractButton.class, "...");
						report.println("continue: " + (next != null && next.isEnabled() ? next.getText() : "none"));
						// The watcher is not the EDT, so the click is queued there.
						if (next != null)
							EventQueue.invokeLater(next::doClick);
					} else if (type.equals("syvidor.MainFrame")) {
						report.println("window: " + type);
						report.println("title: " + ((MainFrame) window).getTitle());
						run((MainFrame) window);
						System.exit(0);
					} else if (window instanceof FileDialog) {
						EventQueue.invokeLater(() -> window.setVisible(false));
					} else {
						final JFileChooser chooser = find(window, JFileChooser.class, null);
						if (chooser != null)
							EventQueue.invokeLater(chooser::cancelSelection);
					}
				}
			}
			report.println("no document window");
			System.exit(3);
		} catch (Throwable e) {
			final StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			report.println("error: " + trace);
			System.exit(4);
		}
	}

	@SuppressWarnings("unchecked")
	private static void run(MainFrame frame) throws Exception {
		// Without syvidor.job no scenario runs, and the agent exits with 0 after reporting the
		// window and title.
		final String job = System.getProperty("syvidor.job", "");
		if (job.isEmpty())
			return;
		// The job class needs a no-argument constructor and must implement Function<MainFrame,
		// String>.
		final Function<MainFrame, String> scenario = (Function<MainFrame, String>) Class.forName(job).getDeclaredConstructor().newInstance();
		final String[] result = new String[1];
		EventQueue.invokeAndWait(() -> { });	// lets the start-up's pending events run first
		EventQueue.invokeAndWait(() -> result[0] = scenario.apply(frame));
		// A null result is written as the single line "null".
		for (String line : String.valueOf(result[0]).split("\n"))
			report.println(line);
	}

	/** Called on the EDT, lets the events queued meanwhile (new windows' layout, resizing, painting) run for ms. */
	static void settle(int ms) {
		// The secondary loop keeps dispatching events while this EDT call blocks; the one-shot
		// timer ends it after ms.
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		final Timer timer = new Timer(ms, e -> loop.exit());
		timer.setRepeats(false);
		timer.start();
		loop.enter();
	}

	/** Clicks the frame's menu item that runs the command class, as a user does. */
	static void click(MainFrame frame, Class<? extends Command> command) {
		final JMenuItem item = menuItem(frame, command);
		if (item == null || !item.isEnabled())
			throw new IllegalStateException(command.getSimpleName() + (item == null ? ": no menu item" : ": menu item disabled"));
		item.doClick(0);
	}

	/** The menu bar's item (at any depth) that runs the command class, as a user finds it; null if none. */
	static JMenuItem menuItem(MainFrame frame, Class<? extends Command> command) {
		try {
			return menuItem(frame.getJMenuBar(), command);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JMenuItem menuItem(MenuElement element, Class<? extends Command> command) throws ReflectiveOperationException {
		// The item is matched by the command class held in MenuAction's private field, compared by
		// reference.
		final Field commandClass = MenuAction.class.getDeclaredField("commandClass");
		commandClass.setAccessible(true);
		if (element instanceof JMenuItem)
			for (ActionListener listener : ((JMenuItem) element).getActionListeners())
				if (listener instanceof MenuAction && commandClass.get(listener) == command)
					return (JMenuItem) element;
		// Submenus are searched depth-first, and the first match wins.
		for (MenuElement child : element.getSubElements()) {
			final JMenuItem found = menuItem(child, command);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first component of the type in c's tree (buttons: whose text ends with textEnd, if given). */
	static <T> T find(Component c, Class<T> type, String textEnd) {
		// With textEnd given, type must be a button type, because c is cast to AbstractButton. A
		// null text compares as "null".
		if (type.isInstance(c) && (textEnd == null || String.valueOf(((AbstractButton) c).getText()).endsWith(textEnd)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				final T found = find(child, type, textEnd);
				if (found != null)
					return found;
			}
		return null;
	}
}
