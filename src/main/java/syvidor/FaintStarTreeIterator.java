/*
 * Chains the star iterators of a FaintStarTree's entries in array order, keeping one star of
 * look-ahead in nextStar so hasNext only tests it against null.
 */
package syvidor;

import java.util.Iterator;

/**
 * Iterator over the stars in a faint star tree.
 **/
final class FaintStarTreeIterator implements Iterator
{
    private FaintStarTree tree;
    private int nodeIndex;
    private Iterator current;
    private Star2 nextStar;

    FaintStarTreeIterator(FaintStarTree tree)
    {
        this.tree = tree;
        this.nodeIndex = 0;

        current = tree.nodes[0].iterator();

        nextStar = advance();
    }

    public final boolean hasNext()
    {
        return nextStar != null;
    }

    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Skips entries whose iterator is already empty and returns null once the last entry is
     * exhausted, which hasNext reads as the end.
     */
    private Star2 advance()
    {
        while (!current.hasNext())
        {
            nodeIndex++;

            if (nodeIndex >= tree.nodes.length)
                return null;

            current = tree.nodes[nodeIndex].iterator();
        }

        return (Star2) current.next();
    }

    public final Object next()
    {
        Star2 ret = nextStar;
        nextStar = advance();
        return ret;
    }

} // end FaintStarTreeIterator
