/*
 * A mutable set of integer ids with change notification and binary persistence. Most mutators call
 * fireChanged, which notifies the listeners of listenerList and then those of changeListeners:
 * addValue, addAll and removeValue fire only when the set changed, clearAll only when it was
 * non-empty, while setValue, setAll and readState fire unconditionally. removeIf reports change
 * through its return value and does not fire. Equality and hashing use only the ids, and copy
 * gives the clone its own id set and empty listener lists.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;

public final class SelectionSet
    implements BinaryState, Cloneable, Iterable<Integer>
{
    public SelectionSet()
    {
        for (int i = flags.length; --i >= 0;)
            flags[i] = true;
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final boolean equals(Object obj)
    {
        // Null or another type gives false, since obj cannot then be this.
        if (!(obj instanceof SelectionSet))
            return (obj == this);
        else
        {
            SelectionSet ss   = (SelectionSet)obj;
            return (values.equals(ss.values));
        }
    }

    public final int hashCode()
    {
        // 17 * 31 is 527, added to the hash of the ids, matching equals, which also compares only
        // the ids.
        return (17 * 31
                + values.hashCode()
        );
    }

    public final String toString()
    {
        final StringBuilder buf = new StringBuilder();
        // Follows HashSet order, so {3, 5} may print as "3, 5" or "5, 3".
        for (Iterator it=values.iterator(); it.hasNext();)
            buf.append(it.next()).append(", ");

        // Drops the trailing ", "; an empty set gives "" because the length is clamped at 0.
        buf.setLength(Math.max(buf.length() - 2, 0));
        return buf.toString();
    }

    public final SelectionSet copy()
    {
        try
        {
            // super.clone copies fields by reference, so values and both listener lists are
            // replaced next to keep the copy independent.
            SelectionSet clone = (SelectionSet)super.clone();

            // A shallow HashSet copy suffices since the elements are immutable Integers.
            clone.values          = (HashSet)values.clone();
            // The copy starts with no listeners, so changes to it do not notify the original's
            // listeners.
            clone.listenerList    = new BodyListenerList();
            clone.changeListeners = new ChangeListenerList();

            return clone;
        }
        catch (CloneNotSupportedException x)
        {
            throw new InternalError();
        }
    }

//--- B I N A R Y    I / O ---------------------------------------------------------

    public final void readState(DataInput in) throws IOException
    {
        final byte   version;
        // Layout is one signature byte, an int count, then that many ints, as writeState produces;
        // a wrong version throws before clearing, so the set keeps its old contents.
        if ((version = in.readByte()) != SIGNATURE)
            throw new UnknownFormatException(version);

        values.clear();
        // A negative count reads no ids; duplicate ids collapse into one.
        for (int i = in.readInt(); --i >= 0;)
            values.add(in.readInt());
        // Fires once after the whole read; an IOException midway leaves a partly filled set
        // without firing.
        fireChanged();
    }

//----------------------------------------------------------------------

    public final void writeState(DataOutput out) throws IOException
    {
        out.writeByte(SIGNATURE);
        out.writeInt(values.size());
        for (Iterator it = values.iterator(); it.hasNext();)
            out.writeInt((Integer)it.next());
    }

//--- C O L L E C T I O N    A C C E S S ----------------------------------------------

    public final Iterator<Integer> iterator()
    {
        return values.iterator();
    }

//----------------------------------------------------------------------

    private boolean hasSingleValue()
    {
        final boolean has =
            (values.size() == 1);
        return has;
    }

//----------------------------------------------------------------------

    public final int getSingleValue()
    {
        // {7} gives 7, while {} and {1, 2} give -1, so a single stored -1 looks the same as no
        // single value.
        final int value;
        value =
            (hasSingleValue()
                ? iterator().next().intValue()
                : -1
                );
        return value;
    }

//----------------------------------------------------------------------

    public final void clearAll()
    {
        if (values.size() > 0)
        {
            values.clear();
            fireChanged();
        }
    }

//----------------------------------------------------------------------

    public final void setValue(int i)
    {
        // Fires even when i was already the sole value.
        values.clear();
        values.add(i);
        fireChanged();
    }

//----------------------------------------------------------------------

    public final void setAll(SelectionSet ss)
    {
        values.clear();
        values.addAll(ss.values);
        fireChanged();
    }

//--- S E T    O P E R A T I O N S  ---------------------------------------------------------------

    public final boolean addValue(int i)
    {
        final boolean added =
            values.add(i);
        if (added)
            fireChanged();
        return added;
    }

//----------------------------------------------------------------------

    public final boolean addAll(SelectionSet ss)
    {
        final boolean added =
            values.addAll(ss.values);
        if (added)
            fireChanged();
        return added;
    }

//----------------------------------------------------------------------

    public final boolean removeValue(int i)
    {
        final boolean removed =
            values.remove(i);
        if (removed)
            fireChanged();
        return removed;
    }

//----------------------------------------------------------------------

    public final boolean contains(int i)
    {
        final boolean has =
            values.contains(i);
        return has;
    }

//----------------------------------------------------------------------

    public final boolean removeIf(FamilySystem sys)
    {
        boolean changed = false;

        // Removal goes through the iterator, which HashSet permits during iteration; removing
        // through values directly would make the next step throw ConcurrentModificationException.
        Iterator it = iterator();
        while (it.hasNext())
        {
            Integer key   =
                (Integer)it.next();
            // Ids that sys does not contain are dropped.
            if (!sys.containsId(key))
            {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

//--- C H A N G E    S U P P O R T -------------------------------------------------------------

    public final void addListener(Repaintable listener)
    {
        changeListeners.addListener(listener);
    }

//----------------------------------------------------------------------

    public final void removeListener(Repaintable listener)
    {
        changeListeners.removeListener(listener);
    }

//----------------------------------------------------------------------

    public final void fireChanged()
    {
        new SetChangeEvent(this);

        EventListener l;
        // Each list is drained by calling nextListener until it yields null; listeners must
        // implement Repaintable or the cast fails.
        while ((l = listenerList.nextListener()) != null)
        {
            ((Repaintable)l).onChanged();
        }

        while ((l = changeListeners.nextListener()) != null)
        {
            ((Repaintable)l).onChanged();
        }
    }

//----------------------------------------------------------------------

    public final Object clone()
    {
        // Delegates to copy so clone and copy produce the same independent set.
        return copy();
    }

    //--- Private Definitions -----------------------------------------------------------------------

    //C O N S T A N T S -------------------------------------------------------------------------------------------------------

    private static final byte SIGNATURE      = 0x01;      // Version
    /**
     * Public, so outside code can change the ids without triggering fireChanged.
     */
    public HashSet              values    = new HashSet();
    private BodyListenerList listenerList    = new BodyListenerList();
    private ChangeListenerList changeListeners = new ChangeListenerList();
    private boolean[] flags = new boolean[4];
}
