package syvidor;

import java.util.Iterator;

//-------------------------------------------------------------------------------------------------

/**
An iterator that steps through the hub's state history using its ring buffer.
*/
final class RingBufferIterator
	implements Iterator
{
private int index;
private int end;
/**
 * In a full buffer index already equals end at the start. pending keeps that from reading as empty
 * until the first step.
 */
private boolean pending;
private HubState hub;

/**
Creates a ring buffer iterator.

@param hub the hub
*/
RingBufferIterator(HubState hub)
	{
	this.hub = hub;
	this.index = hub.head;
	this.end = hub.tailIndex();
	this.pending = (hub.size > 0);
	}

@Override
public final boolean hasNext()
	{
	// Iteration stops once index comes back to end after at least one step.
	if (index == end && !pending)
		return false;

	else
		return true;
	}

@Override
public final void remove()
	{
	throw new UnsupportedOperationException();
	}

@Override
public final Object next()
	{
	final RingBufferIterator self = this;

	final Object st = self.hub.elements[self.index];
	// Wraps the index at the array end.
	if (++self.index >= self.hub.elements.length)
		self.index -= self.hub.elements.length;

	self.pending = false;
	return st;
	}

}  // end RingBufferIterator
//-------------------------------------------------------------------------------------------------
