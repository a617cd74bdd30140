/*
 * Asks the user for a target, either a fixed time or a named event between chosen bodies. It then
 * starts a background run toward that target, with an undo name that describes it. The toolbox
 * panel from the document supplies all inputs. A time gives an AbsoluteEvolution; an event gives a
 * Condition with optional bounds. If a body cannot be resolved or the time cannot be read, the
 * command ends without running.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.JComponent;

/**
 * Evolves the system to a chosen time or event.
 */
public class EvolveToAction extends BackgroundRunAction {
	@Override
	public final void execute2(MainFrame context) {
		String title = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+EvolveTo+Text");
		title = TextUtil.stripTrailing(title, '.');
		EventSettingsPanel content = context.document.getToolbox();
		Box stack = Box.createVerticalBox();
		stack.add(new TitleLabel(AppUtils.getBundleString("Resources/Bundles/Message/Message", "EvolveTo").concat(":")));
		stack.add(GuiHelper.createRigidArea(10, 10));
		stack.add(content);
		Container group = stack;
		int index = group.getComponentCount();
		// Walks the stack's children from last to first and left-aligns each Swing component, so
		// the title, spacer and panel line up in the vertical box.
		while (--index >= 0) {
			Component child = group.getComponent(index);
			if (child instanceof JComponent) {
				((JComponent) child).setAlignmentX(Component.LEFT_ALIGNMENT);
			}
		}
		EditorDialog dialog = new EditorDialog(context, title, stack, "SyviDor-Help/Menus/Evolve/EvolveTo.html");
		dialog.setVisible(true);
		if (!dialog.accepted) return;

		Evolution evolution;
		if (content.firstRadio.isSelected()) {
			final double time = content.timeInput.getValue();
			evolution = new AbsoluteEvolution(time);
		}
		else {
			final boolean forward = content.directionBox.getSelectedIndex() == 1;
			final String eventName = EventSettingsPanel.EVENT_NAMES[content.eventBox.getSelectedIndex()];
			Body ofBody = null;
			// A body field counts only when it is enabled. An enabled field whose text matches no
			// body sets the evolution to null, which ends the command without a run.
			if (!content.ofObject.isEnabled() || (ofBody = content.ofObject.findMatch()) != null) {
				Body andBody = null;
				if (!content.andObject.isEnabled() || (andBody = content.andObject.findMatch()) != null) {
					Body seenFromBody = null;
					if (!content.seenFromObject.isEnabled() || (seenFromBody = content.seenFromObject.findMatch()) != null) {
						double lowerBound = Double.NEGATIVE_INFINITY;
						double upperBound = Double.POSITIVE_INFINITY;
						// With the comparison option on, the distance or angle value becomes the
						// upper bound for "<" or the lower bound for ">". The other bound stays
						// infinite.
						if (content.expandToggle.isSelected()) {
							ValueEditor field = content.isDistanceEvent() ? content.distanceInput : content.angleInput; 
							if (content.compareBox.getSelectedItem().equals("<")) upperBound = field.getValue();
							else { 
								assert content.compareBox.getSelectedItem().equals(">");
								lowerBound = field.getValue();
							}
						}
						else if (eventName == "Collision") {
							upperBound = ofBody.state.getBodyRadius() + andBody.state.getBodyRadius();
						}
						evolution = new Condition(forward, eventName, seenFromBody, ofBody, andBody, lowerBound, upperBound);
					}
					else evolution = null;
				}
				else evolution = null;
			}
			else evolution = null;
		}
		if (evolution == null) return;

		final boolean animate = content.animateBox.isSelected();
		final boolean beep = content.beepBox.isSelected();
		String description;
		if (evolution instanceof AbsoluteEvolution) {
			double time;
			// A NaN target time is treated as unreadable input: a format error is shown and no run
			// starts.
			if (Double.isNaN(time = ((AbsoluteEvolution) evolution).targetTime)) {
				GuiHelper.showFormatError(context.getSettings(), context);
				return;
			}
			description = context.getSettings().format(time);
		}
		else {
			Condition condition = (Condition) evolution;
			// The description is the direction and the event, then "of" the first body, joined
			// with the second body when there is one. When an observer body is set, ", seen from"
			// and its name follow.
			String eventLabel = AppUtils.getBundleString("Resources/Bundles/Label/Label", condition.forward ? "Next" : "Previous") +
					" " + AppUtils.getBundleString("Resources/Bundles/Label/Label", condition.eventName);
			String subjectLabel = Condition.stateOf(condition.second).getName();
			if (Condition.stateOf(condition.third) != null) {
				subjectLabel = AppUtils.getBundleString("Resources/Bundles/Label/Label", "??And",
				 subjectLabel, Condition.stateOf(condition.third).getName());
			}
			description = AppUtils.getBundleString("Resources/Bundles/Label/Label", "??Of", eventLabel, subjectLabel);
			if (Condition.stateOf(condition.first) != null) {
				String fullDesc = description + ", " + AppUtils.getBundleString("Resources/Bundles/Label/Label", "SeenFrom").toLowerCase();
				description = fullDesc + " " + Condition.stateOf(condition.first).getName();
			}
		}
		String undoName = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+EvolveTo+UndoTip", description);
		runWithProgress(context, undoName, evolution, animate, beep);
	}
}
