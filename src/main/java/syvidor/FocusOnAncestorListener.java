/*
 * Gives keyboard focus to a component once it or an ancestor is added or shown, then removes
 * itself so that this happens only on the first such event; the other ancestor events do nothing.
 */
package syvidor;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public final class FocusOnAncestorListener implements AncestorListener
{
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    @Override public final void ancestorAdded(AncestorEvent event)
    {
        JComponent component = event.getComponent();
        component.requestFocusInWindow();
        component.removeAncestorListener(this);
    }
    
    @Override public final void ancestorRemoved(AncestorEvent event)
    {
    }
    
    @Override public final void ancestorMoved(AncestorEvent event)
    {
    }
}
