/*
 * A Star2 that stores luminosity, mass and radius as floats and keeps its position and velocity in
 * a FloatMotion. Values come in as doubles, are narrowed when stored and are widened again by the
 * getters. The stream layout is the base Star2 fields, then three floats, then position and
 * velocity, in the same order for reading and writing.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SinglePrecisionStar extends Star2
{
    private float luminosity;
    private float mass;
    private float radius;
    private Kinematics motion;

    public SinglePrecisionStar() {
        this.motion = new FloatMotion();
        super.name = "";
        super.setStarType(BodyType.OBJECT);
        super.color = 0;
        this.setLuminosity(0.0);
        // Set directly, since this class has no mass setter.
        this.mass = 0.0f;
        this.setRadius(0.0);
        this.motion.setZero();
    }

    public SinglePrecisionStar(final DataInput input) throws IOException {
        // motion is created before readFrom, because readFrom reads into its existing position and
        // velocity objects.
        this.motion = new FloatMotion();
        this.readFrom(input);
    }

    private SinglePrecisionStar deepCopy() {
        // super.copy duplicates only properties; motion is duplicated here so copies do not share
        // position and velocity.
        final SinglePrecisionStar those = (SinglePrecisionStar)super.copy();
        those.motion = those.motion.copy();
        return those;
    }

    public final void readFrom(final DataInput input) throws IOException {
        super.readFrom(input);
        this.luminosity = input.readFloat();
        this.mass = input.readFloat();
        this.radius = input.readFloat();
        this.motion.getPosition().readFrom(input);
        this.motion.getVelocity().readFrom(input);
    }

    public final void writeTo(final DataOutput output) throws IOException {
        super.writeTo(output);
        output.writeFloat(this.luminosity);
        output.writeFloat(this.mass);
        output.writeFloat(this.radius);
        this.motion.getPosition().writeTo(output);
        this.motion.getVelocity().writeTo(output);
    }

    public final double getLuminosity() {
        return this.luminosity;
    }

    public final double getMass() {
        return this.mass;
    }

    public final double getBodyRadius() {
        return this.radius;
    }

    public final Vector3 getPosition() {
        return this.motion.getPosition();
    }

    public final Vector32 getVelocity() {
        return this.motion.getVelocity();
    }

    protected final Kinematics getMotion() {
        return this.motion;
    }

    public final void setLuminosity(final double luminosity) {
        if (!(0.0 <= luminosity && luminosity <= 3.4028234663852886E38)) {
            throw new IllegalArgumentException(String.valueOf(luminosity));
        }
        // The check bounds the value by Float.MAX_VALUE, so the cast never yields infinity, though
        // precision is lost: 0.1, for example, is stored as about 0.100000001.
        this.luminosity = (float)luminosity;
    }

    public final void setRadius(final double radius) {
        if (!(0.0 <= radius && radius <= 3.4028234663852886E38)) {
            throw new IllegalArgumentException(String.valueOf(radius));
        }
        this.radius = (float)radius;
    }

    public final Star2 copy() {
        return this.deepCopy();
    }

    public final Object clone() {
        return this.deepCopy();
    }

}
