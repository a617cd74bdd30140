package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A view window (Window > New View) of a new simulation, as the frame builds its SystemView. */
class SystemViewIT {

	/** With Show All > Objects and Names off (Invisibles stay on), the one star is drawn as a marker alone. */
	@Test
	void bodyIsDrawnAtThePixelTheProjectionGives(@TempDir Path dir) throws Exception {
		final List<String> seen = ProgramRun.start(dir, Drawn.class).result();
		assertEquals(2, seen.size(), String.valueOf(seen));
		assertEquals(seen.get(0).replace("projected", "drawn"), seen.get(1));
	}

	@Test
	void snapshotWritesAPngOfTheViewsSize(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Snapshot.class);
		final BufferedImage png = ImageIO.read(run.home.resolve("view.png").toFile());
		// The PNG read back must have exactly the size of the view's content.
		assertEquals(run.result(), List.of(png.getWidth() + " x " + png.getHeight()), run.console);
	}

	static MainFrame openView(MainFrame table) {
		JobAgent.click(table, NewViewWindowAction.class);
		// The window list is searched only after this pause, giving the new window time to appear.
		JobAgent.settle(1000);
		for (Window window : Window.getWindows())
			if (window instanceof MainFrame && ((MainFrame) window).content instanceof SystemView)
				return (MainFrame) window;
		throw new IllegalStateException("no view window");
	}

	/** The pixel offset from the view's centre that a position projects to through the view's pose and scale
	 *  (scale * x / z). */
	static double[] projected(SystemView view, Vector3 position) {
		final Vector3 seen = position.copy();
		seen.visitTransformable(view.viewSettings.viewPose);
		// Dividing by |z| leaves the signs of x and y as the pose gives them; for example, scale
		// 1000 with seen (2, 1, 4) gives (500, 250).
		final double scale = view.viewSettings.scale / Math.abs(seen.getZ());
		return new double[] {scale * seen.getX(), scale * seen.getY()};
	}

	/** Moves the star off the centre; reports the pixel its position projects to through the view's pose
	 *  and scale (centre plus scale * x / z), and the centre of the pixels drawn. */
	static final class Drawn implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			final MainFrame frame = openView(table);
			final SystemView view = (SystemView) frame.content;
			// With objects and names hidden only the marker is left, so every non-black pixel
			// belongs to the star.
			JobAgent.click(frame, ShowAllObjectsCommand.class);
			JobAgent.click(frame, ShowAllNamesCommand.class);
			final Vector3 position = frame.getModel().getFamily(0).state.getPosition();
			// The star is placed off-centre so that a wrong sign or a swapped axis in the
			// projection changes the expected pixel.
			position.setXYZ(4e8, 2e8, 1e8);
			final BufferedImage image = frame.snapshot(6);
			final double[] at = projected(view, position);
			double x = 0, y = 0, n = 0;
			for (int i = 0; i < image.getWidth(); i++)
				for (int j = 0; j < image.getHeight(); j++)
					if ((image.getRGB(i, j) & 0xffffff) != 0) {
						x += i + 0.5;
						y += j + 0.5;
						n++;
					}
			// ">>> 1" halves the view size to find the centre. If nothing is drawn, x / n is NaN
			// and rounds to 0.
			return "projected " + Math.round((view.getWidth() >>> 1) + at[0]) + " " + Math.round((view.getHeight() >>> 1) + at[1])
					+ "\ndrawn " + Math.round(x / n) + " " + Math.round(y / n);
		}
	}

	/** Tools > Take Snapshot, choosing Main Area and OK, then saving as view.png in the home folder;
	 *  reports the view's size. */
	static final class Snapshot implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			final MainFrame frame = openView(table);
			// The timer fires on the event thread while the action's modal dialogs block,
			// answering first the editor dialog and then the file chooser.
			final Timer user = new Timer(200, e -> {
				for (Window window : Window.getWindows())
					if (window.isShowing() && window instanceof EditorDialog) {
						JobAgent.find(window, JRadioButton.class, null).doClick();
						JobAgent.find(window, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
					} else if (window.isShowing() && JobAgent.find(window, JFileChooser.class, null) != null) {
						final JFileChooser chooser = JobAgent.find(window, JFileChooser.class, null);
						// The test reads view.png back from run.home, so this must be that same
						// folder.
						chooser.setSelectedFile(new File(System.getProperty("user.home"), "view.png"));
						chooser.approveSelection();
					}
			});
			user.start();
			JobAgent.click(frame, TakeSnapshotAction.class);
			// The timer is stopped once the action returns, so it answers no later window.
			user.stop();
			return frame.content.getWidth() + " x " + frame.content.getHeight();
		}
	}
}
