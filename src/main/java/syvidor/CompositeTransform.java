package syvidor;

/**
 * Every move applied to this point is also applied to each child position of the
 * owning cluster, so the group moves as one body.
 */
final class CompositeTransform extends CartesianPointImpl {
    private Cluster owner;

    public CompositeTransform(Cluster owner2) {
        super();
        this.owner = owner2;
    }

    public CompositeTransform(Cluster owner2, double v0, double v1, double v2) {
        super(v0, v1, v2);
        this.owner = owner2;
    }

    @Override
    public final Vector3 set(Vector3 that) {
        setXYZ(that.getX(), that.getY(), that.getZ());
        return this;
    }

    @Override
    public final void setX(double dx) {
        // The owner's current coordinate is taken off before the new one is added, so the
        // children move by the difference.
        subtractComponents(this.owner.getPosition().getX(), 0.0d, 0.0d);
        addComponents(dx, 0.0d, 0.0d);
    }

    @Override
    public final void setY(double dy) {
        subtractComponents(0.0d, this.owner.getPosition().getY(), 0.0d);
        addComponents(0.0d, dy, 0.0d);
    }

    @Override
    public final void setZ(double dz) {
        subtractComponents(0.0d, 0.0d, this.owner.getPosition().getZ());
        addComponents(0.0d, 0.0d, dz);
    }

    @Override
    public final void setXYZ(double x, double y, double z) {
        Vector3 pos = this.owner.getPosition();
        subtractComponents(pos.getX(), pos.getY(), pos.getZ());
        addComponents(x, y, z);
    }

    @Override
    public final Vector3 addVector(Vector32 delta) {
        return addComponents(delta.getX(), delta.getY(), delta.getZ());
    }

    @Override
    public final Vector3 addScaledVector(Vector32 delta, double scale) {
        return addComponents(delta.getX() * scale, delta.getY() * scale, delta.getZ() * scale);
    }

    @Override
    public final Vector3 addComponents(double dx, double dy, double dz) {
        // Children are visited from last to first; the order does not change the result because
        // each child moves independently.
        int i = this.owner.childCount();
        while (--i >= 0) {
            this.owner.childAt(i).getPosition().addComponents(dx, dy, dz);
        }
        super.addComponents(dx, dy, dz);
        return this;
    }

    @Override
    public final Vector3 subtractComponents(double xdeg, double ydeg, double zdeg) {
        int i = this.owner.childCount();
        while (--i >= 0) {
            this.owner.childAt(i).getPosition().subtractComponents(xdeg, ydeg, zdeg);
        }
        super.subtractComponents(xdeg, ydeg, zdeg);
        return this;
    }

    @Override
    public final Vector3 scale(double s) {
        Vector3 pos = this.owner.getPosition();
        // setXYZ moves the children and sets this point to the scaled value.
        setXYZ(pos.getX() * s, pos.getY() * s, pos.getZ() * s);
        return this;
    }

    /**
     * Sets this point only, skipping the cluster propagation done by setXYZ.
     */
    final void setLocal(double x, double y, double z) {
        super.setXYZ(x, y, z);
    }

    @Override
    public final Object apply(Object x) {
        return set((Vector3) x);
    }
}
