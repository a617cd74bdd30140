package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A listener for main swatches. */
final class MainSwatchMouseListener extends MouseAdapter {
    /** Encompassing chooser panel. */
    private SwatchChooserPanel panel;

/**
@param  owningPanel  Encompassing chooser panel
*/
MainSwatchMouseListener(SwatchChooserPanel   owningPanel) {
    super();
    this.panel = owningPanel;
}

/** Handles a mouse press.

@param  event  Event with <i>x</i>- and <i>y</i>-coordinates
*/
@Override
public final void
mousePressed(MouseEvent   event) {
    // Only presses on a swatch change the selection; every pick also goes to the front of the
    // recents.
    Color color = panel.rgbPanel.colorAt(event.getX(), event.getY());
    if (color != null) {
        panel.getColorSelectionModel().setSelectedColor(color);
        panel.recentPanel.addRecent(color);
    }
}
}
