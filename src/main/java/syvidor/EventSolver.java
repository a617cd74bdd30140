/*
 * Finds the earliest contact among a linked list of bodies within a time t. canCollideWith loads
 * the bodies into sphere candidates, resets their collision state and has the OctreeNode2
 * scheduler compute interactions; selectNearest then picks the pair with the smallest
 * collisionTime. canBounceWith continues after a contact by shifting the stored times and updating
 * the spheres instead of rebuilding them.
 */
package syvidor;

public class EventSolver implements CollisionPair {
	
	int maxIterations;
	private double bestTime;
	private Particle bestBody, nextBody;
	private double targetTime, stepTimeSquared, fractionSquared;
	double stepTime, timeProduct,
		halfStepTimeSquared, halfTimeProduct, fraction, fractionTime, 
		halfFractionSquared, halfFractionTime, auxiliaryA, auxiliaryB,
		auxiliaryC;
	SphereList candidateList = new SphereList();
	int activeCount = 0;
	private OctreeNode2 scheduler = new OctreeNode2(this);
	TimeOfImpact clock = new TimeOfImpact(1);
	
	public EventSolver() {
		this((byte)0);
	}
	
	private EventSolver(byte zero) {
		this.maxIterations = 100;
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
	}
	public final double getTime() {
		return bestTime;
	}
	
	public final Particle getFirst() {
		return bestBody;
	}
	
	public final Particle getSecond() {
		return nextBody;
	}
	
	public final boolean canCollideWith(Context b,
		double t) {
		int capacity;
		int index;
		Context cluster, node;
		Particle w;
		
		
		targetTime = t;
		setCoefficients(0d, 1d);
		// An empty list or a single body has no pair, so false is returned before any candidate
		// work.
		if (b == null || b.next == null) return false;
		cluster = b;
		capacity = 0;
		for (node = cluster; node != null; node = node.next) {
			capacity++;
		}
		
		candidateList.ensureCapacity(capacity);
		for (index = candidateList.count; index < capacity; index++) {
			candidateList.add(new Sphere(this));
		}
		activeCount = capacity;
		
		index = 0;
		for (node = b; node != null; node = node.next) {
			w = (Particle)node;
			w.collisionTime = Double.POSITIVE_INFINITY;
			w.partner = null;
			candidateList.items[index++].body = w;
			// Mass is the sphere's volume, 4π/3·r³; a radius of 1 gives about 4.19.
			candidateList.items[index - 1].mass = 4 * Math.PI / 3 *
				w.radius * w.radius * w.radius;
		}
		
		clock.setDuration(t);
		for (;;) {
			// With no pair found, false follows only while fraction is 1. Otherwise the sweep
			// restarts with stepTime set to fraction and fresh collision state.
			if (selectNearest(true)) return true;
			else if (fraction == 1d) return false;
			else {
				setCoefficients(fraction, 1d);
				for (node = b; node != null; node = node.next) {
					w = (Particle)node;
					w.collisionTime = Double.POSITIVE_INFINITY;
					w.partner = null;
				}
			}
		}
	}
	
	public final boolean canBounceWith(Context b, double t) {
		Particle w;
		
		targetTime = t;
		setCoefficients(0d, 1d);
		for (; b != null; b = b.next) {
			w = (Particle)b;
			if (w.partner == null) {
				if (w.collisionTime != Double.POSITIVE_INFINITY) {
					w.collisionTime = t;
				}
			} else {
				// Partnered bodies hold times measured from the old origin, so bestTime is
				// subtracted; unpartnered bodies with a finite time get t.
				w.collisionTime -= bestTime;
			}
		}
		// The pair that just met is reset before the scheduler recomputes.
		nextBody.collisionTime = Double.POSITIVE_INFINITY;
		nextBody.partner = null;
		bestBody.collisionTime = Double.POSITIVE_INFINITY;
		bestBody.partner = null;
		
		clock.setDuration(t);
		if (selectNearest(false)) return true;
		else {
			assert fraction == 1d: fraction;
			return false;
		}
	}
	
	private boolean selectNearest(boolean collide) {
		Particle w;
		int i;
		
		if (collide) {
			scheduler.rebuild();
		} else {
			scheduler.updateSpheres();
		}
		scheduler.computeInteractions(collide);
		
		bestTime = fractionTime;
		bestBody = null;
		nextBody = null;
		for (i = 0; i < activeCount; i++) {
			w = candidateList.items[i].body;
			// The strict comparison keeps the earliest-listed body on ties. With targetTime 2 and
			// fraction 1, times 1.5 and 0.7 give 0.7, and a time of 2 or more is never chosen.
			if (bestTime > w.collisionTime && w.partner != null) {
				bestTime = w.collisionTime;
				bestBody = w;
				nextBody = bestBody.partner;
			}
		}
		if (bestBody != null) return true;
		else return false;
	}
	
	final void setCoefficients(double η, double ω) {
		// For targetTime 2 and η of 0.5: stepTimeSquared is 0.25, timeProduct 1,
		// halfStepTimeSquared 0.125 and halfTimeProduct 0.5; ω yields the same set.
		stepTime = η; stepTimeSquared = η * η;
		timeProduct = η * targetTime;
		halfStepTimeSquared = 0.5d * stepTimeSquared;
		halfTimeProduct = 0.5d * timeProduct;
		
		fraction = ω; fractionSquared = ω * ω;
		fractionTime = ω * targetTime;
		halfFractionSquared = 0.5d * fractionSquared;
		halfFractionTime = 0.5d * fractionTime;
	}
}
