package syvidor;

/**
 * Reapplies the units from the settings to the editor's value fields.
 */
final class PhysicsFieldUpdater implements ElementChangeListener {

        private ElementEditorPanel editor;

        PhysicsFieldUpdater(ElementEditorPanel editor) {
            this.editor = editor;
        }

        /**
         * Only the unit of each field changes; the element is not read again and no value is
         * rewritten here.
         */
        @Override
        public final void unitsChanged() {
            updateField(this.editor.luminosityField, ParameterKind.LUMINOSITY);
            updateField(this.editor.massField, ParameterKind.MASS);
            updateField(this.editor.radiusField, ParameterKind.RADIUS);
            updateField(this.editor.absPosXField, ParameterKind.DISTANCE);
            updateField(this.editor.absPosYField, ParameterKind.DISTANCE);
            updateField(this.editor.absPosZField, ParameterKind.DISTANCE);
            updateField(this.editor.absVelXField, ParameterKind.VELOCITY);
            updateField(this.editor.absVelYField, ParameterKind.VELOCITY);
            updateField(this.editor.absVelZField, ParameterKind.VELOCITY);
            updateField(this.editor.distanceField, ParameterKind.DISTANCE);
            updateField(this.editor.velocityField, ParameterKind.VELOCITY);
            updateField(this.editor.periodField, ParameterKind.PERIOD);
            updateField(this.editor.orbPosXField, ParameterKind.DISTANCE);
            updateField(this.editor.orbPosYField, ParameterKind.DISTANCE);
            updateField(this.editor.orbPosZField, ParameterKind.DISTANCE);
            updateField(this.editor.orbVelXField, ParameterKind.VELOCITY);
            updateField(this.editor.orbVelYField, ParameterKind.VELOCITY);
            updateField(this.editor.orbVelZField, ParameterKind.VELOCITY);
            updateField(this.editor.semiMajorField, ParameterKind.DISTANCE);
            updateField(this.editor.eccentricityField, ParameterKind.ECCENTRICITY);
            updateField(this.editor.inclinationField, ParameterKind.ANGLE);
            updateField(this.editor.ascNodeField, ParameterKind.ANGLE);
            updateField(this.editor.periLongField, ParameterKind.ANGLE);
            updateField(this.editor.trueLongField, ParameterKind.ANGLE);
            updateField(this.editor.eccenLongField, ParameterKind.ANGLE);
            updateField(this.editor.meanLongField, ParameterKind.ANGLE);
            updateField(this.editor.trueAnomField, ParameterKind.ANGLE);
            updateField(this.editor.eccenAnomField, ParameterKind.ANGLE);
            updateField(this.editor.meanAnomField, ParameterKind.ANGLE);
            updateField(this.editor.periArgField, ParameterKind.ANGLE);
        }

        /**
         * The unit is fetched from the settings again on each call, so the newest configuration is
         * used.
         */
        private void updateField(ValueEditor valueEditor, CoordinateFormat format) {
            valueEditor.setUnit(this.editor.unitSource.getUnit(format));
        }
    }
