/*
 * Listener with a single argument-free callback, which SelectionSet.fireChanged calls on its
 * registered listeners.
 */
package syvidor;

import java.util.EventListener;

public interface Repaintable
  extends EventListener
{
  void onChanged();
}
