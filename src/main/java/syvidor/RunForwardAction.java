/*
 * Starts an animated background run, without a beep, toward a target time of positive infinity, so
 * the run has no finite end time.
 */
package syvidor;

/**
 * Runs time forwards.
 */
public class RunForwardAction extends BackgroundRunAction {
	@Override
	public final void execute2(MainFrame context) {
		String undoName = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+RunForward+UndoTip");
		final Evolution evolution = new AbsoluteEvolution(Double.POSITIVE_INFINITY);
		final boolean animate = true;
		final boolean beep = false;
		runWithProgress(context, undoName, evolution, animate, beep);
	}
}
