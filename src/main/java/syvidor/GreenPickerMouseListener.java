/*
 * Handles presses on PaletteChooserPanel's green picker: the swatch under the pointer becomes the
 * chooser's selected color and is then added to the recent swatches.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GreenPickerMouseListener extends MouseAdapter {
    private PaletteChooserPanel panel;

    GreenPickerMouseListener(PaletteChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        Color color;
        // When colorAt yields null, the selection and the recent swatches stay unchanged.
        if ((color = this.panel.greenPicker.colorAt(event.getX(),
                                                   event.getY())) != null) {
            this.panel.getColorSelectionModel().setSelectedColor(color);
            this.panel.recentSwatches.addRecent(color);
        }

    }
}
