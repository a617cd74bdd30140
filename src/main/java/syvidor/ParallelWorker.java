package syvidor;

import java.util.concurrent.Callable;

/*
 * Processes every stride-th index of its runner, starting at its own index.
 */
final class ParallelWorker implements Callable {
	//worker index:
	private int index;
	//the runner this worker belongs to:
	private ParallelRunner owner;
	
	/*
	 * Set up a new worker for the given runner.
	 */
	public ParallelWorker(ParallelRunner owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	/*
	 * Process this worker's share of the indices.
	 */
	public final Void work() throws InterruptedException {
		// The local index here is the runner's stride, not this worker's own index; workers visit
		// disjoint interleaved indices.
		int index = this.owner.stride, 
				limit = this.owner.total;
		
		for (int position = 0 + this.index; position < limit; position += index) {
			this.owner.process(position);
			// Interruption is only checked between indices, so the current one always finishes.
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
		}
		
		return null;
	}
	
	/*
	 * Run the work on a pool thread.
	 */
	@Override
	public final Object call() throws InterruptedException {
		return work();
	}
}
