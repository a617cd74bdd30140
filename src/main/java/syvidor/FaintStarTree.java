/*
 * Holds the catalog as an array of NodeEntry records, each pairing an octree with a magnitude
 * range. The stream starts with an int entry count followed by that many entries, and readFrom and
 * writeTo both use ascending order, so a written tree reads back unchanged. Iteration chains the
 * entries' own iterators, and countStars sums each entry's octree count.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

/**
 * Stars grouped by magnitude range.
 **/
public final class FaintStarTree implements BinaryStreamable, Iterable
{
// stored components

    public NodeEntry[] nodes;

// object construction

    public FaintStarTree(DataInput in)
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
        return getClass().getName();
    }

    public final Iterator iterator()
    {
        // A single entry is iterated directly, without the chaining FaintStarTreeIterator.
        switch (nodes.length)
        {
            default:
                return new FaintStarTreeIterator(this);

            case 1:
                return nodes[0].iterator();
        }
    }

// serialization

    public final void readFrom(DataInput in)
        throws IOException
    {
        int count = in.readInt();
        nodes = new NodeEntry[count];

            for (int i = 0; i < count; i++)
                nodes[i] = new NodeEntry(in);
    }

    public final void writeTo(DataOutput out)
        throws IOException
    {
        int count = nodes.length;
        out.writeInt(count);

            for (int i = 0; i < count; i++)
                (nodes[i]).writeTo(out);
    }

// other methods

    public final int countStars()
    {
        int tot = 0;

            for (int i = nodes.length; --i >= 0;)
                tot += nodes[i].node.countStars();

        return tot;
    }

} // end FaintStarTree
