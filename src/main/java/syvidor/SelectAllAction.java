package syvidor;

/**
 * Selects every body of the frame's view or table.
 */
public class SelectAllAction extends Command {
	/**
	 * Keeps no state of its own and checks nothing before passing the call on.
	 */
	@Override public final void execute2(MainFrame context) {
		// The frame passes the call on to its content when that content holds a selection.
		context.selectAll();
	}
}
