package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

/**
 * A ring buffer of time-stamped positions. The entries in use start at head and run for size
 * slots, wrapping at the array end. Slots outside that range keep their objects for reuse.
 */
@SuppressWarnings("unchecked")
public final class HubState
	implements BinaryStreamable, Mapper, ExtendedVisitor, Cloneable, Iterable
{
/**
 * The array length is the capacity. Slots are allocated on first use by getOrCreate, so any slot
 * may be null.
 */
public TimedPosition[] elements = new TimedPosition[0];
/**
 * head stays in [0, elements.length) once a capacity is set. size is never more than
 * elements.length.
 */
int head = 0;
int size = 0;

/** Creates a hub state. */
public HubState()
	{
	// The array starts with length 0, so this call always allocates, and its iterator copies
	// nothing because size is 0.
	setCapacity(50);
	}

@Override protected final void finalize()  throws Throwable  {super.finalize();}

@Override public final String toString()
	{
	return getClass().getName() + ": size = " + size;
	}

/** Creates a deep copy of this hub state. */
public final HubState copy()
	{
	// super.clone() shares the array, so the array is cloned and each non-null entry is copied;
	// otherwise both states would change the same positions.
	try  // this class implements Cloneable, so super.clone() does not throw
		{
		HubState n = (HubState) super.clone();
		final HubState copy = n;

		// Copy every entry.

		copy.elements = copy.elements.clone();
		int length = copy.elements.length;
		while (--length >= 0)
			{
			if (copy.elements[length] != null)
				copy.elements[length] = copy.elements[length].copy();
			}
		return copy;
		}
	catch (CloneNotSupportedException e)
		{
		throw new InternalError();
		}
	}

/**
Makes this hub state a deep copy of a source hub state.

@param src the source hub state
@return this hub state
*/
public final HubState copyFrom(HubState src)
	{
	// Copy every entry.

	if (elements.length != src.elements.length)
		elements = new TimedPosition[src.elements.length];

	// Existing entries are reused through apply, so a source of equal length allocates nothing
	// new. Null source slots become null here.
	int length = src.elements.length;
	while (--length >= 0)
		{
		if (src.elements[length] == null)
			elements[length] = null;

		else
			getOrCreate(length).apply(src.elements[length]);
		}

	// head and size can be taken as they are because the array now has the source's length.
	head = src.head;
	size = src.size;
	return this;
	}

//--Iterator Management-----------------------------------------------------------------------------

/**
Returns an iterator over the entries in use, from the head index to the tail index.
*/
@Override
public final Iterator iterator()
	{
	return new RingBufferIterator(this);
	}

//--Visitors----------------------------------------------------------------------------------------
// These methods visit every allocated array entry, whether it is in use or not.

@Override
public final void visitMatrix(Frame2 v)
	{
	int length = elements.length;
	while (--length >= 0)
		if (elements[length] != null)
			elements[length].visitMatrix(v);
	}

@Override
public final void visitVector(Vector33 v)
	{
	int length = elements.length;
	while (--length >= 0)
		if (elements[length] != null)
			elements[length].visitVector(v);
	}

@Override
public final void visitTransformable(Pose v)
	{
	int length = elements.length;
	while (--length >= 0)
		if (elements[length] != null)
			elements[length].visitTransformable(v);
	}

@Override
public final void visitScalar(Scalar v)
	{
	int length = elements.length;
	while (--length >= 0)
		if (elements[length] != null)
			elements[length].visitScalar(v);
	}

@Override
public final void visitPoint(Point3 v)
	{
	int length = elements.length;
	while (--length >= 0)
		if (elements[length] != null)
			elements[length].visitPoint(v);
	}

//--Formatted Streaming-----------------------------------------------------------------------------

/**
Reads this hub state from a binary input stream.

@param in the input stream
*/
@Override
public final void readFrom(DataInput in)  throws IOException
	{
	byte fmt;
	switch (fmt = in.readByte())
		{
		// Format 1 holds the capacity, then size, then size entries in order from the head.
		case 1:
			// Throws IllegalArgumentException for a stored capacity outside 3 to 1000.
			setCapacity(in.readInt());
			head = 0;  // elements must align with the head
			this.size = in.readInt();

			// Entries are written head first, so filling slots from 0 upward keeps their order
			// with head at 0.
			int size = 0;
			while (size < this.size)
				getOrCreate(size++).readFrom(in);
			break;

		default:
			throw new UnknownFormatException(fmt);
		}
	}

/**
Writes this hub state to a binary output stream.

@param out the output stream
*/
@Override
public final void writeTo(DataOutput out)  throws IOException
	{
	out.writeByte(1);  // encoding format
	out.writeInt(elements.length);
	out.writeInt(size);

	// Writes only the entries in use, in head-to-tail order, which is the layout readFrom expects.
	for (TimedPosition v : (Iterable<TimedPosition>) this)
		v.writeTo(out);
	}

//--State Management--------------------------------------------------------------------------------

/**
True if this hub buffer is not currently storing a state in its ring buffer.
*/
public final boolean isEmpty()
	{
	return (size == 0);
	}

/**
Gets the time value of the entry at the head of the ring buffer, or NaN if the buffer is empty.

@return the hub time value
*/
public final double peekValue()
	{
	if (isEmpty())
		return Double.NaN;

	return elements[head].getTime();
	}

/**
Gets the position of the entry at the head of the ring buffer, or null if the buffer is empty.

@return the hub state
*/
public final Vector3 peekPayload()
	{
	if (isEmpty())
		return null;

	return elements[head].getPosition();
	}

/**
Sets the capacity of the ring buffer used to store states for this hub, keeping as many of the
existing entries as fit if the capacity changed.

@except IllegalArgumentException the capacity is less than 3 or more than 1000
@param capacity the buffer capacity
*/
public final void setCapacity(int capacity)
	{
	if (capacity < 3 || capacity > 1000)
		throw new IllegalArgumentException();

	if (elements.length == capacity)
		return;

	// In-use entries are copied head to tail into slots from 0. Shrinking keeps the front entries,
	// and unused slot objects are not carried over. Example: capacity 5, head 3, size 4 resized to
	// 3 keeps the entries at 3, 4 and 0.
	final TimedPosition[] elements = new TimedPosition[capacity];

	int n = 0;
	final Iterator i = iterator();
	while (i.hasNext())
		{
		elements[n] = (TimedPosition) i.next();
		if (++n >= capacity)
			break;
		}

	this.elements = elements;
	// head becomes 0 because the kept entries now start at slot 0.
	this.head = 0;
	this.size = n;
	}

/**
Clears this hub state but does not deallocate array elements.
*/
public final void clear()
	{
	// Only the indices reset; slot objects stay allocated and are reused by later pushes.
	head = 0;
	size = 0;
	}

/**
Adds a new hub state before the head of the ring buffer, overwriting the last entry if the buffer
is full.

@param value the new hub time value
@param payload the new hub state
*/
public final void pushFront(double value, Vector3 payload)
	{
	// Steps head back one slot with wraparound: head 0 at capacity 5 becomes 4. When the buffer is
	// full, this slot holds the last entry, which is overwritten.
	if (--head < 0)
		head += elements.length;

	TimedPosition st = getOrCreate(head);
	st.setTime(value);
	st.setPosition(payload);

	// size stops at the capacity; at capacity a push replaces an entry instead of growing.
	if (size < elements.length)
		size += 1;
	}

/**
Adds a new hub state at the tail index of the ring buffer, overwriting the head entry if the buffer
is full.

@param value the new hub time value
@param payload the new hub state
*/
public final void pushBack(double value, Vector3 payload)
	{
	// When the buffer is full, tailIndex equals head, so the head slot is rewritten, head moves on
	// one slot and size stays at the capacity.
	final TimedPosition st = getOrCreate(tailIndex());
	st.setTime(value);
	st.setPosition(payload);

	if (size < elements.length)
		size += 1;
	else if (++head >= elements.length)
		head = 0;
	}

//--Support Methods---------------------------------------------------------------------------------

private TimedPosition getOrCreate(int index)
	{
	// A slot is created on first use and kept afterwards, so later writes reuse the object.
	if (elements[index] == null)
		elements[index] = new TimedPositionState();

	return elements[index];
	}

final int tailIndex()
	{
	// One subtraction is enough because head < length and size <= length. Example: capacity 5,
	// head 3, size 4 gives 7 - 5 = 2. A full buffer gives head.
	int index = head + size;
	if (index >= elements.length)
		index -= elements.length;

	return index;
	}

//--Interfaces--------------------------------------------------------------------------------------

/** Creates a deep copy of the source object. */
@Override public final Object clone()  {return copy();}

/**
Makes this hub state a deep copy of the given hub state.
*/
@Override public final Object apply(Object obj)  {return copyFrom((HubState) obj);}

}  // end HubState
//-------------------------------------------------------------------------------------------------
