package syvidor;

/** Toggles one of the system view's display flags. */
public class ToggleFlagPAction extends Action2 {
	/**
	 * @see Action2.execute2()
	 */
	@Override
	public final void execute2( MainFrame frame){
		// Does nothing unless the frame shows a SystemView; repaint makes the flipped flag visible
		// at once.
		if( frame.view instanceof SystemView){
			SystemView view = (SystemView) frame.view;
			view.viewSettings.flagP = !view.viewSettings.flagP;
			view.repaint();
	}}
}
