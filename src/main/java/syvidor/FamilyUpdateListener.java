/*
 * Reacts to a new body type in the panel's type box. The radius controls are locked and hidden for
 * the type that isSelectedTypeValid accepts, and the radius is then derived from the mass. After
 * that, if the user confirms, the type's default color, luminosity, mass and radius fill the first
 * column and are copied into the second. The panel's fields are read and written directly.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FamilyUpdateListener implements ActionListener
{
	//-------------------------------------------
	//  Fields
	//-------------------------------------------
	private OptionComboBox typeBox;
	private FamilyPanel panel;

	//-------------------------------------------
	//  Constructor
	//-------------------------------------------
	FamilyUpdateListener(FamilyPanel panel, OptionComboBox box)
	{
		this.panel = panel;
		this.typeBox = box;
	}

	//-------------------------------------------
	//  Event handler
	//-------------------------------------------
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		final boolean isBlackHole = panel.isSelectedTypeValid();
		panel.radiusFirst.setEditable(!isBlackHole);
		panel.radiusSecond.setEditable(!isBlackHole);
		panel.radiusCopyButton.setVisible(!isBlackHole);
		panel.radiusBiasSlider.setVisible(!isBlackHole);
		panel.radiusRandomBox.setVisible(!isBlackHole);
		// This runs before the confirm step, so it uses the mass already shown. If the user
		// confirms, the radius is then overwritten with the type's default.
		if (isBlackHole)
		{
			panel.syncDerivedValues();
		}

		// The dialog appears on every action event from the box. applyPattern detaches this
		// listener, so loading a pattern never triggers it.
		if (AppUtils.confirm(null, "?UpdatePhysicalElements", typeBox))
		{
			final BodyType baseObjectType = (BodyType)typeBox.getSelectedItem();
			panel.primaryColorChooser.setColor(new Color(baseObjectType.rgb()));
			FamilyPanel.setValueIfChanged(panel.luminosityFirst, baseObjectType.luminosity);
			FamilyPanel.setValueIfChanged(panel.massFirst, baseObjectType.mass);
			FamilyPanel.setValueIfChanged(panel.radiusFirst, baseObjectType.radius);

			// Clone
			panel.secondaryColorChooser.setColor(panel.primaryColorChooser.color);
			// The second column is filled from the first editors after they are updated, so both
			// ends of each range match.
			FamilyPanel.setValueIfChanged(panel.luminositySecond, panel.luminosityFirst.getValue());
			FamilyPanel.setValueIfChanged(panel.massSecond, panel.massFirst.getValue());
			FamilyPanel.setValueIfChanged(panel.radiusSecond, panel.radiusFirst.getValue());
		}
	}
}
