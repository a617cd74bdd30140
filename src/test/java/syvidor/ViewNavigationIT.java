/*
 * Drives a view window of a new one-star simulation with synthetic mouse, wheel and key events,
 * and reads back where the star projects through the view's pose and scale. Navigate runs as a
 * function of the table frame and dispatches events straight to the view, reading the result right
 * after each one. Fix runs on a user thread: it reaches Swing through edt(), posts clicks that
 * open dialogs with invokeLater, and polls with await. Both scenarios read the fix target from the
 * view's Scene.selectedRef, and each test compares the scenario's report lines in order.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Navigating a view window (Window > New View) of a new simulation, whose one star sits at the origin. */
class ViewNavigationIT {

	/** Drags, arrow keys, the wheel and the hidden Alt+Shift+Ctrl keys move the star's projected pixel as the
	 *  guide tells: a drag carries the star with the pointer, Left turns by the keyboard step (10 / pi of the
	 *  view's diagonal angle), Ctrl+Up moves 1% of the way to the target, three wheel units 6% away from it. */
	@Test
	void dragsKeysAndWheelMoveTheViewAsTheGuideTells(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Navigate.class);
		assertEquals(List.of("F centres: 0 0", "drag right 40: 40 0", "drag down 40: 0 40", "Alt drag turns with the pointer: true",
				"Left: -49 0", "Ctrl+Up: 0.99", "wheel 3: 1.06", "O centres the origin: 0 0", "C centres the selection: 0 0", "Z sees the origin along z: 1.0, origin kept: true"), run.result(), run.console);
	}

	/** View > Fix, choosing Object: and naming the star, fixes the view on it: a step of the moving star keeps its
	 *  pixel; Alt+Shift+click on the star then fixes on its family; Help > Navigation Guide shows the guide. */
	@Test
	void fixChosenInTheDialogOrByAltShiftClickAndTheGuideShows(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Fix.class);
		assertEquals(List.of("fix: barycenter", "fix: object star", "Step Forward moves the star 273 Mm, its pixel kept: true", "Alt+Shift+click: family star", "guide: Navigation Guide"),
				run.result(), run.console);
	}

	/** The star's pixel offset from the view's centre, through the view's pose and scale. */
	static String offset(SystemView view, Vector3 position) {
		// Rounds both offsets to whole pixels, so the strings compared for equality ignore
		// sub-pixel drift.
		final double[] at = SystemViewIT.projected(view, position);
		return Math.round(at[0]) + " " + Math.round(at[1]);
	}

	/**
	 * Pressing Alt+Shift+Ctrl F before each measured move re-centres the star, so each drag and
	 * key starts from the star at the centre.
	 */
	static final class Navigate implements Function<MainFrame, String> {
		private SystemView view;

		@Override
		public String apply(MainFrame table) {
			final MainFrame frame = SystemViewIT.openView(table);
			view = (SystemView) frame.content;
			final Vector3 star = frame.getModel().getFamily(0).state.getPosition();
			final int x = view.getWidth() / 2, y = view.getHeight() / 2, hidden = InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
			final List<String> lines = new ArrayList<>();
			key(KeyEvent.VK_F, hidden);
			lines.add("F centres: " + offset(view, star));
			// The drag starts at the centre, so a star that follows the pointer ends 40 pixels
			// right, "40 0".
			drag(x, y, x + 40, y, 0);
			lines.add("drag right 40: " + offset(view, star));
			key(KeyEvent.VK_F, hidden);
			drag(x, y, x, y + 40, 0);
			lines.add("drag down 40: " + offset(view, star));
			key(KeyEvent.VK_F, hidden);
			final Vector3 point = new CartesianPointImpl(3e8, 1e8, 0);
			final String[] before = offset(view, point).split(" ");
			// The pointer goes from 100 right of the centre to 100 below it, so a point at offset
			// (a, b) should land at (-b, a). For example, "120 40" should become "-40 120".
			drag(x + 100, y, x, y + 100, InputEvent.ALT_DOWN_MASK);	// a quarter turn clockwise on the screen
			lines.add("Alt drag turns with the pointer: " + offset(view, point).equals(-Long.parseLong(before[1]) + " " + before[0]));
			key(KeyEvent.VK_LEFT, 0);
			lines.add("Left: " + offset(view, star));
			key(KeyEvent.VK_F, hidden);
			double z = depth(star);
			// The ratio of the star's camera depth after and before; a move 1% of the way to the
			// target gives 0.99.
			key(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK);
			lines.add(String.format("Ctrl+Up: %.2f", depth(star) / z));
			z = depth(star);
			// Scroll amount 3 and rotation 1. The check expects the depth to grow by 6%, giving
			// 1.06.
			view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
			lines.add(String.format("wheel 3: %.2f", depth(star) / z));
			// Moves the star off the origin so that centring the origin (O) and centring the
			// selection (C) give different results.
			star.setXYZ(4e8, 2e8, 1e8);
			key(KeyEvent.VK_O, hidden);
			lines.add("O centres the origin: " + offset(view, new CartesianPointImpl()));
			JobAgent.click(frame, SelectAllAction.class);
			key(KeyEvent.VK_C, hidden);
			lines.add("C centres the selection: " + offset(view, star));
			// The origin's pixel before Z, to check that Z turns the view without moving the
			// origin.
			final String kept = offset(view, new CartesianPointImpl());
			key(KeyEvent.VK_Z, hidden);
			// zAxis goes through the pose matrix alone, giving the camera-frame direction of
			// ecliptic z. The origin goes through the whole pose, giving its camera-frame
			// position. Their dot product over the origin's length is the cosine between them, so
			// 1.0 means the origin lies along z.
			final Vector3 zAxis = new CartesianPointImpl(0, 0, 1), origin = new CartesianPointImpl();
			zAxis.visitMatrix(view.viewSettings.viewPose.matrix);
			origin.visitTransformable(view.viewSettings.viewPose);
			final double along = (zAxis.getX() * origin.getX() + zAxis.getY() * origin.getY() + zAxis.getZ() * origin.getZ()) / origin.length();
			lines.add("Z sees the origin along z: " + Math.round(Math.abs(along) * 1e6) / 1e6 + ", origin kept: " + offset(view, new CartesianPointImpl()).equals(kept));
			return String.join("\n", lines);
		}

		/**
		 * Works on a copy, so the star's own position is left unchanged; returns its camera-frame
		 * z.
		 */
		private double depth(Vector3 position) {
			final Vector3 seen = position.copy();
			seen.visitTransformable(view.viewSettings.viewPose);
			return seen.getZ();
		}

		/**
		 * Sends only KEY_PRESSED with no key char, so the view must act on the key code and
		 * modifiers.
		 */
		private void key(int code, int modifiers) {
			view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
		}

		/**
		 * Press, four drags at quarter steps, then release. The release drops the button mask but
		 * keeps the modifiers. For a 40-pixel move, the steps are 10, 20, 30 and 40 by integer
		 * division.
		 */
		private void drag(int x0, int y0, int x1, int y1, int modifiers) {
			final int down = modifiers | InputEvent.BUTTON1_DOWN_MASK;
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, down, x0, y0, 1, false, MouseEvent.BUTTON1));
			for (int i = 1; i <= 4; i++)
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, down, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0, false, 0));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, modifiers, x1, y1, 1, false, MouseEvent.BUTTON1));
		}
	}

	static final class Fix extends DialogsIT.User {
		@Override
		void play() throws Exception {
			final MainFrame view = edt(() -> SystemViewIT.openView(frame));
			final Scene scene = ((SystemView) view.content).viewSettings;
			final Star star = view.getModel().getFamily(0).state;
			lines.add("fix: " + fixed(scene, star));
			// Posted with invokeLater so that this thread is free to wait for the dialog the click
			// opens.
			EventQueue.invokeLater(() -> JobAgent.click(view, ClearViewCommand.class));
			final JDialog dialog = awaitDialog(w -> w instanceof EditorDialog);
			edt(() -> {
				JobAgent.find(dialog, JRadioButton.class, "Object:").doClick();
				return null;
			});
			final List<AutoCompleteBox> pickers = new ArrayList<>();
			collect(dialog, pickers);
			final JTextComponent name = pickers.get(1).editor;	// the Object: picker, after the Family: one
			type(name, star.name);
			press(button(dialog, "OptionPane.okButtonText"));
			await(() -> !dialog.isShowing());
			lines.add("fix: " + fixed(scene, star));
			final SystemView shown = (SystemView) view.content;
			// Gives the star a velocity and records its pixel, so the step after it moves the star
			// while the fix should hold its pixel.
			final String before = edt(() -> {
				star.getVelocity().setXYZ(3e5, 1e5, 0);
				return offset(shown, star.getPosition());
			});
			EventQueue.invokeLater(() -> JobAgent.click(view, StepForwardAction.class));
			// The step is done once the model's time has advanced and the model is no longer
			// locked.
			await(() -> view.getModel().time > 0 && !view.getModel().locked);
			lines.add("Step Forward moves the star " + edt(() -> Math.round(star.getPosition().length() / 1e6)) + " Mm, its pixel kept: "
					+ edt(() -> offset(shown, star.getPosition()).equals(before)));
			edt(() -> {
				final SystemView panel = (SystemView) view.content;
				final int x = panel.getWidth() / 2, y = panel.getHeight() / 2, keys = InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
				// The click then lands at the panel's centre, where the fixed star is expected to
				// be after centring.
				new CenterAction(panel).actionPerformed(null);
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, keys | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, keys, x, y, 1, false, MouseEvent.BUTTON1));
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, keys, x, y, 1, false, MouseEvent.BUTTON1));
				return null;
			});
			lines.add("Alt+Shift+click: " + fixed(scene, star));
			EventQueue.invokeLater(() -> JobAgent.click(view, ShowWindowAction.class));
			lines.add("guide: " + awaitDialog(w -> w instanceof NavigationGuideDialog).getTitle());
		}

		/**
		 * Collects depth first in component order and does not descend into a picker, so the
		 * pickers' list order follows the dialog's layout.
		 */
		private static void collect(java.awt.Container c, List<AutoCompleteBox> pickers) {
			for (java.awt.Component child : c.getComponents())
				if (child instanceof AutoCompleteBox)
					pickers.add((AutoCompleteBox) child);
				else if (child instanceof java.awt.Container)
					collect((java.awt.Container) child, pickers);
		}

		/**
		 * Reads the selected reference on the event thread and maps its type to a word. It appends
		 * " star" when refNo matches the star's code; for example, an object reference to the star
		 * gives "object star".
		 */
		private static String fixed(Scene scene, Star star) throws Exception {
			return edt(() -> {
				final LabelRef ref = scene.selectedRef;
				final String what = ref.type == LabelRef.Type_Barycenter ? "barycenter" : ref.type == LabelRef.Type_Object ? "object"
						: ref.type == LabelRef.Type_Family ? "family" : "type " + ref.type;
				return ref.refNo == star.code ? what + " star" : what;
			});
		}
	}
}
