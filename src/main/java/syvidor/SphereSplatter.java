package syvidor;

import java.awt.image.WritableRaster;

/**
 * Draws disks into a raster whose edges are anti-aliased against the background.
 */
public final class SphereSplatter extends ProfileRaster
{
    float centreX;
    float centreY;
    float radius;

    float[] rowDistances;
    float[] rowTermDistances;

    /**
     * Constructs a splatter for the specified raster.
     */
    public SphereSplatter(WritableRaster raster)
    {
        super(raster);

        this.rowDistances = new float[height];
        // rowTermDistances is sized by the height, not the width.
        this.rowTermDistances = new float[height];
    }

    /**
     * Splats a disk at the location (x, y), with the coordinates taken to be the center
     * of a pixel square.
     *
     * @param x the x-coordinate of the center of the disk.
     * @param y the y-coordinate of the center of the disk.
     * @param p the size of the disk; nothing is drawn unless it exceeds 0.9.
     */
    public final void splat(float x,
                            float y,
                            float p)
    {
        this.centreX = x;
        this.centreY = y;
        this.radius = p;

        // Adjust center to pixel corner.
        this.centreX -= 0.5f;
        this.centreY -= 0.5f;

        final int black = 0;

        // If the size is too small for the shape to be visible...
        if (!(p > 0.9f)) return;

        // The drawn radius is the size less 0.9; example: a size of 2.4 gives a radius of 1.5,
        // with edge blending from 1.0 to 2.0.
        float radius = p - 0.9f;
        x -= 0.5f;
        y -= 0.5f;
        float radiusSq = radius * radius;
        float innerRadius = Math.max(radius - 0.5f, 0.0f);
        float outerRadius = radius + 0.5f;
        float innerRadiusSq = innerRadius * innerRadius;
        float outerRadiusSq = outerRadius * outerRadius;
        // Alpha falls off linearly in squared distance across the ring between the inner and outer
        // radii.
        float denominator = 1.0f / (outerRadiusSq - innerRadiusSq);

        // Calculate bounding box.
        int xmin = (int) (x - outerRadius + 1.0f);
        if (xmin >= width) return;
        if (xmin < 0) xmin = 0;
        int xmax = (int) (x + outerRadius + 1.0f);
        if (xmax < 0) return;
        if (xmax > width) xmax = width;

        int ymin = (int) (y - outerRadius + 1.0f);
        if (ymin >= height) return;
        if (ymin < 0) ymin = 0;
        int ymax = (int) (y + outerRadius + 1.0f);
        if (ymax < 0) return;
        if (ymax > height) ymax = height;

        float x2, y2;
        float r2;
        int i, j;

        // Squared vertical distances from the center, per row.
        float[] distSqY = new float[height];
        for (j = ymax; --j >= ymin;) {
            y2 = j - y;
            distSqY[j] = y2 * y2;
        }

        for (i = xmax; --i >= xmin;) {
            x2 = i - x;
            x2 *= x2;
            for (j = ymax; --j >= ymin;) {
                r2 = x2 + distSqY[j];

                if (r2 < innerRadiusSq) {
                    setPixel(i, j, black);
                    continue;
                }

                if (r2 < outerRadiusSq) {
                    float alpha = (outerRadiusSq - r2) * denominator;

                    // For small disks, limit alpha to the area of the disk.
                    if (radiusSq < 1 / Math.PI) {
                        alpha = Math.min(alpha, (float) (Math.PI * radiusSq));
                    }

                    blendPixel(i, j, black, alpha);
                }
            }
        }
    }
}
