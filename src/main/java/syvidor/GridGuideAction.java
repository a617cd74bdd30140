package syvidor;

/** Toggles the pixel grid guide. */
public class GridGuideAction extends Command {
	/**
	 * @see Command.execute2()
	 */
	@Override
	public final void execute2( MainFrame frame){
		if( frame.content instanceof SystemView){
			SystemView view = (SystemView) frame.content;
			view.viewSettings.gridGuide = !view.viewSettings.gridGuide;
			view.repaint();
	}}
}
