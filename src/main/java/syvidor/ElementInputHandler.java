/*
 * Checks and applies the user's edits in an editor panel for one orbiting element. It covers the
 * star-like state (code, name, type, colour, luminosity, mass, radius), absolute and
 * parent-relative vectors, and Keplerian orbit elements. Swing calls verify to accept or reject a
 * component's value, onVerified to write an accepted value into the panel's element, and onFailed
 * to explain a rejection. Every changed value except identity and appearance edits goes through
 * setMode, which records the panel's coordinate mode and re-derives the element's state. setMode
 * can also move the element among its parent's children, and every changed value ends with one
 * panel refresh.
 */
package syvidor;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Input verifier bound to a single panel; all three callbacks dispatch on which of the panel's
 * components raised the event and share the same three early-exit guards.
 */
final class ElementInputHandler extends ComponentInputVerifier {
    /**
     * The editor whose components, element, mode and unit choices every method here reads, and
     * whose element and mode onVerified and setMode change.
     */
    private ElementEditorPanel panel;

    ElementInputHandler(ElementEditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Returns whether the focused component's current value may be accepted. Read-only situations
     * always pass so that focus is never trapped. Most numeric fields reject NaN through their
     * comparisons, and the component-specific rules follow the panel's layout order.
     */
    @Override
    public final boolean verify(JComponent input) {
        // A non-editable panel, a disabled component or a read-only text component is accepted as
        // it stands, because the user cannot have changed it.
        if (!panel.editable) {
            return true;
        }

        if (!input.isEnabled()) {
            return true;
        }

        if ((input instanceof JTextComponent) &&
                !((JTextComponent) input).isEditable()) {
            return true;
        }

        // The identifier field yields a long so that out-of-range input can be detected; only
        // values that fit an int pass, and anything else falls through to the final false. For
        // example, 3000000000 is rejected and -5 is accepted.
        if (input == panel.identifierField.field) {
            long code = panel.identifierField.getValue();

            if (Integer.MIN_VALUE <= code && code <= Integer.MAX_VALUE) {
                return true;
            }
        }
        else if (input == panel.nameField) {
            return true;
        }
        else if (input == panel.typeBox) {
            return true;
        }
        else if (input == panel.colorField) {
            return true;
        }
        else if (matches(input, panel.luminosityField)) {
            // Zero luminosity is allowed; a NaN value fails the comparison and is rejected too.
            return panel.luminosityField.getValue() >= 0.0;
        }
        else if (matches(input, panel.massField)) {
            return panel.massField.getValue() >= 0.0;
        }
        else if(matches(input, panel.radiusField)) {
            // Radius must be strictly positive, unlike mass and luminosity, which may be zero.
            return panel.radiusField.getValue() > 0.0;
        }
        else if (matches(input, panel.absPosXField)) {
            // Absolute position and velocity components carry no range rule here.
            return true;
        }
        else if (matches(input, panel.absPosYField)) {
            return true;
        }
        else if (matches(input, panel.absPosZField)) {
            return true;
        }
        else if (matches(input, panel.absVelXField)) {
            return true;
        }
        else if (matches(input, panel.absVelYField)) {
            return true;
        }
        else if (matches(input, panel.absVelZField)) {
            return true;
        }
        else if (input == panel.parentField) {
            return true;
        }
        else if (input == panel.lineageField) {
            return true;
        }
        else if (matches(input, panel.distanceField)) {
            // Distance is the length of the relative position, so it must be strictly positive,
            // while the speed on the next branch may be zero.
            return panel.distanceField.getValue() > 0.0;
        }
        else if (matches(input, panel.velocityField)) {
            return panel.velocityField.getValue() >= 0.0;
        }
        else if (matches(input, panel.periodField)) {
            // For an open orbit (eccentricity of at least 1) the period field is accepted without
            // looking at its value; onVerified likewise ignores period edits in that case.
            if (panel.element.orbit.eccentricity >= 1.0) return true;
            return panel.periodField.getValue() > 0.0;
        }
        else if (matches(input, panel.orbPosXField)) {
            return true;
        }
        else if (matches(input, panel.orbPosYField)) {
            return true;
        }
        else if (matches(input, panel.orbPosZField)) {
            return true;
        }
        else if (matches(input, panel.orbVelXField)) {
            return true;
        }
        else if (matches(input, panel.orbVelYField)) {
            return true;
        }
        else if (matches(input, panel.orbVelZField)) {
            return true;
        }
        else if (matches(input, panel.semiMajorField)) {
            return true;
        }
        else if (matches(input, panel.eccentricityField)) {
            // Any non-negative eccentricity passes, including values of 1 or more, which turn the
            // orbit open.
            return panel.eccentricityField.getValue() >= 0.0;
        }
        else if (matches(input, panel.inclinationField)) {
            // Plain angle fields only need to be real numbers; wrapping into range happens in
            // onVerified.
            return !Double.isNaN(panel.inclinationField.getValue());
        }
        else if (matches(input, panel.ascNodeField)) {
            return !Double.isNaN(panel.ascNodeField.getValue());
        }
        else if (matches(input, panel.periLongField)) {
            return !Double.isNaN(panel.periLongField.getValue());
        }
        else if (matches(input, panel.trueLongField)) {
            // NaN is rejected at once; otherwise the longitude is wrapped before any limit test.
            double longitude = panel.trueLongField.getValue();
            if (!Double.isNaN(longitude)) {
                longitude = MathUtil.normalizeAngle(longitude);
            } else {
                return false;
            }

            double eccentricity = panel.element.orbit.eccentricity;
            // Any longitude is reachable on a closed orbit, so only open orbits need the limit
            // check below.
            if (eccentricity < 1.0) {
                return true;
            }
            // The longitude is turned into a signed true anomaly relative to the periapsis
            // longitude, and Kepler.withinLimit then checks it against the asymptotic bound for
            // this eccentricity.
            double anomaly = MathUtil.normalizeSignedAngle(longitude - panel.element.orbit.
                    periapsisLongitude);
            return Kepler.withinLimit(anomaly, eccentricity);
        }
        else if (matches(input, panel.eccenLongField)) {
            return !Double.isNaN(panel.eccenLongField.getValue());
        }
        else if (matches(input, panel.meanLongField)) {
            return !Double.isNaN(panel.meanLongField.getValue());
        }
        else if (matches(input, panel.trueAnomField)) {
            // Same rule as the true longitude, except the value is already an anomaly and is only
            // wrapped into the signed range before the limit check.
            double anomaly = panel.trueAnomField.getValue();
            if (!Double.isNaN(anomaly)) {
                anomaly = MathUtil.normalizeSignedAngle(anomaly);
            } else {
                return false;
            }

            double eccentricity = panel.element.orbit.eccentricity;
            if (eccentricity < 1.0) {
                return true;
            }
            return Kepler.withinLimit(anomaly, eccentricity);
        }
        else if (matches(input, panel.eccenAnomField)) {
            return !Double.isNaN(panel.eccenAnomField.getValue());
        }
        else if (matches(input, panel.meanAnomField)) {
            return !Double.isNaN(panel.meanAnomField.getValue());
        }
        else if (matches(input, panel.periArgField)) {
            return !Double.isNaN(panel.periArgField.getValue());
        }
        else {
            // A component with no branch here is a programming error. Any new editable field must
            // also get branches in onVerified and onFailed.
            throw new RuntimeException("Unexpected input");
        }

        // Reached only by the identifier branch when its value falls outside the int range.
        return false;
    }

    /**
     * Writes an accepted value into the element. Each branch compares the field with the model
     * first and returns with no refresh when nothing changed. Otherwise it stores the value and,
     * for positional or orbital fields, calls setMode with the coordinate system the edit belongs
     * to so that the other representations are re-derived.
     */
    @Override
    public final void onVerified(JComponent input) {
        // The same guards as verify: read-only components never write into the model.
        if (!panel.editable) {
            return;
        }

        if (!input.isEnabled()) {
            return;
        }

        if ((input instanceof JTextComponent) &&
                !((JTextComponent) input).isEditable()) {
            return;
        }

        // The current absolute and element vectors are fetched before the dispatch; the
        // absolute-field branches use the difference between the two sets, and other branches
        // write through the relative kinematics objects.
        Star absoluteState = panel.element.state;
        Vector3 absolutePosition = absoluteState.getPosition();
        Vector32 absoluteVelocity = absoluteState.getVelocity();

        Vector3 position = panel.element.getPosition();
        Vector32 velocity = panel.element.getVelocity();
        Vector32 relativePosition = panel.element.kinematics.position;
        Vector32 relativeVelocity = panel.element.kinematics.velocity;

        if (input == panel.identifierField.field) {
            // For any value verify accepts, the int cast leaves the value unchanged.
            int code = (int) panel.identifierField.getValue();

            if (code != absoluteState.code) {
                absoluteState.code = code;
            } else {
                return;
            }
        }
        else if (input == panel.nameField) {
            String name = panel.nameField.getText();

            if (!name.equals(absoluteState.name)) {
                absoluteState.name = name;
            } else {
                return;
            }
        }
        else if (input == panel.typeBox) {
            // The stored type is kept as a code, so it is mapped back through BodyType.fromCode
            // before comparing with the combo box selection.
            BodyType spectralType = (BodyType) panel.typeBox.getSelectedItem();
            if (!BodyType.fromCode(absoluteState.spectralType).
                    equals(spectralType)) {
                absoluteState.setSpectralType(spectralType);
            } else {
                return;
            }
        }
        else if (input == panel.colorField) {
            int rgb = panel.colorField.color.getRGB();
            if (absoluteState.color != rgb) {
                absoluteState.color = rgb;
            } else {
                return;
            }
        }
        else if (matches(input, panel.luminosityField)) {
            // Luminosity change also recomputes the panel's colour; an unchanged luminosity
            // returns first, so the colour is left alone.
            if (!textMatches(panel.luminosityField, absoluteState.luminosity)) {
                absoluteState.luminosity = panel.luminosityField.getValue();
            } else {
                return;
            }

            panel.updateColorForLuminosity();
        }
        else if (matches(input, panel.massField)) {
            if (!textMatches(panel.massField, absoluteState.getMass())) {
                absoluteState.setMass(panel.massField.getValue());
            } else {
                return;
            }

            // Mass changes the gravitational behaviour, so the element is re-derived in whatever
            // mode the panel is already in rather than switching mode.
            setMode(panel.mode);
        }
        else if(matches(input, panel.radiusField)) {
            // Radius is stored with no mode update; the refresh at the end still runs.
            if (!textMatches(panel.radiusField, absoluteState.radius)) {
                absoluteState.setRadius(panel.radiusField.getValue());
            }
            else {
                return;
            }
        }
        else if (matches(input, panel.absPosXField)) {
            // The entered absolute value is shifted by the current gap between the element
            // position and the absolute position, so that gap is kept. For example, absolute x =
            // 10 and element x = 4 give dx = -6; typing 15 stores 15 - 6 = 9.
            if (!textMatches(panel.absPosXField, absolutePosition.getX())) {
                double pos = panel.absPosXField.getValue();
                double dx = position.getX() - absolutePosition.getX();
                double relPos = pos;
                relPos += dx;
                position.setX(relPos);
            } else {
                return;
            }

            // Marks the absolute vectors as authoritative, so setMode rebuilds the state from
            // them.
            setMode(CoordinateMode.ABSOLUTE);
        }
        else if (matches(input, panel.absPosYField)) {
            if (!textMatches(panel.absPosYField, absolutePosition.getY())) {
                double pos = panel.absPosYField.getValue();
                double dy = position.getY() - absolutePosition.getY();
                double relPos = pos;
                relPos += dy;
                position.setY(relPos);
            } else {
                return;
            }

            setMode(CoordinateMode.ABSOLUTE);
        }
        else if (matches(input, panel.absPosZField)) {
            if (!textMatches(panel.absPosZField, absolutePosition.getZ())) {
                double pos = panel.absPosZField.getValue();
                double dz = position.getZ() - absolutePosition.getZ();
                double relPos = pos;
                relPos += dz;
                position.setZ(relPos);
            } else {
                return;
            }

            setMode(CoordinateMode.ABSOLUTE);
        }
        else if (matches(input, panel.absVelXField)) {
            // Velocity components use the same offset rule as positions: the new value keeps the
            // gap between the element velocity and the absolute velocity.
            if (!textMatches(panel.absVelXField, absoluteVelocity.getX())) {
                double vel = panel.absVelXField.getValue();
                double dv = velocity.getX() - absoluteVelocity.getX();
                double relVel = vel;
                relVel += dv;
                velocity.setX(relVel);
            } else {
                return;
            }

            setMode(CoordinateMode.ABSOLUTE);
        }
        else if (matches(input, panel.absVelYField)) {
            if (!textMatches(panel.absVelYField, absoluteVelocity.getY())) {
                double vel = panel.absVelYField.getValue();
                double dv = velocity.getY() - absoluteVelocity.getY();
                double relVel = vel;
                relVel += dv;
                velocity.setY(relVel);
            } else {
                return;
            }

            setMode(CoordinateMode.ABSOLUTE);
        }
        else if (matches(input, panel.absVelZField)) {
            if (!textMatches(panel.absVelZField, absoluteVelocity.getZ())) {
                double vel = panel.absVelZField.getValue();
                double dv = velocity.getZ() - absoluteVelocity.getZ();
                double relVel = vel;
                relVel += dv;
                velocity.setZ(relVel);
            } else {
                return;
            }

            setMode(CoordinateMode.ABSOLUTE);
        }
        else if (input == panel.parentField) {
            // Parent and lineage edits are never applied and skip the refresh.
            return;
        }
        else if (input == panel.lineageField) {
            return;
        }
        else if (matches(input, panel.distanceField)) {
            // Distance rescales the relative position vector to the entered length, and the edit
            // counts as a rectangular-coordinate change.
            if (!textMatches(panel.distanceField,
                    relativePosition.length())) {
                relativePosition.setLength(panel.distanceField.getValue());
            } else {
                return;
            }

            setMode(CoordinateMode.RECTANGULAR);
        }
        else if (matches(input, panel.velocityField)) {
            // Speed rescales the relative velocity vector in the same way.
            if (!textMatches(panel.velocityField,
                    relativeVelocity.length())) {
                relativeVelocity.setLength(panel.velocityField.getValue());
            } else {
                return;
            }

            setMode(CoordinateMode.RECTANGULAR);
        }
        else if (matches(input, panel.periodField)) {
            // Period has no meaning for an open orbit, so the edit is dropped without a refresh.
            if (panel.element.orbit.eccentricity >= 1.0) return;

            // The semi-major axis is derived from the entered period with Kepler's third law; the
            // loop body runs three times, with i at 2, 1 and 0, each pass setting the axis and
            // re-running setMode in orbital mode.
            if (!textMatches(panel.periodField, panel.element.getOrbitalPeriod())) {
                double period = panel.periodField.getValue();
                for (int i = 3; --i >= 0; ) {
                    Body body = panel.element;
                    double p = period;
                    assert (body.orbit.eccentricity < 1.0 && 0.0 <= p && p < Double.POSITIVE_INFINITY)
                            || (body.orbit.eccentricity >= 1.0 && p == Double.POSITIVE_INFINITY) : p;
                    // Kepler's third law: a = cbrt(mu * T^2 / (4 pi^2))
                    if (body.orbit.eccentricity < 1.0)
                        body.setSemiMajorAxis(MathUtil.cbrt(body.getGravParam() * p * p * 0.025330295910584444));
                    else
                        body.setSemiMajorAxis(Double.POSITIVE_INFINITY);
                    setMode(CoordinateMode.ORBITAL);
                }
            } else {
                return;
            }
        }
        else if (matches(input, panel.orbPosXField)) {
            // Relative position and velocity components are written directly into the kinematics
            // vectors.
            if (!textMatches(panel.orbPosXField, relativePosition.getX())) {
                relativePosition.setX(panel.orbPosXField.getValue());
            } else {
                return;
            }

            setMode(CoordinateMode.RECTANGULAR);
        }
        else if (matches(input, panel.orbPosYField)) {
            if (!textMatches(panel.orbPosYField, relativePosition.getY())) {
                relativePosition.setY(panel.orbPosYField.getValue());
            } else {
                return;
            }

            setMode(CoordinateMode.RECTANGULAR);
        }
        else if (matches(input, panel.orbPosZField)) {
            if (!textMatches(panel.orbPosZField, relativePosition.getZ())) {
                relativePosition.setZ(panel.orbPosZField.getValue());
            } else {
                return;
            }

            setMode(CoordinateMode.RECTANGULAR);
        }
        else if (matches(input, panel.orbVelXField)) {
            if (!textMatches(panel.orbVelXField, relativeVelocity.getX())) {
                relativeVelocity.setX(panel.orbVelXField.getValue());
            } else {
                return;
            }

            setMode(CoordinateMode.RECTANGULAR);
        }
        else if (matches(input, panel.orbVelYField)) {
            if (!textMatches(panel.orbVelYField, relativeVelocity.getY())) {
                relativeVelocity.setY(panel.orbVelYField.getValue());
            } else {
                return;
            }

            setMode(CoordinateMode.RECTANGULAR);
        }
        else if (matches(input, panel.orbVelZField)) {
            if (!textMatches(panel.orbVelZField, relativeVelocity.getZ())) {
                relativeVelocity.setZ(panel.orbVelZField.getValue());
            } else {
                return;
            }

            setMode(CoordinateMode.RECTANGULAR);
        }
        else if (matches(input, panel.semiMajorField)) {
            // Semi-major axis is stored as typed; the orbit is then re-derived in orbital mode.
            if (!textMatches(panel.semiMajorField, panel.element.orbit.
                    semiMajorAxis)) {
                double a = panel.semiMajorField.getValue();
                panel.element.setSemiMajorAxis(a);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.eccentricityField)) {
            if (!textMatches(panel.eccentricityField,
                    panel.element.orbit.eccentricity)) {
                double eccen = panel.eccentricityField.getValue();

                // The limit is the largest true-anomaly magnitude: π for a closed orbit, or the
                // asymptotic bound from Kepler.trueAnomalyLimit for an open one.
                double limit, newLimit;
                double oldEccen = panel.element.orbit.eccentricity;
                if (oldEccen < 1.0) {
                    limit = Math.PI;
                } else {
                    limit = Kepler.trueAnomalyLimit(oldEccen);
                }

                if (eccen < 1.0) {
                    newLimit = Math.PI;
                } else {
                    newLimit = Kepler.trueAnomalyLimit(eccen);
                }

                // The true anomaly is scaled by the ratio of new to old limits so the body stays
                // at the same fraction of its reachable arc. For example, for a closed orbit
                // changing to another closed orbit both limits are π and the anomaly is kept; if
                // the old limit is π and the new one is L, an anomaly of π/2 becomes L/2.
                double epoch = panel.element.orbit.getTrueAnomaly();
                epoch *= newLimit/limit;
                // Eccentricity is set before the epoch so the scaled anomaly is applied to the new
                // orbit shape.
                panel.element.setEccentricity(eccen);
                panel.element.setEpoch(epoch);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.inclinationField)) {
            if (!textMatches(panel.inclinationField,
                    panel.element.orbit.inclination)) {
                // After wrapping, an inclination above π is folded back to 2π − i and the
                // ascending node is turned by π, which gives the same plane with an inclination in
                // [0, π]. For example, 270° becomes 90° and a node at 30° becomes 210°.
                double i = MathUtil.normalizeAngle(panel.inclinationField.getValue());
                if (i > Math.PI) {
                    i = Math.PI*2 - i;
                    double node = panel.element.orbit.ascendingNode + Math.PI;
                    panel.element.setAscendingNode(MathUtil.normalizeAngle(node));
                }
                panel.element.setInclination(i);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.ascNodeField)) {
            if (!textMatches(panel.ascNodeField,
                    panel.element.orbit.ascendingNode)) {
                // The node is wrapped before storing so that field and model stay in the same
                // range.
                double node = MathUtil.normalizeAngle(panel.ascNodeField.getValue());
                panel.element.setAscendingNode(node);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.periLongField)) {
            if (!textMatches(panel.periLongField, panel.element.orbit.
                    periapsisLongitude)) {
                double perilong = MathUtil.normalizeAngle(panel.periLongField.getValue());
                // The true anomaly is captured before the periapsis moves, because moving the
                // periapsis would otherwise shift it.
                double anom = panel.element.orbit.getTrueAnomaly();

                // Keep the true anomaly while moving the periapsis
                panel.element.setArgPeriapsis(perilong);
                panel.element.setEpoch(anom);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.trueLongField)) {
            if (!textMatches(panel.trueLongField,
                    panel.element.orbit.trueLongitude)) {
                double longitude = MathUtil.normalizeAngle(panel.trueLongField.getValue());
                panel.element.setMeanAnomaly(longitude);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.eccenLongField)) {
            if (!textMatches(panel.eccenLongField,
                    panel.element.getEccentricLongitude())) {
                double longitude = panel.eccenLongField.getValue();

                // Only closed orbits wrap the longitude; for an open orbit the eccentric value is
                // unbounded and is passed on unwrapped, as the two assertions state.
                if (panel.element.orbit.eccentricity < 1.0) {
                    longitude = MathUtil.normalizeAngle(longitude);
                }

                Orbit orbit = panel.element.orbit;
                assert orbit.eccentricity >= 1.0
                        || (0.0 <= longitude && longitude <= 2 * Math.PI) : longitude;
                assert orbit.eccentricity < 1.0
                        || (Double.NEGATIVE_INFINITY < longitude && longitude < Double.POSITIVE_INFINITY) : longitude;
                // The longitude is stored as an anomaly relative to the periapsis longitude,
                // wrapped into the signed range.
                orbit.setEccentricAnomaly(MathUtil.normalizeSignedAngle(longitude - orbit.periapsisLongitude));
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.meanLongField)) {
            if (!textMatches(panel.meanLongField, panel.element.getMeanLongitude())) {
                double longitude = panel.meanLongField.getValue();

                if (panel.element.orbit.eccentricity < 1.0) {
                    longitude = MathUtil.normalizeAngle(longitude);
                }

                Orbit orbit = panel.element.orbit;
                assert orbit.eccentricity >= 1.0
                        || (0.0 <= longitude && longitude <= 2 * Math.PI) : longitude;
                assert orbit.eccentricity < 1.0
                        || (Double.NEGATIVE_INFINITY < longitude && longitude < Double.POSITIVE_INFINITY) : longitude;
                // The mean longitude follows the same conversion to an anomaly relative to
                // periapsis.
                orbit.setMeanAnomaly(MathUtil.normalizeSignedAngle(longitude - orbit.periapsisLongitude));
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.trueAnomField)) {
            if (!textMatches(panel.trueAnomField, panel.element.orbit.
                    getTrueAnomaly())) {
                // A true anomaly is wrapped into the signed range and becomes the new epoch
                // position.
                double anomaly = MathUtil.normalizeSignedAngle(panel.trueAnomField.getValue());
                panel.element.setEpoch(anomaly);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.eccenAnomField)) {
            if (!textMatches(panel.eccenAnomField, panel.element.orbit.
                    getEccentricAnomaly())) {
                double anomaly = panel.eccenAnomField.getValue();

                // Eccentric and mean anomalies are wrapped only for closed orbits, because an open
                // orbit has no periodic range for them.
                if (panel.element.orbit.eccentricity < 1.0) {
                    anomaly = MathUtil.normalizeSignedAngle(anomaly);
                }

                panel.element.orbit.setEccentricAnomaly(anomaly);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.meanAnomField)) {
            if (!textMatches(panel.meanAnomField, panel.element.orbit.
                    getMeanAnomaly())) {
                double anomaly = panel.meanAnomField.getValue();

                if (panel.element.orbit.eccentricity < 1.0) {
                    anomaly = MathUtil.normalizeSignedAngle(anomaly);
                }

                panel.element.setMeanMotion(anomaly);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }
        else if (matches(input, panel.periArgField)) {
            if (!textMatches(panel.periArgField, panel.element.orbit.
                    getArgumentOfPeriapsis())) {
                double periarg = MathUtil.normalizeAngle(panel.periArgField.getValue());
                // As with the periapsis longitude, the true anomaly is read first and restored
                // after the argument of periapsis changes.
                double anom = panel.element.orbit.getTrueAnomaly();

                panel.element.orbit.setArgumentOfPeriapsis(periarg);
                panel.element.setEpoch(anom);
            } else {
                return;
            }

            setMode(CoordinateMode.ORBITAL);
        }

        // Reached only by branches that changed something; the panel re-reads every field from the
        // updated element.
        panel.refreshFromElement();
    }

    /**
     * Explains a rejected value to the user. The guards match verify, so a component that verify
     * passed unconditionally never reaches a message here.
     */
    @Override
    public final void onFailed(JComponent input) {
        if (!panel.editable) {
            return;
        }

        if (!input.isEnabled()) {
            return;
        }

        if ((input instanceof JTextComponent) && !((JTextComponent) input).isEditable()) {
            return;
        }

        // The bounds shown are exactly the int range tested in verify.
        if (input == panel.identifierField.field) {
            JOptionPane.showMessageDialog(input,
                    "This must be between -2147483648 and 2147483647 inclusive.",
                    null, JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if (input == panel.nameField) {
            return;
        }
        else if (input == panel.typeBox) {
            return;
        }
        else if (input == panel.colorField) {
            return;
        }
        else if (matches(input, panel.luminosityField)) {
            // Each numeric field passes its resource key and an error key that matches its verify
            // rule: zero-or-more, strictly-positive, or just a number.
            showFieldMessage("Luminosity", "?GTETZeroError");
            return;
        }
        else if (matches(input, panel.massField)) {
            showFieldMessage("Mass", "?GTETZeroError");
            return;
        }
        else if(matches(input, panel.radiusField)) {
            showFieldMessage("Radius", "?GTZeroError");
            return;
        }
        else if (matches(input, panel.absPosXField)) {
            showFieldMessage("AbsPosX", "?NumberError");
            return;
        }
        else if (matches(input, panel.absPosYField)) {
            showFieldMessage("AbsPosY", "?NumberError");
            return;
        }
        else if (matches(input, panel.absPosZField)) {
            showFieldMessage("AbsPosZ", "?NumberError");
        }
        else if (matches(input, panel.absVelXField)) {
            showFieldMessage("AbsVelX", "?NumberError");
            return;
        }
        else if (matches(input, panel.absVelYField)) {
            showFieldMessage("AbsVelY", "?NumberError");
            return;
        }
        else if (matches(input, panel.absVelZField)) {
            showFieldMessage("AbsVelZ", "?NumberError");
            return;
        }
        else if (input == panel.parentField) {
            return;
        }
        else if (input == panel.lineageField) {
            return;
        }
        else if (matches(input, panel.distanceField)) {
            showFieldMessage("Distance", "?GTZeroError");
            return;
        }
        else if (matches(input, panel.velocityField)) {
            showFieldMessage("Velocity", "?GTETZeroError");
            return;
        }
        else if (matches(input, panel.periodField)) {
            showFieldMessage("Period", "?GTZeroError");
        }
        else if (matches(input, panel.orbPosXField)) {
            showFieldMessage("OrbPosX", "?NumberError");
            return;
        }
        else if (matches(input, panel.orbPosYField)) {
            showFieldMessage("OrbPosY", "?NumberError");
            return;
        }
        else if (matches(input, panel.orbPosZField)) {
            showFieldMessage("OrbPosZ", "?NumberError");
        }
        else if (matches(input, panel.orbVelXField)) {
            showFieldMessage("OrbVelX", "?NumberError");
            return;
        }
        else if (matches(input, panel.orbVelYField)) {
            showFieldMessage("OrbVelY", "?NumberError");
            return;
        }
        else if (matches(input, panel.orbVelZField)) {
            showFieldMessage("OrbVelZ", "?NumberError");
            return;
        }
        else if (matches(input, panel.semiMajorField)) {
            showFieldMessage("SemiMajor", "?NumberError");
        }
        else if (matches(input, panel.eccentricityField)) {
            showFieldMessage("Eccentricity", "?GTETZeroError");
            return;
        }
        else if (matches(input, panel.inclinationField)) {
            showFieldMessage("Inclination", "?NumberError");
            return;
        }
        else if (matches(input, panel.ascNodeField)) {
            showFieldMessage("AscNode", "?NumberError");
            return;
        }
        else if (matches(input, panel.periLongField)) {
            showFieldMessage("PeriLong", "?NumberError");
            return;
        }
        else if (matches(input, panel.trueLongField)) {
            // For a closed orbit the only possible failure is NaN, so the plain number message is
            // enough.
            double eccen = panel.element.orbit.eccentricity;
            if (eccen < 1.0) {
                showFieldMessage("TrueLong", "?NumberError");
                return;
            }

            // The allowed interval is the periapsis longitude plus or minus the asymptotic limit,
            // wrapped and formatted in the user's chosen angle unit.
            ColumnUnit unit = panel.unitSource.getSelection(ParameterKind.STELLAR_ANGLE);
            double limit = Kepler.trueAnomalyLimit(eccen);
            double lower = panel.element.orbit.periapsisLongitude - limit;
            double upper = panel.element.orbit.periapsisLongitude + limit;
            lower = MathUtil.normalizeAngle(lower);
            upper = MathUtil.normalizeAngle(upper);

            // If the wrapped lower bound is no longer below the upper one, the interval crosses
            // zero and the second message key is used. For example, periapsis 350° and limit 100°
            // give lower 250° and upper 90°, so the second key is chosen.
            showErrorMessage(lower < upper ? "???AsymptoteError1" :
                        "???AsymptoteError2",
                    AppUtils.getBundleString("Resources/Bundles/Element/Element",
                        "?TrueLong+50",
                        new Object[] {panel.element.state.name}),
                    unit.formatDigits(lower, 5) + " " + unit.label5,
                    unit.formatDigits(upper, 5) + " " + unit.label5);
            return;
        }
        else if (matches(input, panel.eccenLongField)) {
            showFieldMessage("EccenLong", "?NumberError");
            return;
        }
        else if (matches(input, panel.meanLongField)) {
            showFieldMessage("MeanLong", "?NumberError");
            return;
        }
        else if (matches(input, panel.trueAnomField)) {
            // The true anomaly's interval is symmetric about zero, minus to plus the limit, so it
            // never wraps and one message form is enough.
            double eccen = panel.element.orbit.eccentricity;
            if (eccen < 1.0) {
                showFieldMessage("TrueAnom", "?NumberError");
                return;
            }

            ColumnUnit unit = panel.unitSource.getSelection(ParameterKind.STELLAR_ANGLE);
            double limit = Kepler.trueAnomalyLimit(eccen);
            showErrorMessage("???AsymptoteError1",
                    AppUtils.getBundleString("Resources/Bundles/Element/Element",
                        "?TrueAnom+50",
                        new Object[] {panel.element.state.name}),
                    unit.formatDigits(-limit, 5) + " " + unit.label5,
                    unit.formatDigits(limit, 5) + " " + unit.label5);
            return;
        }
        else if (matches(input, panel.eccenAnomField)) {
            showFieldMessage("EccenAnom", "?NumberError");
            return;
        }
        else if (matches(input, panel.meanAnomField)) {
            showFieldMessage("MeanAnom", "?NumberError");
            return;
        }
        else if (matches(input, panel.periArgField)) {
            showFieldMessage("PeriArg", "?NumberError");
            return;
        }
    }

    /**
     * A value editor may be raised through either its text field or its component; a null editor
     * matches nothing, so the branches above can name editors that are absent from this panel.
     */
    private static boolean matches(JComponent input, ValueEditor editor) {
        if (editor == null) {
            return false;
        }
        return (input == editor.textField) || (input == editor.component);
    }

    /**
     * Compares the field's text with the model value formatted in the field's unit. Equal text
     * means the user did not change it, and onVerified then leaves the model and the refresh
     * alone.
     */
    private static boolean textMatches(ValueEditor editor, double value) {
        ColumnUnit unit = editor.model.unit;
        String text = editor.textField.getText();
        return unit.format(value).equals(text);
    }

    /**
     * Records the mode and re-derives the element's state from the representation that was just
     * edited. It then restores the order of the parent's children and finally sets whether the
     * period field can be edited.
     */
    private void setMode(CoordinateMode mode) {
        panel.mode = mode;

        Body parent = panel.element.parentLink.parent;

        // A body without a parent has no siblings to reorder and no state update here.
        if (parent != null) {
            updateForMode(mode);

            // When the panel is detailed and the parent is dominant, each moved body's link count
            // is reset to 1 instead of following its index.
            boolean sameParent = !(panel.detailed &&
                parent.isDominant());

            // First pass: while the next sibling should sort before this element, the element
            // swaps one place later, the counts of both bodies are adjusted, and the state is
            // re-derived after each move.
            int i = parent.indexOfChild(panel.element);
            // Move the body towards the end while it sorts after its successor
            body_iter:
            while ((i + 1) < parent.childCount) {
                Body body = parent.getChildAt(i + 1);
                if (shouldSwap(body)) {
                    body.parentLink.
                        setCount((sameParent) ? body.parentLink.count - 1 : 1);
                    parent.removeChildAt(i++);
                    parent.insertChild(i, panel.element);
                    panel.element.parentLink.
                        setCount((sameParent) ? i : 1);
                    updateForMode(mode);
                }
                else {
                    break body_iter;
                }
            }
            // Move the body towards the front while its predecessor sorts after it
            body_iter:
            while ((i - 1) > 0) {
                updateForMode(mode);
                Body body = parent.getChildAt(i - 1);
                // Here shouldSwap is asked about the predecessor, so true means the element
                // already sorts after it and the move stops.
                if (shouldSwap(body)) {
                    break body_iter;
                }

                parent.removeChildAt(i--);
                parent.insertChild(i, panel.element);
                body.parentLink.
                    setCount((sameParent) ? body.parentLink.count +1 : 1);
                panel.element.parentLink.
                    setCount((sameParent) ? i : 1);
                updateForMode(mode);
            }
        }

        // Period can be edited only for a body with a parent on a closed orbit, matching the
        // period checks in verify and onVerified.
        boolean editable = panel.element.parentLink.parent != null &&
                             panel.element.orbit.eccentricity < 1.0;
        panel.periodField.setEditable(editable);
    }

    /**
     * Decides whether the panel's element sorts after the given sibling. Closed orbits come before
     * open ones; two closed orbits are ordered by semi-major axis, and two open orbits by total
     * energy at the element's link velocity.
     */
    private boolean shouldSwap(Body body) {
        boolean elliptic = panel.element.orbit.eccentricity < 1.0;
        boolean ellipticBody = body.orbit.eccentricity < 1.0;

        if (elliptic) {
            if (ellipticBody) {
                if (panel.element.orbit.semiMajorAxis >
                    body.orbit.semiMajorAxis) {

                    return true;
                } else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        else {
            if (ellipticBody) {
                return true;
            }
            else {
                Body2 parentLink = panel.element.parentLink;

                // Both energies are evaluated at the same velocity, taken from the element's
                // parent link, so the comparison depends only on each body's own terms.
                if (panel.element.totalEnergyAt(parentLink.getVelocity()) > body.totalEnergyAt(parentLink.getVelocity())) {
                    return true;
                }
                else {
                    return false;
                }
            }
        }
    }

    /**
     * Re-derives the element from the representation belonging to the mode: absolute state,
     * relative rectangular vectors, or orbital elements. Any other mode value is treated as a
     * programming error.
     */
    private void updateForMode(CoordinateMode mode) {
        switch (mode) {
        case ABSOLUTE:
            panel.element.refreshState();
            return;
        case RECTANGULAR:
            panel.element.copyStateToBody();
            panel.element.updateStateFromOrbit();
            return;
        case ORBITAL:
            panel.element.syncState();
            return;
        default:
            throw new AssertionError(mode);
        }
    }

}
