/*
 * Holds a 3-component vector in float fields while taking and returning doubles, so every value
 * written in is rounded to float and every value read out is widened exactly. Arithmetic methods
 * change this vector in place and return it. Visitors apply a 3x3 matrix as a column-vector
 * product, an offset, or a pose as matrix then offset. The binary form is three floats, 12 bytes.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class FloatVector3 implements Vector3 {
    private float x;
    private float y;
    private float z;

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (o == null) return false;

        if (o.getClass() != this.getClass()) return false;
        FloatVector3 other = (FloatVector3) o;

        if (this.x != other.x
            || this.y != other.y
            || this.z != other.z
            ) return false;

        return true;
    }

    public final int hashCode() {
        int result = 17;
        // Adding 0.0f turns -0.0f into 0.0f, so the two zeros that equals treats as equal also
        // hash the same.
        result = 31 * result + Float.floatToIntBits(this.x + 0.0f);
        result = 31 * result + Float.floatToIntBits(this.y + 0.0f);
        result = 31 * result + Float.floatToIntBits(this.z + 0.0f);
        return result;
    }

    public final String toString() {
        return "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }

    /**
     * A shallow clone is enough because the state is only three primitive floats.
     */
    private FloatVector3 deepCopy() {
        final FloatVector3 copy;
        try {
            copy = (FloatVector3) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        return copy;
    }

    public final void visitMatrix(Frame2 frame) {
        final double m00 = frame.m00;
        final double m10 = frame.m10;
        final double m20 = frame.m20;

        final double m01 = frame.m01;
        final double m11 = frame.m11;
        final double m21 = frame.m21;

        final double m02 = frame.m02;
        final double m12 = frame.m12;
        final double m22 = frame.m22;

        // All three results are computed from the old components before any is written back;
        // writing x first would feed the new x into y and z.
        final double tx = m00 * this.x + m01 * this.y + m02 * this.z;
        final double ty = m10 * this.x + m11 * this.y + m12 * this.z;
        final double tz = m20 * this.x + m21 * this.y + m22 * this.z;

        // Example: a matrix with rows (0, -1, 0), (1, 0, 0), (0, 0, 1) turns (1, 0, 0) into (0, 1,
        // 0).
        this.x = (float) tx;
        this.y = (float) ty;
        this.z = (float) tz;
    }

    public final void visitVector(Vector33 offset) {
        // Compound assignment narrows each sum back to float.
        this.x += offset.x;
        this.y += offset.y;
        this.z += offset.z;
    }

    public final void visitTransformable(Pose pose) {
        // The rotation comes first, so the pose's offset is added unrotated.
        this.visitMatrix(pose.matrix);
        this.visitVector(pose.attitude);
    }

    public final void readFrom(DataInput input) throws IOException {
        this.x = input.readFloat();
        this.y = input.readFloat();
        this.z = input.readFloat();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeFloat(this.x);
        output.writeFloat(this.y);
        output.writeFloat(this.z);
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    public final double getZ() {
        return this.z;
    }

    public final double length() {
        return Math.sqrt(this.lengthSquared());
    }

    public final double lengthSquared() {
        // The squares and their sum are computed in float and widened to double only on return, so
        // a component whose square exceeds the float range gives infinity.
        return this.x * this.x + this.y * this.y + this.z * this.z;
    }

    public final void setX(double newX) {
        this.x = (float) newX;
    }

    public final void setY(double newY) {
        this.y = (float) newY;
    }

    public final void setZ(double newZ) {
        this.z = (float) newZ;
    }

    /**
     * Each argument is rounded to float, so a value beyond the float range becomes infinity.
     */
    public final void setXYZ(double newX, double newY, double newZ) {
        this.x = (float) newX;
        this.y = (float) newY;
        this.z = (float) newZ;
    }

    public final void setZero() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }

    public final Vector3 addVector(Vector32 v) {
        final double vx = v.getX();
        final double vy = v.getY();
        final double vz = v.getZ();

        this.x += vx;
        this.y += vy;
        this.z += vz;

        return this;
    }

    public final Vector3 addScaledVector(Vector32 v, double scale) {
        final double dx = scale * v.getX();
        final double dy = scale * v.getY();
        final double dz = scale * v.getZ();

        this.x += dx;
        this.y += dy;
        this.z += dz;

        return this;
    }

    public final Vector3 addComponents(double dx, double dy, double dz) {
        this.x += dx;
        this.y += dy;
        this.z += dz;

        return this;
    }

    public final Vector3 subtractComponents(double dx, double dy, double dz) {
        this.x -= dx;
        this.y -= dy;
        this.z -= dz;

        return this;
    }

    public final Vector3 scale(double s) {
        this.x *= s;
        this.y *= s;
        this.z *= s;

        return this;
    }

    public final double distance(Vector3 other) {
        return Math.sqrt(this.distanceSquared(other));
    }

    public final double distanceSquared(Vector3 other) {
        // Unlike lengthSquared, these differences mix double and float and so are computed in
        // double.
        final double dx = other.getX() - this.x;
        final double dy = other.getY() - this.y;
        final double dz = other.getZ() - this.z;

        return dx * dx + dy * dy + dz * dz;
    }

    public final Object clone() {
        return this.deepCopy();
    }

    public final Vector3 copy() {
        return this.deepCopy();
    }

    /**
     * Accepts any Vector3 and rounds its components to float; another type throws
     * ClassCastException.
     */
    public final Object apply(Object o) {
        final Vector3 other = (Vector3) o;

        this.x = (float) other.getX();
        this.y = (float) other.getY();
        this.z = (float) other.getZ();

        return this;
    }
}
