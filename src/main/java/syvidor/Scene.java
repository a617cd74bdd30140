package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The view state a SystemView draws from: panel size, the world-to-view pose and projection scale,
 * brightness, the viewpoint and target references, the selection and the display switches of the
 * View menus. Each "show all" switch has a "show selected" twin; the level queries give 0 when a
 * body is drawn by neither, 1 by one and 2 by both (thin or thick strokes).
 */
public class Scene implements BinaryState {
	public int width = 800, height = 600;
	/** World coordinates to view coordinates; the eye sits at the origin, looking along +z. */
	public Pose viewPose = new Pose();
	/** Pixels per unit of x/z: a view point (x, y, z) is drawn at (scale x/z, scale y/z). */
	public double scale = 1000.0;
	/** Intensity per W/m² of flux; 1e8 lets stars of about magnitude 6 reach the 0.008 glow threshold. */
	public double brightnessScale = 1e8;
	/** Brightness above which star names are drawn; the Fewer/More Star Names steps change it. */
	public double distance = 1.0;
	public double rollAngle;
	public double labelThreshold = 0.01, particleThreshold = 0.01;
	public Vector32 viewVelocity = new Vec3d();
	/** Viewpoint (where the eye is) and target (what it looks at). */
	public LabelRef focusRef = new LabelRef(), selectedRef = new LabelRef();
	public SelectionSet selection = new SelectionSet();
	public ProfileFunction profile = new RadialPowerProfile(0.5f);

	public boolean showBodies, showSelectedBodies, showNames, showSelectedNames, showData, showSelectedData;
	public boolean showInvisibles, showSelectedInvisibles, showOrbits, showSelectedOrbits;
	public boolean showOrbitPoints, showSelectedOrbitPoints, showOrbitLabels, showSelectedOrbitLabels;
	public boolean showVelocityVectors, showSelectedVelocityVectors, showAccelerationVectors, showSelectedAccelerationVectors;
	public boolean showTrajectories, showSelectedTrajectories, showTrajectoryLabels, showSelectedTrajectoryLabels;
	public boolean showSeparations, showSelectedSeparations, showDistances, showSelectedDistances;
	public boolean showClosestApproaches, showSelectedClosestApproaches;
	public boolean showStars, showStarNames, showAllStars, showDeepSky, showConstellationLabels, showConstellationFigures;
	public boolean showConstellationBoundaries, showEclipticGrid, showEcliptic, showEquatorialGrid, showEquator;
	public boolean showGalacticGrid, showGalacticPlane, showHorizontalGrid, showHorizon, showGround;
	public boolean showBarycenters, showCoordinateAxes, lightTime, magnitudeKey, threeDimensional, inverted, grayscale, gridGuide;
	public boolean showDiagnostics, showLogo, labelsHidden, showHalos = true;
	public boolean brightnessFromLuminosity, flatShading;

	/**
	 * Listeners are notified only at the end of readState; setting a field directly tells no one.
	 */
	private final List<Repaintable> listeners = new ArrayList<>();

	/**
	 * There is no duplicate check, so a listener added twice is notified twice.
	 */
	public final void addListener(Repaintable listener) {
		listeners.add(listener);
	}

	/** The eye position in world coordinates: the point the view pose takes to the origin. */
	public final Vector3 getEyePosition() {
		Vector3 eye = new CartesianPointImpl();
		eye.visitTransformable(viewPose.copy().invert());
		return eye;
	}

	/**
	 * Gives 0, 1 or 2. The selected twin counts only for a code in the selection. For example,
	 * both switches on and the code selected gives 2; only the twin on and the code unselected
	 * gives 0.
	 */
	private int level(boolean all, boolean selected, int code) {
		return (all ? 1 : 0) + (selected && selection.contains(code) ? 1 : 0);
	}

	/**
	 * Level from the bodies switches.
	 */
	public final int coverageOf(int code) {
		return level(showBodies, showSelectedBodies, code);
	}

	public final int presenceOf(int code) {
		return level(showInvisibles, showSelectedInvisibles, code);
	}

	public final int primaryLabels(int code) {
		return level(showNames, showSelectedNames, code);
	}

	public final int secondaryLabels(int code) {
		return level(showData, showSelectedData, code);
	}

	public final int orbitLabelLevel(int code) {
		return level(showOrbitLabels, showSelectedOrbitLabels, code);
	}

	/**
	 * Level from the separations switches, whatever the method name says.
	 */
	public final int pathLevel(int code) {
		return level(showSeparations, showSelectedSeparations, code);
	}

	/**
	 * Level from the distances switches.
	 */
	public final int velocityLevel(int code) {
		return level(showDistances, showSelectedDistances, code);
	}

	/**
	 * Level from the closest-approach switches.
	 */
	public final int stateLevel(int code) {
		return level(showClosestApproaches, showSelectedClosestApproaches, code);
	}

	public final int trailLevel(int code) {
		return level(showTrajectories, showSelectedTrajectories, code);
	}

	public final int markerLevel(int code) {
		return level(showTrajectoryLabels, showSelectedTrajectoryLabels, code);
	}

	/**
	 * Level from the velocity-vector switches.
	 */
	public final int pointSize(int code) {
		return level(showVelocityVectors, showSelectedVelocityVectors, code);
	}

	/**
	 * Level from the acceleration-vector switches.
	 */
	public final int spriteSize(int code) {
		return level(showAccelerationVectors, showSelectedAccelerationVectors, code);
	}

	/** The faintest magnitude still drawn: the flux whose scaled intensity reaches 0.008, where glows start. */
	public final double getLimitingMagnitude() {
		// With the default brightnessScale of 1e8, this is the magnitude of a flux of 8e-11 W/m².
		return Photometry.magnitudeOf(0.008 / brightnessScale);
	}

	/**
	 * The order here is the stream order, and readState assigns in exactly this order; both must
	 * change together. It holds 52 flags. The diagnostics, logo, hidden-labels, halo, luminosity
	 * and flat-shading flags are not included, so they are not saved.
	 */
	private boolean[] switches() {
		return new boolean[] {showBodies, showSelectedBodies, showNames, showSelectedNames, showData, showSelectedData,
				showInvisibles, showSelectedInvisibles, showOrbits, showSelectedOrbits, showOrbitPoints, showSelectedOrbitPoints,
				showOrbitLabels, showSelectedOrbitLabels, showVelocityVectors, showSelectedVelocityVectors, showAccelerationVectors,
				showSelectedAccelerationVectors, showTrajectories, showSelectedTrajectories, showTrajectoryLabels,
				showSelectedTrajectoryLabels, showSeparations, showSelectedSeparations, showDistances, showSelectedDistances,
				showClosestApproaches, showSelectedClosestApproaches, showStars, showStarNames, showAllStars, showDeepSky,
				showConstellationLabels, showConstellationFigures, showConstellationBoundaries, showEclipticGrid, showEcliptic,
				showEquatorialGrid, showEquator, showGalacticGrid, showGalacticPlane, showHorizontalGrid, showHorizon, showGround,
				showBarycenters, showCoordinateAxes, lightTime, magnitudeKey, threeDimensional, inverted, grayscale, gridGuide};
	}

	/**
	 * The field order must match readState. Width, height, the two thresholds, viewVelocity and
	 * profile are not written.
	 */
	public void writeState(DataOutput out) throws IOException {
		viewPose.writeTo(out);
		out.writeDouble(scale);
		out.writeDouble(brightnessScale);
		out.writeDouble(distance);
		out.writeDouble(rollAngle);
		focusRef.writeState(out);
		selectedRef.writeState(out);
		selection.writeState(out);
		boolean[] flags = switches();
		// The count prefix tells the reader how many booleans follow.
		out.writeInt(flags.length);
		for (boolean flag : flags) out.writeBoolean(flag);
	}

	public void readState(DataInput in) throws IOException {
		viewPose.readFrom(in);
		scale = in.readDouble();
		brightnessScale = in.readDouble();
		distance = in.readDouble();
		rollAngle = in.readDouble();
		focusRef.readState(in);
		selectedRef.readState(in);
		selection.readState(in);
		// Every count is read in, but only the first 52 flags are assigned and any extra are
		// ignored. A stream with fewer than 52 makes the assignments below throw
		// ArrayIndexOutOfBoundsException.
		boolean[] f = new boolean[in.readInt()];
		for (int i = 0; i < f.length; i++) f[i] = in.readBoolean();
		int i = 0;
		showBodies = f[i++]; showSelectedBodies = f[i++]; showNames = f[i++]; showSelectedNames = f[i++];
		showData = f[i++]; showSelectedData = f[i++]; showInvisibles = f[i++]; showSelectedInvisibles = f[i++];
		showOrbits = f[i++]; showSelectedOrbits = f[i++]; showOrbitPoints = f[i++]; showSelectedOrbitPoints = f[i++];
		showOrbitLabels = f[i++]; showSelectedOrbitLabels = f[i++]; showVelocityVectors = f[i++];
		showSelectedVelocityVectors = f[i++]; showAccelerationVectors = f[i++]; showSelectedAccelerationVectors = f[i++];
		showTrajectories = f[i++]; showSelectedTrajectories = f[i++]; showTrajectoryLabels = f[i++];
		showSelectedTrajectoryLabels = f[i++]; showSeparations = f[i++]; showSelectedSeparations = f[i++];
		showDistances = f[i++]; showSelectedDistances = f[i++]; showClosestApproaches = f[i++];
		showSelectedClosestApproaches = f[i++]; showStars = f[i++]; showStarNames = f[i++]; showAllStars = f[i++];
		showDeepSky = f[i++]; showConstellationLabels = f[i++]; showConstellationFigures = f[i++];
		showConstellationBoundaries = f[i++]; showEclipticGrid = f[i++]; showEcliptic = f[i++]; showEquatorialGrid = f[i++];
		showEquator = f[i++]; showGalacticGrid = f[i++]; showGalacticPlane = f[i++]; showHorizontalGrid = f[i++];
		showHorizon = f[i++]; showGround = f[i++]; showBarycenters = f[i++]; showCoordinateAxes = f[i++];
		lightTime = f[i++]; magnitudeKey = f[i++]; threeDimensional = f[i++]; inverted = f[i++]; grayscale = f[i++];
		gridGuide = f[i++];
		// Listeners run only after every field is set, so they never see a half-read state; if
		// reading throws, none are called.
		for (Repaintable listener : listeners) listener.onChanged();
	}
}
