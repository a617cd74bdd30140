/*
 * Starts an animated background run, without a beep, toward a target time of negative infinity, so
 * the run has no finite end time.
 */
package syvidor;

/**
 * Runs time backwards.
 */
public class RunBackwardAction extends BackgroundRunAction {
	@Override
	public final void execute2(MainFrame context) {
		String undoName = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+RunBackward+UndoTip");
		final Evolution evolution = new AbsoluteEvolution(Double.NEGATIVE_INFINITY);
		final boolean animate = true;
		final boolean beep = false;
		runWithProgress(context, undoName, evolution, animate, beep);
	}
}
