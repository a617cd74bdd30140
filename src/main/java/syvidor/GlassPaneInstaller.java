package syvidor;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Simple AncestorListener that creates a ScrollingTextPanel and installs
 * it as the application frame's glass pane.
 */
final class GlassPaneInstaller implements AncestorListener {

    /**
     * Stores a reference to the SystemView that holds this listener.
     */
    private SystemView view;

    /**
     * Creates a GlassPaneInstaller for the given SystemView.
     */
    GlassPaneInstaller(SystemView view) {
        this.view = view;
    }

    /**
     * When the view gets an ancestor frame, a new ScrollingTextPanel is
     * created and installed as the frame's glass pane.
     */
    @Override
    public final void ancestorAdded(AncestorEvent event) {
        // Installation is skipped while the view is not yet inside a frame; the cast expects that
        // frame to be a MainFrame.
        MainFrame frame = (MainFrame) UiHelper.getParentFrame(view);
        if (frame != null) {
            // A fresh panel is created each time the view is added, replacing any earlier one.
            view.uiState = new ScrollingTextPanel(view);
            frame.setGlassPane(view.uiState);
        }
    }

    @Override
    public final void ancestorRemoved(AncestorEvent event) {
    }

    @Override
    public final void ancestorMoved(AncestorEvent event) {
    }
}
