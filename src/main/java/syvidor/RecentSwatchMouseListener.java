package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A listener for recent 'swatches'. */
final class RecentSwatchMouseListener extends MouseAdapter {
    /** Encompassing chooser panel. */
    private SwatchChooserPanel panel;

/**
@param  owningPanel  Encompassing chooser panel
*/
RecentSwatchMouseListener(SwatchChooserPanel   owningPanel) {
    super();
    this.panel = owningPanel;
}

/** Handles a mouse press.

@param  event  Event with <i>x</i>- and <i>y</i>-coordinates
*/
@Override
public final void
mousePressed(MouseEvent   event) {
    // A recent pick updates the selection but does not reorder the recents list.
    Color color = panel.recentPanel.colorAt(event.getX(), event.getY());
    if (color != null) {
        panel.getColorSelectionModel().setSelectedColor(color);
    }
}
}
