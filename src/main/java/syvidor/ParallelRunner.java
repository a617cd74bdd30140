package syvidor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/*
 * Runs an indexed task on a fixed pool of worker threads.
 */
public abstract class ParallelRunner {
	//number of cores:
	private static int cores = Runtime.getRuntime().availableProcessors();
	private int chunkSize;
	private int threadCount;
	//number of active workers, also the spacing between their indices:
	int stride;
	//number of indices to process:
	int total;
	//pool:
	private ExecutorService pool;
	private ParallelWorker[] workers;
	private Future[] futures;
	
	public ParallelRunner(int chunk) {
		this(chunk, cores);
	}
	
	/*
	 * Create the pool and one worker per thread.
	 */
	private ParallelRunner(int chunk, int threads) {
		// The chunk size is the smallest number of indices worth giving to one extra worker.
		this.chunkSize = chunk;
		this.threadCount = threads;
		this.pool = Executors.newFixedThreadPool(threads);
		this.workers = new ParallelWorker[threads];
		for (int index = 0; index < threads; ++index) {
			this.workers[index] = new ParallelWorker(this, index);
		}
		this.futures = new Future[threads];
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/*
	 * A string with the class name.
	 */
	@Override
	public String toString() {
		return getClass().getName();
	}
	
	/*
	 * Process every index below the given limit.
	 */
	public final void run(int limit) {
		runSteps(limit);
	}
	
	/*
	 * Process every index below the given number, on the calling thread
	 * when the work is too small to split.
	 */
	public final void runSteps(int number) {
		this.total = number;
		// For example 1000 indices with a chunk size of 100 give 10 workers, capped at the thread
		// count and never below 1.
		this.stride = number / this.chunkSize;
		this.stride = MathUtil.clamp(1, this.stride, this.threadCount);
		
		if (this.stride <= 1) {
			try {
				// With one worker, all indices run on the calling thread and the pool is not used.
				this.workers[0].work();
			} catch (InterruptedException interruption) {
				interruption.printStackTrace();
			}
			
			return;
		}
		
		int index;
		/*
		 * Submit work.
		 */
		for (index = 0; index < this.stride; ++index) {
			this.futures[index] = 
				this.pool.submit(this.workers[index]);
		}
		/*
		 * Wait for all workers to finish.
		 */
		for (index = 0; index < this.stride; ++index) {
			try {
				// Waiting on every future means run returns only after all indices finish;
				// failures are printed and not rethrown.
				this.futures[index].get();
			} catch (InterruptedException interruption) {
				interruption.printStackTrace();
			} catch (ExecutionException execution) {
				execution.printStackTrace();
			}
		}
	}
	
	/*
	 * Implement to perform the task.
	 */
	public abstract void process(int index);
}
