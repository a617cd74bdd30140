package syvidor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

//-------------------------------------------------------------------------------------------------

/**
A list of event listeners held by weak references, with a cursor for stepping through the listeners
while notifying them. Collected listeners are dropped while stepping.
*/
public final class ChangeListenerList
{
/**
 * Holds WeakReference wrappers, so being listed does not keep a listener from being collected.
 */
private List listeners = new ArrayList();
private int cursor = -1;

@Override protected final void finalize()  throws Throwable  {super.finalize();}

@Override public final String toString()
	{
	int size = listeners.size();
	final StringBuilder buffer = new StringBuilder();

	buffer.append(size).append(" weak listeners");
	if (size > 0)
		{
		buffer.append(":");

		for (int i = 0; i < size; i++)
			{
			String index = Integer.toString(i);
			// Shows null for listeners that were already collected.
			Object listener = ((WeakReference)listeners.get(i)).get();

			buffer.append("\n");
			for (int length = index.length(); length < 4; length++)
				buffer.append(" ");

			buffer.append(index).append(": type = ").append(AppFiles.typeName(listener));
			buffer.append(", listener = ").append(listener);
			}
		}

	return buffer.toString();
	}

/**
Adds a listener to this list.

@param listener an event listener
*/
@SuppressWarnings("unchecked")
public final void addListener(EventListener listener)
	{
	assert listener != null;

	listeners.add(new WeakReference(listener));
	}

/**
Removes a listener from this list if it is present, keeping the cursor on the same listener. The
search is linear.

@param listener an event listener
*/
public final void removeListener(EventListener listener)
	{
	assert listener != null;

	// Search the listener array for the instance to be removed.

	int index = listeners.size();
	// Searches from the end, so of duplicate entries the last one is removed.
	while (--index >= 0)
		{
		// Compares by identity, not equals. A cleared reference gives null and never matches a
		// non-null listener.
		if (((WeakReference) listeners.get(index)).get() == listener)
			break;
		}

	if (index >= 0)
		{
		// Moves the cursor back as in BodyListenerList, so the next call returns the entry after
		// the current one.
		if (index <= cursor)
			--cursor;

		listeners.remove(index);
		}
	}

/**
Advances the cursor and gets the listener there, removing collected references on the way, or
resets the cursor and returns null at the end of the list.

@return the current listener
*/
public final EventListener nextListener()
	{
	EventListener listener;

	++cursor;
	while (cursor < listeners.size())
		{
		listener = (EventListener) ((WeakReference) listeners.get(cursor)).get();
		// A cleared entry is removed without advancing the cursor, because the following entry
		// shifts into its slot.
		if (listener != null)
			return listener;
		else
			listeners.remove(cursor);
		}

	// The reset makes the next pass start at index 0.
	cursor = -1;
	return null;
	}

}  // end ChangeListenerList
//-------------------------------------------------------------------------------------------------
