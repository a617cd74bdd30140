package syvidor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A listener to set the correct cursor when the modifier keys are pressed.
 *
 */
final class ModifierKeyListener implements KeyListener {

    // the modifier mask for the platform's menu shortcut key
    private final int shortcutMask;

    // the last observed modifier state, initially none
    private int lastModifiers;

    /**
     * The application's main window.
     */
    private SystemView view;

    /**
     * Creates a new modifier key listener.
     *
     * @param view    the application's main window
     */
    public ModifierKeyListener(SystemView view) {
        this.view = view;
        this.shortcutMask = view.getToolkit().getMenuShortcutKeyMaskEx();
        // Starting from -1, which no real modifier mask equals, makes the call below always apply
        // the plain selection cursor once at construction.
        this.lastModifiers = -1;
        applyModifiers(0);
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    // invoked when a key is pressed
    public final void keyPressed(KeyEvent event) {
        // Every key press or release passes the full extended mask, so the cursor follows the keys
        // even while the pointer is still.
        applyModifiers(event.getModifiersEx());
    }

    // invoked when a key is released
    public final void keyReleased(KeyEvent event) {
        applyModifiers(event.getModifiersEx());
    }

    // invoked when a key is typed - not used
    public final void keyTyped(KeyEvent event) {
    }

    /**
     * Set the correct cursor for an observed modifier state.
     *
     * @param modifiers the extended modifier mask of relevant keys
     */
    private void applyModifiers(int modifiers) {
        // Cursors are only swapped when the modifier mask changes, so key repeats while a key is
        // held do not reapply the same cursor.
        if (lastModifiers != modifiers) {
            lastModifiers = modifiers;
            boolean s = (modifiers & KeyEvent.SHIFT_DOWN_MASK) != 0;
            boolean c = (modifiers & KeyEvent.ALT_DOWN_MASK) != 0;
            boolean m = (modifiers & shortcutMask) != 0;
            // The order matters: all three keys must be tested before any pair, or shift with alt
            // and the shortcut key would match the shift and alt case first.
            if (s & c & m)
                view.applyCursor(SystemView.angleCursors);
            else if (s & c)
                view.applyCursor(SystemView.fixCursors);
            else if (c & m)
                view.applyCursor(SystemView.viewFromCursors);
            else if (s & m)
                view.applyCursor(SystemView.angleCursors);
            else
                view.applyCursor(SystemView.selectCursors);
        }
    }

}
