package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A listener for grayscale swatches. */
final class GrayscaleMouseListener extends MouseAdapter {
    /** Encompassing chooser panel. */
    private SwatchChooserPanel panel;

/**
@param  owningPanel  Encompassing chooser panel
*/
GrayscaleMouseListener(SwatchChooserPanel   owningPanel) {
    super();
    this.panel = owningPanel;
}

/** Handles a mouse press.

@param  event  Event with <i>x</i>- and <i>y</i>-coordinates
*/
@Override
public final void
mousePressed(MouseEvent   event) {
    // Reached only when the gray panel exists, since this listener is registered only then.
    Color color = panel.grayPanel.colorAt(event.getX(), event.getY());
    if (color != null) {
        panel.getColorSelectionModel().setSelectedColor(color);
        panel.recentPanel.addRecent(color);
    }
}
}
