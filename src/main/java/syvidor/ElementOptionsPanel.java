package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
    The content panel in the <b>Evolver</b> tab in the <b>Options</b> panel, showing text fields, check boxes and
    pop-up menus for setting integration and collision parameters.
*/
public class ElementOptionsPanel extends JPanel implements SimulationListener
{
    /** The Options panel mode. */
    private int mode;

    /** The simulation configuration. */
    SimulationConfig settings;

    /** The unit system of parameter values and quantities. */
    Settings unitSystem;

    /** The flag indicating whether all the fields are enabled. */
    boolean enabled = true;

    /** The input verifier for the parameter text fields. */
    private ParamInputVerifier verifier = new ParamInputVerifier(this);

    /** The pop-up menu for the evolution engine choice. */
    JComboBox integratorCombo;

    /** The check box for selection of the general relativity effect. */
    JCheckBox genRelCheck;

    /** The check box for selection of the radiation pressure effect. */
    JCheckBox radPressCheck;

    /** The text field for entry of the time-step for numerical integration. */
    ValueEditor timeStepField;

    /** The text field for entry of the maximum time interval. */
    ValueEditor maxTimIntField;
    /** The text field for entry of the mass threshold. */
    ValueEditor massThreshField;
    /** The text field for entry of the minimum per orbit setting. */
    ValueEditor minPerOrbitField;

    /** The check box for selection of whether simple groups are used. */
    JCheckBox simGroupsCheck;

/** The pop-up menu for the type of inelastic collision mechanism. */
    JComboBox collisionCombo = new JComboBox();

    /** The check box for selection of sound effects. */
    JCheckBox soundEffsCheck;

    /** The text field for entry of the coefficient of restitution in collisions */
    ValueEditor restitutionField;

/** The check box for selection of whether increased friction is used. */
    JCheckBox incFricCheck;

    /** The text field for entry of the coefficient of friction in collisions */
    ValueEditor frictionField;

    /** The check box for whether optimized bounces are used. */
    JCheckBox optBounceCheck;

    /** The listener for the pop-up menu for the choice of numerical integrator. */
    private ActionListener integratorListener;

    /** The listener for the check box for enabling and disabling general relativity effects. */
    private ItemListener genRelListener;

    /** The listener for the check box for enabling and disabling radiation pressure effects. */
    private ItemListener radPressListener;

    /** The listener for the check box for enabling and disabling simple groups. */
    private ItemListener simGroupsListener;

    /** The listener for the pop-up menu for the choice among ignoring inelastic collisions, combining bodies on inelastic collision, and bouncing bodies on inelastic collision. */
    private ActionListener collisionListener;

    /** The listener for the check box for enabling and disabling sound effects. */
    private ItemListener soundEffsListener;

    /** The listener for the check box for whether increased friction is used. */
    private ItemListener incFricListener;

    /** The listener for whether optimized bounces are used. */
    private ItemListener optBounceListener;

    /**
        Constructs an <b>Evolver</b> tab content panel containing the restitution coefficient and friction coefficient text fields, the general relativity, radiation pressure and simple groups check boxes,
        the numerical integrator menu, the time controls, the collision type menu and the friction increase and optimized bounces check boxes.
        @param mode the panel mode, which selects the controls shown.
        @param settings the simulation configuration.
        @param unitSystem the unit system of parameters and quantities.
    */
    public ElementOptionsPanel(int mode, SimulationConfig settings, Settings unitSystem)
    {
        // Only mode 2 shows the integrator menu, simple groups, friction field and optimized
        // bounces; any mode other than 0 also shows the maximum time interval and minimum per
        // orbit fields.
        super();

        assert settings != null;
        assert unitSystem != null;

        this.mode = mode;

        this.settings = settings;
        this.unitSystem = unitSystem;

        // The menu holds one entry, and it must match a case in integratorFromName, or choosing it
        // throws an AssertionError.
        String[] options = null;
		if (showIntegrator())
            options = new String[]
            {
                "H : Complex2 MT",
            };

        JLabel integratorLabelField = null;
		if (showIntegrator())
        {
            integratorCombo = new JComboBox(options);
            integratorCombo.setMaximumRowCount(20);
            // This selects nothing when the current integrator's name is not among the menu
            // entries.
            integratorCombo.setSelectedItem(settings.evolver.getName4());
            // The listener is attached after the initial selection, so building the menu does not
            // write back to the configuration.
            integratorListener = new IntegratorChoiceListener(this, settings);
            integratorCombo.addActionListener(integratorListener);

            integratorLabelField = new JLabel(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Evolver+10", new Object[0]));
            integratorLabelField.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Evolver+50", new Object[0]));
            integratorLabelField.setLabelFor(integratorCombo);
        }

        // The listener is attached after setSelected, so loading the configured state does not
        // fire a configuration update.
        genRelCheck = new JCheckBox();
        genRelCheck.setSelected(settings.generalRelativity);
        genRelListener = new GenRelListener(this, settings);
        genRelCheck.addItemListener(genRelListener);
        genRelCheck.setText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "GenRel+20", new Object[0]));
        genRelCheck.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "GenRel+50", new Object[0]));

        radPressCheck = new JCheckBox();
        radPressCheck.setSelected(settings.radiationPressure);
        radPressListener = new RadPressListener(this, settings);
        radPressCheck.addItemListener(radPressListener);
        radPressCheck.setText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "RadPress+20", new Object[0]));
        radPressCheck.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "RadPress+50", new Object[0]));

        timeStepField = createParamField("TimeStep", ParameterKind.ENGINE_TIME_STEP);
        timeStepField.setValue(settings.timeStep);

		if (showMaxTimInt())
		{
            maxTimIntField = createParamField("MaxTimInt", ParameterKind.ENGINE_MAX_TIME_INTERVAL);
            maxTimIntField.setValue(settings.maxTimInt);
        }
		// The mass threshold field is shown in every mode.
		massThreshField = createParamField("MassThresh", ParameterKind.ENGINE_MASS_THRESHOLD);
        massThreshField.setValue(settings.massThreshold);

		if (showMinPerOrbit())
		{
            minPerOrbitField = createParamField("MinPerOrbit", ParameterKind.ENGINE_MIN_PER_ORBIT);
            minPerOrbitField.setValue(settings.minPerOrbit);
        }

		if (showSimGroups())
		{
            simGroupsCheck = new JCheckBox();
            simGroupsCheck.setSelected(settings.simpleGroups);
            simGroupsListener = new SimGroupsListener(this, settings);
            simGroupsCheck.addItemListener(simGroupsListener);
            simGroupsCheck.setText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "SimGroups+20", new Object[0]));
            simGroupsCheck.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "SimGroups+50", new Object[0]));
        }

		// This must run before the collision listener is created. While collisionListener is still
		// null, the remove and add calls inside are no-ops, so filling the menu fires no listener.
		// It may also write the collision type back to the configuration.
		refreshCollisionCombo();
        collisionListener = new CollisionTypeListener(this, settings);
        collisionCombo.addActionListener(collisionListener);
        JLabel collisionLabelField = new JLabel(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Collisions+10", new Object[0]));
        collisionLabelField.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "Collisions+50", new Object[0]));
        collisionLabelField.setLabelFor(collisionCombo);
        soundEffsCheck = new JCheckBox();
        soundEffsCheck.setSelected(settings.soundEffects);
        soundEffsListener = new SoundEffsListener(this, settings);
        soundEffsCheck.addItemListener(soundEffsListener);
        soundEffsCheck.setText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "SoundEffs+20", new Object[0]));
        soundEffsCheck.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "SoundEffs+50", new Object[0]));

        restitutionField = createParamField("CoeffRest", ParameterKind.ENGINE_RESTITUTION);
        restitutionField.setValue(settings.coefficientOfRestitution);

        incFricCheck = new JCheckBox();
        // Friction has no flag of its own; the check box shows whether the friction is nonzero.
        incFricCheck.setSelected(settings.coefficientOfFriction != 0.0);
        incFricListener = new IncFricListener(this, settings);
        incFricCheck.addItemListener(incFricListener);
        incFricCheck.setText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "IncFric+20", new Object[0]));
        incFricCheck.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "IncFric+50", new Object[0]));

		if (showFriction())
		{
            frictionField = createParamField("CoeffFric", ParameterKind.ENGINE_FRICTION);
            frictionField.setValue(settings.coefficientOfFriction);
        }

		if (showOptBounce())
		{
            optBounceCheck = new JCheckBox();
            optBounceCheck.setSelected(settings.optimizedBounces);
            optBounceListener = new OptBounceListener(this, settings);
            optBounceCheck.addItemListener(optBounceListener);
            optBounceCheck.setText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "OptBounce+20", new Object[0]));
            optBounceCheck.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", "OptBounce+50", new Object[0]));
        }

		// enableControls refreshes the collision menu a second time and requires the mode-2
		// controls to exist, so it runs only when they were created.
		if (showIntegrator())
            enableControls();
		// This sets which collision-dependent controls are enabled, based on the collision type
		// loaded from the configuration.
		updateEnabledStates();

        // The west, center and east columns are one-column grids whose rows line up by index. Each
        // conditional add below needs a matching add, or a blank label, in the other columns, or
        // the rows shift.
        JPanel westPanel = newGridPanel();
		if (showIntegrator())
            westPanel.add(integratorLabelField);
		westPanel.add(new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Include", new Object[0])));
        westPanel.add(timeStepField.label);
		if (showMaxTimInt())
            westPanel.add(maxTimIntField.label);
        westPanel.add(massThreshField.label);
		if (showMinPerOrbit())
            westPanel.add(minPerOrbitField.label);
        westPanel.add(collisionLabelField);
        westPanel.add(restitutionField.label);
		if (showFriction())
            westPanel.add(frictionField.label);

        final JPanel centerPanel = newGridPanel();
		if (showIntegrator())
            centerPanel.add(integratorCombo);
		centerPanel.add(genRelCheck);
		centerPanel.add(timeStepField.textField);
		if (showMaxTimInt())
            centerPanel.add(maxTimIntField.textField);
        centerPanel.add(massThreshField.textField);
		if (showMinPerOrbit())
            centerPanel.add(minPerOrbitField.textField);
        centerPanel.add(collisionCombo);
        centerPanel.add(restitutionField.textField);
		if (showFriction())
            centerPanel.add(frictionField.textField);

        JPanel eastPanel = newGridPanel();
		if (showIntegrator())
            eastPanel.add(new JLabel());
		eastPanel.add(radPressCheck);
		eastPanel.add(timeStepField.component);
		if (showMaxTimInt())
            eastPanel.add(maxTimIntField.component);
        eastPanel.add(massThreshField.component);
		if (showMinPerOrbit())
            eastPanel.add(showSimGroups() ? simGroupsCheck : new JLabel());
        eastPanel.add(soundEffsCheck);
        eastPanel.add(incFricCheck);
		if (showFriction())
            eastPanel.add(showOptBounce() ? optBounceCheck : new JLabel());

        // This gives focus to the time step field when the panel is shown.
        timeStepField.textField.addAncestorListener(new FocusOnAncestorListener());

        setLayout(new BorderLayout(5, 5));
        add(westPanel, BorderLayout.WEST);
        add(centerPanel, BorderLayout.CENTER);
        add(eastPanel, BorderLayout.EAST);

		// Mnemonics are assigned last, after every labelled control has been added.
		MnemonicAssigner.INSTANCE.assignMnemonics(this);
    }

    /**
        {@inheritDoc}
    */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
        {@inheritDoc}
    */
    @Override
    public String toString()
    {
        return getClass().getName();
    }

    /**
        {@inheritDoc}
    */
    @Override
    public final void onSimulationChanged(final SimulationEvent event)
    {
        // The event kinds are 0 to 12. Any other kind throws an AssertionError. Controls absent in
        // the current mode are skipped, because their fields are null.
        switch (event.property)
        {
           case 0:
                System.out.println("EVOLVER_UPDATED");
                if (showIntegrator())
                    integratorCombo.setSelectedItem(settings.evolver.getName4());
                break;
           case 1:
                System.out.println("GENERAL_RELATIVITY_UPDATED");
                genRelCheck.setSelected(settings.generalRelativity);
                break;
           case 2:
                System.out.println("RADIATION_PRESSURE_UPDATED");
                radPressCheck.setSelected(settings.radiationPressure);
                break;
           case 3:
                System.out.println("TIME_STEP_UPDATED");
                timeStepField.setValue(settings.timeStep);
                break;
           case 4:
                System.out.println("MAX_TIM_INT_UPDATED");
                if (showMaxTimInt())
                    maxTimIntField.setValue(settings.maxTimInt);
                break;
           case 5:
                System.out.println("MASS_THRESHOLD_UPDATED");
                massThreshField.setValue(settings.massThreshold);
                break;
           case 6:
                System.out.println("MIN_PER_ORBIT_UPDATED");
                if (showMinPerOrbit())
                    minPerOrbitField.setValue(settings.minPerOrbit);
                break;
           case 7:
           {
                System.out.println("SIMPLE_GROUPS_UPDATED");
                if (showSimGroups())
                    simGroupsCheck.setSelected(settings.simpleGroups);
                break;
           }
           case 8:
                System.out.println("COLLISION_TYPE_UPDATED");
                // This matches the stored label string, so it only works while collisionLabel
                // returns the same strings that refreshCollisionCombo added.
                collisionCombo.setSelectedItem(collisionLabel(settings.collisionType));
                break;
           case 9:
                System.out.println("SOUND_EFFECTS_UPDATED");
                soundEffsCheck.setSelected(settings.soundEffects);
                break;
           case 10:
                System.out.println("COEFFICIENT_OF_RESTITUTION_UPDATED");
                restitutionField.setValue(settings.coefficientOfRestitution);
                break;
           case 11:
                System.out.println("COEFFICIENT_OF_FRICTION_UPDATED");
                // In modes without the friction field, a friction update leaves the increase
                // friction check box unchanged as well.
                if (showFriction())
                {
                    frictionField.setValue(settings.coefficientOfFriction);
                    if (incFricCheck != null)
                        incFricCheck.setSelected(settings.coefficientOfFriction != 0.0);
                }
                break;
           case 12:
                System.out.println("OPTIMIZED_BOUNCES_UPDATED");
            	if (showOptBounce())
                    optBounceCheck.setSelected(settings.optimizedBounces);
                break;
           default:
                System.out.println("unknown type");
                throw new AssertionError(event.property);
        }
    }

    /**
        Creates an evolution engine from its name.
        @param name the evolution engine name.
        @return the newly-created evolution engine.
    */
    static Model integratorFromName(String name)
    {
        // This accepts only names offered by the integrator menu; any other name throws an
        // AssertionError.
        switch (name)
        {
           case "H : Complex2 MT":
                return new GravitySimulation(IntegrationMethod.COMPLEX2_MT);
           default:
                throw new AssertionError();
        }
    }

    /**
        Returns whether the evolver type selection menu is to be shown.
    */
    private boolean showIntegrator()
    {
		return (mode == 2);
    }

    /**
        Returns whether the maximum time interval setting is to be shown.
    */
    private boolean showMaxTimInt()
    {
		return (mode != 0);
    }

    /**
        Returns whether the minimum per orbit setting is to be shown.
    */
    private boolean showMinPerOrbit()
    {
		return (mode != 0);
    }

    /**
        Returns whether the simple groups option is to be shown.
    */
    private boolean showSimGroups()
    {
		return (mode == 2);
    }

    /**
        Returns whether the coefficient of friction is to be shown.
    */
    private boolean showFriction()
    {
		return (mode == 2);
    }

    /**
        Returns whether the optimized bounces check box is to be shown.
    */
    private boolean showOptBounce()
    {
		return (mode == 2);
    }

    /**
        Enables the controls, refreshing the collision type menu and the collision-dependent controls.
    */
    final void enableControls()
    {
        // Unlike the mode-dependent fields, these check boxes are enabled unconditionally.
        genRelCheck.setEnabled(true);
        radPressCheck.setEnabled(true);
        refreshCollisionCombo();

        // This follows the menu refresh, since the refresh may change settings.collisionType,
        // which the enabled states depend on.
        updateEnabledStates();

		if (showMaxTimInt())
		{
            // Editability follows the panel-wide flag, while the text field itself stays enabled.
            maxTimIntField.setEditable(enabled);
            maxTimIntField.textField.setEnabled(true);
        }
		if (showMinPerOrbit())
		{
            minPerOrbitField.setEditable(enabled);
            minPerOrbitField.textField.setEnabled(true);
        }
		if (showSimGroups())
        {
            simGroupsCheck.setEnabled(true);
        }
    }

    /**
        Enables or disables the controls that depend on the collision type: sound effects apply to combining, while restitution, friction and optimized bounces apply to bouncing.
    */
    final void updateEnabledStates()
    {
        // Sound effects apply only to collision type 1, combining. Types 0 and 2 disable them.
        soundEffsCheck.setEnabled(enabled && settings.collisionType == 1);

        boolean bounce = settings.collisionType == 2;
        restitutionField.setEditable(enabled && bounce);
       	// The text field stays enabled whenever bouncing is selected, even if the panel flag makes
       	// it read-only.
       	restitutionField.textField.setEnabled(bounce);
        incFricCheck.setEnabled(enabled && bounce);
		if (showFriction())
        {
	        frictionField.setEditable(enabled && bounce);
       		frictionField.textField.setEnabled(bounce);
        }
		if (showOptBounce())
	        optBounceCheck.setEnabled(enabled && bounce);
    }

    /**
        Refills the collision type menu and selects the configured collision type.
    */
    private void refreshCollisionCombo()
    {
        // Removing the listener while the menu is cleared and refilled keeps the intermediate
        // selection changes from reaching the configuration.
        collisionCombo.setMaximumRowCount(20);
        collisionCombo.removeActionListener(collisionListener);
        collisionCombo.removeAllItems();
        collisionCombo.addItem(collisionLabel(0));
        collisionCombo.addItem(collisionLabel(1));
        collisionCombo.addItem(collisionLabel(2));
        // The listener is back in place before the selection below, so selecting a different item
        // fires it.
        collisionCombo.addActionListener(collisionListener);

        String selected = collisionLabel(settings.collisionType);
        collisionCombo.setSelectedItem(selected);
        // This reads the selection back and stores it, so the configuration holds a type that is
        // in the menu.
        settings.setCollisionType(collisionIndexOf(collisionCombo.getSelectedItem()));
    }

    /**
        Returns the constant corresponding to a collision type menu item.
        @param choice the collision type menu item.
        @return the constant corresponding to that collision type menu item.
    */
    static int collisionIndexOf(Object choice)
    {
        assert choice != null;
        // Only the first three entries of SimulationConfig.DEFAULT_IDS are searched.
        for (int i = 0; i < 3; i++)
        {
            int type = SimulationConfig.DEFAULT_IDS[i];
            // This uses reference equality, so it assumes the combo holds the same String
            // instances that collisionLabel returns. If the bundle lookup yields new strings on
            // each call, no type matches and an AssertionError is thrown.
            if (collisionLabel(type) == choice)
                return type;
        }
        throw new AssertionError(choice);
    }

    /**
        Returns the collision type menu item text corresponding to a collision category constant.
        @param collisionMode the collision category constant.
        @return the menu item text.
    */
    private static String collisionLabel(int collisionMode)
    {
        switch (collisionMode)
        {
           case 0:
                return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Ignore", new Object[0]);
           case 1:
                return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Combine", new Object[0]);
           case 2:
                return AppUtils.getBundleString("Resources/Bundles/Label/Label", "Bounce", new Object[0]);
           default:
                throw new AssertionError(collisionMode);
        }
    }

    /**
        Creates a parameter field.
        @param key the field key.
        @param kind the kind of numeric magnitude displayed.
        @return the newly-created field.
    */
    private ValueEditor createParamField(String key, ParameterSpec kind)
    {
        // Dimensionless kinds get a null kind, so no unit is attached. The initial quantity comes
        // from the unit system's stored value for that kind.
        ValueEditor field = new ValueEditor(key, new Quantity(unitSystem.getSelection(kind)), (kind.getDimension() == CellValueType.DIMENSIONLESS) ? null : kind, 3, 10, 0);
        // One verifier is shared by both parts of every field; it tells the fields apart by
        // component identity.
        field.textField.setInputVerifier(verifier);
        field.component.setInputVerifier(verifier);
        return field;
    }

    /**
        Returns a panel like those used for this panel's major divisions.
    */
    private static JPanel newGridPanel()
    {
        // The layout has any number of rows in one column, with 3-pixel vertical gaps.
        return new JPanel(new GridLayout(0, 1, 0, 3));
    }
}
