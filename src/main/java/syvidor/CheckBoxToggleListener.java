package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Stores the expanded state of a tool palette when its toggle is clicked. */
final class CheckBoxToggleListener implements ActionListener {

    private CollapsiblePanel checkBox;
    private Menu owner;

    CheckBoxToggleListener(final Menu t, final CollapsiblePanel s) {
	this.owner = t;
	this.checkBox = s;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
	// Stored under the owner's key, the same key buildPanel reads, so the palette reopens as it
	// was left.
	AppSettings.setToolPaletteExpanded(((BaseControl) this.owner).key, this.checkBox.toggle.isSelected());
    }
}
