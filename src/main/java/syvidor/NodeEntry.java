/*
 * Pairs one octree branch with a minimum and maximum magnitude, read from the stream in that
 * order: the branch, then two doubles. writeTo emits the same order, and iteration simply yields
 * the branch's stars.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

/**
 * A record that associates a node with a magnitude interval
 **/
public final class NodeEntry implements BinaryStreamable, Iterable
{
// stored components

    public OctreeBranch node;

    public double minimumMagnitude;

    /**
     * Read only by toString and writeTo; being private, it is not visible outside this class.
     */
    private double maximumMagnitude;

// object construction

    public NodeEntry(DataInput in)
        throws IOException
    {
        readFrom(in);
    }

// object finalization

    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

// Iterable support

    public final String toString()
    {
        StringBuilder b = new StringBuilder(node.toString());
        b.append(", minimum magnitude = ").append(minimumMagnitude);
        b.append(", maximum magnitude = ").append(maximumMagnitude);
        return b.toString();
    }

    public final Iterator iterator()
    {
        return node.iterator();
    }

// serialization

    public final void readFrom(DataInput in)
        throws IOException
    {
        // The branch must come first; reading the doubles before it would misalign every later
        // field in the stream.
        node = new OctreeBranch(in);
        minimumMagnitude = in.readDouble();
        maximumMagnitude = in.readDouble();
    }

    public final void writeTo(DataOutput out)
        throws IOException
    {
        node.writeTo(out);
        out.writeDouble(minimumMagnitude);
        out.writeDouble(maximumMagnitude);
    }

} // end NodeEntry
