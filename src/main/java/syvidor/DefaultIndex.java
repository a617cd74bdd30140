/*
 * Builds a hierarchy over the families of a FamilySystem. reset first puts every family directly
 * under the first one. restructure then recursively lets the Sampler pick a leading node, sorts
 * the children, nests lighter neighbours that fall inside a Hill-radius window under a heavier
 * child, and below the root hands unbound children back to the parent. Each child's parentLink
 * copies its predecessor's link and carries a count, after which assignLevels refreshes every body
 * and assignIndices gives each node a digit path extending its parent's. Child loops treat slot 0
 * as reserved and work from index 1, and the root field and scratch body are shared across these
 * passes.
 */
package syvidor;

import java.util.Comparator;

public class DefaultIndex implements DisplayOptions {

    /**
     * Source of the families; reset reads them by index, and family 0 becomes the root.
     */
    private FamilySystem hubs;
    /**
     * Exposed as flag A; when set, shouldSplit turns false for dominant subtrees, so their
     * children keep a link count of 1 instead of their position.
     */
    private boolean simpleHubs = false;
    /**
     * Exposed as flag B and copied into every family's includeInteractions at each reset.
     */
    private boolean dirty = false;
    /**
     * Exposed as the level; reset builds a tree only if some family's mass exceeds it, so a mass
     * equal to the level does not count.
     */
    private double tolerance = 0;
    /**
     * Returned by getChoice; null when no family passes the tolerance, and replaced by replaceRoot
     * when the hunter promotes a child of the root.
     */
    private Body root;
    private Sampler rootHunter;
    /**
     * Only relaxSubtree and mergeInto use it, and it is reloaded for each child, so those passes
     * must not overlap.
     */
    private Star scratch = new Star(); // working body for merge candidates
    private static final Comparator nearestFirst = new BodyOrderComparator();
    /**
     * Gates merging: a neighbour may join only if it compares below the scratch body.
     */
    private static final Comparator byMass = new MassThenCodeComparator();
    /**
     * Orders children in sortFrom and ends the backward search in restructure.
     */
    private static final Comparator byRadius = new BodyOrderComparator();

    /**
     * Uses a LargestNodeSelector as the root hunter.
     */
    public DefaultIndex(FamilySystem system)
    {
        this(system, new LargestNodeSelector());
    }

    private DefaultIndex(FamilySystem system, Sampler rootHunter)
    {
        hubs = system;
        this.rootHunter = rootHunter;
    }

    @Override
    protected void finalize() throws Throwable { super.finalize(); }

    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder(128);
        text.append(getClass().getName());
        text.append(", simpleHubs=").append(simpleHubs);
        text.append(", rootHunter=(").append(rootHunter).append(")");
        return text.toString();
    }

    @Override
    public final boolean isFlagA() { return simpleHubs; }
    @Override
    public final void setFlagA(boolean yes) { simpleHubs = yes; }
    @Override
    public final boolean isFlagB() { return dirty; }
    @Override
    public final void setFlagB(boolean yes) { dirty = yes; }
    @Override
    public final double getLevel() { return tolerance; }
    @Override
    public final void setLevel(double newValue) { tolerance = newValue; }

    @Override
    public final Body getChoice() { return root; }

    @Override
    public final void reset()
    {
        // Flag B is pushed into every family before the tree is rebuilt.
        for (int j = hubs.families.size(); --j >= 0;)
            hubs.getFamily(j).includeInteractions = dirty;
        // Every family loses its children so the rebuild starts flat, which the isStructured
        // assertion in restructure expects.
        for (int j = hubs.families.size(); --j >= 0;)
            hubs.getFamily(j).removeAllChildren();
        boolean noRoot = true;
        // With no family heavier than the tolerance, or with no families at all, the root stays
        // null and no tree is built.
        for (int j = hubs.families.size(); --j >= 0;)
            if (hubs.getFamily(j).getMass() > tolerance)
            { noRoot = false; break; }
        if (noRoot) { root = null; return; }
        // Family 0 becomes the root and every other family its direct child, in index order.
        root = hubs.getFamily(0);
        {
            for (int j = 1; j < hubs.families.size(); j++)
            { root.addChild(hubs.getFamily(j)); }
        }
        restructure(root);
        assert countRoots() == 1 : countRoots() + " roots found";
        assignLevels(root);
        // Clearing the root's signature makes every index path start from an empty prefix.
        Signature extras = root.extras;
        extras.length = 0;
        extras.hasMinus = false;
        extras.hasPlus = false;
        assignIndices(root);
    }

    private void restructure(Body subtree)
    {
        assert isStructured(subtree);
        // A node with no children needs no work.
        if (subtree.isLeaf2()) { return; }

        // let the root hunter pick the node that leads this subtree
        Body x = rootHunter.representativeFrame(subtree);
        // When the hunter picks another node, that node takes the subtree's place and the old
        // leader becomes its child, so work continues on the new node.
        if (x != subtree)
        {
            replaceRoot(x);
            subtree = x;
        }
        // With one child past slot 0 there is nothing to sort or merge; its axis is still computed
        // and, below the root, it moves up if unbound.
        if (subtree.childCount == 2)
        {
            relaxFrom(subtree, 1);
            if (subtree != root) { removeFarNodes(subtree); }
            return;
        }
        // Projections are measured against the first child's link so that sorting and the merge
        // window in relaxSubtree use the same distances.
        syncPositions(subtree, 1);
        sortChildren(subtree);
        relaxSubtree(subtree);
        // Each remaining child starts with a count of 1 before its own subtree, possibly enlarged
        // by merges, is rebuilt.
        for (int j = subtree.childCount; --j > 0;)
            subtree.getChildAt(j).parentLink.setCount(1);
        for (int j = subtree.childCount; --j > 0;)
        {
            Body child = subtree.getChildAt(j);
            if (!child.isLeaf2()) restructure(child);
        }
        // After recursion, projections and semi-major axes are recomputed against the first
        // child's link and the children are reordered by byRadius.
        syncPositions(subtree, 1);
        relaxFrom(subtree, 1);
        sortFrom(subtree, 1);
        if (shouldSplit(subtree))
        {
            int limit = subtree.childCount;
            // Link mass at the last re-sort point, starting with the first child's.
            double lastReference = subtree.getChildAt(1).parentLink.getMass();
            for (int j = 2; j < limit; j++)
            {
                // chain the child's link onto the previous child's link
                Body child; Body2 link;
                (link = (child = subtree.getChildAt(j)).parentLink)
                    .copyFrom(subtree.getChildAt(j - 1).parentLink);
                link.setCount(j);
                // k walks back from j - 1 to 2, recomputing the child against each earlier link
                // until it compares after one; ++k then gives the slot just past that one, e.g.
                // stopping at 3 yields 4.
                int k = j;
                // find the earliest position the child can move to
                while (--k >= 2)
                {
                    Body o = subtree.getChildAt(k);
                    applyCenter(child, o.parentLink);
                    updateWith(child, o.parentLink);
                    if (byRadius.compare(child, o) > 0) break;
                }
                Body alt;
                if (++k < j) alt = subtree.getChildAt(k);
                boolean moved;
                // A moved child is chained again from its new predecessor and given its new index
                // as its count.
                if (moved = k < j)
                {
                    alt = subtree.getChildAt(k);
                    subtree.moveChild(j, k);
                    j = k; assert child == subtree.getChildAt(j);
                    (link = child.parentLink).copyFrom(subtree
                        .getChildAt(j - 1).parentLink);
                    link.setCount(j);
                }
                applyCenter(child, link);
                updateWith(child, link);

                // Re-sort the remaining children if this link outweighs the last reference
                if (lastReference <= (moved ? 0.9 : 0) * link.getMass())
                {
                    if ((k = j + 1) < subtree.childCount)
                    {
                        lastReference = link.getMass();
                        syncPositions(subtree, k);
                        relaxFrom(subtree, k);
                        sortFrom(subtree, k);
                    }
                }
            }
        }
        // Below the root, unbound trailing children go to the parent; if any left and more than
        // one child remains, the links are re-chained with counts 1, 2, and so on.
        if (subtree != root)
        {
            int limit = subtree.childCount;
            removeFarNodes(subtree);
            if (limit > subtree.childCount &&
                (limit = subtree.childCount) > 1)
            {
                subtree.getChildAt(1).parentLink.setCount(1);
                for (int j = 2; j < limit; j++)
                {
                    Body2 link = subtree.getChildAt(j).parentLink;
                    link.copyFrom(subtree.getChildAt(j - 1).parentLink);
                    link.setCount(j);
                }
            }
        }
    }

    private void relaxSubtree(Body subtree)
    {
        // Precondition: children from index 1 on are sorted by their distance from the centre.
        assert isSorted(subtree, nearestFirst);
        // The subtree's own state is the centre from which distances are measured.
        Star body = subtree.state;
        for (int j = 1, limit = subtree.childCount; j < limit; j++)
        {
            Body child;
            Body2 link = (child = subtree.getChildAt(j)).parentLink;
            // Each child after the first copies its predecessor's link before its count is set to
            // its position.
            if (j > 1)
            {
                link.copyFrom(subtree.getChildAt(j - 1).parentLink);
            }
            link.setCount(j);
            // load the child's state into the working body
            Star source = child.state;
            scratch.code = source.code;
            scratch.setMass(source.getMass());
            scratch.getPosition().apply(source.getPosition());
            final double centralDistance = scratch.distanceTo((Massive) body);
            // The window spans the child's distance from the centre plus and minus its Hill
            // radius; only neighbours whose projection lies inside it are examined.
            double hillRadius = hillRadiusOf(scratch, link),
                hillRadiusSq = hillRadius * hillRadius;
            double pendingLower = centralDistance - hillRadius,
                   pendingUpper = centralDistance + hillRadius;

            // merge close neighbours on both sides, in two passes
            for (int m = 2; --m >= 0;)
            {
                Body o;
                // The backward scan stops at slot 1 or at the first neighbour below the window,
                // relying on the nearest-first order.
                for (int k = j; --k > 0 && !(
                            pendingLower > (o = subtree.getChildAt(k)).orbit.projection);)
                {
                    // A merged neighbour changes only the scratch body, not the child's stored
                    // state; it goes under child j, whose index drops by one because the removed
                    // slot lay before it, and the window is recentred.
                    if (byMass.compare(o, scratch) < 0 &&
                        o.distanceSquaredTo(scratch) <= hillRadiusSq)
                    {
                        mergeInto(o); moveNode(subtree, k, j);
                        hillRadius = hillRadiusOf(scratch, link);
                        hillRadiusSq = hillRadius * hillRadius;
                        pendingUpper = (pendingLower = scratch.distanceTo((Massive) body)) + hillRadius; pendingLower -= hillRadius;
                        --limit; --j;
                    }
                }
                // The forward scan stops at the end or at the first neighbour beyond the window;
                // after a merge k is decremented so the child shifted into slot k is not skipped.
                for (int k = j; ++k < limit &&
                         !(pendingUpper < (o = subtree.getChildAt(k)).orbit.projection);)
                {
                    if (byMass.compare(o, scratch) < 0 &&
                        o.distanceSquaredTo(scratch) <= hillRadiusSq)
                    {
                        mergeInto(o); moveNode(subtree, k, j);
                        hillRadius = hillRadiusOf(scratch, link);
                        hillRadiusSq = hillRadius * hillRadius;
                        pendingLower = (pendingUpper = scratch.distanceTo((Massive) body)) - hillRadius; pendingUpper += hillRadius;
                        --limit; --k;
                    }
                }
            }
        } // for j = 1 to childCount - 1
    }

    private static boolean isSorted(Body subtree, Comparator order)
    {
        // Checks from the last child down to index 2, so slots 0 and 1 are never compared with
        // each other; equal neighbours count as sorted.
        for (int j = subtree.childCount; --j >= 2;)
        {
            if (order.compare(subtree.getChildAt(j), subtree.getChildAt(j - 1)) < 0)
                return false;
        }
        return true;
    }

    // Hill radius of x with respect to z
    private static double hillRadiusOf(Massive x, Massive z)
    {
        // Computes cbrt(m / (3(m + M))) times the distance; for masses 1 and 2 at distance 10 that
        // is cbrt(1/9) × 10, about 4.81.
        double massRatio = x.getMass() / (x.getMass() + z.getMass());
        double distance = x.distanceTo(z);
        return MathUtil.cbrt(massRatio * 0.3333333333333333) * distance;
    }

    /**
     * Makes the child at x a child of the child at y, after handing x's own children past slot 0
     * to it; when x < y, removing x shifts the target down one slot, so its count ends as y - 1.
     */
    private static void moveNode(Body subtree, int x, int y)
    {
        Body moved, swapped;
        swapped = subtree.getChildAt(x);
        moved = subtree.getChildAt(y);
        if (x < y)
        {
            if (x != 1) moved.parentLink.setCount(x - 1);
            transferChildren(swapped, moved);
            subtree.removeChildAt(x);
            if (x == 1) moved.parentLink.setCount(1);
            moved.addChild(swapped);
            moved.parentLink.setCount(y - 1);
        }
        else
        {
            transferChildren(swapped, moved);
            subtree.removeChildAt(x);
            moved.addChild(swapped);
        }
    }

    private static void transferChildren(Body parent, Body newParent)
    {
        // Moves every child except slot 0, taking them from the last one back.
        int n = parent.childCount;
        while (--n > 0)
            newParent.addChild(parent.removeChildAt(n));
    }

    private void mergeInto(Body o)
    {
        double m1, m2, m;
        // accept o into scratch at their common centre of mass
        m1 = scratch.getMass();
        final Vector3 r1 = scratch.getPosition();
        m2 = o.getMass();
        final Vector3 r2 = o.getPosition();
        double rx = r1.getX() * m1 + r2.getX() * m2,
               ry = r1.getY() * m1 + r2.getY() * m2,
               rz = r1.getZ() * m1 + r2.getZ() * m2;
        double inverse = 1.0 / (m = m1 + m2);
        scratch.setMass(m);
        scratch.getPosition().setXYZ(rx * inverse, ry * inverse, rz * inverse);
    }

    private static void applyCenter(Body subtree, Body2 centerHint)
    {
        // The projection is the key the merge window and the scans compare against.
        subtree.setProjection(subtree.distanceTo(centerHint));
    }

    private static void syncPositions(Body subtree, int from)
    {
        Body2 center = subtree.getChildAt(from).parentLink;
        // Covers every child from index from to the last, including the child at from.
        for (int j = subtree.childCount, limit = from - 1; --j > limit;)
        {
            applyCenter(subtree.getChildAt(j), center);
        }
    }

    private static void sortChildren(Body parent)
    {
        parent.sortChildren(nearestFirst, 1, parent.childCount);
    }

    private static void updateWith(Body x, Massive z)
    {
        x.setSemiMajorAxis(relativeSemiMajorAxis(x, z));
    }

    // semi-major axis of the relative orbit; unbound pairs give Double.MAX_VALUE
    private static double relativeSemiMajorAxis(Massive x, Massive z)
    {
        double separation = x.distanceTo(z);
        double velocityTerm = x.relativeSpeedTo(z);
        double mu = (x.getMass() + z.getMass()) * 6.6725985e-11;
        double denominator;
        // Only a negative denominator yields an axis; zero or positive is reported as unbound. For
        // separation 2, velocity term 1 and mu 3, 2 - 6 = -4 and the axis is 3 × 2 / 4 = 1.5.
        if ((denominator = separation * velocityTerm - (mu + mu)) < 0.0)
        {
            return -mu * separation / denominator;
        }
        return Double.MAX_VALUE;
    }

    private static void relaxFrom(Body subtree, int from)
    {
        // Recomputes the semi-major axis of each child from index from on against the link of the
        // child at from.
        Massive representative = subtree.getChildAt(from).parentLink;
        for (int j = subtree.childCount, limit = from - 1; --j > limit;)
        {
            updateWith(subtree.getChildAt(j), representative);
        }
    }

    private static void sortFrom(Body subtree, int from)
    {
        subtree.sortChildren(byRadius, from, subtree.childCount);
    }

    // subtree takes its parent's place, and the parent with its other children moves under it
    private void replaceRoot(Body subtree)
    {
        // Without a grandparent the node becomes the tree's root; otherwise the grandparent
        // removes the old parent and inserts the node using the value removeChild returns.
        Body x = subtree.parentLink.parent;
        assert x != null;
        x.removeChild(subtree);
        Body y = x.parentLink.parent;
        if (y == null) { root = subtree; }
        else
        {
            y.insertChild(y.removeChild(x), subtree);
        }
        // The old parent's children past slot 0 move under the node, and the parent itself is
        // added last.
        for (int j = x.childCount; --j > 0;) subtree.addChild(x.removeChildAt(j));
        subtree.addChild(x);
    }

    // hand unbound children at the end of the list over to the parent
    static private void removeFarNodes(Body subtree)
    {
        Body x = subtree.parentLink.parent;
        assert x != null;
        // Scans from the last child backward and stops at the first bound one. A NaN semi-major axis
        // also counts as bound.
        for (int j = subtree.childCount; --j > 0;)
        {
            Body o = subtree.getChildAt(j);
            // MAX_VALUE is the mark relativeSemiMajorAxis gives unbound pairs, so only children
            // carrying it move up.
            if (!(o.orbit.semiMajorAxis >= Double.MAX_VALUE)) { return; }
            subtree.removeChild(o);
            x.addChild(o);
        }
    }

    private void assignLevels(Body subtree)
    {
        // The count is the child's position when shouldSplit holds and 1 otherwise, and each body
        // refreshes its state before its own children are handled.
        for (int j = 1; j < subtree.childCount; j++)
        {
            Body body;
            Body2 link = (body = subtree.getChildAt(j)).parentLink;
            if (j > 1)
            {
                link.copyFrom(subtree.getChildAt(j - 1).parentLink);
            }
            link.setCount(shouldSplit(subtree) ? j : 1);
            (body).refreshState();
            if (!body.isLeaf2())
            {
                assignLevels(body);
            }
        }
    }

    private void assignIndices(Body subtree)
    {
        Signature parent = subtree.extras, z;
        for (int j = 1, limit = subtree.childCount; j < limit; j++)
        {
            Body o;
            // A child's signature copies its parent's and appends its index, so a root child at 2
            // with a child at 3 gets the path 2, 3; a full array grows by capacity, e.g. from 4 to
            // 8 slots.
            Signature appended = (z = (o = subtree.getChildAt(j)).extras).assign(parent);
            int index = j;
            // append the child's index, growing the digit array when full
            if (appended.length == appended.digits.length)
            {
                int[] alt = appended.digits;
                appended.digits = new int[alt.length + appended.capacity];
                System.arraycopy(alt, 0, appended.digits, 0, alt.length);
            }
            appended.digits[appended.length++] = index;
            z.hasMinus = false;
            z.hasPlus = false;
            if (!o.isLeaf2()) { assignIndices(o); }
        }
    }

    private boolean shouldSplit(Body subtree)
    {
        // False only when flag A is on and the subtree reports itself dominant.
        return !(simpleHubs && subtree.isDominant());
    }

    private static boolean isStructured(Body subtree)
    {
        // Used in an assertion: prints each child past slot 0 that has children of its own and
        // then reports false.
        boolean structured = true;
        for (int j = subtree.childCount; --j > 0;)
        {
            Body o = subtree.getChildAt(j);
            if (!o.isLeaf2())
            {
                System.out.println("structured: " + o.getName() +
                                   " in " + subtree.getName());

                structured = false;
            }
        }
        return structured;
    }

    private int countRoots()
    {
        // reset asserts that exactly one family reports itself as a root.
        int n = 0;
        for (int j = hubs.families.size(); --j >= 0;)
            if (hubs.getFamily(j).isRoot()) { ++n; }
        return n;
    }

}
