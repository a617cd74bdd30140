/*
 * Walks a BranchNode's stars array from index 0 up to its count, returning the stored Star2
 * objects directly; removal is unsupported.
 */
package syvidor;

import java.util.Iterator;

/**
 * Iterator over stars stored in a branch node.
 **/
final class BranchNodeIterator implements Iterator
{
    private BranchNode node;
    private int index;

    BranchNodeIterator(BranchNode node)
    {
        this.node = node;
        this.index = 0;
    }

    public final boolean hasNext()
    {
        return index < node.count;
    }

    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    public final Object next()
    {
        return node.stars[index++];
    }

} // end BranchNodeIterator
