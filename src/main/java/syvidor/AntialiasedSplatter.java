package syvidor;

import java.awt.image.WritableRaster;

/**
 * Adds anti-aliased disks to a raster using a precomputed table of profile intensities.
 */
public final class AntialiasedSplatter extends ProfileRaster
{
    private static final float[] offsets2 = { -0.25f, 0.25f };
    private static final float[] offsets4 = { -0.375f, -0.125f, 0.125f, 0.375f };

    private short[][] kernelTable;
    private int[] rowIndex;

    /**
     * Constructs a splatter for the specified raster.
     */
    public AntialiasedSplatter(WritableRaster raster)
    {
        super(raster);
        this.kernelTable = new short[128][128];
        buildKernelTable();
        this.rowIndex = new int[height];
    }

    /**
     * Fills the kernel table with profile intensities, indexed by the scaled distances
     * from the center along both axes.
     */
    private void buildKernelTable()
    {
        short[][] kernel = this.kernelTable;
        float threshold = profile.getDistanceForIntensityZero();

        for (int i = 0; i < 128; ++i) {
            short[] row = kernel[i];
            int rowDepsq = i * i;

            for (int j = 0; j < 128; ++j) {
                int distsq = rowDepsq + j * j;

                // Entries outside the quarter circle of radius 128 are zero, so corners of the box
                // add nothing.
                if (distsq <= (128 * 128)) {
                    // Example: j = 64 with i = 0 gives 0.5, which is half the distance at which
                    // the profile reaches zero intensity.
                    row[j] = (short) getIntensity((float) Math.sqrt(distsq) * 0.0078125f * threshold);
                }
                else {
                    row[j] = 0;
                }
            }
        }
    }

    /**
     * Sets the splatter profile and rebuilds the kernel table if the profile changes.
     */
    @Override
    public final void setProfile(ProfileFunction profile)
    {
        // The comparison is by reference, so setting an equal but different profile still rebuilds
        // the 128 by 128 table.
        if (this.profile != profile) {
            super.setProfile(profile);
            buildKernelTable();
        }
    }

    /**
     * Adds a disk centered at (x, y) with the given radius to the raster. Small disks are
     * supersampled with 2 or 4 offsets per axis.
     */
    public final void addDisk(float x,
                              float y,
                              int value,
                              double radius)
    {
        x -= 0.5f;
        y -= 0.5f;
        float d = (float) AppUtils.softenedNorm(0.0, radius) * profile.getDistanceForIntensityZero();
        float diam = d + 0.5f;

        // Calculate the bounding box, clipped to the raster.
        int xmin = (int) (x - diam + 1.0f);
        if (xmin >= width) return;
        if (xmin < 0) xmin = 0;
        int xmax = (int) (x + diam + 1.0f);
        if (xmax < 0) return;
        if (xmax > width) xmax = width;

        int ymin = (int) (y - diam + 1.0f);
        if (ymin >= height) return;
        if (ymin < 0) ymin = 0;
        int ymax = (int) (y + diam + 1.0f);
        if (ymax < 0) return;
        if (ymax > height) ymax = height;

        float scale = 1.0f / d;
        // Reducing the scale by one ulp keeps a distance just under d from mapping to index 128,
        // which would fall outside the table.
        scale -= Math.ulp(scale);

        int samples;
        float[] offsets;

        // Larger disks use one sample per pixel. Disks of 2.5 to 3.5 use 2 by 2 samples, and
        // smaller ones use 4 by 4 to reduce aliasing.
        if (d > 3.5) {
            offsets = null;
            samples = 1;
        }
        else if (d > 2.5) {
            offsets = offsets2;
            samples = 2;
        }
        else {
            offsets = offsets4;
            samples = 4;
        }

        // Distances along each axis are scaled to indices into the kernel table.
        short[][] kernel = this.kernelTable;
        // rowIndex holds one table index per raster row and is reused across calls.
        int[] dx = this.rowIndex;
        short[] row;
        int i, j, k, sum;
        float distsq;

        // The single-sample case.
        if (offsets == null) {
            // Precalculate kernel indices for each row.
            for (j = ymax; --j >= ymin;) {
                if ((distsq = j - y) < 0.0f) distsq = -distsq;
                if (distsq < d) {
                    distsq = distsq * scale;
                    distsq *= 128.0f;
                    dx[j] = (int) distsq;
                }
                else {
                    // Rows outside the radius point to index 127, where the table holds zero,
                    // because 127 squared is over 128 squared.
                    dx[j] = 127;
                }
            }

            // Look up the kernel for each pixel within range along x.
            for (i = xmax; --i >= xmin;) {
                if ((distsq = i - x) < 0.0f) distsq = -distsq;
                if (distsq < d) {
                    distsq = distsq * scale;
                    distsq *= 128.0f;
                    row = kernel[(int) distsq];

                    for (j = ymax; --j >= ymin;) {
                        lightenPixelScaled(i, j, value, row[dx[j]]);
                    }
                }
            }
        }
        else {
            // Sum the kernel over the sample offsets of each pixel.
            for (i = xmax; --i >= xmin;) {
                for (j = ymax; --j >= ymin;) {
                    sum = 0;

                    for (int v = samples; --v >= 0;) {
                        if ((distsq = i + offsets[v] - x) < 0.0f) distsq = -distsq;
                        if (distsq < d) {
                            distsq = distsq * scale;
                            distsq *= 128.0f;
                            row = kernel[(int) distsq];
                            for (k = samples; --k >= 0;) {
                                if ((distsq = j + offsets[k] - y) < 0.0f) distsq = -distsq;
                                if (distsq < d) {
                                    distsq = distsq * scale;
                                    distsq *= 128.0f;
                                    sum += row[(int) (distsq)];
                                }
                            }
                        }
                    }

                    // The shift divides by the samples per axis, not by the squared count. For 4
                    // samples that is 16, which matches 4 by 4, but for 2 samples a shift of 2
                    // divides by 4.
                    lightenPixelScaled(i, j, value, sum >>> samples);
                }
            }
        }
    }
}
