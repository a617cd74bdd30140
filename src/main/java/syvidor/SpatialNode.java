/*
 * Base of the spatial tree nodes: each node has a center point and an edge length. These come
 * first in the stream, because subclasses call this class's readFrom and writeTo before handling
 * their own data. Subclasses supply the kind byte and the counts.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class SpatialNode implements BinaryStreamable, Iterable
{
    public Vector3 center;
    private double length;

    public SpatialNode() {
        this((byte)0);
    }

    /**
     * The constructor chain gives a new node a center at the origin and length 1, until readFrom
     * replaces them.
     */
    private SpatialNode(final byte overload) {
        this(new CartesianPointImpl(0.0, 0.0, 0.0));
    }

    private SpatialNode(final Vector3 center) {
        this.center = center;
        this.length = 1.0;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public final double getBoundingRadius() {
        // Half the diagonal of a cube whose edge is length; for length 2 this is about 1.732.
        return 0.5 * Math.sqrt(3.0) * this.length;
    }

    public abstract byte getKind();

    public abstract int countDescendants();

    public abstract int countStars();

    public String toString() {
        final StringBuilder report = new StringBuilder(128);
        // Both counts walk the whole subtree, so building this string takes time proportional to
        // the subtree's size.
        report.append("descendants = ").append(this.countDescendants());
        report.append(", stars = ").append(this.countStars());
        report.append(", length = ").append(this.length);
        report.append(", center = ").append(this.center);
        return report.toString();
    }

    public void readFrom(final DataInput input) throws IOException {
        this.center = new CartesianPointImpl(input);
        this.length = input.readDouble();
    }

    public void writeTo(final DataOutput output) throws IOException {
        this.center.writeTo(output);
        output.writeDouble(this.length);
    }

}
