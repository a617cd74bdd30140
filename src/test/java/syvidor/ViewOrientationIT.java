package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The turn of a New View of a new simulation (one star, no gravity to back away along: the view looks down -z). */
class ViewOrientationIT {

	/** Two New Views take the same half turn from the line of sight onto the view axis (+z): ecliptic x to the
	 *  right, y up on the screen (camera y points down). */
	@Test
	void everyNewViewHasTheSameRoll(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Roll.class);
		assertEquals(List.of("x 1 0 0, y 0 -1 0, z 0 0 -1", "x 1 0 0, y 0 -1 0, z 0 0 -1"), run.result(), run.console);
	}

	/** Opens two New Views; for each, the camera-frame directions of the ecliptic x, y and z axes. */
	static final class Roll implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			JobAgent.click(table, NewViewWindowAction.class);
			JobAgent.click(table, NewViewWindowAction.class);
			JobAgent.settle(1000);
			final List<String> lines = new ArrayList<>();
			// Every SystemView window is reported, so only the two New Views may be open.
			for (Window window : Window.getWindows())
				if (window instanceof MainFrame && ((MainFrame) window).content instanceof SystemView) {
					final Pose pose = ((SystemView) ((MainFrame) window).content).viewSettings.viewPose;
					final StringBuilder line = new StringBuilder();
					for (int i = 0; i < 3; i++) {
						// A tip 1e6 along one axis, less the origin, cancels the pose's
						// translation. The difference divided by 1e6 and rounded gives the axis's
						// camera-frame direction, each component -1, 0 or 1.
						final Vector3 origin = new CartesianPointImpl(0, 0, 0), tip = new CartesianPointImpl(i == 0 ? 1e6 : 0, i == 1 ? 1e6 : 0, i == 2 ? 1e6 : 0);
						origin.visitTransformable(pose);
						tip.visitTransformable(pose);
						line.append(i == 0 ? "" : ", ").append("xyz".charAt(i)).append(' ')
								.append(Math.round((tip.getX() - origin.getX()) / 1e6)).append(' ')
								.append(Math.round((tip.getY() - origin.getY()) / 1e6)).append(' ')
								.append(Math.round((tip.getZ() - origin.getZ()) / 1e6));
					}
					lines.add(line.toString());
				}
			return String.join("\n", lines);
		}
	}
}
