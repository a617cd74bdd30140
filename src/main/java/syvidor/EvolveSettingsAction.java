/*
 * Lets the user edit simulation and display settings on copies. If the dialog is accepted, it
 * registers an undo edit and writes the copies back into the live settings. A running simulation
 * is stopped before the change and restarted afterwards with the evolution and direction it had.
 * Every frame of type 1 is then repainted.
 */
package syvidor;

import javax.swing.Box;

/**
 * Changes evolve preferences.
 */
public class EvolveSettingsAction extends Command {
	public EvolveSettingsAction() {
		this(0);
	}
	public EvolveSettingsAction(int mode) {
		this.mode = mode;
	}
	@Override
	public final void execute2(MainFrame context) {
		SimulationConfig observer = context.document.file.settings;
		// The panel edits these copies, not the live objects, so cancelling leaves the settings
		// untouched; after acceptance the copies, despite their names, hold the new values.
		SimulationConfig previousObserver = observer.copy();
		Settings preferences = context.document.settings;
		Settings previousPreferences = preferences.copy();
		ElementOptionsPanel optionsPanel = new ElementOptionsPanel(mode, previousObserver, previousPreferences);
		String message = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+Text").concat(" ")
		 .concat(TextUtil.stripTrailing(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+Settings+Text"), '.'));
		Box stack = Box.createVerticalBox();
		stack.add(new TitleLabel(message.concat(":")));
		stack.add(GuiHelper.createRigidArea(10, 10));
		stack.add(optionsPanel);
		EditorDialog dialog = new EditorDialog(context, message, stack, "SyviDor-Help/Menus/Evolve/Settings.html");
		dialog.setVisible(true);
		if (dialog.accepted == false) {
			return;
		}
		Simulation simulation = context.document.file;
		boolean resumeEvolve = simulation.isRunning();
		Evolution evolution = resumeEvolve ? simulation.thread.evolution : null;
		boolean evolveAnimate = resumeEvolve ? simulation.thread.forward : false;
		// The evolution and direction are read before stopping so that the same run can be
		// restarted at the end.
		if (resumeEvolve) {
			simulation.stopSimulation();
		}
		{
			// The undo edit is built and registered before the copies are written back, while the
			// live objects still hold the old settings.
			AppUtils context2 = new AppUtils(simulation, preferences);
			String undoName = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+Settings+UndoTip");
			UndoableStateEdit undoEdit = new UndoableStateEdit(context2, undoName);
			context.getEvolver().addEdit(undoEdit);
		}
		// If the evolver type changed, the old evolver is released and the particles are rebuilt
		// for the new one before the other settings are copied.
		if ((observer.evolver.getType() != previousObserver.evolver.getType()) == true) {
			observer.evolver.update();
			simulation.particles.startCreator(previousObserver.evolver);
		}
		observer.copyFrom(previousObserver);
		preferences.copyFrom(previousPreferences);
		repaintViews(context);
		if (resumeEvolve) {
			String undoName = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+Settings+UndoTip2");
			boolean beep = context.document.getToolbox().beepBox.isSelected();
			EvolveMenu.runEvolve(context, undoName, evolution, evolveAnimate, beep);
		}
	}

	private int mode;

	private static void repaintViews(MainFrame context) {
		WindowRegistry roster = context.document.frameList;
		for (int i = 0; i < roster.windows.size(); i++) {
			MainFrame childContext = roster.getWindow(i);
			// Only frames of type 1 are repainted; frames of any other type are skipped.
			if (childContext.frameType == 1) {
				childContext.content.repaint();
			}
		}
	}
}
