package syvidor;

/** Toggles the magnitude key. */
public class MagnitudeKeyAction extends Command {
	/**
	 * @see Command.execute2()
	 */
	@Override
	public final void execute2( MainFrame frame){
		if( frame.content instanceof SystemView){
			SystemView view = (SystemView) frame.content;
			view.viewSettings.magnitudeKey = !view.viewSettings.magnitudeKey;
			view.repaint();
	}}
}
