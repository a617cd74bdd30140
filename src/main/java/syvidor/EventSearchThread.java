/*
 * Runs an event search or a fixed-time evolution on a background thread over a snapshot of the
 * system's bodies. run prepares the bodies and snapshot, then either steps to an
 * AbsoluteEvolution's target time or passes a Condition's SearchEvent to search. search uses
 * refineEvent to close in on an extremum or crossing. Time runs backwards by negating every
 * snapshot velocity, as tracked by reversed. Screen updates pass through endStep and
 * SearchFinisher on the Swing event thread, with two StepGates making the worker and the display
 * take turns.
 */
package syvidor;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public final class EventSearchThread extends Thread {
	
	FamilySystem system;
	public SimulationConfig observer;
	public Evolution evolution;
	
	/**
	 * When false, steps do not pass through endStep, so the screen is not updated.
	 */
	public boolean forward;
	/**
	 * True while the snapshot's velocities are negated; NodeEvent reads it to judge crossing
	 * direction.
	 */
	boolean verbose, reversed;
	
	private Cluster2 snapshot;
	/**
	 * Simulation time of the snapshot, starting at system.time and moved by each step, downwards
	 * when reversed.
	 */
	public double currentTime;
	StepGate startLatch, endLatch;
	
	private SearchFinisher finisher;
	
	public volatile boolean stopRequested;
	
	public EventSearchThread(FamilySystem system, SimulationConfig observer, Evolution evolution, boolean forward, boolean verbose) {
		this.system = system;
		this.observer = observer;
		this.evolution = evolution;
		this.forward = forward;
		this.verbose = verbose;
		
		this.currentTime = system.time;
		
		this.setName("RunThread");
		this.setPriority(Thread.MIN_PRIORITY);
	}
	
	protected final void finalize() throws Throwable {
		
		super.finalize();
	}
	
	public final void run() {
		final Model generator = observer.evolver;
		final Cluster2 snapshot;
		final FamilySystem system;
		final StateInitializer init;
		final DeferredUpdateTask redraw;
		int savedStepCount, count;
		
		generator.addObserver(observer);
		
		stopRequested = false;
		this.snapshot = new Cluster2(generator.getCount(), generator.getElementClass());
		
		system = this.system;
		if (system.creatorThread == null) {
			system.startCreator(generator);
		}
		try {
			system.creatorThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		init = new StateInitializer();
		init.start();
		
		system.bodies.ensureCapacity(system.families.size());
		
		// The bodies list is padded with new particles or trimmed until there is one per family;
		// with 5 families and 3 bodies, two are added.
		count = system.families.size() - system.bodies.size();
		while (--count >= 0) {
			system.bodies.add(new Particle(generator.getCount(), generator.getElementClass()));
		}
		count = system.bodies.size() - system.families.size();
		while (--count >= 0) {
			system.bodies.remove(system.bodies.size() - 1);
		}
		assert system.bodies.size() == 0 ||
			(((Particle) system.bodies.get(0)).states.length == ((Particle) system.bodies.get(system.bodies.size() - 1)).states.length &&
				((Particle) system.bodies.get(0)).getStateClass() == ((Particle) system.bodies.get(system.bodies.size() - 1)).getStateClass());	
		
		system.tracker.run(system.tracker.system.bodies.size());
		snapshot = this.snapshot;
		
		snapshot.clearState();
		for (int index = 0, n = system.bodies.size(); index < n; index++) {
			snapshot.add((Particle) system.bodies.get(index));
		}
		
		currentTime = this.system.time;
		
		startLatch = new StepGate(false);
		endLatch = new StepGate(true);
		this.finisher = new SearchFinisher(this);
		
		// A search saves the observer's collision type, runs with it at zero (collisions ignored), and restores it
		// afterwards; an unknown condition type throws before the restore.
		if (evolution instanceof AbsoluteEvolution) {
			stepUniform();
			
		} else {
			final Condition cond = (Condition)evolution;
			
			savedStepCount = this.observer.collisionType;
			this.observer.setCollisionType(0);
			
			// Each event name maps to one SearchEvent type and flag pair; MinDist and Collision
			// build the same DistanceEvent.
			switch (cond.eventName) {
			case "Pericenter":
				search(new ApsisEvent(this, cond, true, false));
				break;
			case "Apocenter":
				search(new ApsisEvent(this, cond, false, true));
				break;
			case "AscNode":
				search(new NodeEvent(this, cond, true, false));
				break;
			case "DescNode":
				search(new NodeEvent(this, cond, false, true));
				break;
			case "Opposition":
				search(new QuadLimitCondition(this, cond, true, false));
				break;
			case "Conjunction":
				search(new QuadLimitCondition(this, cond, false, true));
				break;
			case "Quadrature":
				search(new PairSignCondition(this, cond));
				break;
			case "Transit":
				search(new TripleAngleCondition(this, cond, true, false));
				break;
			case "Occultation":
				search(new TripleAngleCondition(this, cond, false, true));
				break;
			case "Overlap":
				search(new TripleAngleCondition(this, cond, true, true));
				break;
			case "MinDist":
				search(new DistanceEvent(this, cond, true, false));
				break;
			case "MaxDist":
				search(new DistanceEvent(this, cond, false, true));
				break;
			case "MinAngle":
				search(new AngleEvent(this, cond, true, false));
				break;
			case "MaxAngle":
				search(new AngleEvent(this, cond, false, true));
				break;
			case "Collision":
				search(new DistanceEvent(this, cond, true, false));
				break;
			default:
				throw new IllegalArgumentException();
			}
			this.observer.setCollisionType(savedStepCount);
		}
		
		// Unless stopped, a final DeferredUpdateTask runs on the Swing event thread while this
		// thread waits for it. When stopped, both gates are signalled instead.
		if (!stopRequested) {
			try {
				redraw = new DeferredUpdateTask(this);
				SwingUtilities.invokeAndWait(redraw);
			} catch (InterruptedException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		if (stopRequested) {
			startLatch.signal();
			endLatch.signal();
		}
	}
	
	/**
	 * Splits the way to the target into equal steps no longer than timeStep. With time 0, target
	 * 10 and timeStep 3, the quotient 3.33 rounds up to 4 steps of 2.5: three screen-updating
	 * steps run in the loop and a fourth covers what is left.
	 */
	private void stepUniform() {
		final AbsoluteEvolution absoluteEvolution;
		double targetTime, deltaTime, stepLength, difference;
		long stepsRemaining;
		
		absoluteEvolution = (AbsoluteEvolution)evolution;
		deltaTime = observer.timeStep;
		targetTime = absoluteEvolution.targetTime;
		
		// A target exactly one timeStep away in either direction takes a single step of that size.
		if (system.time + deltaTime == targetTime) {
			reversed = false;
			stepsRemaining = 1;
			
		} else if (system.time - deltaTime == targetTime) {
			reversed = true;
			stepsRemaining = 1;
			
		} else {
			stepLength = Math.abs(targetTime - system.time);
			if ((difference = stepLength / deltaTime) > Long.MAX_VALUE) {
				// Past Long.MAX_VALUE the count is pinned there and never decremented, so the loop
				// runs until a stop is requested.
				stepsRemaining = Long.MAX_VALUE;
			} else {
				/* a few ulps are subtracted so that a quotient which is
				 * integral up to round-off does not cost an extra step
				 */
				stepsRemaining = (long)Math.ceil(difference - 10d * Math.ulp(difference));
				deltaTime = stepLength / stepsRemaining;
			}
			if (targetTime < system.time) {
				reversed = true;
				
			} else {
				reversed = false;
			}
		}
		if (reversed) {
			reverseBodies(snapshot);
		}
		
		// When already at the target, a zero-length step still runs with a screen update.
		if (targetTime == currentTime) {
			advance(0d);
			advanceTime(forward);
			
		} else {
			if (stepsRemaining > 1) {
				advance(deltaTime);
				while (stepsRemaining > 1) {
					advanceTime(forward);
					if (stopRequested) {
						break;
					}
					if (stepsRemaining < Long.MAX_VALUE) {
						stepsRemaining--;
					}
				}
			}
			if (!stopRequested) {
				// The last step is measured from currentTime, absorbing round-off left by the
				// equal steps.
				advance(Math.abs(targetTime - currentTime));
				advanceTime(false);
			}
		}
	}
	
	/**
	 * An invalid event shows the notice and returns without stepping. Otherwise each pass finds
	 * one extremum and restores forward velocities, and passes repeat until an extremum also
	 * passes isWithinLimits or a stop is requested.
	 */
	private void search(SearchEvent x) {
		if (x.isInvalid()) {
			assert !SwingUtilities.isEventDispatchThread();
			SwingUtilities.invokeLater(new CannotOccurNotifier());
			return;
		}
		while (!stopRequested) {
			refineEvent(x);
			
			if (reversed) {
				reversed = !reversed;
				reverseBodies(snapshot);
			}
			if (x.isWithinLimits()) break;
		}
	}
	
	/**
	 * Samples at a fixed interval until matchesSample accepts the middle of the last three, then
	 * turns around and quarters the interval. With span 64 the interval starts at 1, restLimit is
	 * 1/1024 and restTime is 1/1048576, so ten quarterings bring the interval to restTime and the
	 * eleventh pass ends the refinement.
	 */
	private void refineEvent(SearchEvent x) {
		final Condition condition = (Condition)evolution;
		
		final double startInterval;
		double lastSample, secondLastSample, thirdLastSample,
			interval, restLimit, restTime;
		
		startInterval = 0.015625d * condition.span;
		restLimit = startInterval * 0.0009765625d;
		restTime = restLimit * 0.0009765625d;
		interval = startInterval;
		
		// A search for a previous event runs backwards.
		reversed = !condition.forward;
		if (reversed) {
			reverseBodies(snapshot);
		}
		// The first two samples are restLimit apart, and the state then moves on to one full
		// startInterval from the start.
		advance(restLimit);
		lastSample = x.evaluate();
		advanceTime(false);
		advance(startInterval - restLimit);
		secondLastSample = x.evaluate();
		advanceTime(forward);
		
		while (!stopRequested) {
			advance(interval);
			
			while (!stopRequested) {
				thirdLastSample = x.evaluate();
				if (x.matchesSample(lastSample, secondLastSample, thirdLastSample)) {
					break;
				}
				lastSample = secondLastSample;
				secondLastSample = thirdLastSample;
				// Only coarse forward steps update the screen; the quartered refinement steps do
				// not.
				advanceTime(forward && interval == startInterval);
			}
			if (interval > restTime) {
				/* step back over the extremum with a quarter of the interval */
				interval *= 0.25d;
				
				reversed = !reversed;
				reverseBodies(snapshot);
				
				// NaN compares false, so no match is possible until two new samples have been
				// taken after the turn.
				lastSample = secondLastSample = Double.NaN;
			} else break;
		}
	}
	
	/**
	 * Returns the first unmerged top-level snapshot body whose ordinal equals the star's code. A
	 * null star or no match gives null, which isInvalid then reports.
	 */
	final Particle findBody(Star star) {
		final Cluster2 snap = this.snapshot;
		final int shortened;
		Context body;
		
		if (star == null) return null;
		shortened = star.code;
		for (body = snap.head.next; body != null; body = body.next) {
			if (!body.merged && ((Particle)body).ordinal == shortened) {
				return (Particle)body;
			}
		}
		return null;
	}
	
	/* cosine of the angle at pa between pc and pd, after projecting both
	 * onto the plane of the motion of pa relative to pb
	 */
    static double computeAngle(Particle pa, Particle pb, Particle pc, Particle pd) {
    	final double dx, dy, dz, dvx, dvy, dvz, nx, ny, nz, nsqr,
    		cx, cy, cz, ct, cpx, cpy, cpz, cdx, cdy, cdz, cdsqr,
    		qx, qy, qz, qt, qpx, qpy, qpz, qdx, qdy, qdz, qdsqr;
    	final double ex, ey, ez, distSq;
    	
    	dx = pa.x - pb.x;
    	dy = pa.y - pb.y;
    	dz = pa.z - pb.z;
    	dvx = pa.vx - pb.vx;
    	dvy = pa.vy - pb.vy;
    	dvz = pa.vz - pb.vz;
    	// n is the cross product of relative position and velocity, normal to the plane of
    	// relative motion. pa − pb is perpendicular to n, so pa already lies in that plane through
    	// pb.
    	nx = dy * dvz - dz * dvy;
    	ny = dz * dvx - dx * dvz;
    	nz = dx * dvy - dy * dvx;
    	nsqr = nx * nx + ny * ny + nz * nz;
    	
    	cx = pc.x - pb.x;
    	cy = pc.y - pb.y;
    	cz = pc.z - pb.z;
    	// Each point is projected by subtracting t·n, with t = (c·n)/|n|², and then taken relative
    	// to pa.
    	ct = (cx * nx + cy * ny + cz * nz) / nsqr;
    	cpx = cx - ct * nx;
    	cpy = cy - ct * ny;
    	cpz = cz - ct * nz;
    	cdx = cpx - dx;
    	cdy = cpy - dy;
    	cdz = cpz - dz;
    	cdsqr = cdx * cdx + cdy * cdy + cdz * cdz;
    	
    	qx = pd.x - pb.x;
    	qy = pd.y - pb.y;
    	qz = pd.z - pb.z;
    	qt = (qx * nx + qy * ny + qz * nz) / nsqr;
    	qpx = qx - qt * nx;
    	qpy = qy - qt * ny;
    	qpz = qz - qt * nz;
    	qdx = qpx - dx;
    	qdy = qpy - dy;
    	qdz = qpz - dz;
    	qdsqr = qdx * qdx + qdy * qdy + qdz * qdz;
    	
    	ex = cdx - qdx;
    	ey = cdy - qdy;
    	ez = cdz - qdz;
    	distSq = ex * ex + ey * ey + ez * ez;
    	
    	if (cdsqr != 0d && qdsqr != 0d) {
    		// Law of cosines: (a² + b² − |a−b|²) divided by sqrt(4a²b²), which is 2|a||b|.
    		// Clamping absorbs round-off, and a projected point that lands on pa yields 1.
    		return MathUtil.clamp(-1d, (cdsqr + qdsqr - distSq) / Math.sqrt(cdsqr * 4d * qdsqr), 1d);
    	}
    	return 1.0d;
    }
    
    private void advance(double time) {
    	observer.evolver.setValue(time);
    }
    
    private void advanceTime(boolean touchScreen) {
    	final double step;
    	
    	assert !SwingUtilities.isEventDispatchThread();
    	
    	// The evolver is handed the snapshot, and its value is then added to currentTime, or
    	// subtracted from it when reversed.
    	observer.evolver.addHandler(snapshot);
    	step = observer.evolver.getValue();
    	currentTime += reversed ? -step	: step;
    	if (touchScreen && !stopRequested) {
    		endStep();
    	}
    }
    
    /**
     * Acquires startLatch, which SearchFinisher releases after refreshing the view, posts the
     * finisher, then acquires endLatch, which the finisher releases right after publishing. The
     * snapshot therefore does not move on while publishState reads it.
     */
    private void endStep() {
    	assert !SwingUtilities.isEventDispatchThread();
    	
    	startLatch.acquire();
    	
    	SwingUtilities.invokeLater(finisher);
    	
    	endLatch.acquire();
    }
    
    final void publishState() {
    	assert SwingUtilities.isEventDispatchThread();
    	
    	// rebuild must see true velocities, so a reversed snapshot is flipped back for the call
    	// and flipped again afterwards.
    	if (reversed) {
			reverseBodies(snapshot);
    	}
    	system.rebuild(snapshot, currentTime);
	
		if (reversed) {
			reverseBodies(snapshot);
		}
    }
    
    
    final void refreshView() {
    	assert SwingUtilities.isEventDispatchThread();
		
		system.refresh();
	}
	
	/**
	 * Recurses into merged nodes as clusters; flipping twice restores the original velocities.
	 */
	private void reverseBodies(Cluster2 snap) {
		for (Context node = snap.head.next; node != null; node = node.next) {
			
			if (node.merged) {
				reverseBodies((Cluster2)node);
			} else {
				Particle w;
				
				w = (Particle)node;
				/* negated velocities let forward integration run time backwards */
				w.vx = -w.vx;
				w.vy = -w.vy;
				w.vz = -w.vz;
			}
		}
	}
}
