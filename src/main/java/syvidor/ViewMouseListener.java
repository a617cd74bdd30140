package syvidor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;

/**
 * A listener to handle mouse interactions in the main window.
 * <P>
 * It selects objects by clicking, toggles them in the selection with the
 * menu shortcut key, selects the objects inside the box between two clicks
 * with the shift key, opens info and edit frames on double-clicks, rotates
 * and moves the view by dragging, moves the view with the mouse wheel, and
 * shows information about the object under the pointer in a tool tip.
 *
 */
final class ViewMouseListener implements MouseListener, MouseMotionListener,
                                         MouseWheelListener {

    // the current mouse button state and modifier key state
    private int modifiers;

    // the pointer position relative to the view center at the start of a drag
    private int startX, startY;

    // the position of the last click, used for box selections
    private Point lastPoint;

    // the viewpoint position at the start of a drag, and the rotation and
    // translation applied by the drag so far
    private Vector3 startPosition;
    private Frame2 rotation;
    private Vector33 translation;

    // the modifier mask for the platform's menu shortcut key
    private final int shortcutMask;

    /**
     * The application's main window.
     */
    private SystemView view;

    /**
     * Creates a new mouse motion listener for a SystemView.
     *
     * @param view    the application's main window
     */
    public ViewMouseListener(SystemView view) {
        this.view = view;
        this.modifiers = 0;
        this.startPosition = new CartesianPointImpl();
        this.shortcutMask = view.getToolkit().getMenuShortcutKeyMaskEx();
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    // invoked when the mouse button is pressed
    public final void mousePressed(MouseEvent event) {
        // request focus if not focused or displaying a dialog already
        if (!view.isFocusOwner() && !view.isInDialog())
            view.requestFocusInWindow();
        beginDrag(event);
    }

    // invoked when the mouse enters the component
    public final void mouseEntered(MouseEvent event) {
        // the pointer position is not used here
        event.getX();
        view.getWidth();
        event.getY();
        view.getHeight();
    }

    // invoked when the mouse leaves the component
    public final void mouseExited(MouseEvent event) {
        // the pointer position is not used here
        event.getX();
        view.getWidth();
        event.getY();
        view.getHeight();
    }

    // invoked when the mouse button is released
    public final void mouseReleased(MouseEvent event) {

        // convert the pointer coordinates relative to the view center
        int mouseX = event.getX() - (view.getWidth() >> 1);
        int mouseY = event.getY() - (view.getHeight() >> 1);

        // draw a measuring line between the drag start and the pointer
        if ((modifiers & (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK | shortcutMask)) ==
                (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK | shortcutMask)
                && (mouseX != startX || mouseY != startY)) {

            Graphics graphics = view.getGraphics();
            // Pointer coordinates are measured from the view center, so the graphics origin is
            // moved to the center before drawing.
            graphics.translate(view.viewSettings.width >>> 1,
                               view.viewSettings.height >>> 1);
            SceneInfo transformer = view.transformer;
            Graphics2D g2 = (Graphics2D) graphics;
            SceneInfo.enableHighQuality(g2);
            ColorFontSpec style = AppSettings.getAngleStyle();
            g2.setColor(style.color.darker().darker());
            g2.draw(new Line2D.Float(startX, startY, mouseX, mouseY));
            g2.setColor(style.color);
            g2.setFont(style.font);
            SceneInfo.drawCentered(graphics,
                                  0.5F * ((float) startX + (float) mouseX),
                                  0.5F * ((float) startY + (float) mouseY),
                                  transformer.formatSeparation((float) startX, (float) startY,
                                                          (float) mouseX, (float) mouseY));

            // clean up and return
            graphics.dispose();
        }

        // reset the view cursor to the default mouse cursor
        else {
            view.applyCursor(SystemView.selectCursors);
        }
    }

    // invoked when the mouse button is clicked
    public final void mouseClicked(MouseEvent event) {

        // convert the pointer coordinates relative to the view center
        int mouseX = event.getX() - (view.getWidth() >> 1);
        int mouseY = event.getY() - (view.getHeight() >> 1);

        // select a star or satellite
        if (!isAltRotateDrag() && !isAltMoveDrag()) {

            // find the object under the pointer
            Star object = view.transformer.objectAt(mouseX, mouseY);
            SelectionSet selection = view.viewSettings.selection;
            boolean alt = (modifiers & MouseEvent.ALT_DOWN_MASK) == MouseEvent.ALT_DOWN_MASK;
            boolean shift = (modifiers & MouseEvent.SHIFT_DOWN_MASK) == MouseEvent.SHIFT_DOWN_MASK;
            boolean meta = (modifiers & shortcutMask) == shortcutMask;

            // realize a regional selection
            if (shift) {
                // A box selection needs an earlier click; lastPoint is cleared by drags and wheel
                // moves, so a shift-click after one of those only records the corner.
                if (lastPoint != null) {

                    // collect the objects projected inside the box spanned by
                    // the last click and this one
                    SceneInfo transformer = view.transformer;
                    double minX = Math.min(lastPoint.x, mouseX);
                    double maxX = Math.max(lastPoint.x, mouseX);
                    double minY = Math.min(lastPoint.y, mouseY);
                    double maxY = Math.max(lastPoint.y, mouseY);
                    SelectionSet inBox = new SelectionSet();
                    int n = transformer.bodies.count();
                    while (--n >= 0) {
                        ProjectedBody point = transformer.bodies.get(n);
                        float px = point.screenX;
                        float py = point.screenY;
                        if (minX <= px && px <= maxX && minY <= py && py <= maxY)
                            inBox.addValue(point.body.state.code);
                    }

                    // toggle the collected objects, except the one at the last click
                    Star endObject = view.transformer.objectAt(lastPoint.x, lastPoint.y);
                    // A code of -1 stands for no object at the earlier click, so no object in the
                    // box is excluded.
                    int endCode = (endObject == null) ? -1 : endObject.code;
                    SelectionSet toRemove = new SelectionSet();
                    SelectionSet toInvert = new SelectionSet();
                    // Objects already selected are removed and the others added, so the box
                    // toggles every object inside it except the one at the earlier corner.
                    for (int code : (Iterable<Integer>) inBox) {
                        if (code != endCode) {
                            if (selection.contains(code))
                                toRemove.addValue(code);
                            else
                                toInvert.addValue(code);
                        }
                    }
                    // The removal goes straight to the item set, so listeners are notified only
                    // when something was actually removed.
                    if (selection.values.removeAll(toRemove.values))
                        selection.fireChanged();
                    selection.addAll(toInvert);
                    view.repaint();
                }
            }

            // select an object clicked on
            else if (object != null) {
                int code = object.code;

                // add or remove the star from the selection
                if (meta) {
                    if (selection.contains(code))
                        selection.removeValue(code);
                    else
                        selection.addValue(code);
                }

                // show the star selection
                else {
                    selection.setValue(code);
                }

                // double-click = show star info frame
                if (event.getClickCount() == 2 && !meta && !view.isInDialog()) {

                    // alt + double-click = edit entry dialog box
                    if (alt) {
                        EditCommand.editEntry((MainFrame) UiHelper.getParentFrame(view), code);
                    }

                    // double-click = open the object's frame
                    else {
                        Project projectFrame = ((MainFrame) UiHelper.getParentFrame(view)).document;
                        ((EditorConfig) projectFrame.createFrame(code).content).setObject(view);
                    }
                }

                // redraw the view after selection of the target object
                view.repaint();
            }

            // click on empty space near a background star
            else if (view.viewSettings.showStars) {

                // double-click on a background star opens its info frame
                if (event.getClickCount() == 2 && !view.isInDialog()) {
                    Star2 star = view.transformer.screenToWorld(mouseX, mouseY);
                    if (star != null) {
                        Project projectFrame = ((MainFrame) UiHelper.getParentFrame(view)).document;
                        MainFrame infoFrame = new MainFrame(7, projectFrame);
                        infoFrame.setName(star.name);
                        StarInfoPanel panel = (StarInfoPanel) infoFrame.content;
                        panel.setView(view);
                        panel.setStar(star);
                        GuiHelper.centerWindow(infoFrame);
                        projectFrame.addFrame(infoFrame);
                    }
                }
            }
        }

        // select the object under the pointer, or a background star
        else if (isAltRotateDrag()) {
            Body4 body = view.transformer.objectAt(mouseX, mouseY);
            // When nothing is near the pointer, a background star is used only if faint stars are
            // shown; otherwise null is passed on.
            if (body == null && view.viewSettings.showStars) {
                    body = view.transformer.screenToWorld(mouseX, mouseY);
            }
            view.setSelection(body);
        }

        // choose object as the viewpoint
        else if (isAltMoveDrag()) {
            Body4 body = view.transformer.objectAt(mouseX, mouseY);

            // fall back to a background star if no object is close by
            if (body == null && view.viewSettings.showStars) {
                    body = view.transformer.screenToWorld(mouseX, mouseY);
            }
            view.chooseViewFrom(body);
        }

        // Every click is stored as the corner for the next shift-click box selection.
        this.lastPoint = new Point(mouseX, mouseY);
    }

    // invoked when a mouse button is pressed down and the mouse cursor is
    // dragged
    public final void mouseDragged(MouseEvent event) {

        // initialize a drag operation when the pressed keys change
        if (modifiers != event.getModifiersEx()) {
            // A change of buttons or keys in the middle of a drag restarts it at the current point
            // with a fresh rotation and translation, so the new mode does not inherit the old
            // offsets.
            beginDrag(event);
        }

        // compute the current drag state
        int mouseX = event.getX() - (view.getWidth() >> 1);
        int mouseY = event.getY() - (view.getHeight() >> 1);
        int rx = mouseX - startX;
        int ry = mouseY - startY;
        int r2 = rx * rx + ry * ry;

        // rotate the view
        if ((modifiers & (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK
                | shortcutMask | MouseEvent.BUTTON3_DOWN_MASK)) == MouseEvent.BUTTON1_DOWN_MASK) {
            Frame2 rotationX;

            // rotate the viewpoint about its perpendicular axes
            if ((modifiers & MouseEvent.ALT_DOWN_MASK) == 0) {

                // rotate the viewpoint by the angular separation between the
                // start position and the current position of the pointer,
                // about an axis perpendicular to the drag direction
                view.applyCursor(SystemView.lookAroundCursors);
                float sensitivity = AppSettings.getRotationSensitivity();
                double r = view.transformer.
                                angularSeparation((double) startX, (double) startY,
                                                  (double) mouseX, (double) mouseY);
                double offsetAngle = MathUtil.angleOf(rx, -ry);
                // The drag direction is turned onto the X axis, tilted by the angular separation
                // times the sensitivity, then turned back, so the tilt axis is perpendicular to
                // the drag.
                rotationX = new Frame2(offsetAngle, -sensitivity * r,
                                                  -offsetAngle);
            }

            // rotate the viewpoint about its Z axis
            else {
                view.applyCursor(SystemView.rotateViewCursors);
                double x1 = MathUtil.angleOf(startX, startY);
                double x2 = MathUtil.angleOf(mouseX, mouseY);
                // Spinning about the view axis uses the change of the pointer's angle around the
                // center; for example a pointer moved from angle 0 to 0.5 radians gives a 0.5
                // radian turn.
                rotationX = new Frame2(x2 - x1, 2);
            }

            // undo the rotation of this drag so far, then apply the new one
            view.rotateBy(rotation.transpose());
            view.rotateBy(rotationX);
            rotation = rotationX;

            // redraw the view
            view.applyView(view.upVector);
            view.repaint();
        }

        // rotate the system
        else if (isRotateDrag()) {

            // proceed unless a body is selected; then only after a long
            // enough drag and a confirmation
            if (view.selectedBody() == null || r2 > 100 &&
                view.renameSelected("?RotateSystem")) {

                // rotate the system about the viewpoint position
                view.applyCursor(SystemView.rotateSystemCursors);
                float sensitivity = AppSettings.getRotationSensitivity();
                // A drag across the whole diagonal gives a rotation of pi before sensitivity is
                // applied.
                double r = Math.sqrt(r2) * Math.PI / view.getDiagonal();
                double offsetAngle = MathUtil.angleOf(rx, -ry);
                Frame2 rotationX =
                    new Frame2(offsetAngle, sensitivity * r,
                                      -offsetAngle);
                Vector33 offset = new Vector33(-startPosition.getX(), -startPosition.getY(),
                                              -startPosition.getZ());

                // translate about the viewpoint before rotating
                view.translateBy(offset);
                view.rotateBy(rotation.transpose());
                view.rotateBy(rotationX);
                view.translateBy(offset.negate());

                // remember the rotation applied by this drag
                rotation = rotationX;

                // redraw the view
                view.applyView(view.upVector);
                view.repaint();
            }
        }

        // move the viewpoint towards or away from the origin
        else if (isMoveDrag() && (view.selectedBody() == null ||
            r2 > 100 && view.renameSelected("?MoveToFrom"))) {
            view.applyCursor(SystemView.moveToFromCursors);

            // compute a translation scaled to the viewpoint position
            float sensitivity = AppSettings.getTranslationSensitivity();
            double dx = mouseX - startX;
            double dy = startY - mouseY;
            // The factor is exp(k) - 1, so a drag in one direction scales the viewpoint position
            // up and the opposite drag shrinks it without ever reaching zero; dragging right or up
            // adds, left or down subtracts.
            double offset = Math.exp(sensitivity * (-((dx + dy) * SystemView.SQRT_HALF) /
                                    (0.5 * view.getDiagonal()))) - 1.0;
            Vector33 offsetX = new Vector33(offset * startPosition.getX(),
                                          offset * startPosition.getY(),
                                          offset * startPosition.getZ());

             // undo the translation of this drag so far, then apply the new one
             view.translateBy(translation.negate());
             view.translateBy(offsetX);
             translation = offsetX;

             // redraw the view
             view.applyView(view.upVector);
             view.repaint();
        }

        // forget the last click position
        this.lastPoint = null;
    }

    // invoked when the mouse moves in the main view
    public final void mouseMoved(MouseEvent event) {

        // convert the pointer coordinates relative to the view center
        int mouseX = event.getX() - (this.view.getWidth() >> 1);
        int mouseY = event.getY() - (this.view.getHeight() >> 1);

        // display object info in the tool tip
        SystemView view = this.view;
        String toolTip = null;

        // pointer is hovering close to a body
        SceneInfo repository = view.transformer;
        Body closest = null;
        if ((repository.viewport.showBodies ||
              repository.viewport.showSelectedBodies) &&
            (closest =
                repository.findNearest(mouseX, mouseY)) != null) {
            HtmlLabelBuilder tooltip = new HtmlLabelBuilder(200);
            Star object = closest.state;

            // pointer is hovering next to a luminous body
            if (object.luminosity > 0.0) {
                BodyState star = new BodyState(object);
                star.position = repository.viewport.getEyePosition();
                star.velocity = repository.viewport.viewVelocity;
                star.relativistic = repository.viewport.lightTime;
                tooltip.addLine("Name", object.name);
                tooltip.addValueLine("Distance", repository.settings.getSelection(ParameterKind.STELLAR_DISTANCE),
                                     Math.sqrt(star.distance()), 4);
                tooltip.addValueLine("Speed", repository.settings.getSelection(ParameterKind.STELLAR_VELOCITY), star.speed(), 4);
                tooltip.addLine("Magnitude", String.format("%1$.3f", star.magnitude()));
            }

            // pointer is hovering next to a body lit by the luminous bodies
            else {
                Satellite satellite = new Satellite(object);
                satellite.position = repository.viewport.getEyePosition();
                satellite.velocity = repository.viewport.viewVelocity;
                satellite.relativistic = repository.viewport.lightTime;
                satellite.useEclipse = true;
                double incident = 0;
                double total = 0;
                double brightest = 0;
                double phase = 0;
                int s = repository.simulation.particles.families.size();
                while (--s >= 0) {
                    Star star = repository.simulation.particles.getFamily(s).state;
                    if (star.luminosity > 0.0) {
                        // Each luminous body is tried as the light source in turn; the total adds
                        // up all their light, and the phase comes from the brightest.
                        satellite.primary = star;
                        double brightness = satellite.density();
                        total += brightness;
                        if (brightest < brightness) {
                            brightest = brightness;
                            phase = satellite.illuminatedFraction();
                        }

                        // comets also gather the light falling on them
                        BodyType type = BodyType.fromCode(object.spectralType);
                        if (BodyType.COMET.isAncestorOf(type))
                            incident += star.luminosity / (4 * Math.PI * satellite.separation());
                    }
                }
                BodyType type = BodyType.fromCode(object.spectralType);
                if (BodyType.COMET.isAncestorOf(type))
                    total += Photometry.fluxAt(object.radius, incident) /
                             (4 * Math.PI * satellite.distance());
                tooltip.addLine("Name", object.name);
                tooltip.addValueLine("Distance", repository.settings.getSelection(ParameterKind.STELLAR_DISTANCE),
                                     Math.sqrt(satellite.distance()), 4);
                tooltip.addValueLine("Speed", repository.settings.getSelection(ParameterKind.STELLAR_VELOCITY), satellite.speed(), 4);
                tooltip.addLine("Magnitude",
                                String.format("%1$.3f", Photometry.magnitudeOf(total)));
                tooltip.addValueLine("Phase", repository.settings.getSelection(ParameterKind.STELLAR_PHASE),
                                     phase, 4);
            }

            toolTip = tooltip.toString();
        } else {
            Star2 object = null;

            // pointer is hovering next to a star rendered in the background
            if ((repository.viewport.showStars ||
                 repository.viewport.showStarNames) &&
                (object = repository.screenToWorld(mouseX, mouseY)) != null) {
                HtmlLabelBuilder tooltip = new HtmlLabelBuilder(200);
                Star2 star = object.copy();
                // Catalog stars are copied and moved ahead by their velocity to the catalog time,
                // so the shared catalog entry is left unchanged.
                star.getPosition().addScaledVector(star.getVelocity(),
                                                   repository.simulation.particles.time);
                BodyState body = new BodyState(star);
                body.position = repository.viewport.getEyePosition();
                body.velocity = repository.viewport.viewVelocity;
                tooltip.addLine("Name", star.name);
                tooltip.addValueLine("Distance", repository.settings.getSelection(ParameterKind.STELLAR_DISTANCE),
                                     Math.sqrt(body.distance()), 3);
                tooltip.addValueLine("Speed", repository.settings.getSelection(ParameterKind.STELLAR_VELOCITY), body.speed(), 3);
                tooltip.addLine("Magnitude", String.format("%1$.3f", body.magnitude()));
                toolTip = tooltip.toString();
            }

            // pointer is hovering next to a star of the faint star catalog
            else if (repository.viewport.showStars) {
                if ((object = repository.projection.findNearest(FaintStarCatalog.INSTANCE.catalog,
                                     repository.simulation.particles.time,
                                     mouseX, mouseY)) != null) {
                    HtmlLabelBuilder tooltip = new HtmlLabelBuilder(100);
                    Star2 star = object.copy();
                    star.getPosition().addScaledVector(star.getVelocity(),
                                                       repository.simulation.particles.time);
                    BodyState body = new BodyState(star);
                    body.position = repository.viewport.getEyePosition();
                    body.velocity = repository.viewport.viewVelocity;
                    tooltip.addValueLine("Distance", repository.settings.getSelection(ParameterKind.STELLAR_DISTANCE),
                                          Math.sqrt(body.distance()), 3);
                    tooltip.addLine("Magnitude", String.format("%1$.3f", body.magnitude()));
                    toolTip = tooltip.toString();
                }
            }
        }

        // disable the tool tip when no object is found
        view.setToolTipText(toolTip);
    }

    // invoked when a mouse wheel event is received
    public final void mouseWheelMoved(MouseWheelEvent event) {

        // proceed unless a body is selected; then only after more than one
        // scroll unit and a confirmation
        if (view.selectedBody() == null || Math.abs(event.getUnitsToScroll()) > 1 &&
            view.renameSelected("?MoveToFrom")) {
            view.applyCursor(SystemView.moveToFromCursors);

            // move the viewpoint along the up vector
            double offset = AppSettings.getMouseWheelSensitivity() * event.getUnitsToScroll();
            Vector33 offsetX = new Vector33(offset * view.upVector.getX(),
                                            offset * view.upVector.getY(),
                                            offset * view.upVector.getZ());

            // transform the view using the translation above
            view.translateBy(offsetX);

            // redraw the view
            view.repaint();
        }

        // reset the last seen position
        this.lastPoint = null;
    }

    // private helper methods -------------------------------------------------

    /**
     * Initialize a drag operation when the pressed keys change.
     *
     * @param event the mouse event that is used to observe key modifier
     *      events such as SHIFT pressed down
     */
    private void beginDrag(MouseEvent event) {

        // remember pressed modifier keys
        this.modifiers = event.getModifiersEx();

        // remember initial drag configuration
        int mouseX = event.getX() - (view.getWidth() >> 1);
        int mouseY = event.getY() - (view.getHeight() >> 1);
        this.startX = mouseX;
        this.startY = mouseY;
        // The viewpoint position is stored when the drag begins, because the rotate and move drags
        // work relative to that starting position.
        view.applyView(this.startPosition);
        rotation = new Frame2();
        translation = new Vector33();
    }

    // detect a drag that rotates the system
    private boolean isRotateDrag() {
        // A rotate drag is button 1 with shift and without the shortcut key, or button 3 alone
        // when right-button navigation is on.
        if ((modifiers & (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK | shortcutMask)) ==
            (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK))
            return true;
        if (!AppSettings.getUseRightButtonForNavigation())
            return false;
        if ((modifiers & (MouseEvent.BUTTON3_DOWN_MASK | MouseEvent.BUTTON1_DOWN_MASK
                | MouseEvent.META_DOWN_MASK)) == MouseEvent.BUTTON3_DOWN_MASK)
            return true;
        return false;
    }

    // detect a drag that moves the viewpoint
    private boolean isMoveDrag() {
        // A move drag is button 1 with the shortcut key and without shift, button 2 without meta,
        // or buttons 1 and 3 together without meta.
        if ((modifiers & (MouseEvent.BUTTON1_DOWN_MASK | shortcutMask | MouseEvent.SHIFT_DOWN_MASK)) ==
            (MouseEvent.BUTTON1_DOWN_MASK | shortcutMask))
            return true;
        if ((modifiers & (MouseEvent.BUTTON2_DOWN_MASK | MouseEvent.META_DOWN_MASK)) ==
            MouseEvent.BUTTON2_DOWN_MASK)
            return true;
        if ((modifiers & (MouseEvent.BUTTON3_DOWN_MASK | MouseEvent.BUTTON1_DOWN_MASK
                | MouseEvent.META_DOWN_MASK)) ==
            (MouseEvent.BUTTON3_DOWN_MASK | MouseEvent.BUTTON1_DOWN_MASK))
            return true;
        return false;
    }

    // detect a system rotation drag with the alt key down
    private boolean isAltRotateDrag() {
        if ((modifiers & MouseEvent.ALT_DOWN_MASK) != 0 && isRotateDrag())
            return true;
        return false;
    }

    // detect a viewpoint move drag with the alt key down
    private boolean isAltMoveDrag() {
        if ((modifiers & MouseEvent.ALT_DOWN_MASK) != 0 && isMoveDrag())
            return true;
        return false;
    }

}
