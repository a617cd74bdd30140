/*
 * Drives the started program through the Evolve menu and checks the lines that each scripted user
 * collects. Each test starts a ProgramRun with one DialogsIT.User subclass, asserts that it exited
 * with code 0, and compares its result lines, using the report and console as failure text. The
 * users add the preset family, click commands through JobAgent or send key strokes, and answer
 * dialogs and file choosers. They wait for the system's locked flag to clear before they read the
 * time, positions, settings or recorded files. The file-chooser and key-stroke helpers are shared
 * by the users and run from their own threads.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Evolve commands on a new simulation with a preset family added (the star and ten planets). */
class EvolveIT {

	/** Step Forward from the view's popup and Step Backward from the menu move the time by one step each way;
	 *  Run Forward goes on until Stop, which leaves the system unlocked where it stopped. */
	@Test
	void stepsMoveTimeByOneStepAndRunStopsWhereStopped(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, StepRunStop.class);
		// A nonzero exit code fails here, showing both report and console, before any result line
		// is compared.
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		// Time is reported in steps, as (time - t0) / timeStep, so one Step Forward gives 1.0 and
		// the Step Backward after it returns to 0.0.
		assertEquals(List.of("size: 10", "forward: 1.0 steps", "back: 0.0 steps", "running: true locked: true",
				"stopped: true ahead: true", "moved: true"), run.result(), run.console);
	}

	/** Evolve > Evolve To: a typed time is reached; Next Pericenter of a planet slowed to an eccentric orbit stops
	 *  half a turn later, at its nearest point to the star. */
	@Test
	void evolveToReachesTheTypedTimeAndTheNextPericenter(@TempDir Path dir) throws Exception {
		// The typed 1000 days come back as 1000 × 86400 = 8.64E7 seconds of simulation time.
		final ProgramRun run = ProgramRun.start(dir, EvolveTo.class);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		// at 0.8 of the circular speed at r0, the pericentre is at r0 (2 / 1.36 - 1)
		assertEquals(List.of("size: 10", "time: 8.64E7", "later: true", "r/r0: 0.471"), run.result(), run.console);
	}

	/**
	 * Keeps the star and planet 1, slows the planet, evolves once to a typed time and once to a
	 * chosen event of that planet, then reports the time and the planet's distance to the star as
	 * a fraction of its starting distance r0.
	 */
	static final class EvolveTo extends DialogsIT.User {
		@Override
		void play() throws Exception {
			addPresetFamily();
			final FamilySystem system = frame.document.file.particles;
			final Star planet = edt(() -> system.getFamily(1).state);
			final Star star = edt(() -> system.getFamily(0).state);
			// The distance is taken before the slowdown, so r0 stays the farthest point of the new
			// orbit that the final ratio is measured against.
			final double r0 = edt(() -> planet.getPosition().distance(star.getPosition()));
			edt(() -> planet.getVelocity().scale(0.8));
			final javax.swing.JDialog dialog = openEvolveTo();
			final EventSettingsPanel panel = JobAgent.find(dialog, EventSettingsPanel.class, null);
			type(panel.timeInput.textField, "1000");	// days
			press(button(dialog, "OptionPane.okButtonText"));
			// The short sleep gives the evolution time to start and lock the system; otherwise the
			// wait for an unlocked system could pass before the evolution had begun.
			await(() -> !dialog.isShowing());
			Thread.sleep(300);
			await(() -> !system.locked);
			lines.add("time: " + edt(() -> system.time));
			final javax.swing.JDialog second = openEvolveTo();
			final EventSettingsPanel events = JobAgent.find(second, EventSettingsPanel.class, null);
			// The time before the second evolution, so that "later" shows that the event search
			// moved the time forward.
			final double t1 = edt(() -> system.time);
			// All event choices are set in one event-thread call: a radio button other than
			// firstRadio, the second direction, the first event kind and the planet's name as the
			// object.
			edt(() -> {
				radio(events, events.firstRadio).doClick();
				events.directionBox.setSelectedIndex(1);
				events.eventBox.setSelectedIndex(0);
				events.ofObject.setText(planet.name);
				return null;
			});
			focus(events.animateBox);
			press(button(second, "OptionPane.okButtonText"));
			await(() -> !second.isShowing());
			Thread.sleep(300);
			await(() -> !system.locked);
			lines.add("later: " + (edt(() -> system.time) > t1));
			// With 0.8 of the circular speed the pericentre ratio is 0.64 / 1.36 ≈ 0.4706, which
			// prints as 0.471 only if the stop lands at the nearest point.
			lines.add(String.format("r/r0: %.3f", edt(() -> planet.getPosition().distance(star.getPosition())) / r0));
		}

		/**
		 * Depth-first search for the first JRadioButton other than the given one. A child is
		 * tested as a button before its own children are searched, the given button itself is
		 * still descended into, and null comes back when no other radio button exists.
		 */
		static javax.swing.JRadioButton radio(java.awt.Container c, javax.swing.JRadioButton not) {
			for (java.awt.Component child : c.getComponents()) {
				if (child instanceof javax.swing.JRadioButton && child != not)
					return (javax.swing.JRadioButton) child;
				if (child instanceof java.awt.Container) {
					final javax.swing.JRadioButton found = radio((java.awt.Container) child, not);
					if (found != null)
						return found;
				}
			}
			return null;
		}

		javax.swing.JDialog openEvolveTo() throws Exception {
			// Queued with invokeLater instead of being run and awaited, so this thread stays free
			// to find and answer the dialog while the click is still in progress.
			EventQueue.invokeLater(() -> JobAgent.click(frame, EvolveToAction.class));
			return awaitDialog(w -> w instanceof EditorDialog);
		}
	}

	/** Evolve > Settings: a new time step, relativity and Combine collisions are kept on OK and undone by Edit > Undo;
	 *  Alt+Shift+Ctrl+N during a run shows the longer panel and the run goes on after OK. */
	@Test
	void settingsApplyUndoAndResumeARun(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, EvolveSettings.class);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		// The typed 2 days become 172800.0 seconds; Undo brings back the earlier 864.0 step,
		// relativity off and collision index 0.
		assertEquals(List.of("size: 10", "short: true", "set: 172800.0 true 1", "undone: 864.0 false 0", "long true", "resumed true"),
				run.result(), run.console);
	}

	/** Alt+Shift+Ctrl+T and E record statistics and elements of the next step into the chosen files. */
	@Test
	void recordStatisticsAndElements(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Record.class);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		assertEquals(List.of("size: 10", "info: Finished recording statistics", "info: Finished recording elements",
				"\tPotential Energy\tKinetic Energy\tEnergy\tAngular Momentum\tMomentum\tVolume\tObjects",
				"time 0.01, energy = potential + kinetic: true, objects 11", "elements: true", "time 0.02"), run.result(), run.console);
	}

	/** Gives a file chooser, once one shows, the file and approves it. */
	static void answerChooser(java.io.File file) {
		// Polls all windows for up to 20 seconds without pausing. If no chooser shows, it returns
		// with nothing done, and the caller's later wait or file read is where that shows up.
		for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; )
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				// Only showing windows are searched, so a chooser left in a hidden window is not
				// answered.
				final javax.swing.JFileChooser chooser = window.isShowing() ? JobAgent.find(window, javax.swing.JFileChooser.class, null) : null;
				if (chooser != null) {
					// The selection and its approval are queued together on the event thread, and
					// the search stops at the first chooser found.
					EventQueue.invokeLater(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
					return;
				}
			}
	}

	/** Presses the keys on the frame's focused component (the bindings of the whole window see them). */
	static void key(MainFrame frame, String stroke) {
		final javax.swing.KeyStroke keys = GuiHelper.parseSwappedKeyStroke(stroke);
		EventQueue.invokeLater(() -> {
			// Falls back to the frame's content when nothing in the frame has focus.
			java.awt.Component target = frame.getFocusOwner();
			if (target == null)
				target = frame.content;
			// Only a KEY_PRESSED event is dispatched, with no typed or released event, so the
			// command must be bound to the key press.
			target.dispatchEvent(new java.awt.event.KeyEvent(target, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
					keys.getModifiers(), keys.getKeyCode(), java.awt.event.KeyEvent.CHAR_UNDEFINED));
		});
	}

	/**
	 * Changes the step, relativity and collision type in the short settings panel, checks them and
	 * their Undo, then opens the settings with a key stroke during a run and checks that the run
	 * continues after OK.
	 */
	static final class EvolveSettings extends DialogsIT.User {
		@Override
		void play() throws Exception {
			addPresetFamily();
			final SimulationConfig config = frame.document.file.settings;
			EventQueue.invokeLater(() -> JobAgent.click(frame, EvolveSettingsAction.class));
			final javax.swing.JDialog dialog = awaitDialog(w -> w instanceof EditorDialog);
			final ElementOptionsPanel panel = JobAgent.find(dialog, ElementOptionsPanel.class, null);
			// The panel shown while nothing runs has no maxTimIntField; the panel reached during a
			// run has one.
			lines.add("short: " + (panel.maxTimIntField == null));
			edt(() -> {
				panel.timeStepField.textField.setText("2");	// days
				panel.genRelCheck.doClick();
				panel.collisionCombo.setSelectedIndex(1);
				return null;
			});
			focus(panel.genRelCheck);
			press(button(dialog, "OptionPane.okButtonText"));
			await(() -> !dialog.isShowing());
			lines.add("set: " + edt(() -> config.timeStep + " " + frame.document.file.settings.generalRelativity + " " + frame.document.file.settings.collisionType));
			// Undo opens no dialog, so it is clicked and awaited on the event thread directly.
			edt(() -> { JobAgent.click(frame, UndoAction.class); return null; });
			lines.add("undone: " + edt(() -> frame.document.file.settings.timeStep + " " + frame.document.file.settings.generalRelativity + " " + frame.document.file.settings.collisionType));
			EventQueue.invokeLater(() -> JobAgent.click(frame, RunForwardAction.class));
			// Lets the run get going before the key stroke, so the settings open on a running
			// simulation.
			Thread.sleep(500);
			key(frame, "alt shift ctrl N");
			final javax.swing.JDialog hidden = awaitDialog(w -> w instanceof EditorDialog);
			final ElementOptionsPanel longer = JobAgent.find(hidden, ElementOptionsPanel.class, null);
			lines.add("long " + (longer.maxTimIntField != null));
			focus(longer.genRelCheck);
			press(button(hidden, "OptionPane.okButtonText"));
			await(() -> !hidden.isShowing());
			Thread.sleep(300);
			// Read after the dialog closes and a pause, so true means the run went on after OK.
			lines.add("resumed " + edt(() -> frame.document.file.isRunning()));
			// Stops the run so the scripted user can end.
			edt(() -> { JobAgent.click(frame, StopEvolveAction.class); return null; });
		}
	}

	/**
	 * Records statistics and then elements, each over one Step Forward, through file choosers
	 * answered in the home folder, and reports the info messages and the first and last lines of
	 * both files.
	 */
	static final class Record extends DialogsIT.User {
		@Override
		void play() throws Exception {
			addPresetFamily();
			final String home = System.getProperty("user.home");
			// The answering thread starts before the key stroke, so it is already polling when the
			// chooser shows.
			new Thread(() -> answerChooser(new java.io.File(home, "stats.txt"))).start();
			key(frame, "alt shift ctrl T");
			Thread.sleep(1000);
			EventQueue.invokeLater(() -> JobAgent.click(frame, StepForwardAction.class));
			// Any dialog holding a JOptionPane counts, and only the first line of its message is
			// reported.
			final javax.swing.JDialog info = awaitDialog(w -> JobAgent.find(w, javax.swing.JOptionPane.class, null) != null);
			lines.add("info: " + JobAgent.find(info, javax.swing.JOptionPane.class, null).getMessage().toString().split("\n")[0]);
			press(button(info, "OptionPane.okButtonText"));
			await(() -> !frame.document.file.particles.locked);
			key(frame, "alt shift ctrl E");
			final javax.swing.JDialog dialog = awaitDialog(w -> w instanceof EditorDialog);
			// Started only after the options dialog is found, because the elements chooser follows
			// that dialog's OK.
			new Thread(() -> answerChooser(new java.io.File(home, "elements.txt"))).start();
			focus(JobAgent.find(dialog, javax.swing.JCheckBox.class, null));
			press(button(dialog, "OptionPane.okButtonText"));
			await(() -> !dialog.isShowing());
			Thread.sleep(1000);
			EventQueue.invokeLater(() -> JobAgent.click(frame, StepForwardAction.class));
			final javax.swing.JDialog info2 = awaitDialog(w -> JobAgent.find(w, javax.swing.JOptionPane.class, null) != null);
			lines.add("info: " + JobAgent.find(info2, javax.swing.JOptionPane.class, null).getMessage().toString().split("\n")[0]);
			press(button(info2, "OptionPane.okButtonText"));
			await(() -> !frame.document.file.particles.locked);
			final List<String> stats = java.nio.file.Files.readAllLines(java.nio.file.Path.of(home, "stats.txt"));
			lines.add(stats.get(0));
			// The columns are read by position: 0 time, 1 potential, 2 kinetic, 3 energy and 7 the
			// object count, following the header line above.
			final String[] row = stats.get(1).split("\t");
			final double potential = Double.parseDouble(row[1]), kinetic = Double.parseDouble(row[2]), energy = Double.parseDouble(row[3]);
			// The sum check uses a tolerance relative to the kinetic energy, 1e-9 of it, instead
			// of an absolute one.
			lines.add("time " + row[0] + ", energy = potential + kinetic: " + (Math.abs(potential + kinetic - energy) < 1e-9 * kinetic) + ", objects " + row[7]);
			final List<String> elements = java.nio.file.Files.readAllLines(java.nio.file.Path.of(home, "elements.txt"));
			lines.add("elements: " + elements.get(0).contains("SEMI_MAJOR\t\tECCENTRICITY"));
			// The last line's first field is the time of the step recorded after the elements
			// recorder was set up.
			lines.add("time " + elements.get(elements.size() - 1).split("\t")[0]);
		}
	}

	/** A simulation saved in its fixed (dated) state asks on opening to evolve to the present; Yes brings it to now. */
	@Test
	void openingAFixedStateSimulationEvolvesItToThePresent(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, ToPresent.class);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		assertEquals(List.of("asked: Evolve to the present?", "present: true"), run.result(), run.console);
	}

	/**
	 * Saves the current simulation in a fixed state with its time a day behind the present, opens
	 * a copy and answers Yes to the question, then checks that the new window reached the present.
	 */
	static final class ToPresent extends DialogsIT.User {
		@Override
		void play() throws Exception {
			final java.io.File file = new java.io.File(System.getProperty("user.home"), "dated.ast");
			edt(() -> {
				final Simulation simulation = frame.document.file;
				simulation.state = 3;
				simulation.convertedFlag = true;
				// 86400 seconds, one day, is taken off the value that the final check treats as
				// now, so the opened file is a day behind the present.
				simulation.particles.time = 1e-3 * System.currentTimeMillis() + 2.1086676E11 - 86400;
				return null;
			});
			new Thread(() -> answerChooser(file)).start();
			edt(() -> { JobAgent.click(frame, SaveAsAction.class); return null; });
			final java.io.File copy = new java.io.File(file.getParent(), "copy.ast");
			java.nio.file.Files.copy(file.toPath(), copy.toPath());	// the file itself is open already
			new Thread(() -> answerChooser(copy)).start();
			EventQueue.invokeLater(() -> JobAgent.click(frame, OpenAction.class));
			final javax.swing.JDialog ask = awaitDialog(w -> JobAgent.find(w, javax.swing.JOptionPane.class, null) != null);
			lines.add("asked: " + JobAgent.find(ask, javax.swing.JOptionPane.class, null).getMessage().toString().trim());
			press(button(ask, "OptionPane.yesButtonText"));
			final MainFrame[] opened = new MainFrame[1];
			// Opening the copy makes a new document, so the wait takes a MainFrame whose document
			// differs from the first one and lasts until that system is no longer locked.
			await(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof MainFrame && ((MainFrame) w).document != frame.document)
						opened[0] = (MainFrame) w;
				return opened[0] != null && !opened[0].document.file.particles.locked;
			});
			// The opened time must be within 60 seconds of the same present value recomputed at
			// the moment of the check.
			lines.add("present: " + (Math.abs(edt(() -> opened[0].document.file.particles.time) - (1e-3 * System.currentTimeMillis() + 2.1086676E11)) < 60));
		}
	}

	/**
	 * Steps forward from the view's popup and back from the menu, then runs and stops, reporting
	 * time in steps, the running and locked flags, and whether the stop held the time.
	 */
	static final class StepRunStop extends DialogsIT.User {
		@Override
		void play() throws Exception {
			addPresetFamily();
			final FamilySystem system = frame.document.file.particles;
			final double t0 = edt(() -> system.time), step = edt(() -> frame.document.file.settings.timeStep);
			// Copied, so that the later comparison is against the starting position and not
			// against a vector that the evolution changes.
			final Vector3 start = edt(() -> system.getFamily(1).state.getPosition().copy());
			// The menu item's text is what identifies the same command among the popup's items.
			final String stepText = edt(() -> JobAgent.menuItem(frame, StepForwardAction.class).getText());
			final SystemView view = (SystemView) edt(() -> SystemViewIT.openView(frame)).content;
			// A right-button press at (20, 20) in the view opens its popup menu.
			EventQueue.invokeLater(() -> view.dispatchEvent(new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, java.awt.event.MouseEvent.BUTTON3)));
			await(() -> popupItem(stepText) != null);
			edt(() -> { popupItem(stepText).doClick(); return null; });
			Thread.sleep(300);
			await(() -> !system.locked);
			lines.add("forward: " + (edt(() -> system.time) - t0) / step + " steps");
			evolve(StepBackwardAction.class);
			lines.add("back: " + (edt(() -> system.time) - t0) / step + " steps");
			EventQueue.invokeLater(() -> JobAgent.click(frame, RunForwardAction.class));
			Thread.sleep(1500);
			lines.add("running: " + edt(() -> frame.document.file.isRunning()) + " locked: " + edt(() -> system.locked));
			edt(() -> { JobAgent.click(frame, StopEvolveAction.class); return null; });
			// The time read right after Stop must be unchanged half a second later, with the
			// system unlocked, for "stopped" to be true.
			final double stopped = edt(() -> system.time);
			Thread.sleep(500);
			lines.add("stopped: " + edt(() -> !system.locked && system.time == stopped) + " ahead: " + (stopped > t0));
			lines.add("moved: " + (edt(() -> system.getFamily(1).state.getPosition().getX()) != start.getX()));
		}

		/** The item of the shown popup menu with this text. */
		static javax.swing.JMenuItem popupItem(String text) {
			// Searches each showing window for a JPopupMenu and only that menu's direct items for
			// the text. It returns null until the popup is shown, which is what the caller's wait
			// polls for.
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				final javax.swing.JPopupMenu popup = w.isShowing() ? JobAgent.find(w, javax.swing.JPopupMenu.class, null) : null;
				if (popup != null)
					for (java.awt.Component item : popup.getComponents())
						if (item instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) item).getText()))
							return (javax.swing.JMenuItem) item;
			}
			return null;
		}

		void evolve(Class<? extends Command> command) throws Exception {
			// Follows the same click, sleep and wait-for-unlock order as the dialog-driven
			// evolutions, so the read after it sees the finished step.
			EventQueue.invokeLater(() -> JobAgent.click(frame, command));
			Thread.sleep(300);
			await(() -> !frame.document.file.particles.locked);
		}
	}
}
