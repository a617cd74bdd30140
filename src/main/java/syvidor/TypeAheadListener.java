package syvidor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.UIManager;

/**
 * A KeyListener which uses a search results panel to show the current result
 * for a typed query. Finds the object that matches the currently entered
 * string or if nothing was found, makes the look and feel give feedback.
 * <p>
 * Pressing Enter searches for the query or, if a result is shown, hides it;
 * in both cases the query string is reset.
 */
final class TypeAheadListener extends KeyAdapter {

    /**
     * Is the result panel animated?
     */
    private boolean popupMode;

    /**
     * Stores the last time a key was pressed in milliseconds.
     */
    private long lastKeyTime = 0;

    /**
     * Stores the string currently typed by the user for which this panel
     * finds a closest match.
     */
    private String typed = "";

    /**
     * Is a search result currently shown?
     */
    private boolean searching = false;

    /**
     * Stores a reference to the SystemView that holds the glass pane.
     */
    private SystemView view;


    /**
     * Creates a listener that will listen to key presses and
     * update the ScrollingTextPanel of the given view accordingly.
     */
    public TypeAheadListener(SystemView systemView) {
        this.view = systemView;
        this.popupMode = true;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Handles pressed keys without modifiers.
     *
     * @param event the given key event
     */
    @Override
    public final void keyPressed(KeyEvent event) {
        // no ctrl/meta/shift/alt for now
        if (event.getModifiersEx() != 0) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        // if more than 5 seconds had passed we 'forget' the initial query
        if (currentTime - lastKeyTime > 5000) {
            typed = "";
        }
        lastKeyTime = currentTime;

        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            // the user pressed Enter
            if (searching) {
                hideResults();
            } else if (typed.length() > 0) {
                // Only the query collected so far is searched; typing alone never triggers a
                // lookup.
                Star2 found = NameTable.INSTANCE.find(typed);

                if (found == null) {
                    // will take care of making the sound etc
                    UIManager.getLookAndFeel().provideErrorFeedback(view);
                } else {
                    // animate the result panel into place if popupMode
                    if (this.popupMode) {
                        ScrollingTextPanel uiState = view.uiState;
                        uiState.setResult(found);
                        uiState.stepY = 25;
                        // The panel starts entirely above the top edge, at minus its height.
                        int endY = -uiState.textHeight;

                        // scrolls the panel to its base y coordinate in steps of 25
                        uiState.framesLeft =
                            Math.min(Integer.MAX_VALUE, 1 + (uiState.baseY - endY) / 25);
                        uiState.x = uiState.baseX;
                        uiState.y = uiState.baseY - uiState.framesLeft * 25;

                        // the whole animation takes 500 ms
                        uiState.timer.setDelay(500 / uiState.framesLeft);
                        uiState.timer.restart();

                        // finally show it
                        uiState.setVisible(true);
                    } else {
                        // display the message at its base position
                        ScrollingTextPanel ptext = view.uiState;
                        ptext.setResult(found);
                        ptext.x = ptext.baseX;
                        ptext.y = ptext.baseY;
                        ptext.setVisible(true);
                    }

                    searching = true;
                }
            }
            // The query is reset after Enter whatever happened.
            typed = "";
        } else {
            // Any other key first hides a shown result and then starts extending the query.
            if (searching) {
                hideResults();
            }

            char c = event.getKeyChar();
            // Only letters, digits and spaces are collected; other keys still hide the result and
            // refresh the timeout.
            if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c)) {
                typed += c;
            }
        }
    }


    /**
     * Helper method that hides the current results panel (animated
     * or immediately depending on popupMode).
     */
    private void hideResults() {
        if (this.popupMode)
            view.uiState.startAnimation();
        else
            view.uiState.setVisible(false);

        searching = false;
    }
}
