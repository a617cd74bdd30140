package syvidor;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public final class ChartPainter {

	private Scene scene;
	private Graphics2D graphics;
	private ClippedLinePath renderer;

	private Vector3 pointA;
	private Vector3 pointB;
	private Vector3 pointC;
	private Path2D curve;
	private AxisRotation transform;

	public ChartPainter(Scene scene, Graphics2D graphics) {
		this.pointA = new CartesianPointImpl();
		this.pointB = new CartesianPointImpl();
		this.pointC = new CartesianPointImpl();
		this.curve = new Path2D.Float();
		this.transform = new AxisRotationImpl();

		this.scene = scene;
		this.graphics = graphics;
		this.renderer = new ClippedLinePath(scene, graphics);
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final String toString() {
		return this.getClass().getName();
	}

	// Paint methods

	public final void drawLabels() {
		String name;
		for (int i = 0; i < ConstellationCatalog.INSTANCE.count(); ++i) {
			Constellation constellation = ConstellationCatalog.INSTANCE.getConstellation(i);
			this.projectInto(constellation.outline, this.pointA);
			name = constellation.name;
			double f;
			// Only points in front of the viewer get a positive factor; those behind it or at
			// depth 0 are skipped.
			if ((f = this.scene.scale / this.pointA.getZ()) > 0) {
				double x, y;
				x = f * this.pointA.getX();
				y = f * this.pointA.getY();
				FontMetrics metrics = this.graphics.getFontMetrics();
				int dy = metrics.getAscent() - metrics.getDescent();
				// Draw the constellation name on two lines if there
				// is a space character, on one line if there is no
				// space.
				int j = name.indexOf(' ');
				// Only the first space splits the name, so a three-word name keeps its last two
				// words together on the second line.
				if (j >= 0) {
					String s0, s1;
					s0 = name.substring(0, j);
					s1 = name.substring(j + 1);
					// For a two-word name the lines sit half a line height above and below the
					// projected point, both centered horizontally.
					this.graphics.drawString(s0, (float) x - (float) 0.5 * metrics.stringWidth(s0), (float) y + (float) 0.5 * (dy - metrics.getHeight()));
					this.graphics.drawString(s1, (float) x - (float) 0.5 * metrics.stringWidth(s1), (float) y + (float) 0.5 * (dy + metrics.getHeight()));
				} else {
					this.graphics.drawString(name, (float) x - (float) 0.5 * metrics.stringWidth(name), (float) y + (float) 0.5 * dy);
				}
			}
		}
	}

	public final void drawCurves() {
		// Single Path2D into which all the arcs are written; it is
		// drawn at the end.
		this.curve.reset();
		// For each constellation...
		for (int i = 0; i < ConstellationCatalog.INSTANCE.count(); ++i) {
			// ...read out the constellation loaded from the database
			Constellation constellation = ConstellationCatalog.INSTANCE.getConstellation(i);
			// ...multiply by the current zoom factor
			double factor = this.scene.scale;
			// For each boundary of the constellation...
			AxisRotation[] b = constellation.boundaries;
			for (int j = 0; j < b.length; ++j) {
				AxisRotation A, B;
				A = b[j];
				// The last boundary point joins back to the first, closing each outline.
				B = (j + 1 < b.length) ? b[j + 1] : b[0];
				// ...for each point in the boundary...
				// Project this point and the next one.
				this.projectInto(A, this.pointA);
				this.projectInto(B, this.pointB);
				// An arc is drawn only when both ends are in front of the viewer, avoiding
				// division by non-positive depth below.
				if (this.pointA.getZ() > 0 && this.pointB.getZ() > 0) {
					// Compute the control point C from the midpoint
					// of A and B.
					this.transform.setR(1);
					this.transform.setTheta(0.5 * (A.getTheta() + B.getTheta()));
					this.transform.setPhi(0.5 * (A.getPhi() + B.getPhi()));
					this.transform.toVector(this.pointC);
					// Boundary segments are expected to run along a constant y or a constant x;
					// the assert covers the second case.
					if (A.getPhi() == B.getPhi()) {
						final double f;
						// Renormalize.
						f = 1 / MathUtil.cos(0.5 * (A.getTheta() - B.getTheta()));
						this.pointC.setXYZ(f * this.pointC.getX(), f * this.pointC.getY(), this.pointC.getZ());
					} else {
						assert A.getTheta() == B.getTheta();
						final double f;
						// Renormalize.
						f = 1 / MathUtil.cos(0.5 * (A.getPhi() - B.getPhi()));
						// Unlike the constant-y branch, depth is scaled here too.
						this.pointC.setXYZ(f * this.pointC.getX(), f * this.pointC.getY(), f * this.pointC.getZ());
					}
					this.applyTransforms(this.pointC);
					// ...write the point's coordinates into the arc
					// function (moveTo/quadTo).
					{
						double x0, y0, xC, yC, x1, y1;

						double f = factor / this.pointA.getZ();
						x0 = f * this.pointA.getX();
						y0 = f * this.pointA.getY();

						f = factor / this.pointC.getZ();
						xC = f * this.pointC.getX();
						yC = f * this.pointC.getY();

						f = factor / this.pointB.getZ();
						x1 = f * this.pointB.getX();
						y1 = f * this.pointB.getY();

						// Each arc starts its own subpath, so separate segments are never joined
						// by straight lines.
						this.curve.moveTo((float) x0, (float) y0);
						this.curve.quadTo((float) xC, (float) yC, (float) x1, (float) y1);
					}
				}
			}
		}
		this.graphics.draw(this.curve);
	}

	public final void drawLines(double age) {
		for (int i = 0; i < ConstellationCatalog.INSTANCE.count(); ++i) {
			// ...read out the constellation loaded from the database
			Constellation constellation = ConstellationCatalog.INSTANCE.getConstellation(i);
			// Project and draw the stellar skeleton
			Star2[] s = constellation.skeleton;
			// Starting at 1 pairs each skeleton star with the one before it; a null entry breaks
			// the chain at that point.
			for (int j = 1; j < s.length; ++j) {
				Star2 A, B;
				A = s[j - 1];
				B = s[j];
				if (A != null && B != null) {
					// Read out a star.
					this.pointA.apply(A.getPosition());
					// Positions are moved along their velocities by age before rotation, so the
					// figure reflects that epoch.
					this.pointA.addScaledVector(A.getVelocity(), age);
					this.pointA.visitTransformable(this.scene.viewPose);

					this.pointB.apply(B.getPosition());
					this.pointB.addScaledVector(B.getVelocity(), age);
					this.pointB.visitTransformable(this.scene.viewPose);

					// Only when neither star is within the squared
					// distance threshold...
					if (!(this.pointA.lengthSquared() < 1e12) && !(this.pointB.lengthSquared() < 1e12)) {
						float sizeA, sizeB;
						if (this.scene.brightnessFromLuminosity) {
							double n;
							// This is the inverse-square flux, luminosity over 4 pi d squared,
							// scaled and softened into a size.
							n = A.getLuminosity() / (4 * Math.PI * this.pointA.lengthSquared());
							sizeA = 0.15f * (float) AppUtils.softenedNorm(0, this.scene.brightnessScale * n);
							n = B.getLuminosity() / (4 * Math.PI * this.pointB.lengthSquared());
							sizeB = 0.15f * (float) AppUtils.softenedNorm(0, this.scene.brightnessScale * n);
							this.renderer.addLineWithOffsets(this.pointA, 4 * sizeA, this.pointB, 4 * sizeB);
						} else {
							if (this.scene.flatShading) {
								sizeA = sizeB = 4;
								this.renderer.addLineWithOffsets(this.pointA, sizeA, this.pointB, sizeB);
							} else {
								this.renderer.addLine(this.pointA, this.pointB);
							}

						}
					}
				}
			}
		}
		// Lines are queued during the loop and drawn together here, after every constellation.
		this.renderer.flush();
	}

	// Internal methods

	private void projectInto(AxisRotation source, Vector3 destination) {
		source.toVector(destination);
		this.applyTransforms(destination);
	}

	private void applyTransforms(Vector3 destination) {
		// The three projections run in this fixed order; changing it changes where every point
		// lands.
		destination.visitMatrix(Projection.DEFAULT);
		destination.visitMatrix(Constants.ROTATE_OBLIQUITY);
		destination.visitMatrix(this.scene.viewPose.matrix);
	}

}
