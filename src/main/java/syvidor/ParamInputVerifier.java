/*
 * Checks the values typed into the owning panel's numeric parameter fields, writes accepted values
 * into the panel's shared simulation configuration and reports rejected ones. Each method finds
 * which field a component belongs to by comparing it against that field's text field and companion
 * component, then applies that field's rule. Accepted values also store the field's current unit
 * as the unit system's selection for that parameter kind. Restitution and friction are linked:
 * while increased friction is selected, friction follows one minus restitution, and a typed
 * friction value sets the increased friction check box.
 */
package syvidor;

import javax.swing.JComponent;

/**
    The object that checks whether user input into a parameter text field is a valid value.
*/
final class ParamInputVerifier extends ComponentInputVerifier
{
    /** The owning options panel. */
    private ElementOptionsPanel panel;

    /**
        Returns whether a given component is the component for a parameter field.
        @param component the given component.
        @param field the parameter field.
        @return <tt>true</tt> iff that is so.
    */
    private static boolean isFieldComponent(JComponent component, ValueEditor field)
    {
        // Optional fields such as maximum time interval, minimum per orbit and friction are null
        // in panel modes that do not create them, so the null test keeps a missing field from
        // matching any component.
        return (field != null && (component == field.textField || component == field.component));
    }

    /**
        Creates the input verifier for the parameter text fields.
        @param panel the owning options panel.
    */
    ParamInputVerifier(ElementOptionsPanel panel)
    {
        this.panel = panel;
    }

    /**
        Verifies the input value for a component.
        @param component the component to verify.
    */
    @Override
    public final boolean verify(JComponent component)
    {
        // While the panel is disabled, any input is accepted without reading the field.
        if (!panel.enabled)
            return true;
        // Ranges: time step and maximum time interval must be strictly positive, mass threshold
        // zero or more, minimum per orbit at least 10. A component that belongs to none of the
        // fields throws.
        if      (isFieldComponent(component, panel.timeStepField))
            return (panel.timeStepField.getValue() > 0.0);
        else if (isFieldComponent(component, panel.maxTimIntField))
            return (panel.maxTimIntField.getValue() > 0.0);
        else if (isFieldComponent(component, panel.massThreshField))
            return (panel.massThreshField.getValue() >= 0.0);
        else if (isFieldComponent(component, panel.minPerOrbitField))
            return (panel.minPerOrbitField.getValue() >= 10.0);
        else if (isFieldComponent(component, panel.restitutionField))
        {
            double value = panel.restitutionField.getValue();
            // Both ends are inclusive, so 0.0 and 1.0 pass while 1.01 or -0.01 fail.
            return (value >= 0 && value <= 1.0);
        }
        else if (isFieldComponent(component, panel.frictionField))
        {
            double value = panel.frictionField.getValue();
            return (value >= 0 && value <= 1.0);
        }
    	else
         	throw new RuntimeException("Unexpected input");
    }

    /**
        Takes action on successful verification of a parameter text field (updates the parameter and stores the value in the unit system).
        @param component the verified component.
    */
    @Override
    public final void onVerified(JComponent component)
    {
        // A disabled panel leaves the configuration and unit selections untouched.
        if (!panel.enabled)
            return;
        if      (isFieldComponent(component, panel.timeStepField))
        {
            double value = panel.timeStepField.getValue();
            // The setter is called only on a real change, so confirming an unchanged value does
            // not call it.
            if (panel.settings.timeStep != value)
                panel.settings.setTimeStep(value);
            // The unit shown in the field is remembered for this parameter kind; createParamField
            // reads this selection when it builds a field.
            panel.unitSystem.setSelection(ParameterKind.ENGINE_TIME_STEP, (panel.timeStepField == null) ? panel.unitSystem.getSelection(ParameterKind.ENGINE_TIME_STEP) : panel.timeStepField.model.unit);
        }
        else if (isFieldComponent(component, panel.maxTimIntField))
        {
            double value = panel.maxTimIntField.getValue();
            if (panel.settings.maxTimInt != value)
                panel.settings.setMaxTimInt(value);
            panel.unitSystem.setSelection(ParameterKind.ENGINE_MAX_TIME_INTERVAL, (panel.maxTimIntField == null) ? panel.unitSystem.getSelection(ParameterKind.ENGINE_MAX_TIME_INTERVAL) : panel.maxTimIntField.model.unit);
        }
        else if (isFieldComponent(component, panel.massThreshField))
        {
            double value = panel.massThreshField.getValue();
            if (panel.settings.massThreshold != value)
                panel.settings.setMassThreshold(value);
            panel.unitSystem.setSelection(ParameterKind.ENGINE_MASS_THRESHOLD, (panel.massThreshField == null) ? panel.unitSystem.getSelection(ParameterKind.ENGINE_MASS_THRESHOLD) : panel.massThreshField.model.unit);
        }
        else if (isFieldComponent(component, panel.minPerOrbitField))
        {
            double value = panel.minPerOrbitField.getValue();
            if (panel.settings.minPerOrbit != value)
                panel.settings.setMinPerOrbit(value);
            panel.unitSystem.setSelection(ParameterKind.ENGINE_MIN_PER_ORBIT, (panel.minPerOrbitField == null) ? panel.unitSystem.getSelection(ParameterKind.ENGINE_MIN_PER_ORBIT) : panel.minPerOrbitField.model.unit);
        }
        else if (isFieldComponent(component, panel.restitutionField))
        {
            double value = panel.restitutionField.getValue();
            if (panel.settings.coefficientOfRestitution != value)
            {
                panel.settings.setCoefficientOfRestitution(value);
                // With increased friction selected, or with no check box, friction is recomputed
                // from the new restitution; for example, restitution 0.8 gives friction 0.2, also
                // shown in the friction field when that field exists.
                if (panel.incFricCheck == null || panel.incFricCheck.isSelected())
                {
                    panel.settings.setCoefficientOfFriction(1.0 - value);
                    if (panel.frictionField != null)
                        panel.frictionField.setValue(1.0 - value);
                }
            }
            panel.unitSystem.setSelection(ParameterKind.ENGINE_RESTITUTION, (panel.restitutionField == null) ? panel.unitSystem.getSelection(ParameterKind.ENGINE_RESTITUTION) : panel.restitutionField.model.unit);
        }
        else if (isFieldComponent(component, panel.frictionField))
        {
            double value = panel.frictionField.getValue();
            if (panel.settings.coefficientOfFriction != value)
            {
                panel.settings.setCoefficientOfFriction(value);
                // The check box mirrors whether friction is nonzero, the same rule the panel
                // constructor uses when it first sets the box.
                if (panel.incFricCheck != null)
                    panel.incFricCheck.setSelected(value != 0.0);
            }
            panel.unitSystem.setSelection(ParameterKind.ENGINE_FRICTION, (panel.frictionField == null) ? panel.unitSystem.getSelection(ParameterKind.ENGINE_FRICTION) : panel.frictionField.model.unit);
        }
    }

    /**
        Takes action on failed verification of a parameter text field (reports the error).
        @param component the component that failed verification.
    */
    @Override
    public final void onFailed(JComponent component)
    {
        // No error is reported while the panel is disabled.
        if (!panel.enabled)
            return;
        // Each message key is paired with the field's described name from the element bundle; the
        // minimum per orbit message also receives the bound 10.0 as a separate argument.
        if      (isFieldComponent(component, panel.timeStepField))
            showErrorMessage("?GTZeroError", new Object[]{AppUtils.getBundleString("Resources/Bundles/Element/Element", "TimeStep+50", new Object[0])});
        else if (isFieldComponent(component, panel.maxTimIntField))
            showErrorMessage("?GTZeroError", new Object[]{AppUtils.getBundleString("Resources/Bundles/Element/Element", "MaxTimInt+50", new Object[0])});
        else if (isFieldComponent(component, panel.massThreshField))
            showErrorMessage("?GTETZeroError", new Object[]{AppUtils.getBundleString("Resources/Bundles/Element/Element", "MassThresh+50", new Object[0])});
        else if (isFieldComponent(component, panel.minPerOrbitField))
            showErrorMessage("??GTETValueError", AppUtils.getBundleString("Resources/Bundles/Element/Element", "MinPerOrbit+50", new Object[0]), Double.valueOf(10.0));
        else if (isFieldComponent(component, panel.restitutionField))
        {
            double value = panel.restitutionField.getValue();
            // Values below zero and above one get different messages; a value inside the range
            // produces no message here.
            if (value < 0.0)
                showErrorMessage("?GTETZeroError", new Object[]{AppUtils.getBundleString("Resources/Bundles/Element/Element", "CoeffRest+50", new Object[0])});
            else if (value > 1.0)
                showErrorMessage("?LTETOneError", new Object[]{AppUtils.getBundleString("Resources/Bundles/Element/Element", "CoeffRest+50", new Object[0])});
        }
        else if (isFieldComponent(component, panel.frictionField))
        {
            double value = panel.frictionField.getValue();
            // Same split as for restitution: below zero and above one each have their own message.
            if (value < 0.0)
                showErrorMessage("?GTETZeroError", new Object[]{AppUtils.getBundleString("Resources/Bundles/Element/Element", "CoeffFric+50", new Object[0])});
            else if (value > 1.0)
                showErrorMessage("?LTETOneError", new Object[]{AppUtils.getBundleString("Resources/Bundles/Element/Element", "CoeffFric+50", new Object[0])});
        }
    }
}
