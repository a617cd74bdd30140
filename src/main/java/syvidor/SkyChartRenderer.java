/*
 * Draws one frame of a sky chart into an RGB image held by the instance. The layers are the
 * background, reference grids and great circles, constellations, star and deep-sky catalogues,
 * orbit curves with their points and labels, pairwise separation, distance and closest-approach
 * lines, trajectories, axes, per-body vectors and bodies, barycentre markers, and finally pixel
 * overlays. The constructor wires many helper drawers to one Graphics2D translated to the image
 * centre, so chart coordinates count from the middle, while SpritePainter and ArgbCanvas write the
 * same raster in pixel coordinates. render(mode) is the public drawing entry; it walks the
 * projected body list several times and reuses shared scratch vectors, orbits and one spline
 * series between steps. Mode 1 captures the finished pixels into a buffer and leaves out text
 * overlays, and mode 2 blends that captured buffer into a later frame.
 */
package syvidor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;

/**
 * The image is sized once in the constructor from scene.width and scene.height, while render reads
 * those two fields again on each call for clearing, the grid guide and the pixel buffer.
 */
public class SkyChartRenderer {
    /**
     * Strokes shared by all instances: throughout render, thickStroke marks level-2 (emphasised)
     * items and thinStroke level-1 items, while outlineStroke and pointStroke, also one pixel
     * wide, serve constellation boundaries and figures.
     */
    private static final Stroke thickStroke = new BasicStroke(2.0f);
    private static final Stroke thinStroke = new BasicStroke(1.0f);
    private static final Stroke outlineStroke = new BasicStroke(1.0f);
    private static final Stroke pointStroke = new BasicStroke(1.0f);
    /**
     * Fill colour for the region drawn by secondaryGrid.drawSkyRegion when the ground is shown for
     * a surface location.
     */
    private static final Color darkBackground = new Color(0x23, 0x23, 0x23); // 35
    /**
     * Degree formatter used only for the axial-tilt info line of the debug overlay.
     */
    private static final AngleText angleFormat = new AngleText(AngleUnit.DEGREES, (byte) 0);
    /**
     * Loaded once per class and drawn near the bottom-right corner when showLogo is set and the
     * mode is not 1.
     */
    private static final Image logo = UiHelper.loadImage("MovieLogo.png");

    /**
     * These are never reassigned after construction, so render and every helper read the same
     * Scene object, whose show flags are read again on each frame.
     */
    private Simulation simulation;
    private Settings settings;
    private Scene scene;
    private ProjectedBodyList bodies;
    private SceneInfo sceneInfo;
    private Propagator propagator;

    /**
     * Base colours of the closed-orbit and trajectory styles, read once in the constructor and
     * used when the opaque orbit and track groups are painted at the end of their passes.
     */
    private Color foreground;
    private Color axisColor;
    /**
     * Primary fonts come from the closed-orbit style and serve orbit, separation, distance and
     * approach text; secondary fonts come from the trajectory style and serve trajectory labels;
     * each bold variant is derived once.
     */
    private Font primaryFont;
    private Font primaryBoldFont;
    private Font secondaryFont;
    private Font secondaryBoldFont;

    /**
     * The single orbit model read by all three element labelers; each pass calls setBody on it
     * just before drawLabels, so a labeler always works on whichever body was set last.
     */
    private KeplerOrbit keplerOrbit;
    /**
     * One spline series shared by the three track drawers; Propagator.step refills it for each
     * particle, so it only ever holds the particle currently being drawn.
     */
    private SplineTrajectory stateSeries;
    private ScenePlotter scenePlotter;
    private PointPainter pointPainter;
    private LabelPainter labelPainter;
    private BodyRenderer bodyRenderer;
    /**
     * Three labelers split orbits by emphasis: elementLabeler takes fully opaque closed orbits at
     * level 1, elementLabelerB those at level 2, and elementLabelerC every faded or open orbit;
     * elementLabelerFor makes the choice.
     */
    private OrbitElementLabeler elementLabeler;
    private OrbitElementLabeler elementLabelerB;
    private OrbitElementLabeler elementLabelerC;
    /**
     * Same three-way split for trajectories, chosen by trackDrawerFor: full alpha at level 1, full
     * alpha at level 2, and everything else in trackMarkerDrawer.
     */
    private TrackDrawer trackDrawer;
    private TrackDrawer trackLabelDrawer;
    private TrackDrawer trackMarkerDrawer;
    /**
     * Line paths for pair lines, chosen by lineDrawerFor; vectorLineDrawer also carries the
     * velocity and acceleration arrows and is limited to one segment.
     */
    private ClippedLinePath starLineDrawer;
    private ClippedLinePath starLabelDrawer;
    private ClippedLinePath vectorLineDrawer;
    /**
     * gridRenderer draws whole coordinate grids, and secondaryGrid draws single great circles,
     * pole labels and the ground region; meridianGrid and circleGrid work in the WGS84 body frame
     * of the debug overlay.
     */
    private GridRenderer gridRenderer;
    private GridRenderer secondaryGrid;
    private GridRenderer meridianGrid;
    private GridRenderer circleGrid;
    private AxisRenderer labelDrawer;
    private ChartPainter chartPainter;
    /**
     * Package-visible image that render returns; the same object comes back on every call and is
     * overwritten by the next frame.
     */
    BufferedImage image;
    /**
     * Direct pixel access to the image raster, used for the grid guide, buffer blending and
     * inversion.
     */
    private ArgbCanvas argbCanvas;
    private Graphics2D graphics;
    private Painter painter;
    private SpritePainter spritePainter;
    /**
     * Converts the image in place when scene.grayscale is set, which happens before any capture or
     * blend.
     */
    private ColorConvertOp grayscaleOp = new ColorConvertOp(ColorSpace.getInstance(1003), null);
    /**
     * Frame captured in mode 1 and blended in mode 2; it is reallocated only when width * height
     * changes.
     */
    private int[] pixelBuffer;

    /**
     * Scratch objects reused between steps of render. positionOf, drawVector, drawAcceleration and
     * the overlay all write tempVectorA or tempVelocity, so a value held in them is only good
     * until the next such call.
     */
    private Vector3 tempVectorA = new CartesianPointImpl();
    private Vector3 tempVectorB = new CartesianPointImpl();
    private Vector32 tempVelocity = new Vec3d();
    private Vector32 tempVelocityB;
    private Orbit orbitA;
    private Orbit orbitB;
    private StateVector stateA;
    private StateVector stateB;
    private Frame2 frameMatrix;
    /**
     * Used by the closest-approach pass to find one true anomaly on each of two orbits together
     * with the distance between those points.
     */
    private PointSolver lambertSolver;
    /**
     * textFont is a 10-point sans-serif font and textMetrics its metrics from the default toolkit;
     * together they lay out the magnitude key and the info lines.
     */
    private static final Color white = Color.WHITE;
    private static final Font textFont = new Font("SansSerif", Font.PLAIN, 10);
    private static final FontMetrics textMetrics = Toolkit.getDefaultToolkit().getFontMetrics(textFont);
    /**
     * Debug switches, all false after construction; when any of them is true, the body pass calls
     * drawOrbitOverlay for each Sun particle.
     */
    boolean earthAxesVisible;
    boolean showLabelB;
    boolean earthGridVisible;
    boolean showEarthLocations;
    boolean showPlanetMarkers;
    /**
     * One-pixel dash of six on and six off, used for the named parallels in the debug overlay.
     */
    private static final Stroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] { 6.0f,
            6.0f }, 0.0f);

    /**
     * Builds every helper once, against the scene and a single Graphics2D, and sizes the image
     * from the scene's width and height at this moment.
     */
    public SkyChartRenderer(Simulation simulation, Settings settings, Scene scene,
            ProjectedBodyList projectedBodyList) {
        new Vec3d();
        this.tempVelocityB = new Vec3d();
        new Vec3d();
        this.orbitA = new Orbit();
        this.orbitB = new Orbit();
        this.stateA = new StateVector();
        this.stateB = new StateVector();
        this.frameMatrix = new Frame2();
        this.lambertSolver = new LambertSolver();
        this.earthAxesVisible = false;
        this.showLabelB = false;
        this.earthGridVisible = false;
        this.showEarthLocations = false;
        this.showPlanetMarkers = false;
        this.simulation = simulation;
        this.settings = settings;
        this.scene = scene;
        this.bodies = projectedBodyList;
        // SceneInfo formats separations for the pair labels, and Propagator refills the shared
        // spline series in the trajectory passes.
        this.sceneInfo = new SceneInfo(simulation, settings, scene, projectedBodyList);
        this.propagator = new Propagator(simulation, scene, this.sceneInfo);
        // Base colours and fonts are read from AppSettings once here, so later changes to these
        // styles do not reach these fields; render still fetches colours with alpha from the
        // styles on every frame.
        this.foreground = AppSettings.getClosedOrbitStyle().color;
        AppSettings.getOpenOrbitStyle();
        AppSettings.getAngleStyle();
        this.axisColor = AppSettings.getTrajectoryStyle().color;
        assert AppSettings.getClosedOrbitStyle().font.equals(AppSettings.getOpenOrbitStyle().font);
        this.primaryFont = AppSettings.getClosedOrbitStyle().font;
        this.primaryBoldFont = this.primaryFont.deriveFont(Font.BOLD);
        this.secondaryFont = AppSettings.getTrajectoryStyle().font;
        this.secondaryBoldFont = this.secondaryFont.deriveFont(Font.BOLD);
        // Both models project through scene.viewPose, the same pose render uses for positions.
        this.keplerOrbit = new KeplerOrbit(scene.viewPose);
        this.stateSeries = new SplineTrajectory(scene.viewPose);
        int width = scene.width;
        int height = scene.height;
        // ArgbCanvas and SpritePainter write into its raster directly.
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        this.argbCanvas = new ArgbCanvas(this.image.getRaster());
        // Unsigned halving gives the centre: for an 801 by 601 scene it is (400, 300). The
        // Graphics2D is translated there, so every helper sharing it draws with the origin at the
        // centre.
        int centerX = width >>> 1;
        int centerY = height >>> 1;
        this.graphics = this.image.createGraphics();
        this.graphics.translate(centerX, centerY);
        SceneInfo.enableHighQuality(this.graphics);
        this.painter = new Java2DPainter(this.graphics);
        // SpritePainter writes the raster in pixel coordinates, so it is handed the centre offsets
        // instead of going through the translated Graphics2D.
        this.spritePainter = new SpritePainter(this.image.getRaster(), centerX, centerY);
        this.scenePlotter = new ScenePlotter(scene, this.painter, this.spritePainter);
        this.pointPainter = new PointPainter(scene, this.painter, this.spritePainter);
        this.labelPainter = new LabelPainter(scene, this.painter, this.spritePainter, settings);
        this.bodyRenderer = new BodyRenderer(scene, this.painter, this.spritePainter, settings);
        this.elementLabeler = new OrbitElementLabeler(scene, this.graphics);
        this.elementLabelerB = new OrbitElementLabeler(scene, this.graphics);
        this.elementLabelerC = new OrbitElementLabeler(scene, this.graphics);
        this.elementLabeler.setOrbit(this.keplerOrbit);
        this.elementLabelerB.setOrbit(this.keplerOrbit);
        this.elementLabelerC.setOrbit(this.keplerOrbit);
        // The catch-all labeler, which takes faded and open orbits, gets a maxDepth of 1, while
        // the other two keep whatever their constructor set.
        this.elementLabelerC.labeler.maxDepth = 1;
        this.trackDrawer = new TrackDrawer(scene, this.graphics);
        this.trackLabelDrawer = new TrackDrawer(scene, this.graphics);
        this.trackMarkerDrawer = new TrackDrawer(scene, this.graphics);
        this.trackDrawer.setStateList(this.stateSeries);
        this.trackLabelDrawer.setStateList(this.stateSeries);
        this.trackMarkerDrawer.setStateList(this.stateSeries);
        // As with the labelers, only the catch-all track drawer is limited to depth 1.
        this.trackMarkerDrawer.renderer.maxDepth = 1;
        this.starLineDrawer = new ClippedLinePath(scene, this.graphics);
        this.starLabelDrawer = new ClippedLinePath(scene, this.graphics);
        this.vectorLineDrawer = new ClippedLinePath(scene, this.graphics);
        // Limited to one segment; it carries single arrows and the faded pair lines.
        this.vectorLineDrawer.maxSegments = 1;
        this.gridRenderer = new GridRenderer(scene, this.graphics);
        // Full grids are drawn at 0.3 opacity with fully opaque labels, line spacing held between
        // 100 and 250, and no cap on the level.
        this.gridRenderer.setOpacity(0.3d);
        this.gridRenderer.labelOpacity = 1.0d;
        this.gridRenderer.labelBoxOpacity = 1.0d;
        this.gridRenderer.minSpacing = 100;
        this.gridRenderer.maxSpacing = 250;
        this.gridRenderer.maxLevel = Integer.MAX_VALUE;
        this.gridRenderer.labelAlign = Alignment.INSIDE;
        this.gridRenderer.labelAlignOutside = Alignment.OUTSIDE;
        this.gridRenderer.labelOrient = Orientation.PARALLEL;
        this.gridRenderer.labelOrientOutside = Orientation.HORIZONTAL;
        // The single-circle renderer is fully opaque, allows spacing up to 400, and caps levels at
        // 50.
        this.secondaryGrid = new GridRenderer(scene, this.graphics);
        this.secondaryGrid.setOpacity(1.0d);
        this.secondaryGrid.labelOpacity = 1.0d;
        this.secondaryGrid.labelBoxOpacity = 1.0d;
        this.secondaryGrid.minSpacing = 100;
        this.secondaryGrid.maxSpacing = 400;
        this.secondaryGrid.maxLevel = 50;
        this.secondaryGrid.labelAlign = Alignment.INSIDE;
        this.secondaryGrid.labelAlignOutside = Alignment.OUTSIDE;
        this.secondaryGrid.labelOrient = Orientation.PARALLEL;
        this.secondaryGrid.labelOrientOutside = Orientation.PERPENDICULAR;
        // Both debug grids use the WGS84 ellipsoid with latitude and longitude units; meridianGrid
        // is updated from the body pose, and circleGrid draws the named parallels.
        this.meridianGrid = new GridRenderer(scene, this.graphics);
        this.meridianGrid.projection = Ephemeris.WGS84;
        this.meridianGrid.minSpacing = 100;
        this.meridianGrid.maxSpacing = 300;
        this.meridianGrid.maxLevel = Integer.MAX_VALUE;
        this.meridianGrid.labelAlign = GridRenderer.ALIGN_OVERLAP;
        this.meridianGrid.labelAlignOutside = GridRenderer.ALIGN_OUTSIDE;
        this.meridianGrid.labelOrient = Orientation.PARALLEL;
        this.meridianGrid.labelOrientOutside = Orientation.HORIZONTAL;
        this.meridianGrid.setPrimaryUnit(AngleUnit.LATITUDE);
        this.meridianGrid.setSecondaryUnit(AngleUnit.LONGITUDE);
        this.circleGrid = new GridRenderer(scene, this.graphics);
        this.circleGrid.projection = Ephemeris.WGS84;
        this.circleGrid.minSpacing = 100;
        this.circleGrid.maxSpacing = 200;
        this.circleGrid.maxLevel = 25;
        this.circleGrid.labelAlign = GridRenderer.ALIGN_OVERLAP;
        this.circleGrid.labelAlignOutside = GridRenderer.ALIGN_OUTSIDE;
        this.circleGrid.labelOrient = Orientation.PARALLEL;
        this.circleGrid.labelOrientOutside = Orientation.PERPENDICULAR;
        this.circleGrid.setPrimaryUnit(AngleUnit.LATITUDE);
        this.circleGrid.setSecondaryUnit(AngleUnit.LONGITUDE);
        // labelDrawer draws coordinate axes, with a null pose in the main pass and explicit poses
        // in the overlay; chartPainter draws constellation labels, boundaries and figures.
        this.labelDrawer = new AxisRenderer(scene, this.graphics);
        this.chartPainter = new ChartPainter(scene, this.graphics);
    }

    /**
     * Releases the Graphics2D created in the constructor when the renderer is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        this.graphics.dispose();
        super.finalize();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    /**
     * Draws the layers in a fixed order, each over the ones before, so grids lie under catalogue
     * stars and bodies. mode 1 captures pixels, mode 2 blends with the captured frame, and any
     * other value does neither; text overlays are skipped only in mode 1. Returns the instance's
     * image.
     */
    public final BufferedImage render(int mode) {
        // The scene's profile is pushed into the glow, halo and disc painters on every frame, so a
        // profile change in the scene shows up on the next render.
        SpritePainter spritePainter = this.spritePainter;
        ProfileFunction profile = this.scene.profile;
        SpritePainter sprites = spritePainter;
        spritePainter.glowPainter.setProfile(profile);
        sprites.haloPainter.setProfile(profile);
        sprites.discPainter.setProfile(profile);
        // Antialiasing is switched only when the hint disagrees with AppSettings, so the setting
        // can be toggled between frames; a hint that is neither on nor off is left alone.
        if (this.graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_ON) {
            if (!AppSettings.getAntialias()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        } else if (this.graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_OFF
                && AppSettings.getAntialias()) {
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
        }
        FamilySystem familySystem = this.simulation.particles;
        int width = this.scene.width;
        int height = this.scene.height;
        boolean hasPositions = this.simulation.hasPositions();
        boolean sunSelected = false;
        Body4 labelObject;
        Body4 labelTarget;
        // True only when positions exist and the label reference resolves, through a Body to its
        // particle, to a Sun particle.
        if (hasPositions
                && (labelTarget = (labelObject = this.scene.focusRef.resolveTarget(this.simulation.particles)) == null ? null
                        : labelObject instanceof Body ? ((Body) labelObject).state : labelObject) instanceof Star
                && ((Star) labelTarget).isSun()) {
            sunSelected = true;
        }
        // The horizon features (ground, horizontal grid and horizon circle) need a surface
        // viewpoint: the Sun check above, a focus that is a location or home, and a location other
        // than the Earth's centre.
        boolean flag = false;
        LabelRef labelRef = this.scene.focusRef;
        if (sunSelected && (labelRef.isLocation() || labelRef.isHome())
                && !labelRef.location.equals(LocationList.earthCenter)) {
            flag = true;
        }
        // Clears the whole image. The Graphics2D is translated by the centre, so negating the
        // translation reaches the top-left pixel: for 800 by 600 the fill starts at (-400, -300)
        // and spans 800 by 600.
        this.graphics.setColor(Color.BLACK);
        this.graphics.fillRect(-((int) this.graphics.getTransform().getTranslateX()), -((int) this.graphics
                .getTransform().getTranslateY()), width, height);
        // The ground region is computed in the frame fixed at the focus location at the particle
        // system's current time, written into the shared frameMatrix.
        if (this.scene.showGround && flag) {
            this.graphics.setColor(darkBackground);
            LabelRef labelRef2 = labelRef;
            Location location = labelRef.location;
            Constants.DEFAULT_FRAME.orientationFixed(location, familySystem.getTime(), this.frameMatrix);
            this.secondaryGrid.drawSkyRegion(this.frameMatrix);
        }
        // The full ecliptic grid uses degrees on both axes in the default frame;
        // setSkipCenterLabel receives showEcliptic, the flag that makes the block below label the
        // ecliptic circle itself.
        if (this.scene.showEclipticGrid) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(AppSettings.getEclipticGridStyle().getColor());
            this.graphics.setFont(AppSettings.getEclipticGridStyle().getFont());
            GridRenderer gridRenderer = this.gridRenderer;
            AngleUnit angleUnit = AngleUnit.DEGREES;
            gridRenderer.setUnits(angleUnit, angleUnit);
            this.gridRenderer.setSkipCenterLabel(this.scene.showEcliptic);
            this.gridRenderer.updateFrame(GridRenderer.DEFAULT_FRAME);
        }
        // Labels the ecliptic at angle 0; pole labels at plus and minus π/2 are added only when
        // the full grid is off.
        if (this.scene.showEcliptic) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(AppSettings.getEclipticGridStyle().getColor());
            this.graphics.setFont(AppSettings.getEclipticGridStyle().getFont());
            GridRenderer secondaryGrid = this.secondaryGrid;
            AngleUnit angleUnit = AngleUnit.DEGREES;
            secondaryGrid.setUnits(angleUnit, angleUnit);
            this.secondaryGrid.drawLabelAt(0.0d, AppUtils.getLabel("Ecliptic", new Object[0]));
            if (!this.scene.showEclipticGrid) {
                this.secondaryGrid.drawLabelAt(Math.PI / 2, AppUtils.getLabel(
                        "EclipticNorthPole", new Object[0]));
                this.secondaryGrid.drawLabelAt(-Math.PI / 2, AppUtils.getLabel(
                        "EclipticSouthPole", new Object[0]));
            }
        }
        // Equatorial features rotate the frame by the obliquity and use degrees on the first axis
        // and hours on the second.
        if (this.scene.showEquatorialGrid) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(AppSettings.getEquatorialGridStyle().getColor());
            this.graphics.setFont(AppSettings.getEquatorialGridStyle().getFont());
            Frame2 equatorialFrame = Constants.ROTATE_OBLIQUITY;
            this.gridRenderer.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);
            this.gridRenderer.setSkipCenterLabel(this.scene.showEquator);
            this.gridRenderer.updateFrame(equatorialFrame);
        }
        // Same pattern as the ecliptic block, but drawLabelInFrame places the labels in the
        // obliquity-rotated frame.
        if (this.scene.showEquator) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(AppSettings.getEquatorialGridStyle().getColor());
            this.graphics.setFont(AppSettings.getEquatorialGridStyle().getFont());
            Frame2 equatorialFrame = Constants.ROTATE_OBLIQUITY;
            this.secondaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);
            this.secondaryGrid.drawLabelInFrame(0.0d, AppUtils.getLabel("Equator", new Object[0]), equatorialFrame);
            if (!this.scene.showEquatorialGrid) {
                this.secondaryGrid.drawLabelInFrame(Math.PI / 2,
                        AppUtils.getLabel("NorthPole", new Object[0]), equatorialFrame);
                this.secondaryGrid.drawLabelInFrame(-Math.PI / 2, AppUtils.getLabel(
                        "SouthPole", new Object[0]), equatorialFrame);
            }
        }
        // The galactic grid and plane use the galactic-to-ecliptic rotation with degrees on both
        // axes.
        if (this.scene.showGalacticGrid) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(AppSettings.getGalacticGridStyle().getColor());
            this.graphics.setFont(AppSettings.getGalacticGridStyle().getFont());
            GridRenderer gridRenderer = this.gridRenderer;
            AngleUnit angleUnit = AngleUnit.DEGREES;
            gridRenderer.setUnits(angleUnit, angleUnit);
            this.gridRenderer.setSkipCenterLabel(this.scene.showGalacticPlane);
            this.gridRenderer.updateFrame(Constants.GALACTIC_TO_ECLIPTIC);
        }
        if (this.scene.showGalacticPlane) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(AppSettings.getGalacticGridStyle().getColor());
            this.graphics.setFont(AppSettings.getGalacticGridStyle().getFont());
            Frame2 galacticFrame = Constants.GALACTIC_TO_ECLIPTIC;
            GridRenderer secondaryGrid = this.secondaryGrid;
            AngleUnit angleUnit = AngleUnit.DEGREES;
            secondaryGrid.setUnits(angleUnit, angleUnit);
            this.secondaryGrid.drawLabelInFrame(0.0d, AppUtils.getLabel("GalacticPlane", new Object[0]),
                    galacticFrame);
            if (!this.scene.showGalacticGrid) {
                this.secondaryGrid.drawLabelInFrame(Math.PI / 2,
                        AppUtils.getLabel("GalacticNorthPole", new Object[0]), galacticFrame);
                this.secondaryGrid.drawLabelInFrame(-Math.PI / 2, AppUtils.getLabel(
                        "GalacticSouthPole", new Object[0]), galacticFrame);
            }
        }
        // Horizontal grid: the frame is rebuilt from the focus location and the current time, with
        // azimuth on the second axis.
        if (this.scene.showHorizontalGrid && flag) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(AppSettings.getHorizontalGridStyle().getColor());
            this.graphics.setFont(AppSettings.getHorizontalGridStyle().getFont());
            Location location = labelRef.getLocation();
            Constants.DEFAULT_FRAME.orientationFixed(location, familySystem.getTime(), this.frameMatrix);
            this.gridRenderer.setUnits(AngleUnit.DEGREES, AngleUnit.AZIMUTH);
            this.gridRenderer.setSkipCenterLabel(this.scene.showHorizon);
            this.gridRenderer.updateFrame(this.frameMatrix);
        }
        if (this.scene.showHorizon && flag) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(AppSettings.getHorizontalGridStyle().getColor());
            this.graphics.setFont(AppSettings.getHorizontalGridStyle().getFont());
            Location location = labelRef.getLocation();
            // The frame is computed again here, so this block does not depend on the grid block
            // having run.
            Constants.DEFAULT_FRAME.orientationFixed(location, familySystem.getTime(), this.frameMatrix);
            this.secondaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.AZIMUTH);
            this.secondaryGrid.drawLabelInFrame(0.0d, AppUtils.getLabel("Horizon", new Object[0]),
                    this.frameMatrix);
            if (!this.scene.showHorizontalGrid) {
                this.secondaryGrid.drawLabelInFrame(Math.PI / 2,
                        AppUtils.getLabel("Zenith", new Object[0]), this.frameMatrix);
                this.secondaryGrid.drawLabelInFrame(-Math.PI / 2,
                        AppUtils.getLabel("Nadir", new Object[0]), this.frameMatrix);
            }
        }
        // Constellation alpha grows with brightness: a brightnessScale of 5e7 gives (int) 127.5 =
        // 127, and 1e8 or more clamps to 255; showAllStars forces 255.
        int alpha = this.scene.showAllStars ? 255 : Math.min(255, (int) (this.scene.brightnessScale * 2.55e-06));
        if (this.scene.showConstellationLabels) {
            this.graphics.setColor(AppSettings.getConstellationStyle().getColorAt(alpha));
            // Label size follows magnification; a scale of 500 gives a 20-point font.
            double fontSize = 0.04d * this.scene.scale;
            this.graphics.setFont(AppSettings.getConstellationStyle().getFont()
                    .deriveFont((float) fontSize));
            this.chartPainter.drawLabels();
        }
        if (this.scene.showConstellationBoundaries) {
            this.graphics.setStroke(outlineStroke);
            this.graphics.setColor(AppSettings.getConstellationStyle().getColorAt(alpha));
            this.chartPainter.drawCurves();
        }
        // The second setColor wins, so figure lines end up in the skeleton style colour; they are
        // drawn for the current particle time.
        if (this.scene.showConstellationFigures) {
            this.graphics.setStroke(pointStroke);
            this.graphics.setColor(AppSettings.getConstellationStyle().getColorAt(alpha));
            this.graphics.setColor(AppSettings.getSkeletonStyle().getColorAt(alpha));
            this.chartPainter.drawLines(familySystem.getTime());
        }
        // Named stars come from the NameTable tree; the second catalogue is also drawn in deep-sky
        // mode. Both use the current time.
        if (this.scene.showStars || this.scene.showAllStars) {
            FaintStarTree stars = NameTable.INSTANCE.tree;
            this.scenePlotter.plot(stars, familySystem.getTime());
        }
        if (this.scene.showStars || this.scene.showDeepSky || this.scene.showAllStars) {
            FaintStarTree nebulae = FaintStarCatalog.INSTANCE.catalog;
            this.scenePlotter.plot(nebulae, familySystem.getTime());
        }
        // References stay null and scales stay 0 when no vector or trajectory feature needs them.
        Vector32 velocityReference = null;
        Vector32 accelerationReference = null;
        double velocityScale = 0.0d;
        double accelerationScale = 0.0d;
        boolean needsVelocity = this.scene.showVelocityVectors || this.scene.showSelectedVelocityVectors
                || this.scene.showTrajectories || this.scene.showSelectedTrajectories
                || this.scene.showTrajectoryLabels || this.scene.showSelectedTrajectoryLabels;
        boolean needsAcceleration = this.scene.showAccelerationVectors || this.scene.showSelectedAccelerationVectors;
        if (needsVelocity || needsAcceleration) {
            Body4 frameObject;
            // Vectors are taken relative to the selected reference, resolved through a Body to its
            // particle as for the focus above; with no selection, velocities are relative to what
            // collectBodies() reports and accelerations are relative to zero.
            Body4 reference = (frameObject = this.scene.selectedRef.resolveTarget(this.simulation.particles)) == null
                    ? null
                    : frameObject instanceof Body ? ((Body) frameObject).state : frameObject;
            if (needsVelocity) {
                velocityReference = reference == null ? familySystem.collectBodies().getVelocity()
                        : reference.getVelocity();
                // Velocity arrows scale by velocity sensitivity times the time step.
                velocityScale = AppSettings.getVelocitySensitivity() * this.simulation.getSettings().getTimeStep();
            }
            if (needsAcceleration) {
                accelerationReference = reference == null ? new Vec3d() : gravityAt(reference, new Vec3d());
                // Acceleration arrows scale by the square of sensitivity times step; a sensitivity
                // of 2 and a step of 10 give 400.
                double scaleFactorB = AppSettings.getAccelerationSensitivity() * this.simulation.getSettings().getTimeStep();
                accelerationScale = scaleFactorB * scaleFactorB;
            }
        }
        // Neighbours are collected before any labelFor call, which prepares bodyRenderer for each
        // body.
        this.bodyRenderer.collectNeighbours(this.bodies);
        // First orbit pass. Each body that has a parent and is not the focus gets a level: 1 for
        // showOrbits, plus 1 if selected orbits are shown and the body is in the selection. Level
        // 2 draws thick, and level 0 is skipped.
        if (this.scene.showOrbits || this.scene.showSelectedOrbits) {
            this.elementLabeler.setVisibility(true, false, false, false, false);
            this.elementLabelerB.setVisibility(true, false, false, false, false);
            this.elementLabelerC.setVisibility(true, false, false, false, false);
            // The list is walked from last to first here and in every later body pass.
            for (int count = this.bodies.count() - 1; count >= 0; count--) {
                ProjectedBody projectedBody = this.bodies.get(count);
                Body body = projectedBody.getBody();
                int orbitCode = body.getState().getCode();
                if (body.getParent() != null && !isSelectedBody(orbitCode)) {
                    Scene scene = this.scene;
                    int level = 0;
                    if (scene.showOrbits) {
                        level++;
                    }
                    if (scene.showSelectedOrbits && scene.selection.contains(orbitCode)) {
                        level++;
                    }
                    if (level > 0) {
                        // alphaAt(5, 10) gives the body's fade: 0 means too faint to draw, and 255
                        // sends a closed orbit to one of the two opaque labelers.
                        int apparentSize = labelFor(projectedBody).alphaAt(5.0f, 10.0f);
                        if (apparentSize > 0) {
                            // Eccentricity below 1 counts as closed and takes the closed-orbit
                            // colour; 1 or more takes the open-orbit colour and always goes to
                            // elementLabelerC.
                            boolean closed = body.getEccentricity() < 1.0d;
                            this.graphics.setStroke(level == 1 ? thinStroke : thickStroke);
                            this.graphics.setColor(closed ? primaryColorAt(apparentSize)
                                    : secondaryColorAt(apparentSize));
                            this.keplerOrbit.setBody(body);
                            elementLabelerFor(level, apparentSize, closed).drawLabels();
                        }
                    }
                }
            }
            // After the loop, paint is called on the two opaque labelers in the foreground colour,
            // thin for level 1 and thick for level 2.
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(this.foreground);
            this.elementLabeler.paint();
            this.graphics.setStroke(thickStroke);
            this.graphics.setColor(this.foreground);
            this.elementLabelerB.paint();
        }
        // Orbit-point pass: the same selection and level rules, with the second and third labeler
        // switches on and bold text at level 2.
        if (this.scene.showOrbitPoints || this.scene.showSelectedOrbitPoints) {
            this.elementLabeler.setVisibility(false, true, true, false, false);
            this.elementLabelerB.setVisibility(false, true, true, false, false);
            this.elementLabelerC.setVisibility(false, true, true, false, false);
            for (int count = this.bodies.count() - 1; count >= 0; count--) {
                ProjectedBody projectedBody = this.bodies.get(count);
                Body body = projectedBody.getBody();
                int orbitCode = body.getState().getCode();
                if (body.getParent() != null && !isSelectedBody(orbitCode)) {
                    Scene scene = this.scene;
                    int level = 0;
                    if (scene.showOrbitPoints) {
                        level++;
                    }
                    if (scene.showSelectedOrbitPoints && scene.selection.contains(orbitCode)) {
                        level++;
                    }
                    if (level > 0) {
                        int apparentSize = labelFor(projectedBody).alphaAt(5.0f, 10.0f);
                        if (apparentSize > 0) {
                            boolean closed = body.getEccentricity() < 1.0d;
                            this.graphics.setStroke(level == 1 ? thinStroke : thickStroke);
                            this.graphics.setColor(closed ? primaryColorAt(apparentSize)
                                    : secondaryColorAt(apparentSize));
                            this.graphics.setFont(level == 1 ? this.primaryFont : this.primaryBoldFont);
                            this.keplerOrbit.setBody(body);
                            elementLabelerFor(level, apparentSize, closed).drawLabels();
                        }
                    }
                }
            }
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(this.foreground);
            this.graphics.setFont(this.primaryFont);
            this.elementLabeler.paint();
            this.graphics.setStroke(thickStroke);
            this.graphics.setColor(this.foreground);
            this.graphics.setFont(this.primaryBoldFont);
            this.elementLabelerB.paint();
        }
        // Label pass: the level comes from scene.orbitLabelLevel instead of counting flags, and
        // the last two labeler switches are on.
        if (this.scene.showOrbitLabels || this.scene.showSelectedOrbitLabels) {
            this.elementLabeler.setVisibility(false, false, false, true, true);
            this.elementLabelerB.setVisibility(false, false, false, true, true);
            this.elementLabelerC.setVisibility(false, false, false, true, true);
            for (int count = this.bodies.count() - 1; count >= 0; count--) {
                ProjectedBody projectedBody = this.bodies.get(count);
                Body body = projectedBody.getBody();
                int orbitCode = body.getState().getCode();
                if (body.getParent() != null && !isSelectedBody(orbitCode)) {
                    int orbitLabelLevel = this.scene.orbitLabelLevel(orbitCode);
                    if (orbitLabelLevel > 0) {
                        int apparentSize = labelFor(projectedBody).alphaAt(5.0f, 10.0f);
                        if (apparentSize > 0) {
                            boolean closed = body.getEccentricity() < 1.0d;
                            this.graphics.setStroke(orbitLabelLevel == 1 ? thinStroke : thickStroke);
                            this.graphics.setColor(closed ? primaryColorAt(apparentSize)
                                    : secondaryColorAt(apparentSize));
                            this.graphics
                                    .setFont(orbitLabelLevel == 1 ? this.primaryFont : this.primaryBoldFont);
                            this.keplerOrbit.setBody(body);
                            elementLabelerFor(orbitLabelLevel, apparentSize, closed).drawLabels();
                        }
                    }
                }
            }
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(this.foreground);
            this.graphics.setFont(this.primaryFont);
            this.elementLabeler.paint();
            this.graphics.setStroke(thickStroke);
            this.graphics.setColor(this.foreground);
            this.graphics.setFont(this.primaryBoldFont);
            this.elementLabelerB.paint();
        }
        // Pair pass: each visible body with a path level is paired with every body before it in
        // the list, so each unordered pair is visited once.
        if (this.scene.showSeparations || this.scene.showSelectedSeparations) {
            Vector3 positionA = this.tempVectorA;
            Vector3 positionB = this.tempVectorB;
            // pairwise work is limited to about half a second per frame
            long deadline = System.currentTimeMillis() + 500;
            // The deadline is checked only in the outer loop, so once a body's inner loop has
            // started it always finishes.
            for (int index = this.bodies.count() - 1; index >= 0
                    && System.currentTimeMillis() <= deadline; index--) {
                Body body = this.bodies.get(index).getBody();
                int orbitCode = body.getState().getCode();
                int pathLevel = this.scene.pathLevel(orbitCode);
                int apparentSize;
                // Both ends need a positive level and nonzero alpha; the pair takes the lower
                // level and the lower alpha of the two.
                if (pathLevel > 0 && (apparentSize = labelFor(this.bodies.get(index)).alphaAt(5.0f, 10.0f)) > 0) {
                    positionOf(body.getState(), positionA);
                    for (int other = index - 1; other >= 0; other--) {
                        Body otherBody = this.bodies.get(other).getBody();
                        int otherCode = otherBody.getState().getCode();
                        int otherLevel = this.scene.pathLevel(otherCode);
                        int otherSize;
                        if (otherLevel > 0 && (otherSize = labelFor(this.bodies.get(other)).alphaAt(5.0f, 10.0f)) > 0) {
                            positionOf(otherBody.getState(), positionB);
                            int minLevel = Math.min(pathLevel, otherLevel);
                            int minSize = Math.min(apparentSize, otherSize);
                            this.graphics.setStroke(minLevel == 1 ? thinStroke : thickStroke);
                            // Lines are drawn at half the pair's alpha and the text at full alpha;
                            // an alpha of 200 gives 100 for the line.
                            this.graphics.setColor(tertiaryColorAt(minSize / 2));
                            this.graphics.setFont(minLevel == 1 ? this.primaryFont : this.primaryBoldFont);
                            lineDrawerFor(minLevel, minSize).addLine(positionA, positionB);
                            // Projecting A + B with scale / (zA + zB) equals projecting the 3D
                            // midpoint, because halving both the sum and the depth cancels: A =
                            // (2, 0, 4), B = (0, 0, 4) and scale 100 give midX = 100 * 2 / 8 = 25.
                            double depth = positionA.getZ() + positionB.getZ();
                            if (!(depth < 0.0d)) {
                                double scale = this.scene.scale / depth;
                                double midX = scale * (positionA.getX() + positionB.getX());
                                double midY = scale * (positionA.getY() + positionB.getY());
                                // Each end is also projected on its own, so formatSeparation
                                // receives the two screen points.
                                double scaleA = this.scene.scale / positionA.getZ();
                                float ax = (float) (scaleA * positionA.getX());
                                float ay = (float) (scaleA * positionA.getY());
                                double scaleB = this.scene.scale / positionB.getZ();
                                float bx = (float) (scaleB * positionB.getX());
                                float by = (float) (scaleB * positionB.getY());
                                String formatSeparation = this.sceneInfo.formatSeparation(ax, ay, bx, by);
                                this.graphics.setColor(tertiaryColorAt(minSize));
                                // The separation text sits 6 pixels below the midpoint.
                                SceneInfo.drawCentered(this.graphics, (float) midX, ((float) midY) + 6.0f,
                                        formatSeparation);
                            }
                        }
                    }
                }
            }
            // The two opaque path groups are flushed after the loop at alpha 127, the thin one
            // first and then the thick one.
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(tertiaryColorAt(127));
            this.graphics.setFont(this.primaryFont);
            this.starLineDrawer.flush();
            this.graphics.setStroke(thickStroke);
            this.graphics.setColor(tertiaryColorAt(127));
            this.graphics.setFont(this.primaryBoldFont);
            this.starLabelDrawer.flush();
        }
        // Distance pass: the same pairing, but scene.velocityLevel decides which bodies take part.
        // The text is the 3D distance between the two view-space positions, four digits in the
        // selected target-distance unit, placed 6 pixels above the midpoint.
        if (this.scene.showDistances || this.scene.showSelectedDistances) {
            Vector3 positionA = this.tempVectorA;
            Vector3 positionB = this.tempVectorB;
            ColumnUnit unit = this.settings.getSelection(ParameterKind.TARGET_DISTANCE);
            long deadline = System.currentTimeMillis() + 500;
            for (int index = this.bodies.count() - 1; index >= 0
                    && System.currentTimeMillis() <= deadline; index--) {
                Body body = this.bodies.get(index).getBody();
                int velocityLevel = this.scene.velocityLevel(body.getState().getCode());
                int apparentSize;
                if (velocityLevel > 0 && (apparentSize = labelFor(this.bodies.get(index)).alphaAt(5.0f, 10.0f)) > 0) {
                    positionOf(body.getState(), positionA);
                    for (int other = index - 1; other >= 0; other--) {
                        Body otherBody = this.bodies.get(other).getBody();
                        int otherLevel = this.scene.velocityLevel(otherBody.getState().getCode());
                        int otherSize;
                        if (otherLevel > 0 && (otherSize = labelFor(this.bodies.get(other)).alphaAt(5.0f, 10.0f)) > 0) {
                            positionOf(otherBody.getState(), positionB);
                            int minLevel = Math.min(velocityLevel, otherLevel);
                            int minSize = Math.min(apparentSize, otherSize);
                            this.graphics.setStroke(minLevel == 1 ? thinStroke : thickStroke);
                            this.graphics.setColor(tertiaryColorAt(minSize / 2));
                            this.graphics.setFont(minLevel == 1 ? this.primaryFont : this.primaryBoldFont);
                            lineDrawerFor(minLevel, minSize).addLine(positionA, positionB);
                            double depth = positionA.getZ() + positionB.getZ();
                            // Only pairs with a positive depth sum get a label; the line is added
                            // either way.
                            if (depth > 0.0d) {
                                double scale = this.scene.scale / depth;
                                double midX = scale * (positionA.getX() + positionB.getX());
                                double midY = scale * (positionA.getY() + positionB.getY());
                                String concat = unit.formatDigits(positionA.distance(positionB), 4).concat(" ").concat(
                                        unit.getLabel5());
                                this.graphics.setColor(tertiaryColorAt(minSize));
                                SceneInfo.drawCentered(this.graphics, (float) midX, ((float) midY) - 6.0f,
                                        concat);
                            }
                        }
                    }
                }
            }
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(tertiaryColorAt(127));
            this.graphics.setFont(this.primaryFont);
            this.starLineDrawer.flush();
            this.graphics.setStroke(thickStroke);
            this.graphics.setColor(tertiaryColorAt(127));
            this.graphics.setFont(this.primaryBoldFont);
            this.starLabelDrawer.flush();
        }
        // Closest-approach pass: both bodies need a parent. Their orbits are copied into scratch
        // orbits, so the solver and setTrueAnomaly never change the bodies' own orbits.
        if (this.scene.showClosestApproaches || this.scene.showSelectedClosestApproaches) {
            Orbit orbit = this.orbitA;
            Orbit otherOrbit = this.orbitB;
            Vector32 separation = this.tempVelocity;
            StateVector stateVector = this.stateA;
            StateVector otherStateVector = this.stateB;
            Vector3 positionA = this.tempVectorA;
            Vector3 positionB = this.tempVectorB;
            ColumnUnit unit = this.settings.getSelection(ParameterKind.TARGET_DISTANCE);
            long deadline = System.currentTimeMillis() + 500;
            for (int index = this.bodies.count() - 1; index >= 0
                    && System.currentTimeMillis() <= deadline; index--) {
                Body body = this.bodies.get(index).getBody();
                Body parent = body.getParent();
                int stateLevel = this.scene.stateLevel(body.getState().getCode());
                int apparentSize;
                if (stateLevel > 0 && (apparentSize = labelFor(this.bodies.get(index)).alphaAt(5.0f, 10.0f)) > 0
                        && parent != null) {
                    for (int other = index - 1; other >= 0; other--) {
                        Body otherBody = this.bodies.get(other).getBody();
                        Body otherParent = otherBody.getParent();
                        int otherLevel = this.scene.stateLevel(otherBody.getState().getCode());
                        int otherSize;
                        if (otherLevel > 0 && (otherSize = labelFor(this.bodies.get(other)).alphaAt(5.0f, 10.0f)) > 0
                                && otherParent != null) {
                            int minLevel = Math.min(stateLevel, otherLevel);
                            int minSize = Math.min(apparentSize, otherSize);
                            orbit.copyFrom(body.getOrbit());
                            otherOrbit.copyFrom(otherBody.getOrbit());
                            // The solver also receives the offset between the two parents'
                            // positions.
                            separation.setDifference(body.getParentLink().getPosition(),
                                    otherBody.getParentLink().getPosition());
                            // The solver returns one true anomaly per orbit and a distance. Each
                            // endpoint is rebuilt from its orbit at that anomaly plus its parent's
                            // position, then moved into view space.
                            OrbitPoint solve = this.lambertSolver.solve(orbit, otherOrbit, separation);
                            orbit.setTrueAnomaly(solve.getTrueAnom1());
                            stateVector.setFromElements(body.getGravParam(), orbit);
                            ((Vector3) positionA.apply(body.getParentLink().getPosition()))
                                    .addVector(stateVector.getPosition());
                            positionA.visitTransformable(this.scene.viewPose);
                            otherOrbit.setTrueAnomaly(solve.getTrueAnom2());
                            otherStateVector.setFromElements(otherBody.getGravParam(), otherOrbit);
                            ((Vector3) positionB.apply(otherBody.getParentLink().getPosition()))
                                    .addVector(otherStateVector.getPosition());
                            positionB.visitTransformable(this.scene.viewPose);
                            this.graphics.setStroke(minLevel == 1 ? thinStroke : thickStroke);
                            // Approach lines use the closed-orbit colour, with the line at half
                            // alpha and the centred text at full alpha.
                            this.graphics.setColor(primaryColorAt(minSize / 2));
                            this.graphics.setFont(minLevel == 1 ? this.primaryFont : this.primaryBoldFont);
                            lineDrawerFor(minLevel, minSize).addLine(positionA, positionB);
                            double depth = positionA.getZ() + positionB.getZ();
                            if (depth > 0.0d) {
                                double scale = this.scene.scale / depth;
                                double midX = scale * (positionA.getX() + positionB.getX());
                                double midY = scale * (positionA.getY() + positionB.getY());
                                String concat = unit.formatDigits(solve.getDistance(), 4).concat(" ").concat(
                                        unit.getLabel5());
                                this.graphics.setColor(primaryColorAt(minSize));
                                SceneInfo.drawCentered(this.graphics, (float) midX, (float) midY, concat);
                            }
                        }
                    }
                }
            }
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(primaryColorAt(127));
            this.graphics.setFont(this.primaryFont);
            this.starLineDrawer.flush();
            this.graphics.setStroke(thickStroke);
            this.graphics.setColor(primaryColorAt(127));
            this.graphics.setFont(this.primaryBoldFont);
            this.starLabelDrawer.flush();
        }
        // Trajectory pass, lines without labels: each non-focus particle with a trail level is
        // propagated into the shared series and handed to the drawer for its level and alpha.
        if (this.scene.showTrajectories || this.scene.showSelectedTrajectories) {
            this.trackDrawer.configure(true, false, false, null);
            this.trackLabelDrawer.configure(true, false, false, null);
            this.trackMarkerDrawer.configure(true, false, false, null);
            for (int count = this.bodies.count() - 1; count >= 0; count--) {
                ProjectedBody projectedBody = this.bodies.get(count);
                Star particle = projectedBody.getBody().getState();
                int code = particle.getCode();
                if (!isSelectedBody(code)) {
                    int trailLevel = this.scene.trailLevel(code);
                    if (trailLevel > 0) {
                        int apparentSize = labelFor(projectedBody).alphaAt(5.0f, 10.0f);
                        if (apparentSize > 0) {
                            this.graphics.setStroke(trailLevel == 1 ? thinStroke : thickStroke);
                            this.graphics.setColor(quaternaryColorAt(apparentSize));
                            // The shared stateSeries is refilled for each particle, so each
                            // draw must use it before the next step call.
                            this.propagator.step(this.stateSeries, particle);
                            // The trail is drawn only when the propagated series holds the two
                            // samples a segment needs; bodies with no recorded steps yet are skipped.
                            if (this.stateSeries.sampleCount > 1) {
                                trackDrawerFor(trailLevel, apparentSize).draw();
                            }
                        }
                    }
                }
            }
            // The two opaque groups are drawn after the loop in axisColor, the thin one first and
            // then the thick one.
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(this.axisColor);
            this.trackDrawer.drawAll();
            this.graphics.setStroke(thickStroke);
            this.graphics.setColor(this.axisColor);
            this.trackLabelDrawer.drawAll();
        }
        // Trajectory label pass: the unit is the target-distance unit when convertedFlag is set
        // and the stellar-distance unit otherwise, and the level comes from scene.markerLevel.
        if (this.scene.showTrajectoryLabels || this.scene.showSelectedTrajectoryLabels) {
            ColumnUnit unit = this.settings.getSelection(this.simulation.convertedFlag ? ParameterKind.TARGET_DISTANCE
                    : ParameterKind.STELLAR_DISTANCE);
            this.trackDrawer.configure(false, true, true, unit);
            this.trackLabelDrawer.configure(false, true, true, unit);
            this.trackMarkerDrawer.configure(false, true, true, unit);
            for (int count = this.bodies.count() - 1; count >= 0; count--) {
                ProjectedBody projectedBody = this.bodies.get(count);
                Star particle = projectedBody.getBody().getState();
                int code = particle.getCode();
                if (!isSelectedBody(code)) {
                    int markerLevel = this.scene.markerLevel(code);
                    if (markerLevel > 0) {
                        int apparentSize = labelFor(projectedBody).alphaAt(5.0f, 10.0f);
                        if (apparentSize > 0) {
                            this.graphics.setStroke(markerLevel == 1 ? thinStroke : thickStroke);
                            this.graphics.setColor(quaternaryColorAt(apparentSize));
                            this.graphics.setFont(markerLevel == 1 ? this.secondaryFont
                                    : this.secondaryBoldFont);
                            this.propagator.step(this.stateSeries, particle);
                            if (this.stateSeries.sampleCount > 1) {
                                trackDrawerFor(markerLevel, apparentSize).draw();
                            }
                        }
                    }
                }
            }
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(this.axisColor);
            this.graphics.setFont(this.secondaryFont);
            this.trackDrawer.drawAll();
            this.graphics.setStroke(thickStroke);
            this.graphics.setColor(this.axisColor);
            this.graphics.setFont(this.secondaryBoldFont);
            this.trackLabelDrawer.drawAll();
        }
        // The main axes are drawn with a null pose, unlike the posed axes of the debug overlay.
        if (this.scene.showCoordinateAxes) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(AppSettings.getCoordinateAxisStyle().getColor());
            this.graphics.setFont(AppSettings.getCoordinateAxisStyle().getFont());
            this.labelDrawer.drawAxes(null);
        }
        // Body pass. A non-focus body gets a velocity arrow when pointSize is positive and an
        // acceleration arrow when spriteSize is positive, each thick at size 2, and is then drawn
        // by its renderable. The alpha threshold here, 2.5 to 5, is lower than in the line passes.
        for (int count = this.bodies.count() - 1; count >= 0; count--) {
            ProjectedBody projectedBody = this.bodies.get(count);
            // labelFor runs for every body, the focus included, so a renderer is prepared even
            // when nothing is drawn.
            Renderable placement = labelFor(projectedBody);
            int code = projectedBody.getOrbit().getCode();
            if (!isSelectedBody(code)) {
                int pointSize = this.scene.pointSize(code);
                int spriteSize = this.scene.spriteSize(code);
                int apparentSize;
                if ((pointSize > 0 || spriteSize > 0) && (apparentSize = placement.alphaAt(2.5f, 5.0f)) > 0) {
                    if (pointSize > 0) {
                        this.painter.setThick(pointSize == 2);
                        this.painter.setColor(AppSettings.getVelocityStyle().getColorAt(
                                apparentSize));
                        drawVector(projectedBody, velocityReference, velocityScale);
                        this.painter.setThick(false);
                    }
                    if (spriteSize > 0) {
                        this.painter.setThick(spriteSize == 2);
                        this.painter.setColor(AppSettings.getAccelerationStyle().getColorAt(
                                apparentSize));
                        drawAcceleration(projectedBody, accelerationReference, accelerationScale);
                        this.painter.setThick(false);
                    }
                }
                placement.draw();
            }
            Star particle;
            // This check sits outside the focus test, so the overlay also runs for the focus body
            // when it is a Sun particle.
            if ((this.earthAxesVisible || this.showLabelB || this.earthGridVisible || this.showEarthLocations || this.showPlanetMarkers)
                    && (particle = projectedBody.getOrbit()).isSun()) {
                drawOrbitOverlay(particle, Constants.DEFAULT_FRAME);
            }
        }
        // Barycentre pass: leaf bodies are skipped unless the list holds a single body; each
        // remaining body's position is projected and marked if it lies in front of the camera.
        if (this.scene.showBarycenters) {
            for (int count = this.bodies.count() - 1; count >= 0; count--) {
                ProjectedBody projectedBody = this.bodies.get(count);
                Body body = projectedBody.getBody();
                if (body.isLeaf() && this.bodies.count() != 1) {
                    continue;
                }
                positionOf(body, this.tempVectorA);
                if (this.tempVectorA.getZ() > 0.0d) {
                    double radius = body.getState().getBodyRadius();
                    // A barycentre within one body radius of the body's view-space position gets
                    // the grey marker variant.
                    boolean inside = projectedBody.position.distanceSquared(this.tempVectorA) < radius * radius;
                    drawMarker(this.tempVectorA, inside);
                }
            }
        }
        // Grid guide, drawn straight into the raster in pixel coordinates. Lines fall every 100
        // pixels, aligned so one passes through the centre: height 600 gives centerY 300 and a
        // first row of 300 - 300 = 0, and height 500 gives 250 - 200 = 50. The centre lines take a
        // different pixel value.
        if (this.scene.gridGuide) {
            int centerX = width >>> 1;
            int centerY = height >>> 1;
            ArgbCanvas argbCanvas = this.argbCanvas;
            for (int x = 0; x < width; x++) {
                int y = centerY - (100 * (centerY / 100));
                while (y < height) {
                    argbCanvas.setPixel(x, y, y == centerY ? 4210752 : 2631720);
                    y += 100;
                }
            }
            for (int x = centerX - (100 * (centerX / 100)); x < width; x += 100) {
                for (int y = 0; y < height; y++) {
                    argbCanvas.setPixel(x, y, x == centerX ? 4210752 : 2631720);
                }
            }
        }
        // Conversion comes before capture and blending, so mode 1 stores grey pixels.
        if (this.scene.grayscale) {
            this.grayscaleOp.filter(getImage(), getImage());
        }
        BufferedImage image = getImage();
        if (mode == 1) {
            // One int per pixel, so 640 by 480 needs 307200; the buffer is kept while the size
            // stays the same.
            if (this.pixelBuffer == null || this.pixelBuffer.length != width * height) {
                this.pixelBuffer = new int[width * height];
            }
            image.getRaster().getDataElements(0, 0, width, height, this.pixelBuffer);
        }
        // Blending reads pixelBuffer, so it relies on an earlier mode 1 render at the same size.
        if (mode == 2) {
            if (this.scene.grayscale) {
                this.argbCanvas.blendGrayscale(this.pixelBuffer);
            } else {
                this.argbCanvas.blendColors(this.pixelBuffer);
            }
        }
        // Magnitude key in the top-right corner: the first value is the whole-number magnitude of
        // 1 / brightnessScale minus 12, and 13 values follow in steps of 1.
        if (this.scene.magnitudeKey && mode != 1) {
            float magnitudeOf = ((int) Photometry.magnitudeOf((float) (1.0d / this.scene.brightnessScale)))
                    - 12.0f;
            String label = AppUtils.getLabel("Magnitude", new Object[0]);
            int stringWidth = textMetrics.stringWidth(label);
            // The box is as wide as the title plus 8, and at least 65: a 40-pixel title gives
            // radius 65 >> 1 = 32 and diameter 64. right is 10 pixels inside the right edge, top
            // is 10 pixels below the top edge, and the box is 280 tall.
            int radius = Math.max(stringWidth + 8, 65) >> 1;
            int diameter = radius << 1;
            int right = (width >> 1) - 10;
            int left = right - diameter;
            int top = (-(height >> 1)) + 10;
            int bottom = top + 216 + 64;
            this.painter.setColor(Color.BLACK);
            int centerX = left + radius;
            int firstY = top + radius;
            int lastY = bottom - radius;
            // Overlapping squares, stepping diameter - 1 apart, build a black column. The
            // last square is placed exactly at the bottom.
            for (int y = firstY; y < lastY; y += diameter - 1) {
                this.painter.fillSquare(centerX, y, radius);
            }
            this.painter.fillSquare(centerX, lastY, radius);
            this.painter.setColor(Color.WHITE);
            // A white frame is drawn around the black column.
            this.painter.drawLine(left, top, right, top);
            this.painter.drawLine(left, bottom, right, bottom);
            this.painter.drawLine(left, top, left, bottom);
            this.painter.drawLine(right, top, right, bottom);
            this.painter.setColor(Color.WHITE);
            this.painter.setFont(textFont);
            // The title is centred on centerX, with its baseline about half an ascent below top +
            // 10.
            this.painter.drawText(centerX - (stringWidth >> 1), top + 10 + (textMetrics.getAscent() >> 1) - 1,
                    label);
            int valueX = left + radius - 14;
            int valueY = top + 20 + 10;
            float value = magnitudeOf;
            // Thirteen values 20 pixels apart, starting at top + 30 and ending at top + 270,
            // inside the 280-pixel box.
            for (int step = 0; step < 13; step++) {
                this.pointPainter.drawValue(value, valueX, valueY);
                valueY += 20;
                value += 1.0f;
            }
        }
        // Seven diagnostic lines at the top-left; the line labelled as the star threshold shows
        // scene.distance.
        if (this.scene.showDiagnostics && mode != 1) {
            drawInfoLine(0, "Java " + System.getProperty("java.version"));
            drawInfoLine(1, "Size: " + width + " x " + height);
            drawInfoLine(2, "Magnification: "
                    + AsteroidFields.One.formatDigits(this.scene.scale, 4));
            drawInfoLine(3, "Brightness: "
                    + AsteroidFields.One.formatDigits(this.scene.brightnessScale, 4));
            drawInfoLine(4, "Limiting Magnitude: "
                    + AsteroidFields.One.formatDigits(this.scene.getLimitingMagnitude(), 4));
            drawInfoLine(5, "Particle Threshold: "
                    + AsteroidFields.One.formatDigits(this.scene.particleThreshold, 4));
            drawInfoLine(6, "Star Threshold: "
                    + AsteroidFields.One.formatDigits(this.scene.distance, 4));
        }
        // The logo sits one margin in from the bottom-right corner, the margin being its smaller
        // side: a 100 by 40 logo on an 800 by 600 image gets its top-left at (400 - 140, 300 - 80)
        // = (260, 220) in centred coordinates.
        if (this.scene.showLogo && mode != 1) {
            int logoWidth = logo.getWidth(null);
            int logoHeight = logo.getHeight(null);
            int margin = Math.min(logoWidth, logoHeight);
            this.graphics.drawImage(logo, (width >>> 1) - logoWidth - margin, (height >>> 1) - logoHeight
                    - margin, null);
        }
        // Inversion runs last, so it also flips the key, the text and the logo.
        if (this.scene.inverted) {
            this.argbCanvas.invertPixels();
        }
        return image;
    }

    /**
     * Single accessor for the image, used for grayscale conversion, capture and the return value.
     */
    private BufferedImage getImage() {
        return this.image;
    }

    /**
     * Four style lookups with alpha: closed orbits, open orbits, the angle style for separations
     * and distances, and the trajectory style; each is read from AppSettings on every call.
     */
    private static Color primaryColorAt(int alpha) {
        return AppSettings.getClosedOrbitStyle().getColorAt(alpha);
    }

    private static Color secondaryColorAt(int alpha) {
        return AppSettings.getOpenOrbitStyle().getColorAt(alpha);
    }

    private static Color tertiaryColorAt(int alpha) {
        return AppSettings.getAngleStyle().getColorAt(alpha);
    }

    private static Color quaternaryColorAt(int alpha) {
        return AppSettings.getTrajectoryStyle().getColorAt(alpha);
    }

    /**
     * True only when the focus reference is an object, location or home whose refNo equals the
     * code; the orbit, trajectory and body passes skip that body.
     */
    private boolean isSelectedBody(int bodyCode) {
        LabelRef labelRef = this.scene.focusRef;
        return (labelRef.isObject() || labelRef.isLocation() || labelRef.isHome())
                && labelRef.refNo == bodyCode;
    }

    /**
     * Luminous bodies go through labelPainter and the others through bodyRenderer. Each is one
     * shared instance set to the given body, so the result describes that body only until the next
     * labelFor call; callers therefore read alphaAt into an int at once.
     */
    private Renderable labelFor(ProjectedBody projectedBody) {
        if (projectedBody.body.state.luminosity > 0.0d) {
            this.labelPainter.setBody(projectedBody);
            return this.labelPainter;
        }
        this.bodyRenderer.prepare(projectedBody);
        return this.bodyRenderer;
    }

    /**
     * Only alpha 255 with a closed orbit picks an opaque labeler: (1, 255, closed) gives
     * elementLabeler, (2, 255, closed) gives elementLabelerB, and (1, 200, closed) or any open
     * orbit gives elementLabelerC.
     */
    private OrbitElementLabeler elementLabelerFor(int level, int apparentSize, boolean closed) {
        if (apparentSize == 255 && closed) {
            if (level == 1) {
                return this.elementLabeler;
            }
            return this.elementLabelerB;
        }
        return this.elementLabelerC;
    }

    /**
     * Like elementLabelerFor without the closed test: alpha 255 picks by level, and anything lower
     * goes to trackMarkerDrawer.
     */
    private TrackDrawer trackDrawerFor(int level, int apparentSize) {
        if (apparentSize == 255) {
            if (level == 1) {
                return this.trackDrawer;
            }
            return this.trackLabelDrawer;
        }
        return this.trackMarkerDrawer;
    }

    /**
     * Same routing for pair lines; faded pairs share vectorLineDrawer with the arrows.
     */
    private ClippedLinePath lineDrawerFor(int level, int apparentSize) {
        if (apparentSize == 255) {
            if (level == 1) {
                return this.starLineDrawer;
            }
            return this.starLabelDrawer;
        }
        return this.vectorLineDrawer;
    }

    /**
     * With light time on, the position comes from Interaction's computation using the eye position
     * and view velocity; otherwise it is copied. Either way it is then moved into view space, and
     * the vector passed in is returned.
     */
    private Vector3 positionOf(Body4 object, Vector3 position) {
        if (this.scene.lightTime) {
            Interaction.INSTANCE.computeCollision(this.scene.getEyePosition(),
                    this.scene.viewVelocity, object, position);
        } else {
            position.apply(object.getPosition());
        }
        position.visitTransformable(this.scene.viewPose);
        return position;
    }

    /**
     * Sums mass times offset over distance cubed for every particle with positive mass, walking
     * families from last to first, then multiplies by G. For 2e30 at 1e11 along x, the factor is
     * 2e30 / 1e33 = 2e-3, which gives 2e8 and about 0.0133 after scaling.
     */
    private Vector32 gravityAt(Body4 object, Vector32 acceleration) {
        Body family = object instanceof Body ? (Body) object : null;
        acceleration.setZero();
        FamilySystem familySystem = this.simulation.particles;
        int size = familySystem.families.size();
        while (--size >= 0) {
            Body other = familySystem.getFamily(size);
            Star particle = other.state;
            // Without a Body, only the particle itself is skipped. With a Body, the family and
            // all its descendants are skipped, so a body's own satellites do not pull on it.
            boolean excluded = family == null ? particle == object : other == family || other.isDescendantOf(family);
            if (!excluded && particle.getMass() > 0.0d) {
                Vector3 position = particle.getPosition();
                Vector3 origin = object.getPosition();
                double x = position.getX() - origin.getX();
                double y = position.getY() - origin.getY();
                double z = position.getZ() - origin.getZ();
                double d = (x * x) + (y * y) + (z * z);
                double factor = particle.getMass() / (Math.sqrt(d) * d);
                acceleration.addXYZ(x * factor, y * factor, z * factor);
            }
        }
        // gravitational constant
        acceleration.scale(6.6725985e-11);
        return acceleration;
    }

    /**
     * The velocity relative to the reference is moved into view space, scaled, and added to the
     * body's projected position; the arrow from body to tip is then added and flushed at once.
     */
    private void drawVector(ProjectedBody projectedBody, Vector32 reference, double scale) {
        this.tempVelocity.apply(projectedBody.body.state.getVelocity());
        this.tempVelocity.subtract(reference);
        this.tempVelocity.visitTransformable(this.scene.viewPose);
        this.tempVelocity.scale(scale);
        ((Vector3) this.tempVectorA.apply(projectedBody.position)).addVector(this.tempVelocity);
        this.vectorLineDrawer.addLine(projectedBody.position, this.tempVectorA);
        this.vectorLineDrawer.flush();
    }

    /**
     * Same as drawVector, but the vector is the gravitational acceleration from gravityAt, kept in
     * tempVelocityB so it does not clash with tempVelocity.
     */
    private void drawAcceleration(ProjectedBody projectedBody, Vector32 reference, double scale) {
        gravityAt(projectedBody.body.state, this.tempVelocityB);
        this.tempVelocityB.subtract(reference);
        this.tempVelocityB.visitTransformable(this.scene.viewPose);
        this.tempVelocityB.scale(scale);
        ((Vector3) this.tempVectorA.apply(projectedBody.position)).addVector(this.tempVelocityB);
        this.vectorLineDrawer.addLine(projectedBody.position, this.tempVectorA);
        this.vectorLineDrawer.flush();
    }

    /**
     * Projects by scale / z and draws three concentric circles: dark at radii 4 and 6 with a light
     * one at 5 between them, all in grey shades when inside.
     */
    private void drawMarker(Vector3 position, boolean inside) {
        double pixelScale = this.scene.scale / position.getZ();
        float x = (float) (pixelScale * position.getX());
        float y = (float) (pixelScale * position.getY());
        this.painter.setThick(false);
        this.painter.setColor(inside ? Color.DARK_GRAY : Color.BLACK);
        this.painter.drawCircle(x, y, 4.0f);
        this.painter.drawCircle(x, y, 6.0f);
        this.painter.setColor(inside ? Color.LIGHT_GRAY : Color.WHITE);
        this.painter.drawCircle(x, y, 5.0f);
    }

    /**
     * Line n gets its baseline at 10 + ascent + n * line height, measured from the top of the
     * image.
     */
    private void drawInfoLine(int line, String str) {
        drawInfoText(str, 10.0f + textMetrics.getAscent()
                + (line * textMetrics.getHeight()));
    }

    /**
     * Text is white and 10-point; subtracting half the scene width and height turns top-left
     * offsets into the centred coordinates the painter uses.
     */
    private void drawInfoText(String str, float y) {
        this.painter.setColor(white);
        this.painter.setFont(textFont);
        this.painter.drawText(10.0f - 0.5f * this.scene.width, y - (0.5f * this.scene.height), str);
    }

    /**
     * Debug overlay around the Sun particle using the given ephemeris: frame axes, grid, tropics
     * and polar circles, saved locations, the home marker and surface points. Each part is
     * switched by one of the show flags; earthAxesVisible drives both the frame and the grid.
     */
    private void drawOrbitOverlay(Star particle, Ephemeris ephemeris) {
        assert particle.isSun();
        // Each flag is read once here; earthGridVisible turns on both the named circles and the
        // surface points, and showPlanetMarkers turns on the home axes, marker and velocity line.
        boolean showFrame = this.earthAxesVisible;
        boolean showGrid = this.earthAxesVisible;
        boolean showPose = this.showLabelB;
        boolean showCircles = this.earthGridVisible;
        boolean showLocations = this.showEarthLocations;
        boolean showHome = this.showPlanetMarkers;
        boolean showHomeMarker = this.showPlanetMarkers;
        boolean showHomeVelocity = this.showPlanetMarkers;
        boolean showSurfacePoints = this.earthGridVisible;
        Color frameColor = Color.RED;
        Color poseColor = Color.PINK;
        Color circleColor = Color.YELLOW;
        Color locationColor = Color.RED;
        Color spareColor = Color.ORANGE;
        Color homeColor = Color.ORANGE;
        Ellipsoid ellipsoid = Ephemeris.WGS84;
        // The product of the equatorial and polar radii is used as the squared radius in the size
        // and visibility tests below.
        double d = ellipsoid.equatorialRadius * ellipsoid.polarRadius;
        double epoch = this.simulation.particles.time;
        Vector3 center = particle.getPosition().copy();
        center.visitTransformable(this.scene.viewPose);
        // Nothing is drawn when the body centre lies more than one equatorial radius behind the
        // camera.
        if (center.getZ() < (-ellipsoid.equatorialRadius)) {
            return;
        }
        double pixelScale = this.scene.scale;
        // For a sphere of radius R at distance D this is (scale R)^2 / (D^2 - R^2), roughly the
        // squared on-screen radius: scale 1000, R 6.4e6 and D 6.4e9 give about 1, so the method
        // returns. Inside the body the value turns negative and this test does not return.
        double apparent = ((pixelScale * pixelScale) * d) / (center.lengthSquared() - d);
        // too small on screen to be worth drawing
        if (0.0d < apparent && apparent < 10.0d) {
            return;
        }
        // The body pose combines the orientation at the current time with the Sun particle's
        // position.
        Vector33 position = new Vector33(particle.getPosition().getX(),
                particle.getPosition().getY(), particle.getPosition().getZ());
        Frame2 orientation = ephemeris.orientationAt(epoch, new Frame2());
        Pose bodyPose = new Pose(orientation, position);
        // The camera origin is carried back through the inverse view pose and then the inverse
        // body pose, which gives the camera's position in body coordinates for the ellipsoid test.
        Pose inverseView = this.scene.viewPose.copy();
        inverseView.invert();
        Pose inverseBody = bodyPose.copy();
        inverseBody.invert();
        Vector3 camera = new CartesianPointImpl();
        camera.visitTransformable(inverseView);
        camera.visitTransformable(inverseBody);
        // the camera is inside the body
        if (ellipsoid.contains(camera)) {
            return;
        }
        // The frame axes use rotationAt, while the body pose uses orientationAt.
        if (showFrame) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(frameColor);
            this.graphics.setFont(AppSettings.getCoordinateAxisStyle().font.deriveFont(18.0f));
            Frame2 rotation = ephemeris.rotationAt(epoch, new Frame2());
            this.labelDrawer.drawAxes(new Pose(rotation, position));
        }
        // The equatorial grid is drawn in the body's rotation, followed by two info lines: the
        // epoch as a Julian value to 10 digits, and the ephemeris text with its axial tilt.
        if (showGrid) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(frameColor);
            this.graphics.setFont(AppSettings.getEquatorialGridStyle().font);
            Frame2 rotation = ephemeris.rotationAt(epoch, new Frame2());
            this.gridRenderer.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);
            this.gridRenderer.updateFrame(rotation);
            drawInfoLine(0, AppUtils.getBundleString(
                    "Resources/Bundles/Control/Control", "Background+EquatorialGrid+Text", new Object[0])
                    + ": J" + AsteroidFields.JulianEpoch.formatDigits(epoch, 10));
            String string = ephemeris.toString().substring(20);
            double tilt = ephemeris.angleAt(epoch);
            drawInfoLine(1, string + " axial tilt = " + angleFormat.format(tilt));
        }
        if (showPose) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(poseColor);
            this.graphics.setFont(AppSettings.getCoordinateAxisStyle().font.deriveFont(18.0f));
            this.labelDrawer.drawAxes(bodyPose);
            ephemeris.angleAt(epoch);
        }
        // Named parallels: the equator at 0, the tropics at plus and minus the tilt, and the polar
        // circles at plus and minus (π/2 - tilt), so a tilt of 0.409 rad puts the polar circles at
        // 1.162. They are drawn dashed, after meridianGrid is updated from the body pose.
        if (showCircles) {
            this.graphics.setStroke(thickStroke);
            this.graphics.setColor(circleColor);
            this.graphics.setFont(AppSettings.getEquatorialGridStyle().font);
            this.meridianGrid.updateMatrix(bodyPose);
            double tilt = ephemeris.angleAt(epoch);
            this.graphics.setStroke(dashedStroke);
            this.circleGrid.drawLabelWithMatrix(0.0d, AppUtils.getBundleString(
                    "Resources/Bundles/Label/Label", "Equator", new Object[0]), bodyPose);
            this.circleGrid.drawLabelWithMatrix(tilt, AppUtils.getBundleString(
                    "Resources/Bundles/Label/Label", "TropicOfCancer", new Object[0]), bodyPose);
            this.circleGrid.drawLabelWithMatrix(-tilt, AppUtils.getBundleString(
                    "Resources/Bundles/Label/Label", "TropicOfCapricorn", new Object[0]), bodyPose);
            this.circleGrid.drawLabelWithMatrix(Math.PI / 2 - tilt,
                    AppUtils.getBundleString("Resources/Bundles/Label/Label", "ArcticCircle", new Object[0]),
                    bodyPose);
            this.circleGrid.drawLabelWithMatrix(-(Math.PI / 2 - tilt), AppUtils
                    .getBundleString("Resources/Bundles/Label/Label", "AntarcticCircle",
                            new Object[0]), bodyPose);
            this.circleGrid.drawAll("Greenwich Meridian", bodyPose);
        }
        // Each saved location is placed on the body, offset by the body's position and moved into
        // view space; it is drawn only on the near side and in front of the camera.
        if (showLocations) {
            this.painter.setColor(locationColor);
            this.painter.setFont(AppSettings.getEquatorialGridStyle().font
                    .deriveFont(10.0f));
            this.painter.setThick(true);
            for (Location location : (Iterable<Location>) AppSettings.getLocationList()) {
                Vector3 point = ephemeris.positionFixed(location, epoch, new CartesianPointImpl());
                point.visitVector(position);
                point.visitTransformable(this.scene.viewPose);
                // For a sphere of squared radius R^2 centred at c, a surface point p is visible
                // from the origin exactly when |p|^2 + R^2 < |c|^2, which follows from c·p > |p|^2
                // together with |p - c| = R.
                if (point.lengthSquared() + d < center.lengthSquared()
                        && point.getZ() > 0.0d) {
                    double scale = this.scene.scale / point.getZ();
                    float x = (float) (scale * point.getX());
                    float y = (float) (scale * point.getY());
                    this.painter.drawCircle(x, y, 2.0f);
                    this.painter.drawText(x + 6.0f, y + 4.0f, location.name);
                }
            }
            this.painter.setThick(false);
        }
        // The home point and the tip of its velocity line are built whether or not any home
        // feature is on; the tip is the point plus 4800 times the surface velocity.
        Location homeLocation = AppSettings.getHomeLocation();
        Vector3 homePoint = ephemeris.positionFixed(homeLocation, epoch, new CartesianPointImpl());
        homePoint.visitVector(position);
        Vector3 homeHead = new CartesianPointImpl();
        homeHead.apply(homePoint);
        homeHead.addScaledVector(ephemeris.velocityFixed(homeLocation, epoch, this.tempVelocity), 4800.0);
        // The home axes use the location's own orientation at the home point.
        if (showHome) {
            this.graphics.setStroke(thinStroke);
            this.graphics.setColor(homeColor);
            this.graphics.setFont(AppSettings.getCoordinateAxisStyle().font);
            Frame2 homeOrientation = ephemeris.orientationFixed(homeLocation, epoch, new Frame2());
            Pose homePose = new Pose(homeOrientation, new Vector33(homePoint.getX(), homePoint.getY(),
                    homePoint.getZ()));
            this.labelDrawer.drawAxes(homePose);
        }
        // The marker, name and velocity line share the near-side test; the marker and name follow
        // showHomeMarker, and the line follows showHomeVelocity.
        if (showHomeMarker || showHomeVelocity) {
            homePoint.visitTransformable(this.scene.viewPose);
            homeHead.visitTransformable(this.scene.viewPose);
            if (homePoint.lengthSquared() + d < center.lengthSquared()) {
                double scale = this.scene.scale / homePoint.getZ();
                float x = (float) (scale * homePoint.getX());
                float y = (float) (scale * homePoint.getY());
                double headScale = this.scene.scale / homeHead.getZ();
                float headX = (float) (headScale * homeHead.getX());
                float headY = (float) (headScale * homeHead.getY());
                this.painter.setColor(homeColor);
                this.painter.setThick(true);
                if (showHomeMarker) {
                    this.painter.drawCircle(x, y, 4.0f);
                }
                if (showHomeMarker) {
                    this.painter.drawText(x + 6.0f, y + 4.0f, homeLocation.name);
                }
                if (showHomeVelocity) {
                    this.painter.drawLine(x, y, headX, headY);
                }
                this.painter.setThick(false);
            }
        }
        // Surface grid of 19 latitudes from -90 to 90 and 36 longitudes from -170 to 180, all 10
        // degrees apart. Points on the zero meridian or the equator are red, northern points white
        // and southern points yellow, and each step reuses homePoint, homeHead and one velocity
        // vector.
        if (showSurfacePoints) {
            Location surfacePoint = new Location();
            Vector32 velocity = new Vec3d();
            for (int latitude = -90; latitude <= 90; latitude += 10) {
                surfacePoint.setLatitude(Math.toRadians(latitude));
                for (int longitude = -170; longitude <= 180; longitude += 10) {
                    surfacePoint.setLongitude(Math.toRadians(longitude));
                    Color pointColor = longitude != 0 ? latitude > 0 ? Color.WHITE
                            : latitude < 0 ? Color.YELLOW : Color.RED : Color.RED;
                    // homePoint is passed in and reassigned from the result, then offset by the
                    // body position before it is projected.
                    homePoint = ephemeris.positionFixed(surfacePoint, epoch, homePoint);
                    homePoint.visitVector(position);
                    velocity = ephemeris.velocityFixed(surfacePoint, epoch, velocity);
                    homeHead.apply(homePoint);
                    homeHead.addScaledVector(velocity, 1200.0d);
                    homeHead.visitTransformable(this.scene.viewPose);
                    homePoint.visitTransformable(this.scene.viewPose);
                    // Same near-side test as for the saved locations; each visible point gets a
                    // crosshair.
                    if (homePoint.lengthSquared() + d < center.lengthSquared()) {
                        double scale = this.scene.scale / homePoint.getZ();
                        float x = (float) (scale * homePoint.getX());
                        float y = (float) (scale * homePoint.getY());
                        homeHead.getZ();
                        homeHead.getX();
                        homeHead.getY();
                        this.painter.setColor(pointColor);
                        if (showSurfacePoints) {
                            this.painter.drawCrosshair(x, y);
                        }
                    }
                }
            }
        }
    }
}
