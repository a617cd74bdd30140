package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sets the chooser's color from a press on the red grid.
 */
final class RedPickerMouseListener extends MouseAdapter {
    private PaletteChooserPanel panel;

    RedPickerMouseListener(PaletteChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        Color color;
        // colorAt gives null for points between or outside swatches, and such presses are ignored.
        if ((color = this.panel.redPicker.colorAt(event.getX(),
                                                 event.getY())) != null) {
            this.panel.getColorSelectionModel().setSelectedColor(color);
            this.panel.recentSwatches.addRecent(color);
        }

    }
}
