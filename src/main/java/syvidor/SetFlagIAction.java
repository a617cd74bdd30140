package syvidor;

/** Toggles one of the system view's display flags. */
public class SetFlagIAction extends Action2 {
	/**
	 * @see Action2.execute2()
	 */
	@Override
	public final void execute2( MainFrame frame){
		// Acts only on a SystemView; the flag is flipped through its setter, not the field.
		if( frame.view instanceof SystemView){
			SystemView view = (SystemView) frame.view;
			view.setFlagI( !view.viewSettings.flagI);
	}}
}
