package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

/**
 * A leaf that keeps its stars in parallel arrays of colors, luminosities and coordinates.
 *
 * <p/> Each star is stored as two 16-bit values (compressed color and luminosity)
 * and three single-precision floating-point numbers.
 **/
public final class MultiStarLeaf extends LeafNode
{
// default size
    private static int capacity = 1000;

    /**
     * One star object shared by every leaf, so starAt results are overwritten by the next call on
     * any leaf and are not thread safe.
     */
    private static Star2 prototype = new SinglePrecisionStar();

// stored components

    int count;
    public int[] colors;
    public float[]
            luminosities,
            xs,
            ys,
            zs;

    public final int countDescendants()
    {
        return 1;
    }

    public final int countStars()
    {
        return count;
    }

    // returns a shared instance that the next call overwrites
    public final Star2 starAt(int index)
    {
        Star2 p = prototype;
        p.color = colors[index];
        p.setLuminosity(luminosities[index]);
        p.getPosition().setXYZ(xs[index], ys[index], zs[index]);
        return p;
    }

// object construction

    public MultiStarLeaf(DataInput in)
        throws IOException
    {
        count = 0;
        // Replaced at once by readFrom, which sizes the arrays to the stored count.
        colors = new int[capacity];
        luminosities = new float[capacity];
        xs = new float[capacity];
        ys = new float[capacity];
        zs = new float[capacity];

        readFrom(in);
    }

// Iterable support

    public final String toString()
    {
        return super.toString();
    }

    public final Iterator iterator()
    {
        return new MultiStarLeafIterator(this);
    }

// serialization

    public final void readFrom(DataInput in)
        throws IOException
    {
        super.readFrom(in);

        // allocate arrays for cached star components
        count = in.readInt();
        colors = new int[count];
        luminosities = new float[count];
        xs = new float[count];
        ys = new float[count];
        zs = new float[count];

        // read and cache star colors
            for (int i = count; --i >= 0;)
            {
                // readShort sign-extends; decodeColor masks the value back to 16 bits where it
                // needs to.
                int code = in.readShort();
                int color = decodeColor((short) code);
                colors[i] = color;
            }

        // read and cache star luminosities
            for (int i = count; --i >= 0;)
            {
                int code = in.readShort();
                float L = decodeLuminosity((short) code);
                luminosities[i] = L;
            }

        // read and cache star positions
            for (int i = count; --i >= 0;)
            {
                float x = in.readFloat();
                xs[i] = x;
            }
            for (int i = count; --i >= 0;)
            {
                float y = in.readFloat();
                ys[i] = y;
            }
            for (int i = count; --i >= 0;)
            {
                float z = in.readFloat();
                zs[i] = z;
            }
    }

    public final void writeTo(DataOutput out)
        throws IOException
    {
        super.writeTo(out);

        // write the stars
        out.writeInt(count);

        // write a compressed color
            for (int i = count; --i >= 0;)
            {
                int code = colors[i];
                // The red byte is not written; decodeColor rebuilds it as 0xff on one branch and
                // from the low code bits on the other.
                int G = (code >>> 8) & 0xff;
                int B = code & 0xff;
                // compress the color into a 'short integer'
                short s;
                // A blue byte below 0xff stores G + 50 - B in the high byte, for example G 0x80
                // and B 0x60 give high byte 0x52; a full blue byte stores the top 16 bits of the
                // color instead.
                if (B != 0xff)
                    s = (short) ((G + 50 - B) << 8 | B);
                else
                    s = (short) (code >>> 8);

                out.writeShort(s);
            }

        // write a compressed luminosity
            for (int i = count; --i >= 0;)
            {
                float L = luminosities[i];
                int bits = Float.floatToRawIntBits(L);
                // Only positive floats above the 0x60000000 bit pattern are accepted when
                // assertions are enabled.
                if (!assertionsDisabled && bits <= 0x60000000) throw new AssertionError(L);
                // Keeps bits 13 to 28, dropping the low 13 mantissa bits, and the cast drops
                // everything above; decodeLuminosity restores the high bits as 0x30000.
                int rem = bits >>> 13;
                out.writeShort((short) rem);
            }

            for (int i = count; --i >= 0;)
            {
                float x = xs[i];
                out.writeFloat(x);
            }
            for (int i = count; --i >= 0;)
            {
                float y = ys[i];
                out.writeFloat(y);
            }
            for (int i = count; --i >= 0;)
            {
                float z = zs[i];
                out.writeFloat(z);
            }
    }

// SpatialNode implementation

    public final byte getKind()
    {
        // Kind 2 is this parallel-array leaf; OctreeIterator tells nodes apart by kind.
        return 2;
    }

// private helper methods

    private static int decodeColor(short code)
    {
        int ret;
        // A set top bit marks the full-blue form, whose 16 bits become red and green above a blue
        // of 0xff.
        if ((code & 0x8000) != 0)
            ret = 0x0000ff | ((code & 0x0000ffff) << 8);
        else
        {
            int A = code >>> 8;
            int B = code & 0xff;
            // Undoes the writer's G + 50 - B step, for example a high byte of 0x52 with B 0x60
            // gives G 0x80, and red is fixed at 0xff.
            ret = 0xff0000 | ((A + B - 50) << 8) | B;
        }
        return ret;
    }

    private static float decodeLuminosity(short code)
    {
        int bits = code & 0x0000ffff;
        // Forces bits 16 and 17, so after the shift the float's top bits are 0x60000000 plus the
        // stored bits; precision below 13 mantissa bits is lost.
        bits |= 0x30000;
        bits <<= 13;
        return Float.intBitsToFloat(bits);
    }

    //--------

    private static final boolean assertionsDisabled = !SpatialNode.class.desiredAssertionStatus();

} // end MultiStarLeaf
