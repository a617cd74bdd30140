/*
 * Draws one projected, non-luminous body at a time: a glow, halo or disc lit by its neighbours
 * with the right phase, a bright star marker, a label of up to three lines, and crosshairs for
 * tracked bodies. collectNeighbours runs first; it gathers the luminous bodies into reused
 * PhaseSample entries and sets the observer on the shared Satellite geometry. prepare then stores
 * the body in state and fills each sample with tint, intensity, lit fraction and screen direction.
 * It also sums colour and flux into fields, plus scattering terms for comets. draw and alphaAt
 * read only those fields, so one body's calls must end before the next body's prepare.
 * lightenHorizon paints the lit crescent or gibbous shape straight into the SphereSplatter's
 * pixels.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Draws bodies visually onto an {@link Painter}.
 */
public final class BodyRenderer implements Renderable {

	/**
	 * Keeps the shared collaborators and takes both fonts from the reflective style, so labels use
	 * no per-frame font setup.
	 */
	public BodyRenderer(
		final Scene theContext,
		final Painter theCanvas,
		final SpritePainter theDiscPainter,
		final Settings theUnitFormatSource) {
		super();
		context = theContext;
		canvas = theCanvas;
		discPainter = theDiscPainter;
		unitFormatSource = theUnitFormatSource;
		regularFont = AppSettings.getReflectiveStyle().font;
		regularMetrics = AppSettings.getReflectiveStyle().fontMetrics;
		boldFont = regularFont.deriveFont(Font.BOLD);
		// Bold metrics come from the toolkit because the style supplies metrics only for its own
		// regular font.
		boldMetrics = Toolkit.getDefaultToolkit().getFontMetrics(boldFont);
	}

	@Override
	public final void draw() {
		// Return immediately for bodies behind the observer
		if (state.position.getZ() < 0.0) {
			return;
		}
		// Get apparent size on screen, return immediately for bodies too large to draw
		final float apparentSize = state.apparentSize(context);
		// Returns before any lookup or colour work, so nothing is drawn for a body whose size
		// overflowed.
		if (apparentSize == Float.POSITIVE_INFINITY) {
			return;
		}
		// Colour sums and areaSum come from the last prepare call, scaled by the scene's
		// brightness so every threshold below works on visible brightness.
		final double scaledRed = context.brightnessScale * redSum;
		final double scaledGreen = context.brightnessScale * greenSum;
		final double scaledBlue = context.brightnessScale * blueSum;
		final double scaledLum = context.brightnessScale * areaSum;
		final Star star = state.body.state;
		final float screenX = state.screenX;
		final float screenY = state.screenY;
		// The square root of the apparent size serves as the on-screen radius in pixels for every
		// choice below. Under 0.2 a glow is drawn, at 0.5 or more a disc, and a halo in between.
		final float sqrtApparentSize = (float) Math.sqrt(apparentSize);
		// Draw the glow, halo or lit disc of the body
		final int coverage = context.coverageOf(star.code);
		// A coverage of zero means the body's own shape is not drawn, though a marker, label and
		// crosshairs may still appear.
		if (coverage > 0) {
			// Below this brightness a large body still gets a plain disc, but no glow, halo or
			// lighting.
			if (scaledLum > 0.008) {
				// Under 0.2 px the body is a point, so only its tinted glow is drawn, with the
				// summed brightness as weight.
				if (sqrtApparentSize < 0.2f) {
					final int rgb = packRgb(scaledRed, scaledGreen, scaledBlue);
					discPainter.drawGlow(screenX, screenY, rgb, scaledRed + scaledGreen
						+ scaledBlue);
				} else if (!(sqrtApparentSize < 0.5f)) {
					// The disc painter must hold this disc before lightenHorizon runs, because
					// lightenHorizon reads its centre, radius and raster.
					discPainter.drawDisc(screenX, screenY, sqrtApparentSize);
					// Light the horizons facing each neighbour, for at most one second
					final long end = System.currentTimeMillis() + 1000;
					// Sorting by PhaseSample's own ordering and walking from the end means the
					// last-sorted samples are lit first. This matters when the one-second limit
					// cuts the loop short.
					Collections.sort(neighbours);
					for (int i = neighbours.size(); --i >= 0;) {
						final PhaseSample phaseSample = (PhaseSample) neighbours.get(i);
						// bodyIndex holds the packed tint that prepare stored, and
						// labelWidth/labelHeight hold the screen offset towards that light.
						final double brightness = phaseSample.intensity * context.brightnessScale;
						lightenHorizon(phaseSample.bodyIndex, brightness, phaseSample.zenithAngle,
							phaseSample.labelWidth, phaseSample.labelHeight);
						// The clock is checked after each light, so at least one light is always
						// applied even if the limit has already passed.
						if (System.currentTimeMillis() >= end) {
							break;
						}
					}
				} else {
					// Between 0.2 and 0.5 px the body is drawn as a tinted halo sized to its
					// radius.
					final int rgb = packRgb(scaledRed, scaledGreen, scaledBlue);
					discPainter.drawHalo(screenX, screenY, sqrtApparentSize, rgb, scaledRed
						+ scaledGreen + scaledBlue);
				}
				// Comets get a second halo from the forward-scattered colour that prepare stored
				// in the third row of momentSums.
				if (BodyType.fromCode(star.spectralType).isDescendantOf(BodyType.COMET)) {
					final double contrast = context.brightnessScale;
					final double red = contrast * momentSums.m20;
					final double green = contrast * momentSums.m21;
					final double blue = contrast * momentSums.m22;
					final int rgb = packRgb(red, green, blue);
					discPainter.drawHalo(screenX, screenY, sqrtApparentSize, rgb, red + green + blue);
				}
			} else if (sqrtApparentSize >= 0.5f) {
				// A dim body that is large enough still shows an unlit disc, so it does not
				// vanish.
				discPainter.drawDisc(screenX, screenY, sqrtApparentSize);
			}
		}
		// Draw the high-brightness star marker
		final int presence = context.presenceOf(star.code);
		// The marker shows for listed bodies, unless a bright shape with coverage already marks
		// the spot.
		if (presence > 0 && (scaledLum < 1.0 || coverage == 0)) {
			final int rgb;
			// packRgb divides by the channel sum, so a zero sum falls back to a white marker.
			if (MathUtil.sum(scaledRed, scaledGreen, scaledBlue) > 0.0) {
				rgb = packRgb(scaledRed, scaledGreen, scaledBlue);
			} else {
				rgb = 0xFFFFFF;
			}
			discPainter.drawStar(screenX, screenY, rgb);
		}
		// Draw labels
		final boolean tracked = context.selection.contains(star.code);
		// Labels fade in between the apparent sizes 10.0 and 20.0
		final int textAlpha = alphaAt(10.0f, 20.0f);
		// textAlpha is zero at an apparent size of 10 or less, so far bodies skip all label work.
		if (textAlpha > 0) {
			if (scaledLum > context.labelThreshold) {
				// Set up the paint state based on label types
				// Is verbose body info required?
				final int primaries = context.primaryLabels(star.code);
				final int quantities = context.secondaryLabels(star.code);
				// A label is built only when at least one primary or secondary label kind applies
				// to this body.
				if (primaries > 0 || quantities > 0) {
					String line1 = null;
					String line2 = null;
					String line3 = null;
					final Color color = AppSettings.getReflectiveStyle().getColorAt(textAlpha);
					// bold text when more than one primary or quantity label is present
					final Font font = primaries > 1 || quantities > 1 ? boldFont : regularFont;
					// The metrics must match the font picked on the line above, or widths and line
					// spacing would be off.
					final FontMetrics metrics = primaries > 1 || quantities > 1
						? boldMetrics : regularMetrics;
					// Name only, or verbose body info?
					if (quantities == 0 || context.labelsHidden) {
						// The short form is a single centre line holding the name. It is used when
						// there is no secondary label or when labels are hidden in the scene.
						line2 = star.getName();
					} else {
						// getRadialDistance is compared with a squared radius in prepare, so its
						// square root here is the plain distance. It is shown with the length
						// unit.
						final double mass = Math.sqrt(state.getRadialDistance());
						// For comets the scattered flux is added, so the magnitude reflects both
						// reflected and scattered light.
						final double size = fluxSum
							+ (BodyType.fromCode(star.spectralType).isDescendantOf(BodyType.COMET)
								? momentSums.m20 + momentSums.m21 + momentSums.m22 : 0.0);
						final ColumnUnit lengthUnit = unitFormatSource.getSelection(ParameterKind.STELLAR_DISTANCE);
						final ColumnUnit massUnit = unitFormatSource.getSelection(ParameterKind.STELLAR_VELOCITY);
						final ColumnUnit angleUnit = unitFormatSource.getSelection(ParameterKind.STELLAR_ANGLE);
						// The second value is the gap between the body's velocity and the view
						// velocity, shown in the unit chosen for STELLAR_VELOCITY.
						final double distance = star.getVelocity().distance(context.viewVelocity);
						line1 = primaries > 0 ? star.getName() : null;
						textBuilder.setLength(0);
						textBuilder.append(lengthUnit.formatDigits(mass, 4));
						textBuilder.append(" ").append(lengthUnit.label5); //$NON-NLS-1$
						textBuilder.append(" : "); //$NON-NLS-1$
						textBuilder.append(massUnit.formatDigits(distance, 4));
						textBuilder.append(" ").append(massUnit.label5); //$NON-NLS-1$
						line2 = textBuilder.toString();

						textBuilder.setLength(0);
						// Only the first letter of the localised word is used as a short tag
						// before the value.
						textBuilder.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Magnitude", new Object[0]) //$NON-NLS-1$ //$NON-NLS-2$
							.charAt(0)).append("="); //$NON-NLS-1$
						// The magnitude is printed to three decimal places, for example 5.000 for
						// whatever size Photometry maps to that value.
						textBuilder.append(String.format("%1$.3f", Double.valueOf(Photometry.magnitudeOf(size)))); //$NON-NLS-1$
						textBuilder.append(" : "); //$NON-NLS-1$
						textBuilder.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Phase", new Object[0]) //$NON-NLS-1$ //$NON-NLS-2$
							.charAt(0)).append("="); //$NON-NLS-1$
						// Without neighbours the phase shows 0; otherwise it is the largest
						// sample's zenithAngle, which holds the lit fraction set in prepare.
						textBuilder.append(angleUnit.formatDigits(neighbours.size() == 0 ? 0.0f
							: ((PhaseSample) Collections.max(neighbours)).zenithAngle, 4));
						// The unit label is left off when the angle unit is AsteroidFields.One.
						if (angleUnit != AsteroidFields.One) {
							textBuilder.append(" ").append(angleUnit.label5); //$NON-NLS-1$
						}
						line3 = textBuilder.toString();
					}
					// Measure widest line
					int width = 0;
					// The widest of the lines that exist sets the width used to place the label.
					if (line1 != null) {
						width = Math.max(0, metrics.stringWidth(line1));
					}
					if (line2 != null) {
						width = Math.max(width, metrics.stringWidth(line2));
					}
					if (line3 != null) {
						width = Math.max(width, metrics.stringWidth(line3));
					}
					// Decide where to put the centred strings
					final float x;
					// A label fits inside the disc when its width plus 4 is under the diameter.
					// For a radius of 40 and width 60, 64 < 80, so the text is centred at screenX
					// - 30; otherwise it starts one font size past the disc edge.
					if (coverage > 0) {
						if (width + 4 < 2 * sqrtApparentSize) {
							x = screenX - (width >> 1);
						} else {
							x = screenX + sqrtApparentSize + (1.0f * font.getSize());
						}
					} else if (presence > 0 || tracked) {
						// Beside a marker or crosshairs the text moves one font size to the right
						// so it does not cover them.
						x = screenX + (1.0f * font.getSize());
					} else {
						x = screenX - (width >> 1);
					}
					// Apply the text colour
					canvas.setColor(color);
					canvas.setFont(font);
					// Lines are centred relative to -0.5 * metrics.getHeight()
					final float groupOffset = line1 == null && line3 != null ? 1.0f : 0.5f;
					// Adding the maximum ascent turns the centre point into a baseline, since
					// drawText takes baseline coordinates.
					final float midY = screenY + metrics.getMaxAscent() - groupOffset * metrics.getHeight();
					if (line1 != null) {
						canvas.drawText(x, midY - metrics.getHeight(), line1);
					}
					if (line2 != null) {
						canvas.drawText(x, midY, line2);
					}
					if (line3 != null) {
						canvas.drawText(x, midY + metrics.getHeight(), line3);
					}
				}
			}
		}
		// Crosshairs for tracked bodies
		if (tracked) {
			// Crosshairs use the thin stroke and the plain style colour, with no fade, so a
			// tracked body stays marked at any distance.
			canvas.setThick(false);
			canvas.setColor(AppSettings.getReflectiveStyle().color);
			canvas.drawCrosshair(screenX, screenY);
		}
	}

	/**
	 * Lights the side of the disc that faces a neighbouring light source, widening the lit
	 * region with the light's brightness.
	 */
	private void lightenHorizon(int rgb, final double brightness, final float phase, final float dx,
		final float dy) {
		// All drawing here goes into the splatter that drawDisc has just set up, using its centre,
		// radius, raster size and scratch row arrays.
		final SphereSplatter disc = discPainter.discPainter;
		// The light's area is 0.37 of its brightness, in the same units as the lit area of the
		// disc.
		final double lightArea = brightness * 0.37;
		assert 0.0 <= phase && phase <= 1.0 : phase;
		final float radius2 = disc.radius * disc.radius;
		// litArea is the part of the disc area that is lit. For radius 10 and phase 0.5 it is
		// about 157.08.
		final double litArea = Math.PI * radius2 * phase;
		final float glowRadius;
		// Extra light widens the glow past the rim. Too little light keeps the glow at the rim and
		// dims the colour instead.
		if (lightArea > litArea) {
			glowRadius = (float) AppUtils.softenedNorm(disc.radius, lightArea - litArea);
		} else {
			glowRadius = disc.radius;
			// Dim the colour when the light does not cover the lit area
			final double dim = lightArea / litArea;
			// Each channel is scaled within its own byte and masked, so no channel spills into the
			// next. For lightArea 74 against litArea 157.08, the dim factor is about 0.47.
			rgb = (int) (dim * (rgb & 0xff0000)) & 0xff0000
				| (int) (dim * (rgb & 0xff00)) & 0xff00 | (int) (dim * (rgb & 0xff)) & 0xff;
		}
		// glowWidth is zero in the dimmed case, so outerRadius equals the radius and the
		// anti-aliased branches below are used.
		final float glowWidth = glowRadius - disc.radius;
		// The glow ends where the profile's intensity reaches zero, and reach adds half a pixel
		// for anti-aliasing.
		final float outerRadius = disc.radius + glowWidth * disc.profile.getDistanceForIntensityZero();
		final float reach = outerRadius + 0.5f;
		// Clip the bounding box to the raster
		final int width = disc.width;
		// Each bound returns early when the box lies wholly off the raster, then clamps to it. The
		// max bounds are exclusive, since the loops count down from them.
		int xMin = (int) (disc.centreX - reach + 1.0f);
		if (xMin >= width) {
			return;
		}
		if (xMin < 0) {
			xMin = 0;
		}
		int xMax = (int) (disc.centreX + reach + 1.0f);
		if (xMax < 0) {
			return;
		}
		if (xMax > width) {
			xMax = width;
		}
		final int height = disc.height;
		int yMin = (int) (disc.centreY - reach + 1.0f);
		if (yMin >= height) {
			return;
		}
		if (yMin < 0) {
			yMin = 0;
		}
		int yMax = (int) (disc.centreY + reach + 1.0f);
		if (yMax < 0) {
			return;
		}
		if (yMax > height) {
			yMax = height;
		}
		// Reciprocals and squares are worked out once, so the pixel loops below do no divisions.
		final float invGlow = 1.0f / glowWidth;
		final float glow2 = glowWidth * glowWidth;
		final float invGlow2 = invGlow * invGlow;
		final float invOuter = 1.0f / outerRadius;
		final float outer2 = outerRadius * outerRadius;
		final float invOuter2 = invOuter * invOuter;
		final float innerRatio = disc.radius * invOuter;
		final float outerPerGlow = outerRadius * invGlow;
		final float clampedPhase;
		// Keeping the phase off 0.5 keeps bulge from being zero, since terminatorRadius divides by
		// it. At 0.5 the clamp gives bulge 0.004 and a terminator radius of about 125 disc radii,
		// which is nearly straight.
		if (phase >= 0.5f) {
			clampedPhase = Math.max(phase, 0.502f);
		} else {
			clampedPhase = Math.min(phase, 0.498f);
		}
		// bulge maps the phase to -1..1. At phase 1 it is 1, so the terminator circle matches the
		// disc and the disc is fully lit. At phase 0 it is -1, and the crescent test leaves
		// nothing lit.
		final float bulge = clampedPhase + clampedPhase - 1.0f;
		// Direction towards the light
		final float dirX;
		final float dirY;
		// The direction towards the light is the neighbour's screen offset from prepare. A zero
		// offset falls back to +x so the maths stays defined.
		final float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (length > 0.0) {
			final float invLength = 1.0f / length;
			dirY = dy * invLength;
			dirX = dx * invLength;
		} else {
			dirY = 0.0f;
			dirX = 1.0f;
		}
		// Circle whose arc forms the terminator
		final float terminatorRadius = 0.5f * disc.radius * (bulge + 1.0f / bulge);
		// Squares of the terminator radius let the loops compare squared distances without a
		// square root.
		final float terminator2 = terminatorRadius * terminatorRadius;
		final float invTerminator2 = 1.0f / terminator2;
		// The terminator centre sits on the axis towards the light, placed so its circle passes
		// through the disc's two side points at left and right.
		final float termX = disc.centreX - (disc.radius * bulge - terminatorRadius) * dirX;
		final float termY = disc.centreY - (disc.radius * bulge - terminatorRadius) * dirY;
		// Left and right are the rim points square to the light, and front and back are the rim
		// points facing towards and away from it.
		final float leftX = disc.centreX - disc.radius * dirY;
		final float leftY = disc.centreY + disc.radius * dirX;
		final float rightX = disc.centreX + disc.radius * dirY;
		final float rightY = disc.centreY - disc.radius * dirX;
		final float frontX = disc.centreX + disc.radius * dirX;
		final float frontY = disc.centreY + disc.radius * dirY;
		final float backX = disc.centreX - disc.radius * dirX;
		final float backY = disc.centreY - disc.radius * dirY;
		// Each Out/In pair is mirrored about the terminator centre and square to the line from
		// that centre to a rim point. Comparing a pixel's squared distances to the pair shows
		// which side of that line it lies on.
		final float leftOutX = termX + (leftY - termY);
		final float leftOutY = termY - (leftX - termX);
		final float leftInX = termX - (leftY - termY);
		final float leftInY = termY + (leftX - termX);
		final float rightOutX = termX - (rightY - termY);
		final float rightOutY = termY + (rightX - termX);
		final float rightInX = termX + (rightY - termY);
		final float rightInY = termY - (rightX - termX);
		final float absTerminator = Math.abs(terminatorRadius);
		// Squared row distances to the disc centre and to the terminator centre
		final float[] rowDistances = disc.rowDistances;
		final float[] rowTermDistances = disc.rowTermDistances;
		for (int y = yMax; --y >= yMin;) {
			final float ry = y - disc.centreY;
			rowDistances[y] = ry * ry;
			final float ty = y - termY;
			rowTermDistances[y] = ty * ty;
		}
		// Pixels within half a pixel of the rim get partial coverage, and those further in are
		// filled solid.
		final float edge = disc.radius + 0.5f;
		final float edge2 = edge * edge;
		final float innerEdge = Math.max(disc.radius - 0.5f, 0.0f);
		final float innerEdge2 = innerEdge * innerEdge;
		// For more than half lit, the lit part lies inside both the disc and the terminator
		// circle. For less than half lit, it lies inside the disc but outside the terminator
		// circle.
		if (clampedPhase > 0.5f) {
			final float termOuter = absTerminator + 0.5f;
			final float termOuter2 = termOuter * termOuter;
			final float termInner = Math.max(absTerminator - 0.5f, 0.0f);
			final float termInner2 = termInner * termInner;
			final float glowTerminator = absTerminator + glowWidth;
			final float invGlowTerminator = 1.0f / glowTerminator;
			final float glowTerminator2 = glowTerminator * glowTerminator;
			final float invGlowTerminator2 = invGlowTerminator * invGlowTerminator;
			final float termRatio = absTerminator / glowTerminator;
			final float glowTermPerGlow = glowTerminator * invGlow;
			// The glow branch runs only when the glow reaches at least half a pixel past the rim;
			// otherwise just the lit shape is painted with anti-aliased edges.
			if (outerRadius >= edge) {
				for (int x = xMax; --x >= xMin;) {
					final float cx = x - disc.centreX;
					final float cx2 = cx * cx;
					final float tx = x - termX;
					final float tx2 = tx * tx;
					for (int y = yMax; --y >= yMin;) {
						final float d2 = cx2 + rowDistances[y];
						if (d2 <= outer2) {
							final float t2 = tx2 + rowTermDistances[y];
							// The tests go in priority order, and each match skips the rest: lit
							// body, then rim glow on the sunward side, then glow along the
							// terminator, then glow round the horns.
							if (d2 <= radius2 && t2 <= terminator2) {
								disc.lightenPixelScaled(x, y, rgb, 255);
								continue;
							}
							// front2 <= back2 puts the pixel in the half facing the light.
							final float front2 = (x - frontX) * (x - frontX)
								+ (y - frontY) * (y - frontY);
							final float back2 = (x - backX) * (x - backX)
								+ (y - backY) * (y - backY);
							// The profile is sampled by how far past the rim the pixel lies, in
							// glow widths; pixels not past the rim get full strength.
							if (d2 >= radius2 && front2 <= back2) {
								final float ratio = SphereSplatter.fastSqrt(d2 * invOuter2);
								disc.lightenPixelScaled(x, y, rgb,
									ratio > innerRatio ? disc.getIntensity((ratio - innerRatio) * outerPerGlow) : 255);
								continue;
							}
							// The terminator glow is kept between the lines from the terminator
							// centre through both horn points, so it does not wrap round the dark
							// side.
							if (t2 <= glowTerminator2 && (x - leftOutX) * (x - leftOutX)
								+ (y - leftOutY) * (y - leftOutY)
								>= (x - leftInX) * (x - leftInX) + (y - leftInY) * (y - leftInY)
								&& (x - rightOutX) * (x - rightOutX) + (y - rightOutY) * (y - rightOutY)
								>= (x - rightInX) * (x - rightInX) + (y - rightInY) * (y - rightInY)) {
								final float ratio = SphereSplatter.fastSqrt(t2 * invGlowTerminator2);
								disc.lightenPixelScaled(x, y, rgb,
									ratio > termRatio ? disc.getIntensity((ratio - termRatio) * glowTermPerGlow) : 255);
								continue;
							}
							// In the half facing away from the light, only pixels within one glow
							// width of the nearer horn are lit.
							if (back2 <= front2) {
								final float left2 = (x - leftX) * (x - leftX)
									+ (y - leftY) * (y - leftY);
								final float right2 = (x - rightX) * (x - rightX)
									+ (y - rightY) * (y - rightY);
								if (right2 <= left2) {
									if (right2 <= glow2) {
										disc.lightenPixelScaled(x, y, rgb, disc.getIntensity(SphereSplatter.fastSqrt(right2 * invGlow2)));
									}
									continue;
								}
								if (left2 <= glow2) {
									disc.lightenPixelScaled(x, y, rgb, disc.getIntensity(SphereSplatter.fastSqrt(left2 * invGlow2)));
								}
							}
						}
					}
				}
			} else {
				// Without a glow, pixels well inside both circles are set outright, and those near
				// either edge are blended.
				for (int x = xMax; --x >= xMin;) {
					final float cx = x - disc.centreX;
					final float cx2 = cx * cx;
					final float tx = x - termX;
					final float tx2 = tx * tx;
					for (int y = yMax; --y >= yMin;) {
						final float d2 = cx2 + rowDistances[y];
						final float t2 = tx2 + rowTermDistances[y];
						if (d2 <= edge2 && t2 <= termOuter2) {
							if (d2 <= innerEdge2 && t2 <= termInner2) {
								disc.setPixel(x, y, rgb);
								continue;
							}
							// Anti-alias the disc edge and the terminator
							float coverage = 1.0f;
							// Coverage runs from 1 on the inner edge to 0 on the outer edge. At
							// distance equal to the radius it is 0.5, and terminator coverage
							// multiplies in.
							if (d2 > innerEdge2) {
								coverage = disc.radius + 0.5f - (float) Math.sqrt(d2);
							}
							if (t2 > termInner2) {
								coverage *= absTerminator + 0.5f - (float) Math.sqrt(t2);
							}
							disc.blendPixel(x, y, rgb, coverage);
						}
					}
				}
			}
		} else {
			// Here the terminator circle marks the dark part, so its coverage rises instead of
			// falling as distance grows.
			final float termInner = Math.max(absTerminator - 0.5f, 0.0f);
			final float termInner2 = termInner * termInner;
			final float termOuter = absTerminator + 0.5f;
			final float termOuter2 = termOuter * termOuter;
			// Past the terminator, the glow reaches inward towards its centre, down to zero at
			// most.
			final float shrunkTerminator = Math.max(absTerminator - glowWidth, 0.0f);
			final float shrunkTerminator2 = shrunkTerminator * shrunkTerminator;
			final float absPerGlow = absTerminator * invGlow;
			if (outerRadius >= edge) {
				for (int x = xMax; --x >= xMin;) {
					final float cx = x - disc.centreX;
					final float cx2 = cx * cx;
					final float tx = x - termX;
					final float tx2 = tx * tx;
					for (int y = yMax; --y >= yMin;) {
						final float d2 = cx2 + rowDistances[y];
						if (d2 <= outer2) {
							final float t2 = tx2 + rowTermDistances[y];
							// Lit pixels lie inside the disc and on or outside the terminator
							// circle, the reverse of the test in the other branch.
							if (d2 <= radius2 && t2 >= terminator2) {
								disc.lightenPixelScaled(x, y, rgb, 255);
								continue;
							}
							final float front2 = (x - frontX) * (x - frontX)
								+ (y - frontY) * (y - frontY);
							final float back2 = (x - backX) * (x - backX)
								+ (y - backY) * (y - backY);
							if (d2 >= radius2 && front2 <= back2) {
								final float ratio = SphereSplatter.fastSqrt(d2 * invOuter2);
								disc.lightenPixelScaled(x, y, rgb,
									ratio > innerRatio ? disc.getIntensity((ratio - innerRatio) * outerPerGlow) : 255);
								continue;
							}
							// The sides of the horn lines are flipped from the other branch,
							// because for a crescent the terminator lies on the far side of its
							// centre.
							if (shrunkTerminator2 <= t2 && (x - leftOutX) * (x - leftOutX)
								+ (y - leftOutY) * (y - leftOutY)
								<= (x - leftInX) * (x - leftInX) + (y - leftInY) * (y - leftInY)
								&& (x - rightOutX) * (x - rightOutX) + (y - rightOutY) * (y - rightOutY)
								<= (x - rightInX) * (x - rightInX) + (y - rightInY) * (y - rightInY)) {
								// The ratio to the terminator radius falls below 1 inside the
								// circle, and the profile fades the glow with that depth in glow
								// widths.
								final float ratio = SphereSplatter.fastSqrt(t2 * invTerminator2);
								disc.lightenPixelScaled(x, y, rgb,
									ratio < 1.0f ? disc.getIntensity((1.0f - ratio) * absPerGlow) : 255);
								continue;
							}
							if (back2 <= front2) {
								final float left2 = (x - leftX) * (x - leftX)
									+ (y - leftY) * (y - leftY);
								final float right2 = (x - rightX) * (x - rightX)
									+ (y - rightY) * (y - rightY);
								if (right2 <= left2) {
									if (right2 <= glow2) {
										disc.lightenPixelScaled(x, y, rgb, disc.getIntensity(SphereSplatter.fastSqrt(right2 * invGlow2)));
									}
									continue;
								}
								if (left2 <= glow2) {
									disc.lightenPixelScaled(x, y, rgb, disc.getIntensity(SphereSplatter.fastSqrt(left2 * invGlow2)));
								}
							}
						}
					}
				}
			} else {
				for (int x = xMax; --x >= xMin;) {
					final float cx = x - disc.centreX;
					final float cx2 = cx * cx;
					final float tx = x - termX;
					final float tx2 = tx * tx;
					for (int y = yMax; --y >= yMin;) {
						final float d2 = cx2 + rowDistances[y];
						final float t2 = tx2 + rowTermDistances[y];
						// A pixel counts only if it is inside the disc's outer edge and not deep
						// inside the terminator circle.
						if (d2 <= edge2 && t2 >= termInner2) {
							if (d2 <= innerEdge2 && t2 >= termOuter2) {
								disc.setPixel(x, y, rgb);
								continue;
							}
							// Anti-alias the disc edge and the terminator
							float coverage = 1.0f;
							if (d2 > innerEdge2) {
								coverage = disc.radius + 0.5f - (float) Math.sqrt(d2);
							}
							if (t2 < termOuter2) {
								// At distance equal to the terminator radius this gives 0.5,
								// rising to 1 half a pixel outside it.
								coverage *= 0.5f - absTerminator + (float) Math.sqrt(t2);
							}
							disc.blendPixel(x, y, rgb, coverage);
						}
					}
				}
			}
		}
	}

	/**
	 * Pre-compute lighting effects onto this renderer.
	 * @param pb the projected body to draw next
	 */
	public final void prepare(final ProjectedBody pb) {
		// state must be set before draw or alphaAt, which both read it and the sums set here.
		state = pb;
		final Star star = pb.body.state;
		// The shared geometry takes this body as the target; collectNeighbours set its observer
		// position, velocity and light-time flag earlier.
		lightGeometry.body = star;
		// Only non-luminous bodies are lit by others
		assert star.luminosity == 0.0;
		// The sums start from zero for each body, so values from the previous body do not carry
		// over.
		redSum = 0.0;
		greenSum = 0.0;
		blueSum = 0.0;
		fluxSum = 0.0;
		areaSum = 0.0;
		// Comets gather the first two moment rows here, and the third row is worked out from them
		// at the end.
		final boolean forwardScattering = BodyType.fromCode(star.spectralType).isDescendantOf(BodyType.COMET);
		if (forwardScattering) {
			momentSums.m00 = 0.0;
			momentSums.m01 = 0.0;
			momentSums.m02 = 0.0;
			momentSums.m10 = 0.0;
			momentSums.m11 = 0.0;
			momentSums.m12 = 0.0;
		}
		// The radial distance is squared, as the comparison with the squared radius shows.
		final double ds2 = pb.getRadialDistance();
		// Nothing to gather when the observer is inside the body
		if (ds2 <= star.getBodyRadius() * star.getBodyRadius()) {
			// When the observer is inside the body, the sums stay zero and no sample is updated.
			return;
		}
		// The body's own colour channels tint every light below.
		final int w0 = star.getRed();
		final int h0 = star.getGreen();
		final int d0 = star.getBlue();
		// Each sample must already point at a luminous body set by collectNeighbours.
		for (int i = neighbours.size(); --i >= 0;) {
			final PhaseSample phaseSample = (PhaseSample) neighbours.get(i);
			final ProjectedBody apb = phaseSample.body;
			final Star other = apb.body.state;
			// Each neighbour in turn is the light source, with eclipses counted for the intensity
			// that follows.
			lightGeometry.primary = other;
			lightGeometry.useEclipse = true;
			// Accumulate forward-scattering terms for comets
			if (forwardScattering) {
				final Vector3 thisPos = star.getPosition();
				final Vector3 otherPos = other.getPosition();
				// dt is the square root of the geometry's mass() value and is used as the distance
				// to this light.
				final double dt = Math.sqrt(lightGeometry.mass());
				// cmf is the light's mass spread over a sphere of radius dt. The first row sums it
				// times the unit direction towards the light.
				final double cmf = other.getMass() / (dt * 4 * Math.PI * dt);
				final double ksx = cmf / dt * (otherPos.getX() - thisPos.getX());
				momentSums.m00 += ksx;
				final double ksy = cmf / dt * (otherPos.getY() - thisPos.getY());
				momentSums.m01 += ksy;
				final double ksz = cmf / dt * (otherPos.getZ() - thisPos.getZ());
				momentSums.m02 += ksz;
				final int w1 = other.getRed();
				final int h1 = other.getGreen();
				final int d1 = other.getBlue();
				// The second row sums each light's colour, weighted by cmf and by MathUtil.weight
				// of its channel total.
				final double f =
					cmf * MathUtil.weight(w1 + h1 + d1);
				momentSums.m10 += f * w1;
				momentSums.m11 += f * h1;
				momentSums.m12 += f * d1;
			}
			// Pick up colour * intensity
			phaseSample.bodyIndex = packRgb(w0 * other.getRed(), h0 * other.getGreen(), d0 * other.getBlue());
			// intensity includes eclipses, while areaSum below is taken after useEclipse is
			// cleared, so it leaves them out.
			phaseSample.intensity = lightGeometry.phaseCosine();
			// zenithAngle holds the lit fraction, in the 0..1 range that lightenHorizon asserts.
			phaseSample.zenithAngle = (float) lightGeometry.illuminatedFraction();
			// Determine 2D position of neighbour relative to this body
			phaseSample.labelWidth = apb.screenX - pb.screenX;
			// The screen offset towards the light goes into labelWidth and labelHeight, which
			// lightenHorizon uses as its direction.
			phaseSample.labelHeight = apb.screenY - pb.screenY;
			// Turning eclipses off again leaves the shared geometry in its default mode.
			lightGeometry.useEclipse = false;
			final int r = (phaseSample.bodyIndex >> 16) & 0xff;
			final int g = (phaseSample.bodyIndex >> 8) & 0xff;
			final int b = phaseSample.bodyIndex & 0xff;
			// The packed tint is unpacked into bytes again, and the colour sums are weighted by
			// intensity and MathUtil.weight of the channel total.
			final double coloredAreaSum = phaseSample.intensity
				* MathUtil.weight(r + g + b);
			redSum += coloredAreaSum * r;
			greenSum += coloredAreaSum * g;
			blueSum += coloredAreaSum * b;
			// fluxSum feeds the label's magnitude, and areaSum sets brightness thresholds and
			// label alpha.
			fluxSum += phaseSample.intensity;
			areaSum += lightGeometry.phaseCosine();
		}
		// Finish forward scattering calculations
		if (forwardScattering) {
			// The total of the weighted light colours is split by channel share. If the shares are
			// 2:1:1, the third row gets half, a quarter and a quarter of the scattered flux.
			final double distanceSum = momentSums.m10 + momentSums.m11 + momentSums.m12;
			// The flux from Photometry is spread over a sphere at the observer's squared distance
			// ds2.
			final double scattering = Photometry.fluxAt(star.getBodyRadius(), distanceSum) / (ds2 * 4 * Math.PI);
			momentSums.m20 = scattering / distanceSum * momentSums.m10;
			momentSums.m21 = scattering / distanceSum * momentSums.m11;
			momentSums.m22 = scattering / distanceSum * momentSums.m12;
			areaSum += scattering;
		}
	}

	/**
	 * Must run before prepare, because it fills the samples that prepare reads. Existing
	 * PhaseSample objects are reused so no new ones are made each frame.
	 */
	public final void collectNeighbours(final ProjectedBodyList ps) {
		int i = 0;
		// The list is walked from its end, so samples come in the reverse order of ps.
		for (int j = ps.items.size(); --j >= 0;) {
			final ProjectedBody p = ps.get(j);
			// Only bodies with positive luminosity are lights, and i counts them.
			if (p.body.state.luminosity > 0.0) {
				i++;
				// A sample is added only when the list is shorter than the light count so far.
				if (neighbours.size() < i) {
					neighbours.add(new PhaseSample());
				}
				((PhaseSample) neighbours.get(i - 1)).body = p;
			}
		}
		// Resize the array to be no larger than it needs to be
		while (neighbours.size() > i) {
			// Extra samples from an earlier frame with more lights are dropped, so
			// neighbours.size() always equals the light count.
			neighbours.remove(neighbours.size() - 1);
		}
		// The observer settings are set once here and shared by every prepare call that follows.
		lightGeometry.position = context.getEyePosition();
		lightGeometry.velocity = context.viewVelocity;
		lightGeometry.relativistic = context.lightTime;
	}

	/**
	 * Returns alpha channel value at 0..255 for the given apparent size range, thereby fading distant, small
	 * objects.
	 * @param minimumAlpha apparent size at and below which the alpha is 0
	 * @param maximumAlpha apparent size at and above which the alpha is full
	 * @return 0..255
	 */
	@Override
	public final int alphaAt(
		final float minimumAlpha,
		final float maximumAlpha) {
		// The range must not be negative or reversed.
		assert minimumAlpha >= 0;
		assert maximumAlpha >= minimumAlpha;
		final float s;
		final float w;
		final Body body = state.body;
		// A body with no parent gets an infinite size and so always full alpha.
		if (body.parentLink.parent == null) {
			s = Float.POSITIVE_INFINITY;
		} else {
			final double scale = context.scale;
			// s is the squared apparent size: scale squared times the squared position length,
			// divided by the squared radial distance. It is compared with squared bounds, so no
			// square root is needed.
			s = (float) (scale * scale * body.kinematics.position.lengthSquared() / state.getRadialDistance());
		}
		if (s < minimumAlpha * minimumAlpha) {
			w = 0.0f;
		} else if (s < maximumAlpha * maximumAlpha) {
			// Alpha rises along an ease-out curve. With bounds 10 and 20 and s = 225, the size is
			// 15, t is 0.5 and w is 0.75.
			final float t = (maximumAlpha - (float) Math.sqrt(s)) / (maximumAlpha - minimumAlpha);
			w = 1.0f - t * t;
		} else {
			w = 1.0f;
		}
		// Listed bodies fade from 255. Others start from their scaled areaSum times 125, capped at
		// 255, so scaled brightness 1 gives 125 before w is applied.
		return (int) ((context.presenceOf(state.body.state.code) > 0 ? 255
			: Math.min(255, (int) (context.brightnessScale * areaSum * 125.0))) * (double) w);
	}

	/**
	 * Keeps only the ratio between the channels: the total maps to just under 256, so each channel
	 * fits a byte when none is negative.
	 */
	private static int packRgb(final double scaledRed, final double scaledGreen, final double scaledBlue) {
		// For channels (1, 1, 2), norm is about 63.99975, giving 63, 63 and 127, which packs to
		// 0x3F3F7F.
		final double norm = 255.999 / MathUtil.sum(scaledRed, scaledGreen, scaledBlue);
		return ((int) (norm * scaledRed) << 16) | ((int) (norm * scaledGreen) << 8) | (int) (norm * scaledBlue);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}

	/**
	 * The scene, painter, sprite painter and settings are shared and are never replaced after the
	 * constructor.
	 */
	private Scene context;
	private Painter canvas;
	private SpritePainter discPainter;
	private Settings unitFormatSource;
	// I/O
	private ProjectedBody state;
	// Draw state
	private double redSum;
	/**
	 * The colour sums are rebuilt by each prepare call and read by draw and alphaAt.
	 */
	private double greenSum;
	private double blueSum;
	private double fluxSum;
	/**
	 * areaSum leaves out eclipses and, for comets, adds the scattered flux.
	 */
	private double areaSum;
	// Compute state
	private Satellite lightGeometry = new Satellite();
	/**
	 * This raw list holds PhaseSample entries, one for each luminous body, in the order
	 * collectNeighbours sets.
	 */
	private ArrayList neighbours = new ArrayList();
	/**
	 * Rows 0 and 1 gather comet direction and colour terms; row 2 holds the scattered colour that
	 * draw uses.
	 */
	private Matrix3 momentSums = new Matrix3();
	// Text
	private StringBuilder textBuilder = new StringBuilder(40);
	/**
	 * The fonts and metrics are fixed after the constructor and picked per label by how many label
	 * kinds apply.
	 */
	private Font regularFont;
	private FontMetrics regularMetrics;
	private Font boldFont;
	private FontMetrics boldMetrics;
}
