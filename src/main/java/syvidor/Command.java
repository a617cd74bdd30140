package syvidor;

/**
 * Base of commands run against an MainFrame.
 */
public abstract class Command
{
	@Override
	protected void finalize()
	throws Throwable
	{
		super.finalize();
	}


	@Override
	public String toString()
	{
		// Reports the concrete class name.
		return getClass().getName();
	}


	public abstract void execute2(MainFrame context);
}
