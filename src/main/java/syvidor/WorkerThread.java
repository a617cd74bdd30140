package syvidor;

// Runnable that performs a task on a dedicated thread each time it is started.
public abstract class WorkerThread implements Runnable
{
    // Name used to identify this thread.
    private String threadName;
    // Set once the worker thread has been created.
    private boolean started = false;
    // Set when a task is requested; reset when it completes.
    private boolean pending = false;
    // Set by stop() to make the worker thread exit.
    private volatile boolean stopRequested = false;
    
    // Initializes this object.
    public WorkerThread()
    {
        this("EvolverRunnable");
    }
    
    // Initializes this object.
    public WorkerThread(String threadName)
    {
        this.threadName = threadName;
    }
    
    // Invoked by JVM after this object becomes garbage.
    public void finalize() throws Throwable
    {
        super.finalize();
    }
    
    // Returns this object's String representation.
    public String toString()
    {
        return getClass().getName();
    }
    
    // Returns true while a requested task has not yet completed.
    public final boolean isPending()
    {
        return pending;
    }
    
    // Creates the worker thread on first call, then requests one run of
    // performAction().
    public final void start()
    {
        Thread t;
        // started is not synchronized, so start() must be called from one controlling thread.
        if (!started)
        {
            t = new Thread(this);
            t.setName(this.threadName);
            t.start();
            started = true;
        }
        synchronized (this)
        {
            pending = true;
            // A single waiter is enough, since only the worker thread waits on this monitor before
            // a task.
            this.notify();
        }
    }
    
    // Blocks until the pending task has completed.
    public final void waitUntilIdle()
    {
        assert started;
        synchronized (this)
        {
            // Loops on pending to ignore spurious wakeups; an interrupt is printed and the wait
            // goes on.
            while (pending)
            {
                try
                {
                    this.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    // Worker loop: waits until a task is pending, runs performAction(), then
    // signals completion.
    public final void run()
    {
        for (;;)
        {
            synchronized (this)
            {
                while (!pending)
                {
                    try
                    {
                        this.wait();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Exit if a stop was requested.
            if (stopRequested)
            {
                return;
            }
            this.performAction();
            synchronized (this)
            {
                // Cleared under the monitor, then notify wakes waitUntilIdle.
                pending = false;
                this.notify();
            }
        }
    }
    
    // Task performed by the worker thread.
    public abstract void performAction();
    
    // Requests the worker thread to exit, waking it if it has been started.
    public void stop()
    {
        stopRequested = true;
        // Calling start() sets pending and wakes the worker so it can see stopRequested and exit;
        // pending then stays true.
        if (started)
        {
            start();
        }
    }
}
