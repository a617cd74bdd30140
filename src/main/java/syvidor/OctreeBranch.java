/*
 * An inner node of a spatial tree with exactly eight children, read and written recursively. In
 * the stream each child is preceded by a kind byte: 0 for another OctreeBranch, 1 for a BranchNode
 * and 2 for a MultiStarLeaf. writeTo emits that byte from each child's getKind, so reading mirrors
 * writing. Counts are computed by walking the whole subtree on each call.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

public final class OctreeBranch extends SpatialNode
{
    public SpatialNode[] children;
    private static boolean assertionsDisabled;

    static {
        OctreeBranch.assertionsDisabled = !SpatialNode.class.desiredAssertionStatus();
    }

    public OctreeBranch(final DataInput input) throws IOException {
        // The array must exist before readFrom runs, because readFrom stores each child into it.
        this.children = new SpatialNode[8];
        this.readFrom(input);
    }

    public final String toString() {
        return super.toString();
    }

    public final Iterator iterator() {
        return new OctreeIterator(this);
    }

    public final void readFrom(final DataInput input) throws IOException {
        super.readFrom(input);
        // Children are read and written from index 7 down to 0, and both methods must keep that
        // order.
        int i = 8;
        while (--i >= 0) {
            final byte kind = input.readByte();
            if (kind == 0) {
                this.children[i] = new OctreeBranch(input);
            }
            else if (kind == 1) {
                this.children[i] = new BranchNode(input);
            }
            else {
                // Any byte other than 0 or 1 fails here only when assertions are on; with them
                // off, it is read as a MultiStarLeaf.
                if (!OctreeBranch.assertionsDisabled && kind != 2) {
                    throw new AssertionError();
                }
                this.children[i] = new MultiStarLeaf(input);
            }
        }
    }

    public final void writeTo(final DataOutput output) throws IOException {
        super.writeTo(output);
        int i = 8;
        while (--i >= 0) {
            output.writeByte(this.children[i].getKind());
            this.children[i].writeTo(output);
        }
    }

    @Override
	public final byte getKind() {
        return 0;
    }

    @Override
	public final int countDescendants() {
        // Starts at 1 to count this node itself, then adds each child's subtree count.
        int sum = 1;
        int i = 8;
        while (--i >= 0) {
            sum += this.children[i].countDescendants();
        }
        return sum;
    }

    @Override
	public final int countStars() {
        int sum = 0;
        int i = 8;
        while (--i >= 0) {
            sum += this.children[i].countStars();
        }
        return sum;
    }

}
