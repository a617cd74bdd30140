/*
 * Flips whether constellation names are drawn and repaints, only when the frame's content is a
 * SystemView.
 */
package syvidor;

import javax.swing.JPanel;

public class ConstellationNamesToggle extends Command {

    @Override
    public final void execute2(final MainFrame target) {
	final JPanel content = target.content;
	if (content instanceof SystemView) {
	    final SystemView rp = (SystemView) content;
	    rp.viewSettings.showConstellationLabels = !rp.viewSettings.showConstellationLabels;
	    rp.repaint();
	}
    }
}
