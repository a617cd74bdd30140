/*
 * Preferences page that wraps a UnitsPanel. setUnitSuite stores the given settings and replaces
 * any earlier child with a new UnitsPanel that has its own ObservableUndoManager.
 */
package syvidor;

import javax.swing.JPanel;

public final class UnitsPanel2 extends JPanel implements PreferencesPage{

	public Settings unitSystem;

	public UnitsPanel2(){
		setBorder(GuiHelper.createTitledPaddedBorder(AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Units+Text"), 0));
	}

	@Override
	protected final void finalize() throws Throwable{
		super.finalize();
	}


	@Override
	public final String toString(){
		return getClass().getName();
	}


	final void setUnitSuite(Settings unitSystem){
		this.unitSystem = unitSystem;

		// Clearing first keeps repeated calls from stacking several panels.
		removeAll();
		add(new UnitsPanel(unitSystem, new ObservableUndoManager()));
	}

}
