/*
 * Holds one kinematic sample: a time, a double-precision position and a velocity. Spatial visitors
 * rotate and move both vectors, visitScalar shifts the time, and visitPoint adds a constant
 * velocity, which also moves the position by time times that velocity. Instances order by time
 * alone. The binary form is the time followed by the position's and then the velocity's own
 * encoding.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class DoubleMotion implements Kinematics {
    private double time;
    private Vector3 position;
    private Vector32 velocity;

    {
        this.position = new CartesianPointImpl();
        this.velocity = new Vec3d();
    }

    public DoubleMotion() {
    }

    /**
     * Copies the values of the given vectors into this object's own ones, so later changes to the
     * arguments do not reach it.
     */
    public DoubleMotion(double time, Vector3 position, Vector32 velocity) {
        this.time = time;
        this.position.apply(position);
        this.velocity.apply(velocity);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (o == null) return false;

        if (o.getClass() != this.getClass()) return false;

        final DoubleMotion other = (DoubleMotion) o;

        if (this.time != other.time
            || !(this.position.equals(other.position))
            || !(this.velocity.equals(other.velocity))
            ) return false;

        return true;
    }

    public final int hashCode() {
        int result = 17;

        final long doubleToLongBits = Double.doubleToLongBits(this.time);
        result = 31 * result + (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));

        result = 31 * result + this.position.hashCode();
        result = 31 * result + this.velocity.hashCode();

        return result;
    }

    public final String toString() {
        return "time=" + this.time
            + ", position=" + this.position
            + ", velocity=" + this.velocity;
    }

    /**
     * After the shallow clone both vector references still point at the original's objects, so
     * each is replaced by its own copy.
     */
    private DoubleMotion deepCopy() {
        final DoubleMotion copy;
        try {
            copy = (DoubleMotion) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        copy.position = copy.position.copy();
        copy.velocity = copy.velocity.copy();
        return copy;
    }

    public final void visitMatrix(final Frame2 frame) {
        this.position.visitMatrix(frame);
        this.velocity.visitMatrix(frame);
    }

    public final void visitVector(final Vector33 offset) {
        this.position.visitVector(offset);
        // The velocity is visited too, but a free vector ignores an offset.
        this.velocity.visitVector(offset);
    }

    public final void visitTransformable(final Pose pose) {
        this.position.visitTransformable(pose);
        this.velocity.visitTransformable(pose);
    }

    /**
     * Moves the time by the scalar's value; the position and velocity stay as they are.
     */
    public final void visitScalar(final Scalar scalar) {
        this.time += scalar.value;
    }

    /**
     * Example: at time 2, a point (1, 0, 0) moves the position x by 2 and the velocity x by 1.
     */
    public final void visitPoint(final Point3 point) {
        final double position_dx = this.time * point.x;
        final double position_dy = this.time * point.y;
        final double position_dz = this.time * point.z;

        this.position.addComponents(position_dx, position_dy, position_dz);
        this.velocity.addXYZ(point.x, point.y, point.z);
    }

    public final void readFrom(DataInput input) throws IOException {
        this.time = input.readDouble();
        this.position.readFrom(input);
        this.velocity.readFrom(input);
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeDouble(this.time);
        this.position.writeTo(output);
        this.velocity.writeTo(output);
    }

    public final double getTime() {
        return this.time;
    }

    /**
     * Returns the live vector, not a copy, so changes made through it alter this motion and its
     * hash code.
     */
    public final Vector3 getPosition() {
        return this.position;
    }

    public final Vector32 getVelocity() {
        return this.velocity;
    }

    public final void setTime(double time) {
        this.time = time;
    }

    public final void setZero() {
        this.time = 0.0;
        this.position.setZero();
        this.velocity.setZero();
    }

    public final Object clone() {
        return this.deepCopy();
    }

    public final Kinematics copy() {
        return this.deepCopy();
    }

    /**
     * Compares time only, so two motions at the same time compare as 0 even when equals is false;
     * a non-Kinematics argument throws ClassCastException.
     */
    public final int compareTo(Object o) {
        final Kinematics other = (Kinematics) o;
        return Double.compare(this.time, other.getTime());
    }

    /**
     * Copies values rather than references, so the source stays independent of this object.
     */
    public final Object apply(Object object) {
        final Kinematics other = (Kinematics) object;

        this.time = other.getTime();
        this.position.apply(other.getPosition());
        this.velocity.apply(other.getVelocity());

        return this;
    }
}
