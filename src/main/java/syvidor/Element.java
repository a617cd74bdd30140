/*
 * Two-body step logic shared by subclasses that supply propagate and isIterative. integratePair
 * advances two contexts by dt. A pair whose combined energy is at or below muThreshold drifts in
 * straight lines. For any other pair, propagate fills deltaVel, a time-of-impact check may run,
 * and the correction is then shared between the bodies, each taking the fraction set by the other
 * body's energy. applyCollision and applyReverseCollision share the correction the same way, but
 * into per-thread Derivatives. applyKick and applyDrift add a rotation to deltaVel after propagate
 * has filled it.
 */
package syvidor;

/**
 * Base for a two-body step: the subclass's propagate leaves in deltaVel the change to relative
 * position and velocity beyond straight-line drift. The methods here split that change between the
 * two bodies.
 */
public abstract class Element
{
	/**
	 * Index into each Context's states array, selecting which Derivatives the impulse methods
	 * write to.
	 */
	private int threadNo;
	/**
	 * One solver per instance, reused for every collision check this element makes.
	 */
	private TimeOfImpact solver;

	/**
	 * Pairs whose summed energy is at or below this value are never propagated; it defaults to 0.
	 */
	public double muThreshold;

	public boolean generalRelativity;
	public boolean radiationPressure;
	public boolean checkCollisions;

	/**
	 * Holds the change to the relative state, p1 minus p0. Its result field is reset to NaN by
	 * integratePair and overwritten only by computeConstraint.
	 */
	protected Coefficients deltaVel;

	public Element()
	{
		this(0);
	}

	public Element(int threadNo)
	{
		muThreshold = 0;
		generalRelativity = false;
		radiationPressure = false;
		checkCollisions = false;

		solver = new TimeOfImpact(0);
		new OrbitIntegral();

		deltaVel = new Coefficients();
		this.threadNo = threadNo;
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		String str = getClass().getName();
		builder.append(str.substring(str.lastIndexOf('.') + 1));
		builder.append(", threadNo=").append(threadNo);
		builder.append(", muThreshold=").append(muThreshold);
		builder.append(", generalRelativity=").append(generalRelativity);
		builder.append(", radiationPressure=").append(radiationPressure);
		builder.append(", checkCollisions=").append(checkCollisions);
		return builder.toString();
	}

	public abstract boolean isIterative();

	public abstract int getSize();

	public final void applyCollision(Context p0, Context p1, double dt)
	{
		applyImpulse(p0, p1, dt, false);
	}

	public final void applyReverseCollision(Context p0, Context p1, double dt)
	{
		applyImpulse(p0, p1, dt, true);
	}

	private void applyImpulse(Context p0, Context p1, double dt, boolean reverse)
	{
		// Below-threshold pairs receive nothing, matching the drift-only branch of integratePair.
		if (p0.energy + p1.energy <= muThreshold) return;

		propagate(p0, p1, dt);

		// Reversal negates every component, so the same split below applies the correction with
		// the opposite sign.
		if (reverse)
		{
			deltaVel.dPosX = -deltaVel.dPosX;
			deltaVel.dPosY = -deltaVel.dPosY;
			deltaVel.dPosZ = -deltaVel.dPosZ;

			deltaVel.dVelX = -deltaVel.dVelX;
			deltaVel.dVelY = -deltaVel.dVelY;
			deltaVel.dVelZ = -deltaVel.dVelZ;
		}

		// In every branch, p0's share goes through the scale methods and p1's share through the
		// add methods. A zero-energy p0 takes the whole correction and p1 is left untouched.
		if (p0.energy == 0)
		{
			Derivatives d0 = p0.states[threadNo];

			d0.scalePosX(deltaVel.dPosX);
			d0.scalePosY(deltaVel.dPosY);
			d0.scalePosZ(deltaVel.dPosZ);

			d0.scaleVelX(deltaVel.dVelX);
			d0.scaleVelY(deltaVel.dVelY);
			d0.scaleVelZ(deltaVel.dVelZ);
			return;
		}

		if (p1.energy == 0)
		{
			Derivatives d1 = p1.states[threadNo];

			d1.addPosX(deltaVel.dPosX);
			d1.addPosY(deltaVel.dPosY);
			d1.addPosZ(deltaVel.dPosZ);

			d1.addVelX(deltaVel.dVelX);
			d1.addVelY(deltaVel.dVelY);
			d1.addVelZ(deltaVel.dVelZ);
			return;
		}
		
		// Equal energies split the correction in half; this also avoids computing u for the common
		// case.
		if (p0.energy == p1.energy)
		{
			Derivatives d0 = p0.states[threadNo];

			d0.scalePosX(0.5 * deltaVel.dPosX);
			d0.scalePosY(0.5 * deltaVel.dPosY);
			d0.scalePosZ(0.5 * deltaVel.dPosZ);

			d0.scaleVelX(0.5 * deltaVel.dVelX);
			d0.scaleVelY(0.5 * deltaVel.dVelY);
			d0.scaleVelZ(0.5 * deltaVel.dVelZ);

			Derivatives d1 = p1.states[threadNo];

			d1.addPosX(0.5 * deltaVel.dPosX);
			d1.addPosY(0.5 * deltaVel.dPosY);
			d1.addPosZ(0.5 * deltaVel.dPosZ);

			d1.addVelX(0.5 * deltaVel.dVelX);
			d1.addVelY(0.5 * deltaVel.dVelY);
			d1.addVelZ(0.5 * deltaVel.dVelZ);
			return;
		}

		// The weights are k0 = E1/(E0+E1) and k1 = E0/(E0+E1). For example, energies 1 and 3 give
		// u = 0.25, k0 = 0.75 and k1 = 0.25, so the lower-energy body takes the larger share.
		double u = 1 / (p0.energy + p1.energy);
		double k0 = u * p1.energy;
		double k1 = u * p0.energy;

		Derivatives d0 = p0.states[threadNo];

		d0.scalePosX(k0 * deltaVel.dPosX);
		d0.scalePosY(k0 * deltaVel.dPosY);
		d0.scalePosZ(k0 * deltaVel.dPosZ);

		d0.scaleVelX(k0 * deltaVel.dVelX);
		d0.scaleVelY(k0 * deltaVel.dVelY);
		d0.scaleVelZ(k0 * deltaVel.dVelZ);

		Derivatives d1 = p1.states[threadNo];

		d1.addPosX(k1 * deltaVel.dPosX);
		d1.addPosY(k1 * deltaVel.dPosY);
		d1.addPosZ(k1 * deltaVel.dPosZ);

		d1.addVelX(k1 * deltaVel.dVelX);
		d1.addVelY(k1 * deltaVel.dVelY);
		d1.addVelZ(k1 * deltaVel.dVelZ);
	}

	public final void integratePair(Context p0, Context p1, double dt)
	{
		// This reset makes hasCollided report false unless computeConstraint runs during this
		// call.
		deltaVel.result = Double.NaN;

		if (p0.energy + p1.energy <= muThreshold)
		{
			// Only unmerged bodies are checked. deltaVel is zeroed first because propagate was not
			// called, so no correction left over from an earlier pair reaches the solver.
			if (checkCollisions && !p0.merged && !p1.merged)
			{
				deltaVel.dPosX = 0;
				deltaVel.dPosY = 0;
				deltaVel.dPosZ = 0;

				deltaVel.dVelX = 0;
				deltaVel.dVelY = 0;
				deltaVel.dVelZ = 0;

				computeConstraint(p0, p1, dt);
			}

			p0.x += p0.vx * dt;
			p0.y += p0.vy * dt;
			p0.z += p0.vz * dt;

			p1.x += p1.vx * dt;
			p1.y += p1.vy * dt;
			p1.z += p1.vz * dt;
			return;
		}

		propagate(p0, p1, dt);

		// Iterative subclasses skip the check here, after propagate.
		if (!isIterative() && checkCollisions && !p0.merged && !p1.merged)
		{
			computeConstraint(p0, p1, dt);
		}

		// Because deltaVel describes p1 minus p0, p0 has its share subtracted and p1 has its share
		// added. A zero-energy p0 takes the whole correction while p1 moves straight; the next
		// branch is the mirror case.
		if (p0.energy == 0)
		{
			p0.x += p0.vx * dt - deltaVel.dPosX;
			p0.y += p0.vy * dt - deltaVel.dPosY;
			p0.z += p0.vz * dt - deltaVel.dPosZ;

			p0.vx -= deltaVel.dVelX;
			p0.vy -= deltaVel.dVelY;
			p0.vz -= deltaVel.dVelZ;

			p1.x += p1.vx * dt;
			p1.y += p1.vy * dt;
			p1.z += p1.vz * dt;
			return;
		}

		if (p1.energy == 0)
		{
			p0.x += p0.vx * dt;
			p0.y += p0.vy * dt;
			p0.z += p0.vz * dt;

			p1.x += p1.vx * dt + deltaVel.dPosX;
			p1.y += p1.vy * dt + deltaVel.dPosY;
			p1.z += p1.vz * dt + deltaVel.dPosZ;

			p1.vx += deltaVel.dVelX;
			p1.vy += deltaVel.dVelY;
			p1.vz += deltaVel.dVelZ;
			return;
		}

		if (p0.energy == p1.energy)
		{
			p0.x += p0.vx * dt - 0.5 * deltaVel.dPosX;
			p0.y += p0.vy * dt - 0.5 * deltaVel.dPosY;
			p0.z += p0.vz * dt - 0.5 * deltaVel.dPosZ;
			p0.vx -= 0.5 * deltaVel.dVelX;
			p0.vy -= 0.5 * deltaVel.dVelY;
			p0.vz -= 0.5 * deltaVel.dVelZ;

			p1.x += p1.vx * dt + 0.5 * deltaVel.dPosX;
			p1.y += p1.vy * dt + 0.5 * deltaVel.dPosY;
			p1.z += p1.vz * dt + 0.5 * deltaVel.dPosZ;
			p1.vx += 0.5 * deltaVel.dVelX;
			p1.vy += 0.5 * deltaVel.dVelY;
			p1.vz += 0.5 * deltaVel.dVelZ;
			return;
		}

		// Example: with p0.energy = 2 and p1.energy = 6, u = 0.125, k0 = 0.75 and k1 = 0.25. Since
		// k0 + k1 = 1, the relative change equals deltaVel. Since 2·0.75 = 6·0.25, the
		// energy-weighted centre does not move.
		double u = 1 / (p0.energy + p1.energy);
		double k0 = u * p1.energy;
		double k1 = u * p0.energy;

		p0.x += p0.vx * dt - k0 * deltaVel.dPosX;
		p0.y += p0.vy * dt - k0 * deltaVel.dPosY;
		p0.z += p0.vz * dt - k0 * deltaVel.dPosZ;
		p0.vx -= k0 * deltaVel.dVelX;
		p0.vy -= k0 * deltaVel.dVelY;
		p0.vz -= k0 * deltaVel.dVelZ;

		p1.x += p1.vx * dt + k1 * deltaVel.dPosX;
		p1.y += p1.vy * dt + k1 * deltaVel.dPosY;
		p1.z += p1.vz * dt + k1 * deltaVel.dPosZ;
		p1.vx += k1 * deltaVel.dVelX;
		p1.vy += k1 * deltaVel.dVelY;
		p1.vz += k1 * deltaVel.dVelZ;
	}

	/**
	 * Reads the result stored by the last constraint check; integratePair resets it to NaN at its
	 * start, but the impulse methods do not.
	 */
	public final boolean hasCollided()
	{
		if (!Double.isNaN(deltaVel.result)) return true;
		return false;
	}

	protected abstract void propagate(Context p0, Context p1, double dt);

	/**
	 * Starts from the summed energies. When radiationPressure is set, it subtracts each body's
	 * sectionArea weighted by the other body's summed mass. Both weights are asserted
	 * non-negative, and a zero weight skips its term.
	 */
	protected final double reducedMass(Context p0, Context p1)
	{
		double mu = p0.energy + p1.energy;

		if (radiationPressure)
		{
			double a0 = sizeFactor(p1);
			assert(a0 >= 0) : a0;
			if (a0 > 0) mu -= a0 * sectionArea(p0);

			double a1 = sizeFactor(p0);
			assert(a1 >= 0) : a1;
			if (a1 > 0) mu -= a1 * sectionArea(p1);
		}

		return mu;
	}

	/**
	 * Rotates the predicted end-of-step relative position and velocity by phi about the initial
	 * angular-momentum axis k0 = r0 × v0, and adds the difference to deltaVel. a·(k0 × r1) is the
	 * sin(phi) term and b = 1 − cos(phi) shrinks the in-plane vector. propagate must already have
	 * filled deltaVel.
	 */
	protected final void applyKick(Context p0, Context p1, double dt, double phi)
	{
		assert(p0.energy + p1.energy > muThreshold);
		assert(generalRelativity);

		double r0x = p1.x - p0.x;
		double r0y = p1.y - p0.y;
		double r0z = p1.z - p0.z;

		double v0x = p1.vx - p0.vx;
		double v0y = p1.vy - p0.vy;
		double v0z = p1.vz - p0.vz;

		double k0x = r0y * v0z - r0z * v0y;
		double k0y = r0z * v0x - r0x * v0z;
		double k0z = r0x * v0y - r0y * v0x;
		double l = k0x * k0x + k0y * k0y + k0z * k0z;
		// Zero angular momentum, from radial motion or zero relative velocity, has no rotation
		// axis, so nothing is added.
		if (l == 0) return;

		double r1x = r0x + dt * v0x + deltaVel.dPosX;
		double r1y = r0y + dt * v0y + deltaVel.dPosY;
		double r1z = r0z + dt * v0z + deltaVel.dPosZ;

		double v1x = v0x + deltaVel.dVelX;
		double v1y = v0y + deltaVel.dVelY;
		double v1z = v0z + deltaVel.dVelZ;

		double a, b;

		// For phi at or below 1e-8 the code uses sin(phi) ≈ phi and 1 − cos(phi) ≈ phi²/2 instead
		// of evaluating the sines.
		if (phi > 1e-8)
		{
			a = MathUtil.sin(phi) / Math.sqrt(l);
			b = 2 * MathUtil.sin(0.5 * phi) * MathUtil.sin(0.5 * phi);
		}
		else
		{
			a = phi / Math.sqrt(l);
			b = 0.5 * phi * phi;
		}

		deltaVel.dPosX += a * (k0y * r1z - k0z * r1y) - b * r1x;
		deltaVel.dPosY += a * (k0z * r1x - k0x * r1z) - b * r1y;
		deltaVel.dPosZ += a * (k0x * r1y - k0y * r1x) - b * r1z;

		deltaVel.dVelX += a * (k0y * v1z - k0z * v1y) - b * v1x;
		deltaVel.dVelY += a * (k0z * v1x - k0x * v1z) - b * v1y;
		deltaVel.dVelZ += a * (k0x * v1y - k0y * v1x) - b * v1z;
	}

	/**
	 * Takes the start radius, the predicted end radius from deltaVel and the angular-momentum
	 * magnitude, turns them into a rotation angle through OrbitIntegral.accelerationFactor, and
	 * hands that angle to applyKick.
	 */
	protected final void applyDrift(Context p0, Context p1, double dt)
	{
		assert(p0.energy + p1.energy > muThreshold);
		assert(generalRelativity);

		double mu = p0.energy + p1.energy;

		double r0x = p1.x - p0.x;
		double r0y = p1.y - p0.y;
		double r0z = p1.z - p0.z;
		double r0 = Math.sqrt(r0x * r0x + r0y * r0y + r0z * r0z);

		double v0x = p1.vx - p0.vx;
		double v0y = p1.vy - p0.vy;
		double v0z = p1.vz - p0.vz;

		double k0x = r0y * v0z - r0z * v0y;
		double k0y = r0z * v0x - r0x * v0z;
		double k0z = r0x * v0y - r0y * v0x;
		double k0 = Math.sqrt(k0x * k0x + k0y * k0y + k0z * k0z);

		double r1x = r0x + dt * v0x + deltaVel.dPosX;
		double r1y = r0y + dt * v0y + deltaVel.dPosY;
		double r1z = r0z + dt * v0z + deltaVel.dPosZ;
		double r1 = Math.sqrt(r1x * r1x + r1y * r1y + r1z * r1z);

		double phi = OrbitIntegral.accelerationFactor(mu, k0, r0, r1, dt);
		applyKick(p0, p1, dt, phi);
	}

	/**
	 * Stores the solver's return value in deltaVel.result for hasCollided. The casts require both
	 * contexts to be Particles.
	 */
	private void computeConstraint(Context p0, Context p1, double dt)
	{
		solver.setDuration(dt);
		double res = solver.computeTimeOfImpactWithCoefficients((Particle)p0, (Particle)p1, dt, deltaVel);
		deltaVel.result = res;
	}

	/**
	 * For a merged context, sums over the members linked from head.next, recursing into nested
	 * merges. For a single particle, returns radius squared times (1 + alb), divided by density
	 * times a fixed constant.
	 */
	private double sectionArea(Context p)
	{
		if (p.merged)
		{
			assert(p instanceof Cluster2);

			Cluster2 body = (Cluster2)p;
			double sa = 0;

			for (Context it = body.head.next; it != null; it = it.next)
			{
				sa += sectionArea(it);
			}

			return sa;
		}
		else
		{
			Particle sp = (Particle)p;

			double r = sp.radius;
			double a = sp.rgb >>> 16 & 0xFF;
			double g = sp.rgb >>> 8 & 0xFF;
			double b = sp.rgb & 0xFF;
			// Sums the three 8-bit colour channels and multiplies by 1/765, so 0xFFFFFF gives 1
			// and black gives 0.
			double alb = 0.00130718954248366 * (a + g + b);
			double rho = sp.density;

			// A non-positive density falls back to volume() * 1000.
			if (rho <= 0)
			{
				rho = sp.volume() * 1000;
			}

			return r * r * (1 + alb) / (rho * 1.199169832E09);
		}
	}

	/**
	 * A merged context returns the summed masses of its members, recursively; a single particle
	 * returns its mass.
	 */
	private double sizeFactor(Context p)
	{
		if (p.merged)
		{
			assert(p instanceof Cluster2);

			Cluster2 body = (Cluster2)p;
			double sf = 0;

			for (Context it = body.head.next; it != null; it = it.next)
			{
				sf += sizeFactor(it);
			}

			return sf;
		}
		else
		{
			Particle sp = (Particle)p;

			return sp.mass;
		}
	}
}
