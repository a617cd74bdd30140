/*
 * Keeps an ordered list of `MainFrame` windows and tells two listener lists about changes. Type 0
 * means a window was added, 1 that one was removed, and 2 (sent by the focus tracker) that the
 * order changed. In insert mode 0 new windows are appended. In mode 1 they are prepended, and a
 * focus tracker keeps the most recently activated window at index 0.
 */
package syvidor;

import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.EventListener;

public class WindowRegistry {
private int insertMode;

ArrayList windows;

BodyListenerList listeners = new BodyListenerList();

private ChangeListenerList eventListeners = new ChangeListenerList();

private boolean[] flags = new boolean[3];

/**
 * This field is null in mode 0, and AWT ignores null when a window listener is added or removed.
 */
private WindowListener focusListener;

public WindowRegistry() { this(0); }

public WindowRegistry(int insertMode) {
    for (int i = flags.length; --i >= 0;)
        flags[i] = true;
    this.insertMode = insertMode;
    this.windows = new ArrayList();
    if (insertMode == 1)
        this.focusListener = new WindowFocusTracker(this);
}

@Override
protected void finalize() throws Throwable { super.finalize(); }

@Override
public String toString() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < windows.size(); ++i) {
        if (i > 0)
            sb.append(", ");
        sb.append("'").append(this.getWindow(i).getTitle()).append("'");
    }
    return sb.toString();
}

public final boolean isEmpty() {
    if (windows.size() == 0)
        return true;
    return false;
}

public final MainFrame getWindow(int index) {
    assert index >= 0 && index < windows.size() : index;
    return (MainFrame)windows.get(index);
}

public final boolean contains(MainFrame window) { return windows.contains(window); }

public final boolean add(MainFrame window) {
    // A window already present is not added again and triggers no notification.
    final boolean added = !this.contains(window);
    if (added) {
        if (insertMode == 0)
            windows.add(window);
        else {
            assert insertMode == 1 : insertMode;
            windows.add(0, window);
        }
        window.addWindowListener(focusListener);
        this.notifyListeners(0);
    }
    return added;
}

public final boolean remove(MainFrame window) {
    // Listeners receive type 1 whether or not the window was in the list.
    final boolean removed = windows.remove(window);
    window.removeWindowListener(focusListener);
    this.notifyListeners(1);
    return removed;
}

/**
 * Windows are raised from last to first so that index 0 is raised last and ends up topmost.
 */
public final void toFrontAll() {
    int index = windows.size();
    while (--index >= 0)
        this.getWindow(index).toFront();
}

/**
 * Drains each list through `nextListener` until null. Each entry in both lists is cast to
 * `WindowRegistryListener`, so only such listeners may be registered.
 */
protected final void notifyListeners(int type) {
    final WindowRegistryEvent event = new WindowRegistryEvent(this, type);
    EventListener listener;
    while ((listener = listeners.nextListener()) != null)
        ((WindowRegistryListener)listener).onRegistryChange(event);
    while ((listener = eventListeners.nextListener()) != null)
        ((WindowRegistryListener)listener).onRegistryChange(event);
}
}
