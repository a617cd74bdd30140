/*
 * The target is the current particle time plus the settings time step; for example, 100 plus 5
 * gives 105. An animated background run then goes to that time without beeping.
 */
package syvidor;

/**
 * Steps system forwards one step.
 */
public class StepForwardAction extends BackgroundRunAction {
	@Override
	public final void execute2(MainFrame context) {
		String undoName = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+StepForward+UndoTip");
		double previousTime = context.document.file.particles.time;
		double stepSize = context.document.file.settings.timeStep;
		double nextTime = previousTime + stepSize;
		final Evolution evolution = new AbsoluteEvolution(nextTime);
		final boolean animate = true;
		final boolean beep = false;
		runWithProgress(context, undoName, evolution, animate, beep);
	}
}
