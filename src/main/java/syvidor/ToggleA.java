package syvidor;

/** Toggles the display of the selected objects' orbits. */
public class ToggleA extends Command {
	/**
	 * @see Command.execute2()
	 */
	@Override
	public final void execute2( MainFrame frame){
		// Acts only on a SystemView; the flag is flipped through its setter, not the field.
		if( frame.content instanceof SystemView){
			SystemView view = (SystemView) frame.content;
			// The new value is the negation of the current showSelectedOrbits field.
			view.setFlagA( !view.viewSettings.showSelectedOrbits);
	}}
}
