/*
 * Keeps the velocities of a cluster's children in step with changes to this vector. Every add or
 * subtract is applied to each child's velocity and then to this vector's own components. The
 * setters, negate, scale, setLength and cross products are all computed from
 * simulation.getVelocity() and routed through setXYZ, so they propagate too. setComponentsRaw is
 * the one path that changes this vector alone.
 */
package syvidor;

final class FrameVector extends Vec3d
{
	private Cluster simulation;

	public FrameVector(Cluster simulation)
	{
		super();
		this.simulation = simulation;
	}

	public FrameVector(Cluster simulation, double x, double y, double z)
	{
		super(x, y, z);
		this.simulation = simulation;
	}

	public final Vector32 set(Vector32 v)
	{
		setXYZ(v.getX(), v.getY(), v.getZ());
		return this;
	}

	/**
	 * Setters subtract simulation.getVelocity() and add the new value, so children receive only the
	 * difference.
	 */
	public final void setX(double v)
	{
		subtractXYZ(simulation.getVelocity().getX(), 0, 0);
		addXYZ(v, 0, 0);
	}

	public final void setY(double v)
	{
		subtractXYZ(0, simulation.getVelocity().getY(), 0);
		addXYZ(0, v, 0);
	}

	public final void setZ(double v)
	{
		subtractXYZ(0, 0, simulation.getVelocity().getZ());
		addXYZ(0, 0, v);
	}

	public final void setXYZ(double xx, double yy, double zz)
	{
		subtract(simulation.getVelocity());
		addXYZ(xx, yy, zz);
	}

	public final Vector32 add(Vector32 v)
	{
		return addXYZ(v.getX(), v.getY(), v.getZ());
	}

	public final Vector32 addXYZ(double xx, double yy, double zz)
	{
		// Children are visited from the last index down and updated before this vector. With no
		// children, only this vector changes.
		for (int i = simulation.childCount(); --i >= 0;)
		{
			Vector32 vector = simulation.childAt(i).getVelocity();
			vector.addXYZ(xx, yy, zz);
		}

		super.addXYZ(xx, yy, zz);
		return this;
	}

	public final Vector32 subtract(Vector32 v)
	{
		return subtractXYZ(v.getX(), v.getY(), v.getZ());
	}

	public final Vector32 subtractXYZ(double xx, double yy, double zz)
	{
		for (int i = simulation.childCount(); --i >= 0;)
		{
			Vector32 vector = simulation.childAt(i).getVelocity();
			vector.subtractXYZ(xx, yy, zz);
		}

		super.subtractXYZ(xx, yy, zz);
		return this;
	}

	/**
	 * Negate and scale read simulation.getVelocity() rather than this vector's own fields.
	 */
	public final Vector32 negate()
	{
		Vector32 v = simulation.getVelocity();
		setXYZ(-v.getX(), -v.getY(), -v.getZ());
		return this;
	}

	public final Vector32 scale(double k)
	{
		Vector32 v = simulation.getVelocity();
		setXYZ(k * v.getX(), k * v.getY(), k * v.getZ());
		return this;
	}

	public final Vector32 cross(Vector32 v)
	{
		return crossComponents(v.getX(), v.getY(), v.getZ());
	}

	public final Vector32 crossComponents(double xx, double yy, double zz)
	{
		Vector32 v = simulation.getVelocity();
		setXYZ(v.getY() * zz - v.getZ() * yy, v.getZ() * xx - v.getX() * zz, v.getX() * yy - v.getY() * xx);
		super.crossComponents(xx, yy, zz);
		return this;
	}

	public final Vector32 setLength(double l)
	{
		// The factor uses this vector's length(), so a zero length gives a non-finite factor.
		scale(l / length());
		return this;
	}

	public final Vector32 normalize()
	{
		return setLength(1);
	}

	/**
	 * Writes the components through Vec3d's setXYZ without touching any child velocity.
	 */
	final void setComponentsRaw(double xx, double yy, double zz)
	{
		super.setXYZ(xx, yy, zz);
	}
}
