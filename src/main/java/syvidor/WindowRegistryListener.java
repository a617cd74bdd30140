/*
 * Callback that `WindowRegistry` invokes after each successful add, each remove and each reorder.
 */
package syvidor;

import java.util.EventListener;

public interface WindowRegistryListener extends EventListener {
void onRegistryChange(WindowRegistryEvent event);
}
