package syvidor;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

//-------------------------------------------------------------------------------------------------

/**
A list of event listeners held by strong references, with a cursor for stepping through the
listeners while notifying them.
*/
public final class BodyListenerList
{
/**
 * Listeners are kept in insertion order, and the same listener can be added twice.
 */
private List listeners = new ArrayList();
/**
 * cursor is -1 between passes. nextListener increments it before reading, so each pass starts at
 * index 0.
 */
private int cursor = -1;

@Override protected final void finalize()  throws Throwable  {super.finalize();}

@Override public final String toString()
	{
	final int size = listeners.size();
	final StringBuilder buffer = new StringBuilder();

	buffer.append(size).append(" strong listeners");
	if (size > 0)
		{
		buffer.append(":");

		for (int i = 0; i < size; i++)
			{
			final String index = Integer.toString(i);
			final Object listener = listeners.get(i);

			buffer.append("\n");
			// Pads the index to a width of 4.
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
public final void addListener(EventListener listener)
	{
	assert listener != null;

	listeners.add(listener);
	}

/**
Removes a listener from this list if it is present, keeping the cursor on the same listener.

@param listener an event listener
*/
public final void removeListener(EventListener listener)
	{
	assert listener != null;

	// indexOf matches by equals, so only the first equal entry is removed.
	final int ordinal = listeners.indexOf(listener);
	if (ordinal >= 0)
		{
		// Moves the cursor back when the removed entry is at or before it, so the next call
		// returns the entry that followed. Example: with cursor 2, removing index 1 or 2 leaves
		// cursor 1, and the next call returns the entry formerly at 3.
		if (ordinal <= cursor)
			--cursor;

		listeners.remove(ordinal);
		}
	}

/**
Advances the cursor and gets the listener there, or resets the cursor and returns null at the end
of the list.

@return the current listener
*/
public final EventListener nextListener()
	{
	if (++cursor < listeners.size())
		return (EventListener) listeners.get(cursor);

	else
		{
		// The reset makes the next pass start from the first listener.
		cursor = -1;
		return null;
		}
	}

}  // end BodyListenerList
//-------------------------------------------------------------------------------------------------
