/*
 * Flips whether constellation figures are drawn and repaints, only when the frame's content is a
 * SystemView.
 */
package syvidor;

import javax.swing.JPanel;

public class ConstellationSkeletonsToggle extends Command {

    @Override
    public final void execute2(final MainFrame target) {
	final JPanel content = target.content;
	if (content instanceof SystemView) {
	    final SystemView rp = (SystemView) content;
	    rp.viewSettings.showConstellationFigures = !rp.viewSettings.showConstellationFigures;
	    rp.repaint();
	}
    }
}
