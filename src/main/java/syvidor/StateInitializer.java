package syvidor;

//-------------------------------------------------------------------------------------------------

/**
A stopwatch that accumulates elapsed nanoseconds while it is running.
*/
public final class StateInitializer
	implements Cloneable
{
private boolean running;
private long startNanos;
/**
 * accumulatedNanos holds the time from finished runs; reading a running watch adds the current
 * run.
 */
private long accumulatedNanos;

/** Creates a stopped stopwatch with no elapsed time. */
public StateInitializer()
	{
		final StateInitializer v = this;

		if (v.running)
			v.startNanos = System.nanoTime();

		v.accumulatedNanos = 0L;
	}

@Override protected final void finalize()  throws Throwable  {super.finalize();}

@Override public final String toString()  {return getClass().getName();}

/* Creates an exact copy of this watch. */
private StateInitializer copyWatch()
	{
	try
		{
		// The clone copies running and startNanos, so a copy of a running watch keeps timing from
		// the same start.
		return (StateInitializer) super.clone();
		}

	catch (CloneNotSupportedException e)
		{
		throw new InternalError();
		}
	}

/** Gets the elapsed time on this stopwatch. */
public long elapsedSeconds()  {return Math.round(1e-9 * elapsedNanos());}  // 1/(10^9)
/**
 * Rounds half up: 1,499,999 ns gives 1 ms and 1,500,000 ns gives 2 ms.
 */
public long elapsedMillis()  {return Math.round(1e-6 * elapsedNanos());}

/** Gets the elapsed nanoseconds on this stopwatch. */
private long elapsedNanos()
	{
	if (this.running)
		{
		return System.nanoTime() - this.startNanos + this.accumulatedNanos;
		}

	else
		{
		return this.accumulatedNanos;
		}
	}

/** Starts this stopwatch. */
public StateInitializer start()
	{
	// Calling start on a running watch does nothing, so the current run's start is kept.
	if (!this.running)
		{
		this.startNanos = System.nanoTime();
		this.running = true;
		}

	return this;
	}

/** Stops this stopwatch. */
public StateInitializer stop()
	{
	if (this.running)
		{
		// Adding the run to the total lets a later start resume from it.
		this.accumulatedNanos += System.nanoTime() - this.startNanos;
		this.running = false;
		}

	return this;
	}

/** Creates an exact copy of the source object. */
@Override public final Object clone()  {return this.copyWatch();}

}  // end StateInitializer
//-------------------------------------------------------------------------------------------------
