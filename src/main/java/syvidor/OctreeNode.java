/*
 * Octree cell: a particle set plus the centre and edge length of the cube around it. replaceAll
 * loads the particles and fits the cube to their bounding box, widened by a rounding margin.
 * copyFrom and apply copy another node's bounds and particle entries. isEnclosed and
 * checkChildrenContain are consistency checks that print the first offending star and return
 * false.
 */
package syvidor;

import java.util.List;

public final class OctreeNode extends ParticleSet implements Mapper {

    /**
     * This takes OctreeSampler's assertion status, so the checks here run when assertions are
     * enabled for that class.
     */
    static boolean assertionsOff;

    static {
        assertionsOff = !OctreeSampler.class.desiredAssertionStatus();
    }

    Vector3 center = new CartesianPointImpl();
    double size; // edge length of the box

    /** Returns the String representation of this octree node. */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("center = ").append(this.center);
        sb.append(", size = ").append(this.size);
        sb.append(", ").append(super.toString());
        return sb.toString();
    }

    /** Assigns the state of the specified octree node to this node. */
    public final OctreeNode copyFrom(final OctreeNode other) {
        this.center.apply(other.center);
        this.size = other.size;
        // Afterwards both nodes list the same star objects; the stars themselves are not
        // duplicated.
        super.particles.clear();
        super.particles.addAll(((ParticleSet) other).particles);
        return this;
    }

    // Assumes centre defines centre of *cubical* box
    final void setBounds(double x, double y, double z, double size) {
        this.center.setXYZ(x, y, z);
        this.size = size;
    }

    @Override
    public final void replaceAll(List list) {
        // An empty list would leave the extremes infinite, so it is rejected. Every element must
        // be a Star.
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException();
        }
        super.replaceAll(list);
        double x1, x2, y1, y2, z1, z2;
        x1 = y1 = z1 = Double.POSITIVE_INFINITY;
        x2 = y2 = z2 = Double.NEGATIVE_INFINITY;

        // Calculate the x, y and z extremes
        int n = list.size();
        while (--n >= 0) {
            Star star = (Star) list.get(n);
            Vector3 position = star.getPosition();
            double x = position.getX();

            if (x1 > x) {
                x1 = x;
            }
            if (x2 < x) {
                x2 = x;
            }

            double y = position.getY();
            if (y1 > y) {
                y1 = y;
            }
            if (y2 < y) {
                y2 = y;
            }

            double z = position.getZ();
            if (z1 > z) {
                z1 = z;
            }
            if (z2 < z) {
                z2 = z;
            }
        }
        // The centre is the midpoint of the bounding box. The edge comes from MathUtil.diagonal of
        // the three extents and is then padded.
        this.center.setXYZ(0.5 * (x1 + x2), 0.5 * (y1 + y2), 0.5 * (z1 + z2));
        this.size = MathUtil.diagonal(x2 - x1, y2 - y1, z2 - z1);
        this.size += this.padding();

        if (!assertionsOff) {
            boolean enclosed = isEnclosed(this);
            if (!enclosed) {
                throw new AssertionError(this);
            }
        }

    }

    @Override
    public final Object apply(final Object other) {
        return this.copyFrom((OctreeNode) other);
    }

    // Round-off error correction value
    final double padding() {
        // The padding is twice the ulp of the largest of the centre's absolute coordinates and the
        // edge; if that value is 1.0, the padding is about 4.4e-16. size must already be set,
        // since it is one of the inputs.
        double a = MathUtil.max(Math.abs(this.center.getX()),
                                       Math.abs(this.center.getY()),
                                       Math.abs(this.center.getZ()),
                                       this.size);
        a = Math.ulp(a);
        return a + a;
    }

    // Sanity check
    private boolean isEnclosed(final OctreeNode node) {
        // Checks this node's particles against the bounds of the given node, boundaries included;
        // replaceAll passes the node itself.
        int n = this.size();
        while (--n >= 0) {
            Star star = (Star) super.particles.get(n);
            Vector3 position = star.getPosition();
            double half = 0.5 * node.size;
            boolean enclosed = true;
            enclosed = enclosed && node.center.getX() - half <= position.getX() && position.getX() <= node.center.getX() + half;
            enclosed = enclosed && node.center.getY() - half <= position.getY() && position.getY() <= node.center.getY() + half;
            enclosed = enclosed && node.center.getZ() - half <= position.getZ() && position.getZ() <= node.center.getZ() + half;
            if (!enclosed) {
                System.out.println("Not enclosed: " + star.name + ", position=" + star.getPosition());
                return false;
            }
        }
        return true;
    }

    // Sanity check
    final boolean checkChildrenContain(final OctreeNode[] children) {
        // Passes when every particle appears in at least one of the eight children; a star held by
        // two children is not reported. Each lookup scans a child's list with contains.
        int n = this.size();
        while (--n >= 0) {
            Star star = (Star) super.particles.get(n);
            boolean found = false;
            for (int i = 0; i < 8; ++i) {
                OctreeNode child = children[i];
                if (((ParticleSet) child).particles.contains(star)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                System.out.println("Not present: " + star.name + ", position=" + star.getPosition());
                return false;
            }
        }
        return true;
    }
}
