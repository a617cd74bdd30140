/*
 * Keeps a registry's window list in most-recently-activated order. When a `MainFrame` is
 * activated, it is moved to index 0 and the registry's listeners are notified with type 2.
 */
package syvidor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowFocusTracker extends WindowAdapter {
private WindowRegistry registry;

WindowFocusTracker(WindowRegistry registry) {
    this.registry = registry;
}

@Override
public final void windowActivated(WindowEvent event) {
    Window win = event.getWindow();
    if (win instanceof MainFrame) {
        MainFrame actionContext = (MainFrame)win;
        // Only a window that is not already first is moved, so re-activating the front window
        // sends no notification.
        if (actionContext != registry.getWindow(0)) {
            registry.windows.remove(actionContext);
            registry.windows.add(0, actionContext);
            registry.notifyListeners(2);
        }
    }
}
}
