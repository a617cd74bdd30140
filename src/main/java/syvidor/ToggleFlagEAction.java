package syvidor;

/** Toggles the display of the selected objects' accelerations. */
public class ToggleFlagEAction extends Action2 {
	/**
	 * @see Action2.execute2()
	 */
	@Override
	public final void execute2( MainFrame frame){
		// Does nothing unless the frame shows a SystemView; repaint makes the flipped flag visible
		// at once.
		if( frame.view instanceof SystemView){
			SystemView view = (SystemView) frame.view;
			view.viewSettings.flagE = !view.viewSettings.flagE;
			view.repaint();
	}}
}
