/*
 * Registry change event carrying the registry as its source and the change type code that
 * `WindowRegistry` passes.
 */
package syvidor;

import java.util.EventObject;

public final class WindowRegistryEvent extends EventObject {
int type;

public WindowRegistryEvent(Object source, int type) {
    super(source);
    this.type = type;
}

@Override
protected final void finalize() throws Throwable { super.finalize(); }

}
