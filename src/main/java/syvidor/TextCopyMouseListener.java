package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Copies the value of one linked text or color component into another when clicked.
 */
final class TextCopyMouseListener extends MouseAdapter {
	private JComponent source, target;
	private FamilyPanel owner;

	TextCopyMouseListener(FamilyPanel owner, JComponent source, JComponent target) {
		this.owner = owner;
		this.source = source;
		this.target = target;
	}

	/** Copies the target component's value into the source component and
	* refreshes the color modes when the second luminosity field was changed.
	*/
	@Override
	public final void mouseClicked(MouseEvent e) {
		// The target is cast to the source's kind, so both components must be of the same kind; a
		// text source paired with any other component throws ClassCastException.
		if (this.source instanceof JTextComponent)
			((JTextComponent) this.source).setText(((JTextComponent) this.target).getText());
		else if (this.source instanceof ColorButton)
			((ColorButton) this.source).setColor(((ColorButton) this.target).color);

		// Only the second luminosity field triggers a color mode refresh; copies into any other
		// field leave the modes as they are.
		if (this.source == this.owner.luminositySecond.textField)
			this.owner.updateColorModes();
	}
}
