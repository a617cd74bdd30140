/*
 * Octree sampler that descends into whichever of the eight children holds the most total mass.
 */
package syvidor;

public final class LargestNodeSelector extends OctreeSampler {

    public LargestNodeSelector() {
    }

    public LargestNodeSelector(byte b) {
        super((byte) 0);
    }

    @Override
    public final OctreeNode chooseChild(final OctreeNode[] nodes) {
        double largest = Double.NEGATIVE_INFINITY;
        int index = -1;
        for (int i = 0; i < 8; ++i) {
            double mass = nodes[i].totalMass();
            // The strict comparison keeps the earliest child when masses tie.
            if (largest < mass) {
                largest = mass;
                index = i;
            }
        }
        return nodes[index];
    }

}
