/*
 * Declares 35 shared descriptors for a body's displayed properties, each pairing a bundle key, the
 * Java type of its value and, for numeric quantities, the ParameterKind that picks its units. The
 * 30 Quantity descriptors each carry a ParameterKind, while Name, Type, Color, Parent and Lineage
 * carry a null format. The label keys are the same strings ElementInfoPanel2 passes to
 * createLabel, and toString returns that key.
 */
package syvidor;

import java.awt.Color;

public final class ElementField
{
    public static final ElementField Name = new ElementField("?Name", String.class, null);
    public static final ElementField Type = new ElementField("?Type", BodyType.class, null);
    /**
     * Color.class here names the imported java.awt.Color type; a class literal is read as a type
     * even though this field is also called Color.
     */
    public static final ElementField Color = new ElementField("?Color", Color.class, null);
    /**
     * Physical quantities, each using the stellar unit kind of the same name.
     */
    public static final ElementField Radius = new ElementField("?Radius", Quantity.class, ParameterKind.STELLAR_RADIUS);
    public static final ElementField Luminosity = new ElementField("?Luminosity", Quantity.class, ParameterKind.STELLAR_LUMINOSITY);
    public static final ElementField Mass = new ElementField("?Mass", Quantity.class, ParameterKind.STELLAR_MASS);
    /**
     * Absolute position and velocity components share one distance kind and one velocity kind
     * across X, Y and Z.
     */
    public static final ElementField AbsPosX = new ElementField("?AbsPosX", Quantity.class, ParameterKind.STELLAR_DISTANCE);
    public static final ElementField AbsPosY = new ElementField("?AbsPosY", Quantity.class, ParameterKind.STELLAR_DISTANCE);
    public static final ElementField AbsPosZ = new ElementField("?AbsPosZ", Quantity.class, ParameterKind.STELLAR_DISTANCE);
    public static final ElementField AbsVelX = new ElementField("?AbsVelX", Quantity.class, ParameterKind.STELLAR_VELOCITY);
    public static final ElementField AbsVelY = new ElementField("?AbsVelY", Quantity.class, ParameterKind.STELLAR_VELOCITY);
    public static final ElementField AbsVelZ = new ElementField("?AbsVelZ", Quantity.class, ParameterKind.STELLAR_VELOCITY);
    /**
     * Structure fields: Parent is a name string and Lineage a Signature, both without a format,
     * followed by three quantities.
     */
    public static final ElementField Parent = new ElementField("?Parent", String.class, null);
    public static final ElementField Lineage = new ElementField("?Lineage", Signature.class, null);
    public static final ElementField Distance = new ElementField("?Distance", Quantity.class, ParameterKind.STELLAR_DISTANCE);
    public static final ElementField Velocity = new ElementField("?Velocity", Quantity.class, ParameterKind.STELLAR_VELOCITY);
    public static final ElementField Period = new ElementField("?Period", Quantity.class, ParameterKind.STELLAR_PERIOD);
    /**
     * Rectangular orbital components, sharing the same distance and velocity kinds as the absolute
     * ones.
     */
    public static final ElementField OrbPosX = new ElementField("?OrbPosX", Quantity.class, ParameterKind.STELLAR_DISTANCE);
    public static final ElementField OrbPosY = new ElementField("?OrbPosY", Quantity.class, ParameterKind.STELLAR_DISTANCE);
    public static final ElementField OrbPosZ = new ElementField("?OrbPosZ", Quantity.class, ParameterKind.STELLAR_DISTANCE);
    public static final ElementField OrbVelX = new ElementField("?OrbVelX", Quantity.class, ParameterKind.STELLAR_VELOCITY);
    public static final ElementField OrbVelY = new ElementField("?OrbVelY", Quantity.class, ParameterKind.STELLAR_VELOCITY);
    public static final ElementField OrbVelZ = new ElementField("?OrbVelZ", Quantity.class, ParameterKind.STELLAR_VELOCITY);
    /**
     * Orbital elements; every angle from Inclination to PeriArg uses STELLAR_ANGLE.
     */
    public static final ElementField SemiMajor = new ElementField("?SemiMajor", Quantity.class, ParameterKind.STELLAR_DISTANCE);
    public static final ElementField Eccentricity = new ElementField("?Eccentricity", Quantity.class, ParameterKind.STELLAR_ECCENTRICITY);
    public static final ElementField Inclination = new ElementField("?Inclination", Quantity.class, ParameterKind.STELLAR_ANGLE);
    public static final ElementField AscNode = new ElementField("?AscNode", Quantity.class, ParameterKind.STELLAR_ANGLE);
    public static final ElementField PeriLong = new ElementField("?PeriLong", Quantity.class, ParameterKind.STELLAR_ANGLE);
    public static final ElementField TrueLong = new ElementField("?TrueLong", Quantity.class, ParameterKind.STELLAR_ANGLE);
    public static final ElementField EccenLong = new ElementField("?EccenLong", Quantity.class, ParameterKind.STELLAR_ANGLE);
    public static final ElementField MeanLong = new ElementField("?MeanLong", Quantity.class, ParameterKind.STELLAR_ANGLE);
    public static final ElementField TrueAnom = new ElementField("?TrueAnom", Quantity.class, ParameterKind.STELLAR_ANGLE);
    public static final ElementField EccenAnom = new ElementField("?EccenAnom", Quantity.class, ParameterKind.STELLAR_ANGLE);
    public static final ElementField MeanAnom = new ElementField("?MeanAnom", Quantity.class, ParameterKind.STELLAR_ANGLE);
    public static final ElementField PeriArg = new ElementField("?PeriArg", Quantity.class, ParameterKind.STELLAR_ANGLE);
    /**
     * Bundle key beginning with '?', also the text toString returns.
     */
    public String label;
    /**
     * Raw Class of the value the field holds, such as String.class or Quantity.class.
     */
    public Class valueType;
    /**
     * Unit kind for the Quantity fields and null for the five others; ParameterKind constants are
     * stored here as ParameterSpec.
     */
    public ParameterSpec format;

    public ElementField(String label, Class valueType, ParameterSpec format)
    {
        super();
        this.label = label;
        this.valueType = valueType;
        this.format = format;
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
