/*
 * A Star2 that keeps luminosity, mass and radius as doubles and keeps its position and velocity in
 * a DoubleMotion. The stream layout is the base Star2 fields, then the three doubles, then
 * position and velocity; readFrom and writeTo follow that same order. Copies made by copy or clone
 * get their own properties and motion objects, so changes to one star do not reach the other.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class DoublePrecisionStar extends Star2
{
    private double luminosity;
    private double mass;
    private double radius;
    private Kinematics motion;

    public DoublePrecisionStar() {
        this.motion = new DoubleMotion();
        super.name = "";
        super.setStarType(BodyType.OBJECT);
        super.color = 0;
        this.setLuminosity(0.0);
        this.setMass(0.0);
        this.setRadius(0.0);
        this.motion.setZero();
    }

    /**
     * Converts any Star2, such as a single-precision one, by copying each value through the
     * getters, so float values are widened. Properties are copied into this star's own object
     * rather than shared.
     */
    public DoublePrecisionStar(final Star2 those) {
        this.motion = new DoubleMotion();
        super.name = those.name;
        super.setStarType(those.getType());
        super.color = those.color;
        this.setLuminosity(those.getLuminosity());
        this.setMass(those.getMass());
        this.setRadius(those.getBodyRadius());
        this.motion.apply(those.getMotion());
        this.getProperties().copyFrom(those.getProperties());
    }

    /**
     * super.copy clones the fields and replaces properties, but motion still points at the
     * original's object until it is replaced here.
     */
    private DoublePrecisionStar deepCopy() {
        final DoublePrecisionStar those = (DoublePrecisionStar)super.copy();
        those.motion = those.motion.copy();
        return those;
    }

    @Override
	public final void readFrom(final DataInput input) throws IOException {
        super.readFrom(input);
        // Values are assigned directly, so the range checks in the setters are not applied to
        // streamed data.
        this.luminosity = input.readDouble();
        this.mass = input.readDouble();
        this.radius = input.readDouble();
        this.motion.getPosition().readFrom(input);
        this.motion.getVelocity().readFrom(input);
    }

    @Override
	public final void writeTo(final DataOutput output) throws IOException {
        super.writeTo(output);
        output.writeDouble(this.luminosity);
        output.writeDouble(this.mass);
        output.writeDouble(this.radius);
        this.motion.getPosition().writeTo(output);
        this.motion.getVelocity().writeTo(output);
    }

    @Override
	public final double getLuminosity() {
        return this.luminosity;
    }

    @Override
	public final double getMass() {
        return this.mass;
    }

    @Override
	public final double getBodyRadius() {
        return this.radius;
    }

    @Override
	public final Vector3 getPosition() {
        return this.motion.getPosition();
    }

    @Override
	public final Vector32 getVelocity() {
        return this.motion.getVelocity();
    }

    @Override
	protected final Kinematics getMotion() {
        return this.motion;
    }

    @Override
	public final void setLuminosity(final double luminosity) {
        // The negated form also rejects NaN, since every comparison with NaN is false. The upper
        // bound is Float.MAX_VALUE, so for example both -1.0 and 1e39 throw.
        if (!(0.0 <= luminosity && luminosity <= 3.4028234663852886E38)) {
            throw new IllegalArgumentException(String.valueOf(luminosity));
        }
        this.luminosity = luminosity;
    }

    private void setMass(final double mass) {
        if (!(0.0 <= mass && mass <= 3.4028234663852886E38)) {
            throw new IllegalArgumentException(String.valueOf(mass));
        }
        this.mass = mass;
    }

    @Override
	public final void setRadius(final double radius) {
        if (!(0.0 <= radius && radius <= 3.4028234663852886E38)) {
            throw new IllegalArgumentException(String.valueOf(radius));
        }
        this.radius = radius;
    }

    @Override
	public final Star2 copy() {
        return this.deepCopy();
    }

    @Override
	public final Object clone() {
        return this.deepCopy();
    }

}
