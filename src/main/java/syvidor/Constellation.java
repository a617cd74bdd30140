/*
 * Holds one constellation record read from a binary stream: a key, a display name, a description,
 * an outline rotation, an array of boundary rotations and an array of stars. readFrom and writeTo
 * share one layout, so a record written by writeTo reads back through the constructor. That layout
 * is a version byte that must be 2, followed by the fields in the same order. Stars are stored as
 * integer indexes and turned back into stars through NameTable.INSTANCE at read time, so the
 * result depends on what that table holds when reading happens. Equality and hashing use only key.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class Constellation implements BinaryStreamable
{
    /**
     * Identity of the record: equals and hashCode compare only this field, and
     * ConstellationCatalog looks records up by it.
     */
    String key;
    public String name;
    public String description;
    public AxisRotation outline;
    public AxisRotation[] boundaries;
    public Star2[] skeleton;

    public Constellation(final DataInput input) throws IOException {
        this.readFrom(input);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Constellation)) {
            return false;
        }
        final Constellation other = (Constellation)o;
        return this.key.equals(other.key);
    }

    public final int hashCode() {
        return 17 * 31 + this.key.hashCode();
    }

    public final String toString() {
        final StringBuilder report = new StringBuilder();
        report.append(this.name);
        report.append(", boundary.length=").append(this.boundaries.length);
        report.append(", skeleton.length=").append(this.skeleton.length);
        return report.toString();
    }

    public final void readFrom(final DataInput input) throws IOException {
        final byte version = input.readByte();
        if (version != 2) {
            throw new UnknownFormatException(version);
        }
        this.key = input.readUTF();
        this.name = input.readUTF();
        this.description = input.readUTF();
        this.outline = new AxisRotationImpl(input);
        // Both arrays are filled from the last index down, and writeTo walks them the same way, so
        // the order in the stream and in memory match.
        this.boundaries = new AxisRotation[input.readInt()];
        int i = this.boundaries.length;
        while (--i >= 0) {
            this.boundaries[i] = new AxisRotationImpl(input);
        }
        this.skeleton = new Star2[input.readInt()];
        int j = this.skeleton.length;
        while (--j >= 0) {
            final int starIndex = input.readInt();
            this.skeleton[j] = NameTable.INSTANCE.findByIndex(starIndex);
        }
    }

    public final void writeTo(final DataOutput output) throws IOException {
        output.writeByte(2);
        output.writeUTF(this.key);
        output.writeUTF(this.name);
        output.writeUTF(this.description);
        this.outline.writeTo(output);
        output.writeInt(this.boundaries.length);
        int i = this.boundaries.length;
        while (--i >= 0) {
            this.boundaries[i].writeTo(output);
        }
        output.writeInt(this.skeleton.length);
        int j = this.skeleton.length;
        while (--j >= 0) {
            // A null star is written as -1; on reading, that index is passed to findByIndex like
            // any other value.
            output.writeInt((this.skeleton[j] == null) ? -1 : this.skeleton[j].getIndex());
        }
    }


}
