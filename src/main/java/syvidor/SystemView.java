/*
 * Shows a particle simulation in a Swing panel, seen from a camera pose that the user can steer.
 * The constructor places the camera so the selected cluster fits the view, picks a brightness
 * scale and display flags, and registers the listeners and key bindings. paintComponent first
 * calls applyView to recompute the view-space target into upVector. It then projects the bodies
 * through projector and renders them into offscreenBuffer, once for a flat view or twice for
 * stereo, and draws that image. All view state lives in viewSettings: the pose, scale, brightness,
 * flags, selection and the two label references. setSelection and chooseViewFrom change those
 * references, sometimes through a dialog, and then recenter.
 */
package syvidor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class SystemView extends JPanel implements SelectionTarget, BinaryState
{
    /**
     * The platform's menu-shortcut modifier, read once at class load and used for the arrow-key
     * bindings that move the viewpoint.
     */
    private static final int menuShortcutMask;
    /**
     * Each cursor array has two entries: index 0 is built from the _W image and index 1 from the
     * _B image. applyCursor picks index 1 while colors are inverted.
     */
    static final Cursor[] selectCursors;
    static final Cursor[] fixCursors;
    static final Cursor[] viewFromCursors;
    static final Cursor[] angleCursors;
    static final Cursor[] lookAroundCursors;
    static final Cursor[] rotateViewCursors;
    static final Cursor[] rotateSystemCursors;
    static final Cursor[] moveToFromCursors;
    static final double SQRT_HALF;
    /**
     * The simulation being shown. Its particles supply the bodies, and its particles' time is used
     * wherever a position depends on time.
     */
    public Simulation document;
    /**
     * Settings shared with SceneInfo and LabelEditor. The view listens to it, so any change
     * triggers a repaint.
     */
    public Settings viewState;
    /**
     * Holds everything that readState and writeState persist: viewPose, scale, brightnessScale,
     * the display flags, the selection, selectedRef and focusRef.
     */
    public Scene viewSettings;
    /**
     * Refreshed from the particles and viewSettings before each render and sorted by refreshView.
     * paintComponent refreshes it once more after stereo rendering.
     */
    ProjectedBodyList projector;
    /**
     * Built over the same document, settings, scene and projector as this view. Supplies
     * orientation helpers, angular separations and the text descriptions.
     */
    SceneInfo transformer;
    /**
     * Target of rendering. While it is null, paintComponent renders nothing and only updates the
     * status bar.
     */
    SkyChartRenderer offscreenBuffer;
    ScrollingTextPanel uiState;
    /**
     * Holds the view-space target as last written by applyView in the constructor, readState and
     * paintComponent. centerOnSelection rotates a freshly computed target toward it.
     */
    Vector3 upVector;
    /**
     * A single RepaintListener, registered on the scene, the settings, the selection set and the
     * particles. setSelection(SelectionSet) moves it from the old selection set to the new one.
     */
    private ViewInputHandler viewListener;
    /**
     * Scratch location reused by fitToBody. It starts with zero coordinates, and each call
     * overwrites its longitude.
     */
    private Location originBody;
    
    /**
     * The camera setup runs in a fixed order: translate the cluster to the origin, back away along
     * its angular momentum axis, then orient toward it. The brightness estimate reads the eye
     * position, so it has to follow these steps.
     */
    public SystemView(final Simulation document, final Settings viewState) {
        super();
        this.viewSettings = new Scene();
        this.projector = new ProjectedBodyList();
        this.upVector = new CartesianPointImpl();
        this.originBody = new Location(1, "", "Zero", 0.0, 0.0, 0.0);
        this.document = document;
        this.viewState = viewState;
        this.transformer = new SceneInfo(document, viewState, this.viewSettings, this.projector);
        final FamilySystem particles = document.particles;
        final Pose orientation = this.viewSettings.viewPose;
        final Cluster c;
        // c is the selected cluster, or the root when nothing is selected. Translating by its
        // negated position puts it at the view origin.
        final Vector3 position = (c = particles.getSelectedOrRoot()).getPosition();
        orientation.rotate(new Vector33(-position.getX(), -position.getY(), -position.getZ()));
        // A zero angular momentum gives no direction to back away along, so the +Z axis is used.
        // Otherwise normalize() gives the vector unit length before setLength scales it.
        final Vector32 v = c.internalAngularMomentum(new Vec3d());
        if (v.isZero()) {
            v.setXYZ(0.0, 0.0, 1.0);
        }
        else {
            v.normalize();
        }
        final double zoom = this.viewSettings.scale;
        // The back-off distance is scale × maxReach ÷ (half the smaller panel side) × 1.05. For
        // example, with scale 500, reach 10 and an 800×600 panel this is 500·10/300·1.05 = 17.5.
        // The cluster's reach then projects to 500·10/17.5 ≈ 286 pixels, just inside the 300-pixel
        // half-height.
        v.setLength(zoom * c.maxReach() / (0.5 * Math.min(this.viewSettings.width, this.viewSettings.height)) * 1.05);
        v.negate();
        final double x = v.getX();
        final double y = v.getY();
        final double z = v.getZ();
        // The same negated components drive both the translation and the orientToward call, so the
        // two steps agree on the offset.
        orientation.rotate(new Vector33(x, y, z));
        orientation.apply(this.transformer.orientToward(new CartesianPointImpl(x, y, z)));
        if (!document.hasPositions()) {
            // Estimate a time scale from the luminous bodies' apparent brightness
            int n = 0;
            // n counts the luminous bodies and n2 sums density ÷ apparent area over those that are
            // far enough away. zoom² (n3) converts the squared radius over distance into screen
            // terms.
            double n2 = 0.0;
            final double n3 = zoom * zoom;
            final BodyState bodyState = new BodyState();
            bodyState.position = this.viewSettings.getEyePosition();
            bodyState.velocity = this.viewSettings.viewVelocity;
            int size = particles.families.size();
            while (--size >= 0) {
                final Star state = particles.getFamily(size).state;
                if (state.getLuminosity() > 0.0) {
                    ++n;
                    bodyState.body = state;
                    // This squares getBodyRadius(). The distance compared against it comes from
                    // bodyState.distance(), so both must stay on the same scale.
                    final double radiusSquared = state.getBodyRadius() * state.getBodyRadius();
                    final double distance = bodyState.distance();
                    // A body at or inside its squared radius is skipped in the sum but still
                    // counted in n.
                    if (distance > radiusSquared) {
                        // The apparent area is max(scale² · r² / d, 100) · π, so tiny discs count
                        // as 100π. For example, scale 100, r² = 4 and d = 100 give 10000·4/100 =
                        // 400, an area of 400π.
                        final double area = Math.max(n3 * radiusSquared / distance, 100.0) * Math.PI;
                        n2 += bodyState.density() / area;
                    }
                }
            }
            // brightnessScale becomes five times n over the summed density-per-area. When no body
            // contributed, n2 stays zero and the scale is left unchanged.
            if (n2 > 0.0) {
                this.viewSettings.brightnessScale = n / n2 * 5.0;
                this.repaint();
            }
        }
        // Bodies are always shown. Systems with at most 200 families show names and orbits for
        // every body, while larger ones show them only for selected bodies.
        this.setFlagI(true);
        if (particles.families.size() <= 200) {
            this.setFlagJ(true);
            this.setFlagM(true);
        }
        else {
            this.setFlagX(true);
            this.setFlagA(true);
        }
        this.setFlagL(true);
        this.setFlagY(true);
        this.setFlagB(true);
        this.viewSettings.rollAngle = 0.0;
        this.repaint();
        this.setFlagCapX(true);
        // Type 2 is the fallback target: when nothing else resolves, computeTarget uses the
        // selected-or-root cluster. Type 0 clears the focus reference.
        this.viewSettings.selectedRef.type = 2;
        this.viewSettings.focusRef.type = 0;
        // The listener is registered after the initial setters. Those setters request repaints
        // directly and do not depend on it.
        this.viewListener = new RepaintListener(this);
        this.viewSettings.addListener(this.viewListener);
        viewState.addListener(this.viewListener);
        this.viewSettings.selection.addListener(this.viewListener);
        // The simulation's changes reach the view too: each step keeps the fixed target in place.
        document.particles.addOtherListener(this.viewListener);
        // ContextMenu is added before ViewMouseListener, so it is registered first for mouse
        // events.
        this.addMouseListener(new ContextMenu(this));
        final ViewMouseListener viewMouseListener = new ViewMouseListener(this);
        this.addMouseListener(viewMouseListener);
        this.addMouseMotionListener(viewMouseListener);
        this.addMouseWheelListener(viewMouseListener);
        this.addKeyListener(new ModifierKeyListener(this));
        // Bindings are registered with WHEN_IN_FOCUSED_WINDOW, so the arrow keys work while
        // any component in the window has focus.
        final InputMap inputMap = this.getInputMap(WHEN_IN_FOCUSED_WINDOW);
        final ActionMap actionMap = this.getActionMap();
        final float keyboardSensitivity = AppSettings.getKeyboardSensitivity();
        // Plain arrows turn the view: axis 1 for left/right and axis 0 for up/down. Alt+arrows
        // roll about axis 2, with Alt+Up matching Alt+Right and Alt+Down matching Alt+Left.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "OrientateLeft");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "OrientateRight");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "OrientateUp");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "OrientateDown");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK), "OrientateAnticlockwise");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK), "OrientateClockwise");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK), "OrientateClockwise");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), "OrientateAnticlockwise");
        actionMap.put("OrientateLeft", new RotateAction(this, keyboardSensitivity, 1));
        actionMap.put("OrientateRight", new RotateAction(this, -keyboardSensitivity, 1));
        actionMap.put("OrientateUp", new RotateAction(this, -keyboardSensitivity, 0));
        actionMap.put("OrientateDown", new RotateAction(this, keyboardSensitivity, 0));
        actionMap.put("OrientateClockwise", new RotateAction(this, -keyboardSensitivity, 2));
        actionMap.put("OrientateAnticlockwise", new RotateAction(this, keyboardSensitivity, 2));
        // Shift+arrows rotate the system, not the view. Their signs are the reverse of the
        // plain-arrow view rotations on the same axes.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK), "RotateLeft");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK), "RotateRight");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK), "RotateUp");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK), "RotateDown");
        actionMap.put("RotateLeft", new SystemRotateAction(this, -keyboardSensitivity, 1));
        actionMap.put("RotateRight", new SystemRotateAction(this, keyboardSensitivity, 1));
        actionMap.put("RotateUp", new SystemRotateAction(this, keyboardSensitivity, 0));
        actionMap.put("RotateDown", new SystemRotateAction(this, -keyboardSensitivity, 0));
        // Arrows with the menu modifier move the viewpoint: Right and Up give TranslateTo with
        // negative sensitivity, and Left and Down give TranslateFrom with positive sensitivity.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, SystemView.menuShortcutMask), "TranslateFrom");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, SystemView.menuShortcutMask), "TranslateTo");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, SystemView.menuShortcutMask), "TranslateTo");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, SystemView.menuShortcutMask), "TranslateFrom");
        actionMap.put("TranslateTo", new MoveAction(this, -keyboardSensitivity));
        actionMap.put("TranslateFrom", new MoveAction(this, keyboardSensitivity));
        // Each remaining action is bound to an alt+shift+ctrl chord, parsed through
        // GuiHelper.parseSwappedKeyStroke.
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl C"), "Center Selected");
        actionMap.put("Center Selected", new CenterOnCentroidAction(this));
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl F"), "Center Fixed");
        actionMap.put("Center Fixed", new CenterAction(this));
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl O"), "Center Origin");
        actionMap.put("Center Origin", new ResetViewAction(this));
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl Z"), "Z-Axis");
        actionMap.put("Z-Axis", new RotateSystemAction(this));
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl H"), "Show Information");
        actionMap.put("Show Information", new ToggleFirstFlagAction(this));
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl A"), "SyviDor Logo");
        actionMap.put("SyviDor Logo", new ToggleSecondFlagAction(this));
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl I"), "Image Test");
        actionMap.put("Image Test", new DiagnosticsAction(this));
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl X"), "Earth Axes");
        actionMap.put("Earth Axes", new EarthAxesToggleAction(this));
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl G"), "Earth Grid");
        actionMap.put("Earth Grid", new EarthGridToggleAction(this));
        inputMap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl L"), "Earth Locations");
        actionMap.put("Earth Locations", new EarthToggleAction(this));
        // Type-ahead and the glass-pane installer are added only when the simulation has
        // positions.
        if (document.hasPositions()) {
            this.addKeyListener(new TypeAheadListener(this));
            this.addAncestorListener(new GlassPaneInstaller(this));
        }
        this.addComponentListener(new ResizeListener(this, document, viewState));
        // Swing's own double buffering is turned off. The panel's output is a single drawImage of
        // its own offscreen image.
        this.setDoubleBuffered(false);
        // Fills upVector with the initial view-space target. centerOnSelection relies on it before
        // the first paint.
        this.applyView(this.upVector);
        this.setName("View");
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
    /**
     * Reporting the panel as opaque lets Swing skip painting whatever lies behind it.
     */
    @Override
    public boolean isOpaque() {
        return true;
    }
    
    @Override
    protected void paintComponent(final Graphics graphics) {
        if (this.offscreenBuffer != null) {
            // Recomputed on every paint, so upVector follows the latest target before rendering.
            this.applyView(this.upVector);
            if (this.viewSettings.threeDimensional) {
                final FamilySystem particles = this.document.particles;
                double distance;
                // Focus type 7 uses a fixed constant distance. Every other focus type uses the
                // view-space distance to the target chosen from selectedRef.
                if (this.viewSettings.focusRef.type == 7) {
                    distance = 9.4607304725808E15;
                }
                else {
                    Body4 target = null;
                    final LabelRef selectedRef = this.viewSettings.selectedRef;
                    // Family references resolve by id. Object references resolve to that family's
                    // state. Location and home references use the open body. If none of these
                    // resolves, the selected-or-root cluster is used.
                    if (selectedRef.isFamily()) {
                        target = this.bodyById(selectedRef.refNo);
                    }
                    else if (selectedRef.isObject()) {
                        target = this.bodyAt(selectedRef.refNo);
                    }
                    else if (selectedRef.isLocation() || selectedRef.isHome()) {
                        target = particles.findOpen();
                    }
                    if (target == null) {
                        target = particles.getSelectedOrRoot();
                    }
                    assert target != null;
                    final Vector3 offset = target.getPosition().copy();
                    offset.visitTransformable(this.viewSettings.viewPose);
                    distance = Math.sqrt(offset.lengthSquared());
                }
                // Render the two stereo images with the view shifted in opposite directions
                final double anaglyphShift = AppSettings.getAnaglyphSensitivity() / this.viewSettings.scale;
                // The stereo pose combines a rotation by anaglyphShift about axis 1 with a
                // translation built from anaglyphShift × distance. The shift scales inversely with
                // zoom.
                final Pose pose = new Pose(new Frame2(anaglyphShift, 1), new Vector33(anaglyphShift * distance, 0));
                final Pose orientation = this.viewSettings.viewPose;
                // viewPose is changed in place, and each shifted render is followed by the inverse
                // pose, so the pose ends as it started.
                orientation.combine(pose);
                this.refreshView(1);
                orientation.combine(pose.invert());
                orientation.combine(pose);
                this.refreshView(2);
                orientation.combine(pose.invert());
                // Projected again after the pose is restored, so the projection left in projector
                // matches the unshifted view.
                this.projector.update(particles, this.viewSettings);
            }
            else {
                // Buffer index 0 is the flat image, and indexes 1 and 2 are the two stereo images.
                this.refreshView(0);
            }
        }
        if (this.offscreenBuffer != null) {
            graphics.drawImage(this.offscreenBuffer.image, 0, 0, this);
        }
        // The status bar is refreshed on every paint, whether or not an image was drawn.
        final MainFrame parentFrame = (MainFrame)UiHelper.getParentFrame(this);
        if (parentFrame != null) {
            parentFrame.statusBar.updateValues();
        }
    }
    
    /**
     * Updates and sorts the projection for the current pose, then renders into buffer slot n. The
     * projection must be current before render reads it.
     */
    private void refreshView(final int n) {
        final FamilySystem particles = this.document.particles;
        this.projector.update(particles, this.viewSettings);
        this.projector.ensureSorted();
        if (this.offscreenBuffer != null) {
            this.offscreenBuffer.render(n);
        }
    }
    
    @Override
    public void setSize(final Dimension dimension) {
        super.setSize(dimension);
    }
    
    @Override
    public void setSize(final int n, final int n2) {
        super.setSize(n, n2);
    }
    
    /**
     * With a horizon selection, every repaint request first re-levels the view through
     * centerOnBody(false). The null check covers calls made before the constructor has assigned
     * viewSettings.
     */
    @Override
    public void repaint() {
        if (this.viewSettings != null && this.viewSettings.selectedRef.isHorizon()) {
            this.centerOnBody(false);
        }
        super.repaint();
    }
    
    @Override
    public final void readState(final DataInput data) throws IOException {
        // The state begins with a tag byte. Only 6 is accepted, and any other value raises
        // UnknownFormatException carrying that byte.
        final byte b = data.readByte();
        if (b == 6) {
            this.viewSettings.readState(data);
            // After loading, the target is recomputed into upVector so it matches the restored
            // pose.
            this.applyView(this.upVector);
            return;
        }
        throw new UnknownFormatException(b);
    }
    
    @Override
    public final void writeState(final DataOutput data) throws IOException {
        // Writes the same tag byte 6 that readState expects.
        data.writeByte(6);
        // Before the scene is written, the selection is filtered through removeIf against the
        // current particles, so the written selection reflects that filtering.
        this.viewSettings.selection.removeIf(this.document.particles);
        this.viewSettings.writeState(data);
    }
    
    @Override
    public final SelectionSet getSelection() {
        return this.viewSettings.selection;
    }
    
    @Override
    public final void setSelection(final SelectionSet selection) {
        // The listener moves from the old set to the new one, so only the current set triggers
        // repaints.
        this.viewSettings.selection.removeListener(this.viewListener);
        this.viewSettings.selection = selection;
        this.viewSettings.selection.addListener(this.viewListener);
        this.repaint();
    }
    
    @Override
    public void selectAll() {
        // Builds a fresh set holding every family's state code, then installs it in a single
        // setAll call.
        final SelectionSet set = new SelectionSet();
        final FamilySystem particles = this.document.particles;
        int size = particles.families.size();
        while (--size >= 0) {
            set.addValue(particles.getFamily(size).state.code);
        }
        this.viewSettings.selection.setAll(set);
        this.repaint();
    }
    
    @Override
    public final void update() {
        this.clearSelection();
    }
    
    /**
     * Refuses, with look-and-feel error feedback, a star that is already the focus body. A sun is
     * refused only when the focus location equals the earth centre. An unknown code clears the
     * selection. Otherwise the star becomes the single selected value, with a repaint only if that
     * changed, and the view aims at it.
     */
    @Override
    public final void setProperties(final Star star) {
        if (star != null) {
            boolean b = false;
            if (star == this.selectedBody()) {
                if (star.isSun()) {
                    b = LocationList.earthCenter.equals(this.focusBody());
                }
                else {
                    b = true;
                }
            }
            if (b) {
                UIManager.getLookAndFeel().provideErrorFeedback(this);
                return;
            }
            final int index = star.code;
            if (this.bodyAt(index) == null) {
                this.clearSelection();
                return;
            }
            final SelectionSet selection = this.viewSettings.selection;
            if (selection.values.isEmpty()) {
                selection.addValue(index);
                this.repaint();
            }
            else if (selection.getSingleValue() != index) {
                selection.setValue(index);
                this.repaint();
            }
            this.setView((Body4)star);
        }
    }
    
    /**
     * Each setter from here to setFlagCapX writes one Scene field and requests a repaint. The
     * drawing change happens on that repaint.
     */
    public final void setProfile(final ProfileFunction profile) {
        this.viewSettings.profile = profile;
        this.repaint();
    }
    
    public final void setColorsInverted(final boolean flagF) {
        this.viewSettings.inverted = flagF;
        this.repaint();
    }
    
    public final void setGridVisible(final boolean gridGuide) {
        this.viewSettings.gridGuide = gridGuide;
        this.repaint();
    }
    
    public final void setFlagI(final boolean flagI) {
        this.viewSettings.showBodies = flagI;
        this.repaint();
    }
    
    public final void setFlagJ(final boolean flagJ) {
        this.viewSettings.showNames = flagJ;
        this.repaint();
    }
    
    public final void setFlagL(final boolean flagL) {
        this.viewSettings.showInvisibles = flagL;
        this.repaint();
    }
    
    public final void setFlagM(final boolean flagM) {
        this.viewSettings.showOrbits = flagM;
        this.repaint();
    }
    
    public final void setFlagX(final boolean flagX) {
        this.viewSettings.showSelectedNames = flagX;
        this.repaint();
    }
    
    public final void setFlagY(final boolean flagY) {
        this.viewSettings.showSelectedData = flagY;
        this.repaint();
    }
    
    public final void setFlagA(final boolean flagA) {
        this.viewSettings.showSelectedOrbits = flagA;
        this.repaint();
    }
    
    public final void setFlagB(final boolean flagB) {
        this.viewSettings.showSelectedOrbitPoints = flagB;
        this.repaint();
    }
    
    public final void setDistance(final double distance) {
        this.viewSettings.distance = distance;
        this.repaint();
    }
    
    public final void setFlagCapX(final boolean flagCapX) {
        this.viewSettings.showHorizon = flagCapX;
        this.repaint();
    }
    
    public final double minLevel() {
        // The star-name level is a scaled flux: brightnessScale times the flux of a star of magnitude
        // 12 (minLevel, most names) or -1.5 (maxLevel, fewest names).
        return this.viewSettings.brightnessScale * Photometry.luminosityFromMagnitude(12.0);
    }
    
    public final double maxLevel() {
        return this.viewSettings.brightnessScale * Photometry.luminosityFromMagnitude(-1.5);
    }
    
    /**
     * Scale is multiplied by sensitivity^n and brightnessScale by its square, matching the scale²
     * in the apparent-area formula. The fisheye warning fires only when a step crosses the
     * threshold downward. For example, with sensitivity 1.25, n = −1 and threshold 0.9, scale 1.0
     * becomes 0.8, which crosses 0.9 and warns, while brightness is multiplied by 0.64.
     */
    public final void zoom(final int n) {
        final double pow = Math.pow(AppSettings.getMagnificationSensitivity(), n);
        final double zoom = this.viewSettings.scale * pow;
        if (zoom < AppSettings.getFisheyeThreshold() && AppSettings.getFisheyeThreshold() < zoom / pow) {
            AppUtils.showError("FisheyeWarning");
        }
        this.viewSettings.scale = zoom;
        this.viewSettings.brightnessScale = this.viewSettings.brightnessScale * pow * pow;
        this.repaint();
    }
    
    /**
     * Multiplies brightnessScale and distance by the same factor, brightness sensitivity^n.
     * stepDistance changes only distance.
     */
    public final void stepTime(final int n) {
        final double pow = Math.pow(AppSettings.getBrightnessSensitivity(), n);
        this.viewSettings.brightnessScale = this.viewSettings.brightnessScale * pow;
        this.viewSettings.distance = this.viewSettings.distance * pow;
        this.repaint();
    }
    
    public final void stepDistance(final int n) {
        final double pow = Math.pow(AppSettings.getBrightnessSensitivity(), n);
        this.viewSettings.distance = this.viewSettings.distance * pow;
        this.repaint();
    }
    
    /**
     * Each describe method delegates to SceneInfo, which appends to sb and returns the text.
     */
    public final String describeScale(final StringBuilder sb) {
        return this.transformer.describeScale(sb);
    }
    
    public final String describeViewpoint(final StringBuilder sb) {
        return this.transformer.describeViewpoint(sb);
    }
    
    public final String describeTarget(final StringBuilder sb) {
        return this.transformer.describeTarget(sb);
    }
    
    public final String describeFieldOfView(final StringBuilder sb) {
        return this.transformer.describeFieldOfView(sb);
    }
    
    /**
     * A Star2 target is sampled by StepSample at the current time and handed to aimAt as is,
     * without viewPose. Any other body's position goes through aimAtPoint, which does apply
     * viewPose. A null body is ignored.
     */
    public final void setView(final Body4 body4) {
        if (body4 != null) {
            if (body4 instanceof Star2) {
                final Star2 star2 = (Star2)body4;
                final StepSample source = new StepSample();
                final CartesianPointImpl target = new CartesianPointImpl();
                source.init(star2, this.document.particles.time, this.viewSettings, target);
                this.aimAt(target);
                return;
            }
            this.aimAtPoint(body4.getPosition());
        }
    }
    
    /**
     * Transforms a world-space point by viewPose before aiming, since aimAt expects view
     * coordinates.
     */
    public final void aimAtPoint(final Vector3 vector3) {
        final Vector3 transformed = vector3.copy();
        transformed.visitTransformable(this.viewSettings.viewPose);
        this.aimAt(transformed);
    }
    
    /**
     * If z is zero, the projection scale/z is undefined, so a small rotation of 0.001/scale on
     * each angle is applied. The method returns if z is still zero.
     */
    private void aimAt(final Vector3 vector3) {
        if (vector3.getZ() == 0.0) {
            final double n = 0.001 / this.viewSettings.scale;
            this.rotateBy(new Frame2(n, n, n));
            if (vector3.getZ() == 0.0) {
                return;
            }
        }
        // Projected screen offset = scale × (x, y) / z. For example, scale 500 and point (2, 1,
        // 10) give (100, 50).
        final double n2 = this.viewSettings.scale / vector3.getZ();
        final double axisRotation = n2 * vector3.getX();
        final double n3 = n2 * vector3.getY();
        // n4 and n5 are the half-extents the target may stay within. Both are products with 0.0,
        // so the early exit happens only for a target projecting exactly to the centre. A target
        // behind the eye (z < 0) is then given a half turn.
        final double n4 = 0.0 * this.getWidth();
        final double n5 = 0.0 * this.getHeight();
        if (!(Math.abs(axisRotation) > n4) && !(Math.abs(n3) > n5)) {
            if (vector3.getZ() < 0.0) {
                this.rotateHalfTurn();
            }
            return;
        }
        // min is the fraction of the offset allowed to remain, limited on each axis by n4 and n5.
        // The rotation covers the angular separation between the full offset and that remaining
        // part.
        double min = 1.0;
        if (Math.abs(axisRotation) > n4) {
            min = Math.min(n4 / Math.abs(axisRotation), 1.0);
        }
        if (Math.abs(n3) > n5) {
            min = Math.min(n5 / Math.abs(n3), min);
        }
        final double angularSeparation = min * axisRotation;
        final double n6 = min * n3;
        double angularSeparation2 = this.transformer.angularSeparation(axisRotation, n3, angularSeparation, n6);
        double angle = MathUtil.angleOf(axisRotation - angularSeparation, -(n3 - n6));
        if (vector3.getZ() < 0.0) {
            // Behind the eye, the projected offset points the wrong way. So twice the separation
            // to a point a million times farther along the same ray is added, and the direction
            // angle is mirrored.
            angularSeparation2 += 2.0 * this.transformer.angularSeparation(axisRotation, n3, axisRotation * 1000000.0, n3 * 1000000.0);
            angle = MathUtil.angleOf(-(axisRotation - angularSeparation), n3 - n6);
        }
        // The direction angle appears with opposite signs in the first and third arguments, around
        // the separation angle.
        this.rotateBy(new Frame2(angle, angularSeparation2, -angle));
        this.repaint();
    }
    
    /**
     * Rotation of π about axis 1, the same axis the left/right keys turn about.
     */
    private void rotateHalfTurn() {
        this.rotateBy(new Frame2(Math.PI, 1));
        this.repaint();
    }
    
    /**
     * True only when the parent frame is a MainFrame in full-screen mode. Callers use it to avoid
     * opening dialogs.
     */
    final boolean isInDialog() {
        final MainFrame mainFrame = (MainFrame)UiHelper.getParentFrame(this);
        if (mainFrame != null && mainFrame.fullScreen) {
            return true;
        }
        return false;
    }
    
    /**
     * Loads Cursors/<s>_W.gif and Cursors/<s>_B.gif with the given hotspot. Both cursors take
     * their accessible name from the label bundle key s.
     */
    private static Cursor[] createCursors(final String s, final Point point) {
        final Cursor[] array = new Cursor[2];
        final Image loadImage = UiHelper.loadImage("Cursors/" + s + "_W.gif");
        array[0] = Toolkit.getDefaultToolkit().createCustomCursor(loadImage, point, AppUtils.getBundleString("Resources/Bundles/Label/Label", s, new Object[0]));
        final Image loadImage2 = UiHelper.loadImage("Cursors/" + s + "_B.gif");
        array[1] = Toolkit.getDefaultToolkit().createCustomCursor(loadImage2, point, AppUtils.getBundleString("Resources/Bundles/Label/Label", s, new Object[0]));
        return array;
    }
    
    final void applyCursor(final Cursor[] array) {
        this.setCursor(this.viewSettings.inverted ? array[1] : array[0]);
    }
    
    /**
     * Frames are applied to viewPose. In this class Pose.rotate with a vector is the translation
     * step, and apply with a Frame2 is the rotation step.
     */
    final void rotateBy(final Frame2 matrix32) {
        this.viewSettings.viewPose.apply(matrix32);
    }
    
    final void translateBy(final Vector33 vector33) {
        this.viewSettings.viewPose.rotate(vector33);
    }
    
    /**
     * Builds the fixed-frame orientation at the focus location and time, multiplies in the view
     * matrix and reads its Euler angles. Setting axis 2 to π − z (plus 1e-06) cancels the current
     * roll relative to the local frame. With b set, a further pitch about axis 0 by y − π/2 + 0.4
     * × the vertical field of view is applied.
     */
    private void centerOnBody(final boolean b) {
        final Location location = this.viewSettings.focusRef.location;
        final double time = this.document.particles.time;
        final Frame2 euler = Constants.DEFAULT_FRAME.orientationFixed(location, time, new Frame2());
        euler.multiply(this.viewSettings.viewPose.matrix);
        final Angles3d eulerAngles = euler.toEuler();
        euler.setAxisRotation(Math.PI - eulerAngles.z + 1e-06, 2);
        this.rotateBy(euler);
        if (b) {
            euler.setAxisRotation(eulerAngles.y - Math.PI / 2 + 0.4 * this.transformer.fieldOfViewY(), 0);
            this.rotateBy(euler);
        }
    }
    
    /**
     * Resolves focusRef, not selectedRef, against the particles. It returns null when that
     * reference does not resolve.
     */
    final Body4 selectedBody() {
        return this.viewSettings.focusRef.resolveTarget(this.document.particles);
    }
    
    /**
     * Only location and home references carry a location. Every other type gives null.
     */
    private Location focusBody() {
        final LabelRef labelRef = this.viewSettings.focusRef;
        if (!labelRef.isLocation() && !labelRef.isHome()) {
            return null;
        }
        return labelRef.location;
    }
    
    /**
     * Moves the eye onto the focus body. When the focus is a location or home on a sun, the
     * fixed-frame surface point at the current time is used instead. A Star2 is extrapolated by
     * velocity × time. The view then rotates so the new target lines up with upVector. Finally the
     * view velocity is set to the body's velocity, plus the location's velocity when a surface
     * point was used.
     */
    final void centerOnSelection() {
        final Body4 selectedBody = this.selectedBody();
        if (selectedBody != null) {
            int n = 0;
            final Star bodyAt;
            // n records the surface-point case, so the position step and the velocity step choose
            // the same branch.
            if ((this.viewSettings.focusRef.isLocation() || this.viewSettings.focusRef.isHome()) && (bodyAt = this.bodyAt(this.viewSettings.focusRef.refNo)) != null && bodyAt.isSun()) {
                n = 1;
            }
            final double time = this.document.particles.time;
            final Vector3 offset = new CartesianPointImpl();
            offset.apply(selectedBody.getPosition());
            if (n != 0) {
                final Vector3 location = Constants.DEFAULT_FRAME.positionFixed(this.focusBody(), time, new CartesianPointImpl());
                offset.setXYZ(location.getX(), location.getY(), location.getZ());
            }
            else if (selectedBody instanceof Star2) {
                offset.addScaledVector(selectedBody.getVelocity(), time);
            }
            offset.visitTransformable(this.viewSettings.viewPose);
            // Translating by the negated view-space offset brings that point to the eye.
            this.translateBy(new Vector33(-offset.getX(), -offset.getY(), -offset.getZ()));
            final Vector3 target = this.applyView(new CartesianPointImpl());
            // Looking away from the up direction at the horizon: take the target from six hours earlier first
            if (this.viewSettings.selectedRef.isHorizon() && target.getX() * this.upVector.getX() + target.getY() * this.upVector.getY() + target.getZ() * this.upVector.getZ() < 0.0) {
                // After turning toward the earlier target, applyView recomputes the current
                // target, which the following orientBetween then aligns.
                this.fitToBody(time - 21600.0, target);
                target.visitTransformable(this.viewSettings.viewPose);
                this.rotateBy(this.transformer.orientBetween(target, this.upVector));
                this.applyView(target);
            }
            this.rotateBy(this.transformer.orientBetween(target, this.upVector));
            if (n != 0) {
                Constants.DEFAULT_FRAME.velocityFixed(this.focusBody(), time, this.viewSettings.viewVelocity);
            }
            else {
                this.viewSettings.viewVelocity.setZero();
            }
            this.viewSettings.viewVelocity.add(selectedBody.getVelocity());
        }
    }
    
    /**
     * Maps an id to its family's Star. It returns null when no family has that id.
     */
    final Star bodyAt(final int n) {
        final Body body = this.bodyById(n);
        if (body == null) {
            return null;
        }
        return body.state;
    }
    
    private Body bodyById(final int n) {
        return this.document.particles.findById(n);
    }
    
    /**
     * Writes the world-space target into vector3 and returns that same object. A resolved body
     * gives its position, with Star2 extrapolated by velocity × time. If nothing resolves, type 2
     * falls back to the selected-or-root cluster, a horizon reference uses fitToBody, and anything
     * else gives (L, L, L), where L is the eye distance from the origin.
     */
    final Vector3 computeTarget(final Vector3 vector3) {
        final LabelRef selectedRef = this.viewSettings.selectedRef;
        final Body4 body;
        Vector3 set;
        if ((body = selectedRef.resolveTarget(this.document.particles)) == null) {
            set = null;
        }
        else {
            vector3.apply(body.getPosition());
            if (body instanceof Star2) {
                vector3.addScaledVector(body.getVelocity(), this.document.particles.time);
            }
            set = vector3;
        }
        if (set == null) {
            if (selectedRef.type == 2) {
                vector3.apply(this.document.particles.getSelectedOrRoot().getPosition());
            }
            else if (selectedRef.isHorizon()) {
                this.fitToBody(this.document.particles.time, vector3);
            }
            else {
                vector3.apply(this.viewSettings.getEyePosition());
                double length = vector3.length();
                // A zero length is replaced by 1, so an eye at the origin still gives (1, 1, 1).
                // An eye at (3, 4, 0) gives (5, 5, 5).
                if (length == 0.0) {
                    length = 1.0;
                }
                vector3.setXYZ(length, length, length);
            }
        }
        else if (selectedRef.isLocation() || selectedRef.isHome()) {
            final Vector3 location = Constants.DEFAULT_FRAME.positionFixed(selectedRef.location, this.document.particles.time, new CartesianPointImpl());
            vector3.setXYZ(location.getX(), location.getY(), location.getZ());
        }
        return vector3;
    }
    
    /**
     * Requires a horizon selection and an open body, both asserted, and a Geodetic focus location
     * because of the cast. Returns vector3, holding the open body's position plus 3600 × the
     * velocity at originBody.
     */
    private Vector3 fitToBody(final double n, final Vector3 vector3) {
        assert this.viewSettings.selectedRef.isHorizon();
        final Body c = this.document.particles.findOpen();
        assert c != null;
        final Location location = this.viewSettings.focusRef.location;
        Constants.DEFAULT_FRAME.positionFixed(location, n, vector3);
        final Vector3 position = c.state.getPosition();
        vector3.setXYZ(position.getX(), position.getY(), position.getZ());
        // originBody is reused at the focus location's longitude, so the solved direction matches
        // that meridian. The open body's position is moved along it, scaled by 3600.
        this.originBody.setLongitude(((Geodetic)location).longitude);
        vector3.addScaledVector(Constants.DEFAULT_FRAME.velocityFixed(this.originBody, n, new Vec3d()), 3600.0);
        return vector3;
    }
    
    /**
     * Combines computeTarget with viewPose, leaving the target in view coordinates within the
     * caller's vector.
     */
    final Vector3 applyView(final Vector3 vector3) {
        this.computeTarget(vector3);
        vector3.visitTransformable(this.viewSettings.viewPose);
        return vector3;
    }
    
    /**
     * Panel diagonal in pixels. For example, 800 × 600 gives 1000.
     */
    final double getDiagonal() {
        return Math.sqrt(this.getWidth() * this.getWidth() + this.getHeight() * this.getHeight());
    }
    
    /**
     * Returns true only when there is no focus body. With a focus body in window mode, it asks for
     * confirmation using message s and the body's name, with families shown as their name plus the
     * Family label. On confirmation, a horizon selection falls back to type 2 and the focus is
     * cleared to type 0. Full screen skips the prompt, and both paths then return false.
     */
    final boolean renameSelected(final String s) {
        final Body4 selectedBody = this.selectedBody();
        if (selectedBody != null) {
            if (!this.isInDialog()) {
                String name;
                if (selectedBody instanceof Body) {
                    name = ((Body)selectedBody).state.name + " " + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Family", new Object[0]);
                }
                else {
                    name = selectedBody.getName();
                }
                if (AppUtils.confirm(this, s, name)) {
                    if (this.viewSettings.selectedRef.isHorizon()) {
                        this.viewSettings.selectedRef.type = 2;
                    }
                    this.viewSettings.focusRef.type = 0;
                    // Re-sets the frame's name to its current value.
                    UiHelper.getParentFrame(this).setName(UiHelper.getParentFrame(this).getName());
                    this.repaint();
                }
            }
            return false;
        }
        return true;
    }
    
    /**
     * Repaints only when there was something to clear.
     */
    private void clearSelection() {
        final SelectionSet selection = this.viewSettings.selection;
        if (!selection.values.isEmpty()) {
            selection.clearAll();
            this.repaint();
        }
    }
    
    /**
     * Sets selectedRef. A null body in full screen falls back to type 2, while in window mode it
     * opens the Fix dialog, and cancelling returns without a repaint. A Star gives type 4, or type
     * 3 when selectedRef is already an object reference with the same code. A Star2 gives type 7
     * with its count. Any other Body4 raises AssertionError.
     */
    public final void setSelection(final Body4 body4) {
        final LabelRef labelRef = this.viewSettings.selectedRef;
        if (body4 == null && this.isInDialog()) {
            labelRef.type = 2;
        }
        else if (body4 == null) {
            // The editor edits labelRef directly, but commitSelection runs only after the dialog
            // is accepted.
            final LabelEditor labelEditor = new LabelEditor(this.document.particles, this.viewState, labelRef);
            labelEditor.setOptionVisible(0, false);
            labelEditor.setOptionVisible(1, true);
            labelEditor.setOptionVisible(2, true);
            labelEditor.setOptionVisible(7, this.document.hasPositions());
            labelEditor.setOptionVisible(3, true);
            labelEditor.setOptionVisible(4, true);
            labelEditor.setOptionVisible(5, false);
            labelEditor.setOptionVisible(8, false);
            labelEditor.setOptionVisible(6, this.document.hasPositions());
            labelEditor.setOptionEnabled(7, this.document.hasPositions());
            labelEditor.setOptionEnabled(6, this.viewSettings.focusRef.isLocation() || this.viewSettings.focusRef.isHome());
            final String bundleString = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Fix", new Object[0]);
            final String s2 = "SyviDor-Help/Menus/View/Fix.html";
            final Box verticalBox = Box.createVerticalBox();
            verticalBox.add(new TitleLabel(bundleString.concat(":")));
            verticalBox.add(GuiHelper.createRigidArea(10, 10));
            verticalBox.add(labelEditor.createPanel(0, 0));
            final EditorDialog editorDialog = new EditorDialog((MainFrame)UiHelper.getParentFrame(this), bundleString, verticalBox, s2);
            editorDialog.setVisible(true);
            if (!editorDialog.accepted) {
                return;
            }
            labelEditor.commitSelection();
            // A horizon chosen in the dialog is levelled at once, including the extra pitch.
            if (labelRef.isHorizon()) {
                this.centerOnBody(true);
            }
        }
        else if (body4 instanceof Star) {
            final int code = ((Star)body4).code;
            if (labelRef.isObject() && labelRef.refNo == code) {
                labelRef.type = 3;
            }
            else {
                labelRef.type = 4;
            }
            labelRef.refNo = code;
        }
        else {
            if (!(body4 instanceof Star2)) {
                throw new AssertionError();
            }
            final int c3 = ((Star2)body4).getCount();
            labelRef.type = 7;
            labelRef.refNo = c3;
        }
        this.repaint();
    }
    
    /**
     * Sets focusRef by the same pattern as setSelection. A sun picked in window mode opens the
     * location editor and stores a type 5 reference with the chosen location. Afterwards, a
     * horizon selection without a location focus, or a selection equal to the focus, falls back to
     * type 2, and the view recentres on the new focus.
     */
    public final void chooseViewFrom(final Body4 body4) {
        final LabelRef labelRef = this.viewSettings.focusRef;
        if (body4 == null && this.isInDialog()) {
            labelRef.type = 0;
        }
        else if (body4 == null) {
            final LabelEditor labelEditor = new LabelEditor(this.document.particles, this.viewState, labelRef);
            labelEditor.setOptionVisible(0, true);
            labelEditor.setOptionVisible(1, false);
            labelEditor.setOptionVisible(2, false);
            labelEditor.setOptionVisible(7, this.document.hasPositions());
            labelEditor.setOptionVisible(3, false);
            labelEditor.setOptionVisible(4, true);
            labelEditor.setOptionVisible(5, this.document.hasPositions());
            labelEditor.setOptionVisible(8, this.document.hasPositions());
            labelEditor.setOptionVisible(6, false);
            labelEditor.setOptionEnabled(7, this.document.hasPositions());
            labelEditor.setOptionEnabled(5, this.document.hasPositions());
            labelEditor.setOptionEnabled(8, this.document.hasPositions());
            final String bundleString = AppUtils.getBundleString("Resources/Bundles/Label/Label", "ViewFrom", new Object[0]);
            final String s2 = "SyviDor-Help/Menus/View/ViewFrom.html";
            final Box verticalBox = Box.createVerticalBox();
            verticalBox.add(new TitleLabel(bundleString.concat(":")));
            verticalBox.add(GuiHelper.createRigidArea(10, 10));
            verticalBox.add(labelEditor.createPanel(0, 0));
            final EditorDialog editorDialog = new EditorDialog((MainFrame)UiHelper.getParentFrame(this), bundleString, verticalBox, s2);
            editorDialog.setVisible(true);
            if (!editorDialog.accepted) {
                return;
            }
            labelEditor.commitSelection();
        }
        else if (body4 instanceof Star) {
            final int c2 = ((Star)body4).code;
            if (this.isInDialog() || !this.bodyAt(c2).isSun()) {
                labelRef.type = 4;
                labelRef.refNo = c2;
            }
            else {
                // The location panel edits a copy, so a cancelled dialog leaves viewState
                // unchanged. copyFrom runs only on acceptance.
                final Settings copy = this.viewState.copy();
                final String s3 = "SyviDor-Help/Menus/Tools/EditLocations.html";
                final LocationPanel locationPanel = new LocationPanel(AppSettings.getLocationList(), copy);
                final EditorDialog editorDialog2 = new EditorDialog((MainFrame)UiHelper.getParentFrame(this), AppUtils.getBundleString("Resources/Bundles/Label/Label", "ViewFrom", new Object[0]), locationPanel, s3);
                editorDialog2.setVisible(true);
                if (!editorDialog2.accepted) {
                    return;
                }
                this.viewState.copyFrom(copy);
                final Location selectedLocation = locationPanel.getSelectedLocation();
                labelRef.type = 5;
                labelRef.refNo = c2;
                labelRef.location = selectedLocation;
                // The chosen location also becomes the stored home location when the panel's home
                // box is ticked.
                if (locationPanel.homeCheckBox.isSelected()) {
                    AppSettings.setHomeLocation(locationPanel.getSelectedLocation());
                }
            }
        }
        else {
            if (!(body4 instanceof Star2)) {
                throw new AssertionError();
            }
            final int c3 = ((Star2)body4).getCount();
            labelRef.type = 7;
            labelRef.refNo = c3;
        }
        final LabelRef labelRef2 = this.viewSettings.selectedRef;
        // A horizon needs a location or home focus to be meaningful in centerOnBody, so otherwise
        // the selection falls back to type 2.
        if (labelRef2.isHorizon() && !(labelRef.isLocation() || labelRef.isHome())) {
            labelRef2.type = 2;
        }
        if (labelRef2.equals(labelRef)) {
            labelRef2.type = 2;
        }
        UiHelper.getParentFrame(this).setName(UiHelper.getParentFrame(this).getName());
        // Recentring runs after both references are final, because centerOnSelection reads
        // focusRef and, through applyView, selectedRef.
        this.centerOnSelection();
        this.repaint();
    }
    
    static {
        // All cursor images are loaded once when the class loads. The Angle cursor uses hotspot
        // (4, 4), and the others use (1, 1).
        menuShortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        selectCursors = createCursors("Select", new Point(1, 1));
        fixCursors = createCursors("Fix", new Point(1, 1));
        viewFromCursors = createCursors("ViewFrom", new Point(1, 1));
        angleCursors = createCursors("Angle", new Point(4, 4));
        lookAroundCursors = createCursors("LookAround", new Point(1, 1));
        rotateViewCursors = createCursors("RotateView", new Point(1, 1));
        rotateSystemCursors = createCursors("RotateSystem", new Point(1, 1));
        moveToFromCursors = createCursors("MoveToFrom", new Point(1, 1));
        SQRT_HALF = Math.sqrt(0.5);
    }
}
