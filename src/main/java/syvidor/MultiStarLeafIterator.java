/*
 * Steps an index from 0 to the leaf's count and returns starAt for each; that method refills one
 * Star2 shared by every MultiStarLeaf, so a returned star changes on the next call.
 */
package syvidor;

import java.util.Iterator;

/**
 * Iterator over the stars in a multi-star leaf.
 **/
final class MultiStarLeafIterator implements Iterator
{
    private MultiStarLeaf leaf;
    private int index;

    MultiStarLeafIterator(MultiStarLeaf leaf)
    {
        this.leaf = leaf;
        this.index = 0;
    }

    public final boolean hasNext()
    {
        return index < leaf.count;
    }

    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    public final Object next()
    {
        return leaf.starAt(index++);
    }

} // end MultiStarLeafIterator
