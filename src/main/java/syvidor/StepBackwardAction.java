/*
 * The target is the current particle time minus the settings time step; for example, 100 minus 5
 * gives 95. An animated background run to that time starts without a beep.
 */
package syvidor;

/**
 * Steps system backwards one step.
 */
public class StepBackwardAction extends BackgroundRunAction {
	@Override
	public final void execute2(MainFrame context) {
		String undoName = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+StepBackward+UndoTip");
		double previousTime = context.document.file.particles.time;
		double stepSize = context.document.file.settings.timeStep;
		double nextTime = previousTime - stepSize;
		Evolution evolution = new AbsoluteEvolution(nextTime);
		final boolean animate = true;
		final boolean beep = false;
		runWithProgress(context, undoName, evolution, animate, beep);
	}
}
