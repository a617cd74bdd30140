package syvidor;

/** Toggles the display of the selected objects' nodes. */
public class ToggleB extends Command {
	/**
	 * @see Command.execute2()
	 */
	@Override
	public final void execute2( MainFrame frame){
		// Does nothing unless the frame shows a SystemView; repaint makes the flipped flag visible
		// at once.
		if( frame.content instanceof SystemView){
			SystemView view = (SystemView) frame.content;
			// The same settings field is read and written, so running the command twice restores
			// it.
			view.viewSettings.showSelectedOrbitPoints = !view.viewSettings.showSelectedOrbitPoints;
			view.repaint();
	}}
}
