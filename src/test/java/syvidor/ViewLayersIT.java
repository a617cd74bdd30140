package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a view window of a dated simulation (the Sun and the Earth, File > Import) draws as the View menu's
 *  Show, Show All and Background items are toggled. */
class ViewLayersIT {

	/** A body table dated in Julian days: the view of its simulation is a sky view with a Background menu. */
	static final String SUN_AND_EARTH = "Date\t2451545.0\tJD\n\n"
			+ "Ref No\tName\tType\tColor\tLuminosity\tMass\tRadius\tAXP\tAYP\tAZP\tAXV\tAYV\tAZV\n"
			+ "\t\t\t\tW\tkg\tkm\tkm\tkm\tkm\tkm/s\tkm/s\tkm/s\n"
			+ "10\tSun\tStar\t255/241/229\t3.828e26\t1.989e30\t695700.0\t0.0\t0.0\t0.0\t0.0\t0.0\t0.0\n"
			+ "399\tEarth\tPlanet\t100/149/237\t0\t5.972e24\t6371.0\t-2.6e7\t1.45e8\t0.0\t-29.8\t-5.3\t0.0\n";

	static ProgramRun run(Path dir, Class<?> scenario) throws Exception {
		// The table must exist before the scenario starts and clicks Import with its name.
		Files.writeString(Files.createDirectories(dir.resolve("home")).resolve("sky.txt"), SUN_AND_EARTH);
		final ProgramRun run = ProgramRun.start(dir, scenario);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		assertFalse(run.console.contains("Exception"), run.console);
		return run;
	}

	/** Background > Stars draws the catalogue's stars at the pixels their positions project to, and nothing else;
	 *  with Star Names on, More Star Names names more of them and Fewer Star Names, until it is disabled, fewer. */
	@Test
	void starsAreDrawnWhereTheCatalogueProjects(@TempDir Path dir) throws Exception {
		final List<String> result = run(dir, Stars.class).result();
		assertEquals(5, result.size(), String.valueOf(result));
		final int expected = Integer.parseInt(result.get(0).substring("expected ".length()));
		// Fewer than 4 isolated stars would leave the centring check too little to test.
		assertTrue(expected >= 4, String.valueOf(result));
		// Every isolated star must be found centred, and no changed pixel may lie away from the
		// listed stars.
		assertEquals(List.of("found " + expected, "stray 0", "names: more true, fewer true", "off again true"), result.subList(1, 5));
	}

	/** Each Show and Background item changes the drawing and, toggled again, gives it back; the ecliptic and
	 *  equatorial grids cross the whole view; trajectories appear once the simulation has stepped. */
	@Test
	void showAndBackgroundItemsChangeTheDrawing(@TempDir Path dir) throws Exception {
		final List<String> result = run(dir, Toggles.class).result();
		final List<String> expected = new ArrayList<>();
		for (Class<?> item : Toggles.ITEMS)
			expected.add(item.getSimpleName() + ": changed true, back true");
		for (Class<?> grid : Toggles.GRIDS)
			expected.add(grid.getSimpleName() + ": tiles without lines 0");
		expected.add("trajectories after steps: changed true");
		assertEquals(expected, result);
	}

	/** Show All > Data labels the star (LabelPainter) and the planet (BodyRenderer) with their distance and
	 *  their speed relative to the viewer, each in its unit. */
	@Test
	void dataLabelsGiveSpeedsInTheSpeedUnit(@TempDir Path dir) throws Exception {
		assertEquals(List.of("Earth: km : km/s", "Sun: km : km/s"), run(dir, DataLabels.class).result());
	}

	/** The imported simulation's first window: the user thread's frame becomes the new document's table. */
	static MainFrame importSky(DialogsIT.User user) throws Exception {
		// Clicked later on the event thread, so that this thread goes on to wait for the imported
		// document.
		EventQueue.invokeLater(() -> SaveOpenIT.click(user.frame, ImportAction.class, "sky.txt"));
		final File sky = new File(System.getProperty("user.home"), "sky.ast");
		// The import is complete once a document for sky.ast in the user's home is open.
		DialogsIT.User.await(() -> AppManager.instance.findDocumentByFile(sky) != null);
		return DialogsIT.User.edt(() -> AppManager.instance.findDocumentByFile(sky).frameList.getWindow(0));
	}

	static boolean[] changed(BufferedImage a, BufferedImage b) {
		// Row-major: with a width of 800, pixel (3, 2) is at 2 * 800 + 3 = 1603. b must be at
		// least as large as a.
		final boolean[] changed = new boolean[a.getWidth() * a.getHeight()];
		for (int i = 0; i < a.getWidth(); i++)
			for (int j = 0; j < a.getHeight(); j++)
				changed[j * a.getWidth() + i] = a.getRGB(i, j) != b.getRGB(i, j);
		return changed;
	}

	/** The number of pixels that are not black. */
	static int lit(BufferedImage image) {
		int lit = 0;
		for (int i = 0; i < image.getWidth(); i++)
			for (int j = 0; j < image.getHeight(); j++)
				if ((image.getRGB(i, j) & 0xffffff) != 0)
					lit++;
		return lit;
	}

	static boolean any(boolean[] pixels) {
		for (boolean pixel : pixels)
			if (pixel)
				return true;
		return false;
	}

	/** View > Magnification > Much Smaller, View > Brightness > Much Brighter, then Background > Stars: of the catalogue stars that project into
	 *  the view bright enough to glow (intensity over 0.008), reports how many of the clearly visible ones
	 *  (intensity over 0.1) lie 24 pixels or more from the others and 14 from the edges, how many of those have
	 *  the changed pixels around them centred on their projected pixel, how many changed pixels lie over 12
	 *  pixels from all glowing stars (those just outside the view included); then, with Star Names on, whether
	 *  12 clicks on More Star Names light more pixels than the names shown at first, and Fewer Star Names,
	 *  clicked until it is disabled, fewer than those; and whether Stars off gives the first image back. */
	static final class Stars extends DialogsIT.User {
		@Override
		void play() throws Exception {
			frame = importSky(this);
			final MainFrame view = edt(() -> SystemViewIT.openView(frame));
			final SystemView system = (SystemView) view.content;
			lines.addAll(edt(() -> {
				// Much Smaller widens the view so more catalogue stars project into it; Much
				// Brighter lifts their intensity over the thresholds below.
				JobAgent.click(view, MagnifyMuchSmallerAction.class);
				JobAgent.click(view, BrightenMuchAction.class);
				JobAgent.settle(300);
				final BufferedImage off = view.snapshot(6);
				JobAgent.click(view, StarsToggle.class);
				JobAgent.settle(300);
				final int width = off.getWidth(), height = off.getHeight();
				final boolean[] changed = changed(off, view.snapshot(6));
				final Scene scene = system.viewSettings;
				final List<int[]> stars = new ArrayList<>();
				for (Object entry : NameTable.INSTANCE) {
					final Star2 star = (Star2) entry;
					final Vector3 seen = star.getPosition().copy();
					// The intensity uses the star's distance from the origin, taken before the
					// view pose is applied, and falls with the square of that distance.
					final double intensity = scene.brightnessScale * star.getLuminosity() / (4 * Math.PI * seen.lengthSquared());
					seen.visitTransformable(scene.viewPose);
					// Projection from the view's centre: with a width of 800, a scale of 1000 and
					// x / z = 0.1, the star lands at pixel 400 + 100 = 500.
					final long x = Math.round((width >>> 1) + scene.scale * seen.getX() / seen.getZ());
					final long y = Math.round((height >>> 1) + scene.scale * seen.getY() / seen.getZ());
					// Only stars in front of the viewer (z > 0) count. The 20-pixel margin keeps
					// stars just outside the view, whose glow can spill in, so their pixels are
					// not counted as stray.
					if (seen.getZ() > 0 && intensity > 0.008 && x >= -20 && y >= -20 && x < width + 20 && y < height + 20)
						stars.add(new int[] {(int) x, (int) y, intensity > 0.1 ? 1 : 0});
				}
				final BufferedImage on = view.snapshot(6);
				int isolated = 0, found = 0, stray = 0;
				for (int[] star : stars) {
					// Clearly visible stars at least 14 pixels inside the edges and more than 24
					// from every other listed star each get a 25-pixel square window. That window
					// lies wholly inside the view and overlaps no other.
					boolean alone = star[2] == 1 && star[0] >= 14 && star[1] >= 14 && star[0] < width - 14 && star[1] < height - 14;
					for (int[] other : stars)
						alone &= other == star || Math.abs(other[0] - star[0]) > 24 || Math.abs(other[1] - star[1]) > 24;
					if (!alone)
						continue;
					isolated++;
					// Centroid of the changed pixels in the window, each weighted by the sum of
					// its red, green and blue in the image with stars and placed at its pixel
					// centre.
					double x = 0, y = 0, weight = 0;
					for (int i = Math.max(0, star[0] - 12); i <= Math.min(width - 1, star[0] + 12); i++)
						for (int j = Math.max(0, star[1] - 12); j <= Math.min(height - 1, star[1] + 12); j++)
							if (changed[j * width + i]) {
								final int rgb = on.getRGB(i, j);
								final double w = (rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255);
								x += w * (i + 0.5);
								y += w * (j + 0.5);
								weight += w;
							}
					// The centroid must fall within 1.5 pixels of the centre of the projected
					// pixel.
					if (weight > 0 && Math.abs(x / weight - star[0] - 0.5) <= 1.5 && Math.abs(y / weight - star[1] - 0.5) <= 1.5)
						found++;
				}
				for (int i = 0; i < width; i++)
					for (int j = 0; j < height; j++)
						if (changed[j * width + i]) {
							boolean near = false;
							// A changed pixel is near a star when it is within 12 pixels of it
							// along both axes.
							for (int[] star : stars)
								near |= Math.abs(star[0] - i) <= 12 && Math.abs(star[1] - j) <= 12;
							if (!near)
								stray++;
						}
				JobAgent.click(view, StarNamesToggle.class);
				JobAgent.settle(200);
				final int named = lit(view.snapshot(6));
				for (int i = 0; i < 12; i++)
					JobAgent.click(view, ZoomOutAction.class);
				JobAgent.settle(200);
				final int more = lit(view.snapshot(6));
				// Stops once ZoomInAction is disabled; the bound of 100 ends the loop should it
				// never be.
				for (int i = 0; i < 100 && JobAgent.menuItem(view, ZoomInAction.class).isEnabled(); i++)
					JobAgent.click(view, ZoomInAction.class);
				JobAgent.settle(200);
				final String names = "names: more " + (more > named) + ", fewer " + (lit(view.snapshot(6)) < more);
				JobAgent.click(view, StarsToggle.class);
				JobAgent.settle(300);
				// Stars off is compared with the first image, taken before Stars was on.
				return List.of("expected " + isolated, "found " + found, "stray " + stray, names, "off again " + !any(changed(off, view.snapshot(6))));
			}));
		}
	}

	/** Shows All > Data in a view and reports, for each body labelled, the units of its label's data line (distance : speed),
	 *  as the view's painters are handed them to draw. */
	static final class DataLabels extends DialogsIT.User {
		@Override
		void play() throws Exception {
			frame = importSky(this);
			final MainFrame view = edt(() -> SystemViewIT.openView(frame));
			lines.addAll(edt(() -> {
				JobAgent.click(view, ShowAllDataCommand.class);
				JobAgent.settle(300);
				final List<String> texts = new ArrayList<>();
				final SkyChartRenderer renderer = ((SystemView) view.content).offscreenBuffer;
				for (String name : List.of("labelPainter", "bodyRenderer")) {
					final Field field = SkyChartRenderer.class.getDeclaredField(name);
					field.setAccessible(true);
					final Object labeller = field.get(renderer);
					final Field canvas = labeller.getClass().getDeclaredField("canvas");
					canvas.setAccessible(true);
					final Painter painter = (Painter) canvas.get(labeller);
					// Every Painter call is forwarded to the original canvas; drawText's third
					// argument, the text, is recorded in drawing order.
					canvas.set(labeller, Proxy.newProxyInstance(Painter.class.getClassLoader(), new Class<?>[] {Painter.class}, (proxy, method, args) -> {
						if (method.getName().equals("drawText"))
							texts.add((String) args[2]);
						return method.invoke(painter, args);
					}));
				}
				// This redraw goes through the recording proxies.
				view.snapshot(6);
				final List<String> units = new ArrayList<>();
				// A data line has four space-separated words around the colon, as in "1.5e8 km :
				// 29.8 km/s". The text drawn just before it is taken as the body's name, and words
				// 1 and 4 as the units.
				for (int i = 1; i < texts.size(); i++)
					if (texts.get(i).matches("\\S+ \\S+ : \\S+ \\S+"))
						units.add(texts.get(i - 1) + ": " + texts.get(i).split(" ")[1] + " : " + texts.get(i).split(" ")[4]);
				return units;
			}));
		}
	}

	/** Selects both bodies, clicks each item twice, comparing the view with the image before; counts the
	 *  squares of the view each grid leaves without a line; then steps the simulation three times with
	 *  Show All > Trajectories on. */
	static final class Toggles extends DialogsIT.User {
		static final List<Class<? extends Command>> ITEMS = List.of(ToggleBarycentersAction.class, ToggleCoordinateAxesAction.class,
				GridGuideAction.class, ShowAllNamesCommand.class, ShowAllDataCommand.class, ToggleX.class,
				ConstellationNamesToggle.class, ConstellationBoundariesToggle.class, EclipticGridToggle.class, EquatorialGridToggle.class);
		/** Grids whose lines, 5 to 10 degrees apart, reach every square of this many pixels of the view. */
		static final List<Class<? extends Command>> GRIDS = List.of(EclipticGridToggle.class, EquatorialGridToggle.class);
		static final int TILE = 200;

		@Override
		void play() throws Exception {
			frame = importSky(this);
			final MainFrame view = edt(() -> SystemViewIT.openView(frame));
			edt(() -> {
				JobAgent.click(view, SelectAllAction.class);
				JobAgent.settle(300);
				final BufferedImage before = view.snapshot(6);
				for (Class<? extends Command> item : ITEMS) {
					JobAgent.click(view, item);
					JobAgent.settle(200);
					final boolean changed = any(changed(before, view.snapshot(6)));
					JobAgent.click(view, item);
					JobAgent.settle(200);
					lines.add(item.getSimpleName() + ": changed " + changed + ", back " + !any(changed(before, view.snapshot(6))));
				}
				for (Class<? extends Command> grid : GRIDS) {
					JobAgent.click(view, grid);
					JobAgent.settle(200);
					final BufferedImage drawn = view.snapshot(6);
					final boolean[] changed = changed(before, drawn);
					int empty = 0;
					// Only whole tiles are checked: a view 900 pixels wide gives four columns and
					// leaves its last 100 pixels out.
					for (int x = 0; x + TILE <= drawn.getWidth(); x += TILE)
						for (int y = 0; y + TILE <= drawn.getHeight(); y += TILE) {
							boolean lined = false;
							for (int i = x; i < x + TILE; i++)
								for (int j = y; j < y + TILE; j++)
									lined |= changed[j * drawn.getWidth() + i];
							if (!lined)
								empty++;
						}
					// Each grid is switched off again, so the next one is compared with the image
					// without any grid.
					JobAgent.click(view, grid);
					lines.add(grid.getSimpleName() + ": tiles without lines " + empty);
				}
				// Trajectories are on while the simulation steps, so points are gathered during
				// the steps.
				JobAgent.click(view, ShowAllTrajectoriesCommand.class);
				JobAgent.settle(200);
				return null;
			});
			// Each step runs in its own call on the event thread. The sleep happens on this
			// thread, leaving the event thread free to carry the step out.
			for (int i = 0; i < 3; i++) {
				edt(() -> {
					JobAgent.click(view, StepForwardAction.class);
					return null;
				});
				Thread.sleep(700);
			}
			edt(() -> {
				// Trajectories off, then on again: the two images differ only when a trajectory
				// has points.
				JobAgent.click(view, ShowAllTrajectoriesCommand.class);
				JobAgent.settle(200);
				final BufferedImage without = view.snapshot(6);
				JobAgent.click(view, ShowAllTrajectoriesCommand.class);
				JobAgent.settle(200);
				lines.add("trajectories after steps: changed " + any(changed(without, view.snapshot(6))));
				return null;
			});
		}
	}
}
