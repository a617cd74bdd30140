package syvidor;

import java.awt.Graphics2D;

final class VisibilityChecker extends PathTracer {
    // Constructor
    public VisibilityChecker(GridRenderer proj, Scene scene, Graphics2D gr) {super(scene, gr); projection = proj;}

    // Main implementation
    public final boolean isVisible(double t) {
        // t must lie in [0, 1].
        if (t < 0 || t > 1) throw new IllegalArgumentException();
        if (projection.visibleFlag) return false;

        // Set point p on the horizon ellipse
        if (this == projection.linePainter) {
            // Set the evaluation parameters
            sampler.setLatitude(projection.lineSegments.u);
            sampler.setLongitude(GridRenderer.toCoordFromUnit(t));
        } else {
            assert this == projection.textPainter;
            // Set the evaluation parameters
            sampler.setLatitude(GridRenderer.toAngleFromUnit(t));
            sampler.setLongitude(projection.radialSegments.longitude);
        }

        // Check whether the surface point is hidden from the camera
        Ellipsoid sph = projection.projection;
        Vector3 cPos = projection.cameraPoint;
        // The point must lie on the surface, so its height has to be zero.
        if (sampler.altitude != 0) throw new IllegalArgumentException();
        sph.cartesianScratch = sph.geodeticToCartesian(sampler, sph.cartesianScratch);
        boolean hidden;
        if (sph.isSphere())
            hidden = cPos.distanceSquared(sph.cartesianScratch) > cPos.lengthSquared() - sph.equatorialRadius*sph.equatorialRadius;    // Works only for a sphere
        else {
            // Compare the offset to the camera with the local surface frame
            sph.orientation = sph.geodeticToRotation(sampler, sph.orientation);
            sph.cartesianScratch.subtractComponents(cPos.getX(), cPos.getY(), cPos.getZ());
            // The third column of the frame is taken as the surface normal; an offset pointing
            // against it counts as hidden.
            hidden = sph.cartesianScratch.getX()*sph.orientation.m02
                    + sph.cartesianScratch.getY()*sph.orientation.m12
                    + sph.cartesianScratch.getZ()*sph.orientation.m22 < 0;
        }
        return !hidden;
    }

    // Members
    private Geodetic sampler = new Geodetic();
    private GridRenderer projection;
}
