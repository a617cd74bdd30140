/*
 * Reacts to a unit change in the settings by giving each of the editor's value fields the unit now
 * selected for its ParameterKind. The editor creates this updater and registers it with its
 * Settings in its constructor. onUnitsChanged then reads the editor's fields and unitSource
 * directly. Only units are swapped; the edited body is not touched.
 */
package syvidor;

/**
 * Reapplies the units from the settings to the editor's value fields.
 */
final class PhysicsFieldUpdater implements ElementChangeListener {

        private ElementEditorPanel editor;

        PhysicsFieldUpdater(ElementEditorPanel editor) {
            this.editor = editor;
        }

        @Override
        public final void onUnitsChanged() {
            // The kinds here must match the ones passed to createField for the same fields. A
            // value field added to the editor also needs a line here, or it keeps the unit it had
            // when created.
            updateField(this.editor.luminosityField, ParameterKind.STELLAR_LUMINOSITY);
            updateField(this.editor.massField, ParameterKind.STELLAR_MASS);
            updateField(this.editor.radiusField, ParameterKind.STELLAR_RADIUS);
            updateField(this.editor.absPosXField, ParameterKind.STELLAR_DISTANCE);
            updateField(this.editor.absPosYField, ParameterKind.STELLAR_DISTANCE);
            updateField(this.editor.absPosZField, ParameterKind.STELLAR_DISTANCE);
            updateField(this.editor.absVelXField, ParameterKind.STELLAR_VELOCITY);
            updateField(this.editor.absVelYField, ParameterKind.STELLAR_VELOCITY);
            updateField(this.editor.absVelZField, ParameterKind.STELLAR_VELOCITY);
            // Structure and orbital fields get the new unit even when they show NaN for a body
            // without a parent.
            updateField(this.editor.distanceField, ParameterKind.STELLAR_DISTANCE);
            updateField(this.editor.velocityField, ParameterKind.STELLAR_VELOCITY);
            updateField(this.editor.periodField, ParameterKind.STELLAR_PERIOD);
            updateField(this.editor.orbPosXField, ParameterKind.STELLAR_DISTANCE);
            updateField(this.editor.orbPosYField, ParameterKind.STELLAR_DISTANCE);
            updateField(this.editor.orbPosZField, ParameterKind.STELLAR_DISTANCE);
            updateField(this.editor.orbVelXField, ParameterKind.STELLAR_VELOCITY);
            updateField(this.editor.orbVelYField, ParameterKind.STELLAR_VELOCITY);
            updateField(this.editor.orbVelZField, ParameterKind.STELLAR_VELOCITY);
            updateField(this.editor.semiMajorField, ParameterKind.STELLAR_DISTANCE);
            updateField(this.editor.eccentricityField, ParameterKind.STELLAR_ECCENTRICITY);
            updateField(this.editor.inclinationField, ParameterKind.STELLAR_ANGLE);
            updateField(this.editor.ascNodeField, ParameterKind.STELLAR_ANGLE);
            updateField(this.editor.periLongField, ParameterKind.STELLAR_ANGLE);
            updateField(this.editor.trueLongField, ParameterKind.STELLAR_ANGLE);
            updateField(this.editor.eccenLongField, ParameterKind.STELLAR_ANGLE);
            updateField(this.editor.meanLongField, ParameterKind.STELLAR_ANGLE);
            updateField(this.editor.trueAnomField, ParameterKind.STELLAR_ANGLE);
            updateField(this.editor.eccenAnomField, ParameterKind.STELLAR_ANGLE);
            updateField(this.editor.meanAnomField, ParameterKind.STELLAR_ANGLE);
            updateField(this.editor.periArgField, ParameterKind.STELLAR_ANGLE);
        }

        /**
         * Uses the same unitSource.getSelection lookup that createField uses for a field's initial
         * unit.
         */
        private void updateField(ValueEditor valueEditor, ParameterSpec format) {
            valueEditor.setUnit(this.editor.unitSource.getSelection(format));
        }
    }
