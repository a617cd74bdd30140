package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edit and Tools menu commands that change the bodies, clicked in the first window (a new simulation: one star). */
class EditBodiesIT {

	/**
	 * Starts the program with the scenario and returns the lines it reports. Unless the run exits
	 * with 0, the test fails and shows the run's report and console.
	 */
	private static List<String> run(Path dir, Class<?> scenario) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, scenario);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		return run.result();
	}

	/** Copy then Paste adds a second star; Undo takes it away. Split halves the star's mass into two bodies,
	 *  Merge of both gives back one body of the whole mass; Reverse negates the velocity; Deselect All clears the selection. */
	@Test
	void copyPasteSplitMergeReverse(@TempDir Path dir) throws Exception {
		assertEquals(List.of("pasted 2", "undone 1", "split 2 half true", "merged 1 whole true", "reversed true", "deselected 0"),
				run(dir, CopySplitMerge.class));
	}

	/** Tools > Calculate Orbits with the other choice flips the system's flag (Undo flips it back);
	 *  Tools > Reference Frame with both boxes ticked brings the star's velocity to zero. */
	@Test
	void calculateOrbitsAndReferenceFrameChangeTheSystem(@TempDir Path dir) throws Exception {
		assertEquals(List.of("orbits flipped true", "undone true", "velocity 0.0"), run(dir, ToolsDialogs.class));
	}

	/**
	 * Runs on the first window's frame. Each check appends one line, in the order the test lists
	 * them.
	 */
	static final class CopySplitMerge implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			final FamilySystem bodies = table.getModel();
			JobAgent.click(table, SelectAllAction.class);
			JobAgent.click(table, CopyAction.class);
			JobAgent.click(table, PasteAction.class);
			String seen = "pasted " + bodies.families.size();
			JobAgent.click(table, UndoAction.class);
			seen += "\nundone " + bodies.families.size();
			final double mass = bodies.getFamily(0).state.getMass();
			JobAgent.click(table, SelectAllAction.class);
			JobAgent.click(table, SplitObjectAction.class);
			// The check allows for rounding, with a tolerance relative to the whole mass, so an
			// unequal split still fails.
			seen += "\nsplit " + bodies.families.size() + " half " + (Math.abs(bodies.getFamily(0).state.getMass() - mass / 2) < 1e-9 * mass);
			JobAgent.click(table, SelectAllAction.class);
			JobAgent.click(table, MergeObjectsAction.class);
			seen += "\nmerged " + bodies.families.size() + " whole " + (Math.abs(bodies.getFamily(0).state.getMass() - mass) < 1e-9 * mass);
			final Body star = bodies.getFamily(0);
			// A fresh star may be at rest, and reversing a zero velocity would show no change, so
			// a known velocity is set first.
			star.state.getVelocity().setXYZ(1000, 0, 0);
			JobAgent.click(table, SelectAllAction.class);
			JobAgent.click(table, ReverseObjectsAction.class);
			seen += "\nreversed " + (star.state.getVelocity().getX() == -1000);
			JobAgent.click(table, RefreshAction.class);	// Deselect All
			return seen + "\ndeselected " + table.countSelected();
		}
	}

	/**
	 * This scenario runs off the event thread, so every read and click of the model goes through
	 * edt.
	 */
	static final class ToolsDialogs extends DialogsIT.User {
		@Override
		void play() throws Exception {
			final FamilySystem system = frame.document.file.particles;
			final boolean flagged = system.isFlagged();
			final JDialog orbits = open(CalculateOrbitsAction.class);
			// Picks whichever choice is not set now, so OK flips the flag whether it starts true
			// or false.
			final JRadioButton other = JobAgent.find(orbits, JRadioButton.class, flagged
					? AppUtils.getBundleString("Resources/Bundles/Label/Label", "CalculateOrbits3", new Object[0])
					: AppUtils.getBundleString("Resources/Bundles/Label/Label", "CalculateOrbits2", new Object[0]));
			edt(() -> {
				other.setSelected(true);
				return null;
			});
			// Waits until the dialog is active, so the press below reaches it.
			await(orbits::isActive);
			press(button(orbits, "OptionPane.okButtonText"));
			await(() -> !orbits.isShowing());
			lines.add("orbits flipped " + (edt(system::isFlagged) != flagged));
			edt(() -> {
				JobAgent.click(frame, UndoAction.class);
				return null;
			});
			lines.add("undone " + (edt(system::isFlagged) == flagged));
			final Body star = system.getFamily(0);
			edt(() -> {
				// The velocity is nonzero on two axes, so a result of 0.0 shows that the reference
				// frame changed it. refreshState follows the direct edit of the state.
				star.state.getVelocity().setXYZ(1000, 2000, 0);
				star.refreshState();
				return null;
			});
			final JDialog frameDialog = open(ReferenceFrameAction.class);
			await(frameDialog::isActive);
			press(button(frameDialog, "OptionPane.okButtonText"));
			await(() -> !frameDialog.isShowing());
			lines.add("velocity " + edt(() -> star.state.getVelocity().length()));
		}
	}
}
