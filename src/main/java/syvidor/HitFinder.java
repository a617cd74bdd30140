/*
 * Picks the star under the mouse cursor. findNearest copies time, cursor and view into fields,
 * visitNode recursively drops nodes whose bounding sphere lies outside a narrow cone around the
 * cursor ray, and testItem projects each star of surviving leaves. A star whose disc covers the
 * cursor wins by least depth; with none, the largest within 5 pixels is kept. The result is a
 * copy, and per-call state lives in fields, so one instance runs one search at a time.
 */
package syvidor;

public final class HitFinder {
    public HitFinder(Scene scene) {
        viewport = scene;
    }

    protected final void finalize() throws Throwable {super.finalize();}
    public final String toString() {return getClass().getName();}

    public final Star2 findNearest(FaintStarTree circle, double t, int mouseX, int mouseY) {
        // Set data and result
        if (circle == null) return null;
        time = t;
        x = mouseX;
        y = mouseY;
        frame = viewport.viewPose;
        scale = viewport.scale;

        // Set critical object size
        double spread = MathUtil.atan(scale*5.0/(scale*scale - 6.25));
        angle = spread >= 0 ? spread : spread + Math.PI;
        sinAngle = MathUtil.sin(angle);
        cosAngle = MathUtil.cos(angle);
        hit = null;
        bestDistance = Double.POSITIVE_INFINITY;
        bestSize = 0;

        // Visit every node when showing all or far away (10 light years), else only nodes within the cutoff
        boolean sidelong = viewport.showAllStars || viewport.getEyePosition().length() > 9.4607304725808E16;
        double depthCutoff = viewport.getLimitingMagnitude();
        for (int i = circle.nodes.length; --i >= 0; ) {
            NodeEntry entry = circle.nodes[i];
            double d = entry.minimumMagnitude;
            if (sidelong || d < depthCutoff)
                visitNode(entry.node);
        }

        // Return nearest object
        return hit;
    }

    private void visitNode(SpatialNode node) {
        // Skip if node is not visible
        body.apply(node.center);
        body.visitTransformable(frame);
        double distance = body.length();
        double dd = distance*distance;
        double rr = node.getBoundingRadius();
        rr *= rr;
        boolean visible;
        if (dd < rr)
            // Node contains viewer
            visible = true;
        else {
            // Object covers cursor
            viewRay.setXYZ(x, y, scale);
            bodyVector.setFromPoint(body);
            // Dividing by distance gives cos(phi) >= cos(angle + beta) with sin(beta) =
            // radius/distance: the centre must lie within angle plus the sphere's angular radius
            // of the cursor ray.
            visible = distance*viewRay.cosAngle(bodyVector) >= cosAngle*Math.sqrt(dd - rr) - sinAngle*node.getBoundingRadius();
        }

        if (visible)
            if (node.getKind() == 0) {
                // Transverse branch node
                OctreeBranch branch = (OctreeBranch)node;
                for (int i = 8; --i >= 0; )
                    visitNode(branch.children[i]);
            } else {
                // Render leaf node
                LeafNode leaf = (LeafNode)node;
                for (int i = leaf.countStars(); --i >= 0; )
                    testItem(leaf, i);
            }
    }

    private void testItem(LeafNode node, int i) {
        // Skip if object is out of range or not visible
        Star2 star = node.starAt(i);
        double radius = star.getBodyRadius();
        // This writes into the star held by the tree, so later calls see the solar radius too.
        if (radius == 0) {
            // Use the solar radius when unknown
            star.setRadius(6.96342e8);
        }
        sample.init(star, time, viewport, body);
        if (sample.z <= 0) return;

        float hitRadiusSquared = sample.apparentRadiusSquared(viewport);
        if (hitRadiusSquared < Float.POSITIVE_INFINITY) {
            // Check if this object is nearest
            double depth = sample.z;
            float dx = x - sample.x, dy = y - sample.y;
            float rr = dx*dx + dy*dy;
            // Covering stars compete on depth, so a nearer one wins over a larger one behind.
            if (rr < hitRadiusSquared)
                if (bestDistance > depth) {
                    bestDistance = depth;
                    hit = star.copy();
                }

            // Check if this object is biggest
            if (bestDistance == Double.POSITIVE_INFINITY && rr < 25 && bestSize <= hitRadiusSquared) {
                bestSize = hitRadiusSquared;
                hit = star.copy();
            }
        }
    }

    // Members
    private Scene viewport;
    private double time;
    private int x, y;
    private Pose frame;
    private double scale;
    private double angle, sinAngle, cosAngle;
    private Star2 hit;
    private double bestDistance;
    private float bestSize;
    private Vector32 bodyVector = new Vec3d(), viewRay = new Vec3d();
    private StepSample sample = new StepSample();
    private Vector3 body = new CartesianPointImpl();
}
