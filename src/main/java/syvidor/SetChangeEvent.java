/*
 * Event object recording the set whose contents changed as its source; SelectionSet.fireChanged
 * creates one with itself as source.
 */
package syvidor;

import java.util.EventObject;

public final class SetChangeEvent
  extends EventObject
{
  public SetChangeEvent(Object source)
  {
    super(source);
  }

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
}
