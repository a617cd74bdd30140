/*
 * Base of the star types: holds a name, a type code, a packed color int and a StarData properties
 * object, and leaves luminosity, mass, radius and motion to subclasses. The stream layout starts
 * with name, type byte, color int and properties; subclass readFrom and writeTo add their own
 * fields after calling these. The visit methods and most getters pass straight through to the
 * motion object or the properties object. The color yields a color index, that index yields a
 * temperature, and luminosity yields a bolometric magnitude.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class Star2 implements BinaryStreamable, Body4
{
    public String name;
    private byte type;
    /**
     * Packed as four bytes: red in bits 16 to 23, green in 8 to 15 and blue in 0 to 7;
     * getColorIndex treats the top byte as a fraction of green in steps of 1/256.
     */
    int color;
    private StarData properties;
    private static boolean assertionsDisabled;

    static {
        Star2.assertionsDisabled = !Star2.class.desiredAssertionStatus();
    }

    public Star2() {
        this.properties = new StarDataImpl();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public String toString() {
        final StringBuilder report = new StringBuilder();
        report.append(this.name);
        report.append(": type=").append(this.type);
        report.append(", color=").append(this.getRed()).append("/").append(this.getGreen()).append(":").append(this.color >>> 24).append("/").append(this.getBlue());
        report.append(", luminosity=").append(this.getLuminosity());
        report.append(", mass=").append(this.getMass());
        report.append(", radius=").append(this.getBodyRadius());
        report.append(", position=").append(this.getMotion().getPosition());
        report.append(", velocity=").append(this.getMotion().getVelocity());
        return report.toString();
    }

    /**
     * Object.clone gives a field-by-field copy. properties is then replaced by its own copy so the
     * two stars do not share it, and subclasses replace motion in the same way.
     */
    public Star2 copy() {
        try {
            final Star2 those = (Star2)super.clone();
            those.properties = those.properties.copy();
            return those;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Each visit method forwards to the motion object supplied by the subclass.
     */
    public final void visitMatrix(final Frame2 matrix) {
        this.getMotion().visitMatrix(matrix);
    }

    public final void visitVector(final Vector33 vector) {
        this.getMotion().visitVector(vector);
    }

    public final void visitTransformable(final Pose pose) {
        this.getMotion().visitTransformable(pose);
    }

    public final void visitScalar(final Scalar scalar) {
        this.getMotion().visitScalar(scalar);
    }

    public final void visitPoint(final Point3 point) {
        this.getMotion().visitPoint(point);
    }

    public void readFrom(final DataInput input) throws IOException {
        this.name = input.readUTF();
        this.type = input.readByte();
        this.color = input.readInt();
        this.properties.readFrom(input);
    }

    public void writeTo(final DataOutput output) throws IOException {
        output.writeUTF(this.name);
        output.writeByte(this.type);
        output.writeInt(this.color);
        this.properties.writeTo(output);
    }

    public final String getName() {
        return this.name;
    }

    public final BodyType getType() {
        return BodyType.fromCode(this.type);
    }

    public final int getColor() {
        return this.color;
    }

    public abstract double getLuminosity();

    public abstract double getMass();

    public abstract double getBodyRadius();

    public abstract Vector3 getPosition();

    public abstract Vector32 getVelocity();

    protected abstract Kinematics getMotion();

    public final StarData getProperties() {
        return this.properties;
    }

    public final short getFirstShort() {
        return this.properties.getFirstShort();
    }

    public final short getSecondShort() {
        return this.properties.getSecondShort();
    }

    public final String getFirstString() {
        return this.properties.getFirstString();
    }

    public final String getSecondString() {
        return this.properties.getSecondString();
    }

    public final String getThirdString() {
        return this.properties.getThirdString();
    }

    public final String getFourthString() {
        return this.properties.getFourthString();
    }

    public final int getIndex() {
        return this.properties.getIndex();
    }

    public final int getCount() {
        return this.properties.getCount();
    }

    public final short getThirdShort() {
        return this.properties.getThirdShort();
    }

    public final short getFourthShort() {
        return this.properties.getFourthShort();
    }

    public final byte getByteValue() {
        return this.properties.getByteValue();
    }

    public final long getLongValue() {
        return this.properties.getId();
    }

    public final void setStarType(final BodyType starType) {
        // Stores only the code; getType converts it back through BodyType.fromCode.
        this.type = starType.code;
    }

    public abstract void setLuminosity(final double p0);

    public abstract void setRadius(final double p0);

    public final double getColorIndex() {
        // The top byte makes g fractional: green 200 with top byte 128 gives 200.5.
        final double g = this.getGreen() + (this.color >>> 24) / 256.0;
        double b_v;
        // Blue at 255 uses one line; otherwise red must be 255, and g chooses between two lines.
        // For example, blue 255 with g 200 gives (200-225)/80 = -0.3125; red 255 with g 223 gives
        // (243-223)/20 = 1.0; red 255 with g 197 gives (297-197)/50 = 2.0.
        if (this.getBlue() == 255) {
            b_v = (g - 225.0) / 80.0;
        }
        else {
            if (!Star2.assertionsDisabled && this.getRed() != 255) {
                throw new AssertionError("red=" + this.getRed() + ", green=" + this.getGreen() + ":" + (this.color >>> 24) + ", blue=" + this.getBlue());
            }
            if (g >= 207.0) {
                b_v = (243.0 - g) / 20.0;
            }
            else {
                b_v = (297.0 - g) / 50.0;
            }
        }
        return b_v;
    }

    public final double getTemperature() {
        final double b_v = this.getColorIndex();
        double temperature;
        // The split at -0.1 matches the assertions in the two helpers, and -0.1 itself takes the
        // first branch. For b_v -0.3125 the first formula gives about 28573; for b_v 1.0 the
        // second gives 4600 times (1/2.62 + 1/1.54), about 4743.
        if (b_v <= -0.1) {
            temperature = coolTemperature(b_v);
        }
        else {
            temperature = warmTemperature(b_v);
        }
        return temperature;
    }

    private static double coolTemperature(final double b_v) {
        if (!Star2.assertionsDisabled && !(b_v <= -0.1)) {
            throw new AssertionError(b_v);
        }
        return 3572.817754593323 - 80000.0 * b_v;
    }

    private static double warmTemperature(final double b_v) {
        if (!Star2.assertionsDisabled && !(b_v >= -0.1)) {
            throw new AssertionError(b_v);
        }
        return 4600.0 * (1.0 / (0.92 * b_v + 1.7) + 1.0 / (0.92 * b_v + 0.62));
    }

    public final double getBolometricMagnitude() {
        // A luminosity of 0 makes log10 return negative infinity, so the result is positive
        // infinity.
        return 4.83 - 2.5 * Math.log10(this.getLuminosity() * 2.612330198537095E-27);
    }

    public int getRed() {
        return this.color >>> 16 & 0xFF;
    }

    public int getGreen() {
        return this.color >>> 8 & 0xFF;
    }

    public int getBlue() {
        return this.color & 0xFF;
    }

    @Override
	public Object clone() {
		// Subclasses override copy, so this returns a deep copy of the concrete star type.
		return copy();
	}

}
