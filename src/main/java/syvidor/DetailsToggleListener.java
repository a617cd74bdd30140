/*
 * Keeps the editor window anchored when the details toggle changes the editor's layout. It
 * measures the window, lets setDetailedView rebuild and pack it, then moves the window by half the
 * size change so the window's center stays where it was.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * Switches the editor between compact and detailed view and keeps the window
 * centered on its previous position.
 */
final class DetailsToggleListener implements ItemListener {

        private ElementEditorPanel editor;

        DetailsToggleListener(ElementEditorPanel editor) {
            this.editor = editor;
        }

        @Override
        public final void itemStateChanged(ItemEvent event) {
            // The window is looked up before the switch because setDetailedView replaces
            // currentPanel; the panel is expected to be showing in a window.
            Window window = SwingUtilities.windowForComponent(this.editor.currentPanel);
            Point location = window.getLocation();
            Dimension size = window.getSize();
            this.editor.setDetailedView(event.getStateChange() == ItemEvent.SELECTED);
            Dimension newSize = window.getSize();
            // Shrinking from 800 to 600 pixels wide gives deltaX = 100, so the left edge moves
            // right by 100.
            int deltaX = (size.width - newSize.width) / 2;
            int deltaY = (size.height - newSize.height) / 2;
            window.setLocation(location.x + deltaX, location.y + deltaY);
            GuiHelper.keepWindowOnScreen(window);
        }
    }
