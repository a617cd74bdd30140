/*
 * Walks an octree depth-first, yielding every leaf's stars in child order. path[k] holds the child
 * index chosen at level k and depth is the current level, so the current branch is found by
 * replaying path from the root. One star is held ahead in nextStar, and null marks the end.
 */
package syvidor;

import java.util.Iterator;

/**
 * Iterator over the stars within an {@link OctreeBranch octree branch}.
 **/
final class OctreeIterator implements Iterator
{
    private OctreeBranch root;
    private int[] path;
    private int depth;
    private LeafNode leaf;
    private int starIndex;
    private Star2 nextStar;

    OctreeIterator(OctreeBranch root)
    {
        this.root = root;
        // A tree deeper than 50 levels would overflow path.
        final int MAX_DEPTH = 50; // deepest path the iterator can follow
        path = new int[MAX_DEPTH];
        depth = 0;

        leaf = findLeaf();
        starIndex = 0;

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

    public final Object next()
    {
        Star2 ret = nextStar;
        nextStar = advance();
        return ret;
    }

    private Star2 advance()
    {
        while (starIndex >= leaf.countStars())
        {
            do
            {
                // Moves to the next sibling; after child 7 it pops a level and advances the
                // parent. With path [3,7] at depth 1, the next step pops to depth 0 and tries
                // child 4 of the root.
                path[depth]++;
                if (path[depth] == 8)
                {
                    depth--;
                    if (depth < 0) return null; // no more stars
                }
                else break;
            } while (true);

            leaf = findLeaf();
            starIndex = 0;
        }

        return leaf.starAt(starIndex++);
    }

    private OctreeBranch currentBranch()
    {
        OctreeBranch ret = root;
        int i = 0;
        while (i < depth)
        {
            ret = (OctreeBranch) ret.children[path[i++]];
        }
        return ret;
    }

    private LeafNode findLeaf()
    {
        OctreeBranch br = currentBranch();
        SpatialNode last = br.children[path[depth]];
        // descend through octree branches (kind 0) to the first leaf
        while (last.getKind() == 0)
        {
            depth++;
            path[depth] = 0;
            last = ((OctreeBranch) last).children[0];
        }
        return (LeafNode) last;
    }

} // end OctreeIterator
