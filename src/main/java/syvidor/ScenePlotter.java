/*
 * Draws the stars of a spatial tree for one time instant. plot copies view pose, scale and display
 * flags from the Scene into fields and sets padded screen bounds; plotNode then recursively culls
 * nodes by bounding sphere and sends each star in a surviving node either through PointPainter
 * (star objects in kind-1 nodes) or straight to SpritePainter (packed arrays in kind-2 nodes).
 * Screen coordinates are centred on the view.
 */
package syvidor;

public final class ScenePlotter {
    public ScenePlotter(Scene scene, Painter renderer, SpritePainter paintbrush) {
        // Set members
        viewport = scene;
        drawer = paintbrush;
        collector = new PointPainter(scene, renderer, paintbrush);
    }

    protected final void finalize() throws Throwable {super.finalize();}
    public final String toString() {return getClass().getName();}

    public final void plot(FaintStarTree circle, double t) {
        // Set the projection parameters
        if (circle == null) return;
        time = t;
        frame = viewport.viewPose;
        scale = viewport.scale;
        scaleSquared = scale*scale;
        depthScale = viewport.brightnessScale;
        perspective = viewport.showHalos;
        showAll = viewport.showAllStars;

        // Set clipping bounds with 10 pixels of slack
        // Everything relevant will be visible inside this area
        maxX = viewport.width/2 + 10;
        minX = -maxX;
        maxY = viewport.height/2 + 10;
        minY = -maxY;
        halfDiagonal = Math.sqrt(minX*minX + minY*minY);
        // halfDiagonal reaches a padded corner in the screen plane and reachRadius is the ray to
        // that corner at z = scale, fixing the widest angle the view covers.
        reachRadius = Math.sqrt(minX*minX + minY*minY + scaleSquared);
        MathUtil.atan(scale*halfDiagonal/scaleSquared);   // Result not used

        // Plot every node when showing all or far away (10 light years), else only nodes within the cutoff
        boolean sidelong = viewport.showAllStars || viewport.getEyePosition().length() > 9.4607304725808E16;
        double depthCutoff = viewport.getLimitingMagnitude();
        for (int i = circle.nodes.length; --i >= 0; ) {
            NodeEntry entry = circle.nodes[i];
            double d = entry.minimumMagnitude;
            if (sidelong || d < depthCutoff)
                plotNode(entry.node);
        }
    }

    private void plotNode(SpatialNode node) {
        // Skip if interrupted
        if (Thread.currentThread().isInterrupted()) return;

        // Skip if node is not visible
        body.apply(node.center);
        body.visitTransformable(frame);
        double dd = body.lengthSquared();
        double rr = node.getBoundingRadius();
        rr *= rr;
        // With cos(alpha) = scale/reachRadius and sin(alpha) = halfDiagonal/reachRadius, the test
        // passes when the centre lies within alpha plus the sphere's angular radius of the view
        // axis.
        boolean visible =
                // Node contains origin
                dd < rr ? true :

                // Node projects onto screen
                body.getZ() * reachRadius >= scale * Math.sqrt(dd - rr) - node.getBoundingRadius() * halfDiagonal;

        if (visible)
            if (node.getKind() == 0) {
                // Transverse branch node
                OctreeBranch branch = (OctreeBranch)node;
                for (int i = 8; --i >= 0; )
                    plotNode(branch.children[i]);
            } else if (node.getKind() == 1) {
                // Render star node
                BranchNode leaf = (BranchNode)node;
                for (int i = leaf.count; --i >= 0; )
                    plotBranch(leaf, i);
            } else {
                // Render point node
                assert node.getKind() == 2;
                MultiStarLeaf leaf = (MultiStarLeaf)node;
                for (int i = leaf.countStars(); --i >= 0; )
                    plotStar(leaf, i);
            }
    }

    private void plotBranch(BranchNode node, int i) {
        // Skip if star is not in front
        Star2 star = node.stars[i];
        shader.init(star, time, viewport, body);
        if (shader.z <= 0) return;

        // Draw star sprite if on screen
        float x = shader.x, y = shader.y;
        if (minX < x && x < maxX && minY < y && y < maxY) {
            collector.prepare(shader);
            collector.draw();
        }
    }

    private void plotStar(MultiStarLeaf star, int i) {
        // Skip if star is not in front
        body.setXYZ(star.xs[i], star.ys[i], star.zs[i]);
        body.visitTransformable(frame);
        double depth = body.getZ();
        if (depth <= 0) return;

        // Draw star sprite if visible on screen
        float x = (float)(scale/depth*body.getX()), y = (float)(scale/depth*body.getY());
        if (minX < x && x < maxX && minY < y && y < maxY) {
            double d = body.lengthSquared();
                // 4.84892180964E17 is the solar radius squared, and d holds the squared distance.
                if (d - 4.84892180964E17 > 0) {   // Outside one solar radius
                    // Flux is luminosity over 4*pi*d; only scaled intensity above 0.008 is drawn.
                    double brightness = star.luminosities[i]/(d*(4*Math.PI));
                    double intensity = depthScale*brightness;
                    if (intensity > 0.008) {
                        int argb = star.colors[i];
                        // Compares the apparent radius squared, scale^2*R^2/(d - R^2), with about
                        // 0.04 (0.2 pixels): smaller discs glow, larger get a halo of radius r.
                        // Example: scale 1000 glows once d - R^2 exceeds about 1.2e25.
                        if (scaleSquared*4.84892180964E17 < (d - 4.84892180964E17)*0.04000000283122063) drawer.drawGlow(x, y, argb, intensity);
                        else {
                            float r = (float)Math.sqrt(scaleSquared*4.84892180964E17/(d - 4.84892180964E17));
                            drawer.drawHalo(x, y, r, argb, intensity);
                        }
                    }
                    // Crosses mark stars only when all are shown, and skip bright ones (intensity
                    // 1 or more) while halos are on.
                    if (showAll && (intensity < 1 || !perspective)) {
                        int argb = star.colors[i];
                        drawer.drawCross(x, y, argb);
                    }
                }
        }
    }

    // Members
    private Scene viewport;
    private SpritePainter drawer;
    private PointPainter collector;
    private double time;
    private Pose frame;
    private double scale, scaleSquared;
    private double depthScale;
    private boolean perspective, showAll;
    private float minX, maxX, minY, maxY;
    private double halfDiagonal, reachRadius;
    private StepSample shader = new StepSample();
    private Vector3 body = new CartesianPointImpl();
}
