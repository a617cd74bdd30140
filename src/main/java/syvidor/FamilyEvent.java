/*
 * Wraps a numeric event kind together with its source; getSystem returns that source only when it
 * is a FamilySystem and returns null for any other source.
 */
package syvidor;

import java.util.EventObject;

/**
 * Events fired by {@link FamilySystem}.
 */
public final class FamilyEvent extends EventObject
{
    /**
     * The type of the event.
     */
    public int kind;
    
    public FamilyEvent(Object source, int type)
    {
        super(source);
        kind = type;
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    public final FamilySystem getSystem()
    {
        return source instanceof FamilySystem ? (FamilySystem) source : null;
    }
}
