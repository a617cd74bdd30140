/*
 * Event carrying its source object; LocationList.notifyChanged builds one with itself as source.
 */
package syvidor;

import java.util.EventObject;

public final class LocationEvent extends EventObject {
  public LocationEvent(final Object arg) {
    super(arg);
  }

  @Override
  protected final void finalize()
      throws Throwable {
    super.finalize();
  }

}
