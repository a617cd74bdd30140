/*
 * Pairs a time with a position. Visitors move the position, shift the time, or add the effect of a
 * constant velocity, which is time times that velocity. Instances order by time alone and stream
 * as a double time followed by the position's own encoding.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class TimedPositionState implements TimedPosition {
    private double time;
    private Vector3 position;

    {
        // Each instance owns its position object; setPosition and apply copy values into it rather
        // than swapping the reference.
        this.position = new CartesianPointImpl();
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (o == null) return false;

        if (o.getClass() != this.getClass()) return false;

        final TimedPositionState other = (TimedPositionState) o;

        if (this.time != other.time
            || !(this.position.equals(other.position))
            ) return false;

        return true;
    }

    public final int hashCode() {
        int result = 17;

        final long doubleToLongBits = Double.doubleToLongBits(this.time);
        result = 31 * result + (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));

        result = 31 * result + this.position.hashCode();

        return result;
    }

    public final String toString() {
        return "time=" + this.time + ", position=" + this.position;
    }

    /**
     * Replaces the position reference that the shallow clone shares with a separate copy.
     */
    private TimedPositionState deepCopy() {
        final TimedPositionState copy;
        try {
            copy = (TimedPositionState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        copy.position = copy.position.copy();
        return copy;
    }

    public final void visitMatrix(final Frame2 frame) {
        this.position.visitMatrix(frame);
    }

    public final void visitVector(final Vector33 offset) {
        this.position.visitVector(offset);
    }

    public final void visitTransformable(final Pose pose) {
        this.position.visitTransformable(pose);
    }

    /**
     * Adds to the current time rather than replacing it.
     */
    public final void visitScalar(final Scalar scalar) {
        this.time += scalar.value;
    }

    /**
     * Example: at time 3, a point (0, 2, 0) adds (0, 6, 0) to the position; at time 0 nothing
     * moves.
     */
    public final void visitPoint(final Point3 point) {
        final double dx = point.x * this.time;
        final double dy = point.y * this.time;
        final double dz = point.z * this.time;

        this.position.addComponents(dx, dy, dz);
    }

    public final void readFrom(final DataInput input) throws IOException {
        this.time = input.readDouble();
        this.position.readFrom(input);
    }

    public final void writeTo(final DataOutput output) throws IOException {
        output.writeDouble(this.time);
        this.position.writeTo(output);
    }

    public final double getTime() {
        return this.time;
    }

    /**
     * Returns the internal vector, so callers that modify it modify this state.
     */
    public final Vector3 getPosition() {
        return this.position;
    }

    public final void setTime(final double time) {
        this.time = time;
    }

    public final void setPosition(final Vector3 p) {
        this.position.apply(p);
    }

    public final Object clone() {
        return this.deepCopy();
    }

    public final TimedPosition copy() {
        return this.deepCopy();
    }

    /**
     * Time-only ordering: equal times give 0 even for different positions, unlike equals.
     */
    public final int compareTo(Object o) {
        final TimedPosition other = (TimedPosition) o;
        return Double.compare(this.time, other.getTime());
    }

    /**
     * A non-TimedPosition argument throws ClassCastException before any field changes.
     */
    public final Object apply(final Object object) {
        final TimedPosition other = (TimedPosition) object;

        this.time = other.getTime();
        this.position.apply(other.getPosition());

        return this;
    }
}
