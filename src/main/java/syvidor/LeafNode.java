package syvidor;

/**
 * Common superclass for nodes whose stars are not grouped by an octree.
 **/
public abstract class LeafNode extends SpatialNode
{
    /**
     * Implementations may hand back a shared object, so callers should copy it before keeping it.
     */
    public abstract Star2 starAt(int index);

    public String toString()
    {
        return super.toString();
    }

} // end LeafNode
