/*
 * Stores a direction as spherical coordinates: a radius, an azimuth theta in the x-y plane and an
 * elevation phi up from that plane, as toVector's formulas show. Each visitor method converts to a
 * scratch Cartesian vector, transforms that and converts back, so every visit also re-derives the
 * radius and angles. toRotationMatrix uses only the two angles and ignores the radius. The binary
 * form is three doubles in a fixed order that readFrom must mirror.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class AxisRotationImpl implements AxisRotation {
    private double radius;
    private double theta;
    private double phi;

    // Scratch vector: transforms are applied in Cartesian form and converted back
    private Vector3 cachedPosition;

    {
        this.cachedPosition = new CartesianPointImpl();
    }

    public AxisRotationImpl() {
    }

    public AxisRotationImpl(final DataInput input) throws IOException {
        this.readFrom(input);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Compares the three doubles exactly and ignores the scratch vector, so theta 0 and theta 2*pi
     * count as different even though they give the same direction.
     */
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (o == null) return false;

        if (o.getClass() != this.getClass()) return false;

        final AxisRotationImpl other = (AxisRotationImpl) o;

        if (this.radius != other.radius
            || this.theta != other.theta
            || this.phi != other.phi
            ) return false;

        return true;
    }

    public final int hashCode() {
        int result = 17;

        final long doubleToLongRadius = Double.doubleToLongBits(this.radius);
        result = 31 * result + (int) (doubleToLongRadius ^ (doubleToLongRadius >>> 32));

        final long doubleToLongTheta = Double.doubleToLongBits(this.theta);
        result = 31 * result + (int) (doubleToLongTheta ^ (doubleToLongTheta >>> 32));

        final long doubleToLongPhi = Double.doubleToLongBits(this.phi);
        result = 31 * result + (int) (doubleToLongPhi ^ (doubleToLongPhi >>> 32));

        return result;
    }

    public final String toString() {
        return "(" + this.radius + ", " + this.theta + ", " + this.phi + ")";
    }

    /**
     * super.clone copies the doubles but shares the scratch vector reference, so the copy gets its
     * own; otherwise visits on the copy would write into the original's scratch vector.
     */
    private AxisRotationImpl deepCopy() {
        final AxisRotationImpl copy;
        try {
            copy = (AxisRotationImpl) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        copy.cachedPosition = copy.cachedPosition.copy();
        return copy;
    }

    /**
     * After the round trip the radius becomes the transformed vector's length and theta is wrapped
     * back into [0, 2*pi).
     */
    public final void visitMatrix(Frame2 frame) {
        this.toVector(this.cachedPosition);
        this.cachedPosition.visitMatrix(frame);
        this.setFromVector(this.cachedPosition);
    }

    public final void visitVector(Vector33 offset) {
        this.toVector(this.cachedPosition);
        this.cachedPosition.visitVector(offset);
        this.setFromVector(this.cachedPosition);
    }

    public final void visitTransformable(Pose pose) {
        this.toVector(this.cachedPosition);
        this.cachedPosition.visitTransformable(pose);
        this.setFromVector(this.cachedPosition);
    }

    public final void readFrom(DataInput input) throws IOException {
        this.radius = input.readDouble();
        this.theta = input.readDouble();
        this.phi = input.readDouble();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeDouble(this.radius);
        output.writeDouble(this.theta);
        output.writeDouble(this.phi);
    }

    public final double getR() {
        return this.radius;
    }

    public final double getTheta() {
        return this.theta;
    }

    public final double getPhi() {
        return this.phi;
    }

    public final void setR(double radius) {
        this.radius = radius;
    }

    public final void setTheta(double theta) {
        this.theta = theta;
    }

    public final void setPhi(double phi) {
        this.phi = phi;
    }

    /**
     * Fixes the radius at 1, so a following toVector yields a unit vector until setR changes it.
     */
    public final void setAngles(double theta, double phi) {
        this.radius = 1.0;
        this.theta = theta;
        this.phi = phi;
    }

    public final void setFromVector(Vector3 vector) {
        this.radius = vector.length();

        // A zero-length vector has no direction and would divide by zero in the asin argument, so
        // both angles are set to 0 instead.
        if (this.radius == 0.0) {
            this.theta = 0.0;
            this.phi = 0.0;
            return;
        }

        this.theta = MathUtil.atan2(
            vector.getY(),
            vector.getX()
            );

        // keep theta in [0, 2*pi)
        if (this.theta < 0.0) {
            // A result of -pi/2 becomes 3*pi/2 here.
            this.theta += 2 * Math.PI;
        }

        // z divided by the length is the sine of the elevation, so toVector rebuilds the same
        // vector from these three values.
        this.phi = MathUtil.asin(
            vector.getZ() / this.radius
            );
    }

    /**
     * Example: radius 2, theta 0, phi pi/2 gives cosPhi near 0, so the result is (0, 0, 2) up to
     * rounding.
     */
    public final void toVector(Vector3 destination) {
        final double sinPhi = MathUtil.sin(this.phi);
        final double cosPhi = MathUtil.cos(this.phi);

        final double z = this.radius * sinPhi;

        final double r2 = this.radius * cosPhi;

        final double sinTheta = MathUtil.sin(this.theta);
        final double cosTheta = MathUtil.cos(this.theta);

        final double x = r2 * cosTheta;
        final double y = r2 * sinTheta;

        destination.setXYZ(x, y, z);
    }

    /**
     * Row 0 is the unit direction of the angles, row 1 its horizontal perpendicular and row 2
     * completes an orthonormal set, so multiplying that direction as a column vector gives (1, 0,
     * 0). Example: theta pi/2, phi 0 maps (0, 1, 0) to (1, 0, 0).
     */
    public final Frame2 toRotationMatrix(Frame2 frame) {
        final AxisRotation axis = this;
        final Frame2 m = frame;

        final double theta = axis.getTheta();
        final double phi = axis.getPhi();

        final double sinTheta = MathUtil.sin(theta);
        final double cosTheta = MathUtil.cos(theta);

        final double sinPhi = MathUtil.sin(phi);
        final double cosPhi = MathUtil.cos(phi);

        final double m00 = cosTheta * cosPhi;
        final double m01 = sinTheta * cosPhi;
        final double m02 = sinPhi;

        final double m10 = -sinTheta;
        final double m11 = cosTheta;
        final double m12 = 0;

        final double m20 = -cosTheta * sinPhi;
        final double m21 = -sinTheta * sinPhi;
        final double m22 = cosPhi;

        m.m00 = m00;
        m.m01 = m01;
        m.m02 = m02;

        m.m10 = m10;
        m.m11 = m11;
        m.m12 = m12;

        m.m20 = m20;
        m.m21 = m21;
        m.m22 = m22;

        assert !m.isInvalid();

        return frame;
    }

    /**
     * The rows are orthonormal, so the transpose is the inverse and maps (1, 0, 0) back onto the
     * axis direction.
     */
    public final Frame2 toInverseRotationMatrix(Frame2 frame) {
        return this.toRotationMatrix(frame).transpose();
    }

    public final Object clone() {
        return this.deepCopy();
    }

    public final AxisRotation copy() {
        return this.deepCopy();
    }

    /**
     * Copies the three values from any AxisRotation and leaves the scratch vector alone; any other
     * argument type throws ClassCastException.
     */
    public final Object apply(Object object) {
        final AxisRotation other = (AxisRotation) object;

        this.radius = other.getR();
        this.theta = other.getTheta();
        this.phi = other.getPhi();

        return this;
    }
}
