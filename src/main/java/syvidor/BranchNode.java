/*
 * Stores a leaf's stars as Star2 objects, read after the header that super.readFrom consumes: an
 * int count, then count star records. writeTo emits the same layout, and starAt and iteration
 * return the stored objects themselves.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

/**
 * A leaf that contains an explicit array of stars.
 **/
public final class BranchNode extends LeafNode
{
// stored components

    public int count;
    public Star2[] stars;

    public final int countDescendants()
    {
        return 1;
    }

    public final int countStars()
    {
        return count;
    }

    public final Star2 starAt(int index)
    {
        return stars[index];
    }

// object construction

    public BranchNode(DataInput in)
        throws IOException
    {
        count = 0;
        stars = new Star2[initialCapacity];

        readFrom(in);
    }

// Iterable support

    public final String toString()
    {
        return super.toString();
    }

    public final Iterator iterator()
    {
        return new BranchNodeIterator(this);
    }

// serialization

    public final void readFrom(DataInput in)
        throws IOException
    {
        super.readFrom(in);

        // read the stars
        count = in.readInt();
        // Slots fill from count-1 down to 0, and writeTo walks the same descending order, so a
        // written node reads back with each star in its slot; a negative count throws
        // NegativeArraySizeException here.
        stars = new Star2[count];
            for (int i = count; --i >= 0;)
                stars[i] = new SinglePrecisionStar(in);
    }

    public final void writeTo(DataOutput out)
        throws IOException
    {
        super.writeTo(out);

        // write the stars
        out.writeInt(count);
            for (int i = count; --i >= 0;)
                stars[i].writeTo(out);
    }

// SpatialNode implementation

    public final byte getKind()
    {
        // Nonzero, so OctreeIterator.findLeaf stops descending at this node and treats it as a
        // leaf.
        return 1;
    }

// initial array capacity

    private static int initialCapacity = 100;

} // end BranchNode
