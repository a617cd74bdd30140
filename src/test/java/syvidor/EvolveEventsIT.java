package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Evolve > Evolve To each event kind on the "2D Concentric Circles" family (a star, ten planets on circles in one
 *  plane, all starting on the x axis), with planet 1 put on an inclined eccentric orbit and planet 7 on planet 6's
 *  circle running the other way, so that the two meet half their radii's sum apart. */
class EvolveEventsIT {

	/** Each search stops where its event holds: at a node on the star's plane, moving up or down; at an apocentre and
	 *  at a nearest or farthest distance or a smallest or largest angle with the value larger (smaller) one time step
	 *  before and after; at opposition, conjunction and quadrature at 180, 0 and 90 degrees; at a transit or occultation
	 *  with the discs overlapping and the right body in front; at the collision within the radii's sum; a Previous
	 *  search goes back; a lower distance limit (With Settings) passes over the nearer approaches. */
	@Test
	void eachEventStopsWhereItsGeometryHolds(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, Events.class);
		assertEquals(0, run.exitCode, run.report + "\n" + run.console);
		assertEquals(List.of("size: 10",
				"AscNode: on plane true, up true, one turn true",
				"Apocenter: r/r1 1.148, farthest true",
				"DescNode: on plane true, down true",
				"Opposition: 180.0", "Conjunction: 0.0", "Quadrature: 90.0",
				"Transit: discs overlap true, planet nearer true",
				"Occultation: discs overlap true, star nearer true",
				"Overlap: discs overlap true",
				"MinDist: nearest true, r4 - r3 true",
				"Previous MaxDist: earlier true, farthest true, r4 + r3 true",
				"MinAngle: smallest true", "MaxAngle: largest true",
				"Collision: distance/(radii) 0.50", "MinDist > 1.1 r1: nearest true, d/r1 1.243"), run.result(), run.console);
	}

	static final class Events extends DialogsIT.User {
		FamilySystem system;
		/** The lower limit of the next search's distance (With Settings, ">"); 0: none. */
		double limit;

		@Override
		void play() throws Exception {
			addPresetFamily();
			system = frame.document.file.particles;
			// All planets start on the x axis, so this x offset is planet 1's orbital radius.
			final double r1 = edt(() -> {
				final Star star = system.getFamily(0).state, one = system.getFamily(1).state;
				final Star six = system.getFamily(6).state, seven = system.getFamily(7).state;
				final double r = one.getPosition().getX() - star.getPosition().getX();
				// planet 1: at its ascending node, 30 degrees inclined, a little outwards: e = 0.21, apocentre 1.147 r
				final double v = one.getVelocity().getY() - star.getVelocity().getY();
				// The speed becomes v·√(0.2² + 0.95²) ≈ 0.971 v, with 0.2 v of it pointing
				// outwards.
				one.getVelocity().setXYZ(star.getVelocity().getX() + 0.2 * v, star.getVelocity().getY() + 0.95 * v * Math.cos(Math.PI / 6),
						0.95 * v * Math.sin(Math.PI / 6));
				// planet 7: opposite planet 6 on its circle, same velocity (so the other way round), rising to half a radius
				// sum at the meetings, a quarter and three quarters of a turn later
				final double h = 0.5 * (six.radius + seven.radius), omega = 2 * Math.PI / system.getFamily(6).getOrbitalPeriod();
				// Planet 7's x is planet 6's x mirrored through the star.
				seven.getPosition().setXYZ(2 * star.getPosition().getX() - six.getPosition().getX(), star.getPosition().getY(), 0);
				seven.getVelocity().setXYZ(six.getVelocity().getX(), six.getVelocity().getY(), h * omega);
				system.getFamily(1).refreshState();
				system.getFamily(7).refreshState();
				return r;
			});
			// These are read after the edits. Planet 1 starts at its node, so the next ascending
			// node should come one period after t0.
			final double t0 = edt(() -> system.time), period1 = edt(() -> system.getFamily(1).getOrbitalPeriod());

			evolveTo(true, "AscNode", 1, -1, -1);
			// A lower bound on planet 2 stands for the plane of the star's system, since every
			// planet but 1 stays in z = 0.
			lines.add("AscNode: on plane " + (Math.abs(rel(1, 2, false)) < 1e-6 * r1) + ", up " + (rel(1, 2, true) > 0)
					+ ", one turn " + (Math.abs(edt(() -> system.time) - t0 - period1) < 1e-3 * period1));
			evolveTo(true, "Apocenter", 1, -1, -1);
			lines.add(String.format("Apocenter: r/r1 %.3f, farthest %s", distance(1, 0) / r1, sides(() -> distance(1, 0)) < 0));
			evolveTo(true, "DescNode", 1, -1, -1);
			lines.add("DescNode: on plane " + (Math.abs(rel(1, 2, false)) < 1e-6 * r1) + ", down " + (rel(1, 2, true) < 0));

			for (String event : new String[] {"Opposition", "Conjunction", "Quadrature"}) {
				// Angles are measured at planet 3, the body the events are seen from, between
				// planet 5 and the star.
				evolveTo(true, event, 5, 0, 3);
				lines.add(String.format("%s: %.1f", event, angle(3, 5, 0)));
			}
			for (String event : new String[] {"Transit", "Occultation", "Overlap"}) {
				evolveTo(true, event, 3, 0, 5);
				// Apparent disc radii are asin(radius / distance). The discs overlap when the
				// angle between the centres is less than their sum.
				final double apart = Math.toRadians(angle(5, 3, 0)), planet = Math.asin(edt(() -> system.getFamily(3).state.radius) / distance(5, 3)),
						star = Math.asin(edt(() -> system.getFamily(0).state.radius) / distance(5, 0));
				lines.add(event + ": discs overlap " + (apart < planet + star)
						+ (event.equals("Overlap") ? "" : event.equals("Transit") ? ", planet nearer " + (distance(5, 3) < distance(5, 0))
								: ", star nearer " + (distance(5, 0) < distance(5, 3))));
			}

			// Read while both planets are still on their circles. The nearest distance should be
			// r4 − r3 and the farthest r4 + r3, within 1e-3 r3.
			final double r3 = distance(3, 0), r4 = distance(4, 0);
			evolveTo(true, "MinDist", 3, 4, -1);
			lines.add("MinDist: nearest " + (sides(() -> distance(3, 4)) > 0) + ", r4 - r3 " + (Math.abs(distance(3, 4) - (r4 - r3)) < 1e-3 * r3));
			final double before = edt(() -> system.time);
			evolveTo(false, "MaxDist", 3, 4, -1);
			lines.add("Previous MaxDist: earlier " + (edt(() -> system.time) < before) + ", farthest " + (sides(() -> distance(3, 4)) < 0)
					+ ", r4 + r3 " + (Math.abs(distance(3, 4) - (r4 + r3)) < 1e-3 * r3));
			evolveTo(true, "MinAngle", 3, 4, 5);
			lines.add("MinAngle: smallest " + (sides(() -> angle(5, 3, 4)) > 0));
			evolveTo(true, "MaxAngle", 3, 4, 5);
			lines.add("MaxAngle: largest " + (sides(() -> angle(5, 3, 4)) < 0));

			evolveTo(true, "Collision", 6, 7, -1);
			lines.add(String.format("Collision: distance/(radii) %.2f",
					distance(6, 7) / edt(() -> system.getFamily(6).state.radius + system.getFamily(7).state.radius)));

			// the nearest approaches of planets 1 and 2 come at 0.964, 1.243, 0.974... r1: a lower limit passes over the first
			limit = 1.1 * r1;
			evolveTo(true, "MinDist", 1, 2, -1);
			lines.add(String.format("MinDist > 1.1 r1: nearest %s, d/r1 %.3f", sides(() -> distance(1, 2)) > 0, distance(1, 2) / r1));
		}

		/** Runs Evolve To the next (or previous) event between the bodies of these family indices (-1: none). */
		void evolveTo(boolean next, String event, int of, int and, int seenFrom) throws Exception {
			// invokeLater, because the click opens a modal dialog, and a blocking call would wait
			// until it closed.
			EventQueue.invokeLater(() -> JobAgent.click(frame, EvolveToAction.class));
			final JDialog dialog = awaitDialog(w -> w instanceof EditorDialog);
			final EventSettingsPanel panel = JobAgent.find(dialog, EventSettingsPanel.class, null);
			edt(() -> {
				EvolveIT.EvolveTo.radio(panel, panel.firstRadio).doClick();
				panel.directionBox.setSelectedIndex(next ? 1 : 0);
				panel.eventBox.setSelectedIndex(List.of(EventSettingsPanel.EVENT_NAMES).indexOf(event));
				panel.ofObject.setText(system.getFamily(of).state.name);
				if (and >= 0)
					panel.andObject.setText(system.getFamily(and).state.name);
				if (seenFrom >= 0)
					panel.seenFromObject.setText(system.getFamily(seenFrom).state.name);
				// Once set, the limit applies to every later search. The test sets it only before
				// the last one.
				if (limit > 0) {
					panel.expandToggle.doClick();
					panel.compareBox.setSelectedItem(">");
					panel.distanceInput.setValue(limit);
				}
				return null;
			});
			focus(panel.animateBox);
			press(button(dialog, "OptionPane.okButtonText"));
			await(() -> !dialog.isShowing());
			// A short pause first, so the wait below cannot end before the search has locked the
			// system.
			Thread.sleep(300);
			await(() -> !system.locked);
		}

		/** The z offset (or z velocity) of family a from family b. */
		double rel(int a, int b, boolean velocity) throws Exception {
			return edt(() -> velocity ? system.getFamily(a).state.getVelocity().getZ() - system.getFamily(b).state.getVelocity().getZ()
					: system.getFamily(a).state.getPosition().getZ() - system.getFamily(b).state.getPosition().getZ());
		}

		double distance(int a, int b) throws Exception {
			return edt(() -> system.getFamily(a).state.getPosition().distance(system.getFamily(b).state.getPosition()));
		}

		/** The angle in degrees at family at between families b and c. */
		double angle(int at, int b, int c) throws Exception {
			final double ab = distance(at, b), ac = distance(at, c), bc = distance(b, c);
			// The cosine is clamped to [-1, 1], because rounding can push it just outside that
			// range and acos would then give NaN.
			return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, (ab * ab + ac * ac - bc * bc) / (2 * ab * ac)))));
		}

		/** Steps one time step forward and back past the present: 1 if the value is larger on both sides, -1 if smaller
		 *  on both, 0 otherwise; leaves the time where it was. */
		int sides(Callable<Double> value) throws Exception {
			// The steps go forward, back, back and forward again, so the time ends where it began.
			final double now = value.call();
			step(StepForwardAction.class);
			final double after = value.call();
			step(StepBackwardAction.class);
			step(StepBackwardAction.class);
			final double earlier = value.call();
			step(StepForwardAction.class);
			return after > now && earlier > now ? 1 : after < now && earlier < now ? -1 : 0;
		}

		void step(Class<? extends Command> command) throws Exception {
			EventQueue.invokeLater(() -> JobAgent.click(frame, command));
			Thread.sleep(300);
			await(() -> !system.locked);
		}
	}
}
