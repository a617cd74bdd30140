/*
 * Runs one force pass per step over a body list, either on the calling thread with worker 0 or
 * split across up to threadCount ForceWorker threads. visit must come first: it reads the
 * configuration, reconfigures every worker, and derives the per-pair kernel costs and the body
 * counts below which work is never split. step uses Util.findCandidate to pick a massive body,
 * which chooses between the all-direct case and the mixed case. It then estimates the total cost,
 * cuts the list into consecutive ranges of roughly equal cost, and starts one worker per range.
 * Finally it merges each worker's state slot into slot 0. stopRequested is shared with the
 * workers; initialize sets it and step clears it.
 */
package syvidor;

import java.util.ArrayList;

public final
class SimpleMtSimulator implements Integrator
{
    //
    // non-static fields
    //

    private int threadCount; // total number of worker threads
    private double  scaledG; // G times the observer's mass scale

    private boolean flagA;
    private boolean flagB;

    private int sizeA; // per-pair cost of the direct kernel
    private int sizeB; // per-pair cost of the soft kernel
    private int sizeC; // per-pair cost of the pair kernel

    private int thresholdA; // body count from which work is split (no massive body)
    private int thresholdB; // body count from which work is split (massive body present)

    private GuiHelper partition = new GuiHelper(true);
    private NestedCursor bodyList = new NestedCursor();
    /**
     * Holds the ForceWorker objects; worker e writes states[e] of each body it touches, and the
     * list only grows.
     */
    private ArrayList workers;

    static final Class elementClass = DefaultCompoundElement.class;

    //
    // non-static methods
    //

    public
    SimpleMtSimulator()
    {   this(((byte)0));
    }

    public // default thread count value is 8
    SimpleMtSimulator(byte dummy)
    {
        new NestedCursor(); // allocated but not kept
        threadCount = 8;
        workers = new ArrayList( threadCount );
        // Worker 0 is created before visit, so it runs with zero scaledG and false flags until
        // visit reconfigures it.
        ensureWorkers( 1 );
    }

    @Override
    protected final
    void finalize()
    throws Throwable
    {   super.finalize();
    }

    @Override
    public final
    String toString()
    {   return getClass().getName();
    }

    @Override
    public final
    String getLabel()
    {   return "Simple MT";
    }

    @Override
    public final
    IntegrationMethod
    getMethod()
    {   return IntegrationMethod.SIMPLE_MT;
    }

    @Override
    public final
    int getOrder()
    {   return threadCount;
    }

    @Override
    public final
    void visit(SimulationConfig observer)
    {
        scaledG = observer.massThreshold*6.6725985e-11;
        flagA = observer.generalRelativity;
        flagB = observer.radiationPressure;

        int size = workers.size();
        // Every existing worker is reconfigured; workers made later by ensureWorkers receive the
        // same values when they are created.
        while(--size >= 0) ((ForceWorker)workers.get(size))
          .configure(scaledG, flagA, flagB);

        sizeA = ((ForceWorker)workers.get(0)).directKernel.getSize();
        sizeB = ((ForceWorker)workers.get(0)).softKernel.getSize();
        sizeC = ((ForceWorker)workers.get(0)).pairKernel.getSize();

        // Integer division comes before the sqrt, so the sizes must be positive; with sizeA = 15,
        // 60000/15 is 4000, the sqrt gives 63, and halving gives 31.
        thresholdA = (int)Math.sqrt(60000/sizeA);

        // Harmonic blend of the two limits: with sizeB = 30 and sizeC = 15 the terms are 1000 and
        // 63, giving 59, which halves to 29.
        thresholdB = (int)( 1.0/( 1.0/(30000/sizeB)
          + 1.0/(int)Math.sqrt(60000/sizeC) ));
        thresholdA /= 2;
        thresholdB /= 2;
    }

    @Override
    public final
    void step(Cluster2 input, double stepSize)
    {
        stopRequested = false;
        Context massiveBody = Util.findCandidate(input, bodyList);

        if( massiveBody == null )
        {   // Case A: no massive body, direct kernel for all pairs
            long totalCost = 0;
            int numThreads = 1;

            if( input.count >= thresholdA ) {
                partition.computeStatistics(input, 0.75*scaledG);
                totalCost = partition.pairDifference * sizeA;
                numThreads = chooseThreadCount( totalCost );
            }
            // This loop runs its body exactly once.
            for(int pass=1; --pass>=0; )
            {
            // A single worker runs on the calling thread and writes states[0] directly, so no
            // merge is needed.
            if( numThreads == 1 ) {
                bodyList.first(input);
                ForceWorker fw0 = (ForceWorker)workers.get(0);
                           fw0.stepSize = stepSize;
                           fw0.massiveBody = null;
                           fw0.addBodies( bodyList );
                           fw0.endBody = null;
                           fw0.performAction();
            }

            if( numThreads > 1 ) {
              ensureWorkers( numThreads );

            // A body above threshold is costed by the number of bodies after it (numOperated -
            // nestId); any other body is costed by the above-threshold bodies not yet passed
            // (numRequired - count).
            int numRequired = partition.countAbove;
            int numOperated = partition.totalCount;
            double threshold = partition.threshold;
            int count  = 0; // # of large bodies so far traversed
            int nestId = 0; // # of bodies so far traversed
            long totalC = 0;      // cost assigned so far

            // Each worker copies bodyList while it sits at be, so its outer loop starts where the
            // previous worker stopped.
            Context be = bodyList.first(input);
            for(int e=0; e<numThreads; ++e) {
                ForceWorker fwE = (ForceWorker)workers.get(e);
                           fwE.stepSize = stepSize;
                           fwE.massiveBody = null;
                           fwE.addBodies( bodyList );

                if( e+1 == numThreads ) {   // give the last worker the remaining bodies
                    while( be != null ) be=bodyList.next();
                    // Advancing be to null makes endBody null, so the last worker runs to the end
                    // of the list.
                    fwE.endBody = be;
                    fwE.start();
                    break; // FOR e END
                }

                while( true ) {
                    // Cross-multiplied form of totalC < totalCost*(e+1)/numThreads: with a
                    // totalCost of 90000 and 3 threads, worker 0 takes bodies until 30000 is
                    // reached, and worker 1 until 60000.
                    if( (long)numThreads * totalC < totalCost * (long)(e+1) ) // below this worker's share
                    {
                        double energy = be.energy;
                        ++nestId;
                        totalC += (long)( ((energy > threshold) ? numOperated - nestId
                          : numRequired - count) * sizeA );

                        if( energy > threshold ) ++count;
                        be = bodyList.next();

                    } else {
                        fwE.endBody = be;
                        fwE.start();
                        break; // WHILE END
                    }
                } // WHILE END
            } // FOR e END
            // Waits for every started worker and folds their slots into slot 0 before step
            // returns.
            mergeWorkers( numThreads );
            } // if a multiple threads needed END
          }   // FOR a END
        }     // Case a END
        else  //----------------------------------------------
        {   // Case B: a massive body is present

            long totalCost = 0;
            int numThreads = 1;

            if( input.count >= thresholdB ) {
                partition.computeStatistics(input, 0.75*scaledG);
                // n counts the other bodies, each paired once with the massive body at cost sizeB;
                // the rest of pairDifference is costed at sizeC.
                int n = partition.totalCount-1;
                long a = partition.pairDifference - n;
                totalCost = sizeB*n + sizeC*a;
                numThreads = chooseThreadCount( totalCost );
            }
            for(int pass=1; --pass>=0; )
            {
            if( numThreads == 1 ) {
                bodyList.first(input);
                ForceWorker fw1 = (ForceWorker)workers.get(0);
                           fw1.stepSize = stepSize;
                           fw1.massiveBody = massiveBody;
                           fw1.addBodies( bodyList );
                           fw1.endBody = null;
                           fw1.performAction();
            }

            if( numThreads > 1 ) {
              ensureWorkers( numThreads );

            int numRequired = partition.countAbove;
            int numOperated = partition.totalCount;
            double threshold = partition.threshold;

            int count  = 0; // # of large bodies so far traversed
            int nestId = 0; // # of bodies so far traversed
            long totalC = 0;         // cost assigned so far
            boolean flag = false;    // massive body already traversed

            Context be = bodyList.first(input);
            for(int e=0; e<numThreads; ++e) {
                ForceWorker fwE = (ForceWorker)workers.get(e);
                           fwE.stepSize = stepSize;
                           fwE.massiveBody = massiveBody;
                           fwE.addBodies( bodyList );

                if( e+1 == numThreads ) {   // give the last worker the remaining bodies
                    while( be != null ) be=bodyList.next();
                    fwE.endBody = be;
                    fwE.start();
                    break; // FOR e END
                }

                while( true ) {
                    if( (long)numThreads * totalC < totalCost * (long)(e+1) ) // below this worker's share
                    {
                        double energy = be.energy;
                        ++nestId;
                        int share = (energy > threshold) ? numOperated - nestId
                          : numRequired - count;
                        if( be == massiveBody )
                        { totalC += (long)(share*sizeB); flag = true; }
                        else
                        { totalC += (long)(share*sizeC);
                          // A body before the massive body has it among its later partners, so one
                          // of its pairs costs sizeB rather than sizeC.
                          if(!flag) totalC += (long)( sizeB-sizeC );
                        }

                        if( energy > threshold ) ++count;
                        be = bodyList.next();

                    } else {
                        fwE.endBody = be;
                        fwE.start();
                        break; // WHILE END
                    }
                } // WHILE END
            } // FOR e END
            mergeWorkers(numThreads);
            } // endif multiple threads needed
          } // FOR b END
        } // Case b END
    }

    /**
     * Setting the flag makes running workers leave their outer loops after the current body; the
     * next step clears it again.
     */
    @Override
    public final
    void initialize()
    {   stopRequested = true;
    }

    @Override
    public final
    void close()
    {
        int size = workers.size();
        while(--size >= 0) ((ForceWorker)workers.get(size)).stop();
    }

    private
    void ensureWorkers(int numWorkers)
    {
        // Worker ids continue from the current size, so each id matches the worker's list position
        // and its states slot.
        for(int id=workers.size(); id<numWorkers; ++id) {
            ForceWorker newWorker = new
              ForceWorker( this, id );
            newWorker.configure( scaledG, flagA, flagB );
            workers.add( newWorker );
        }
    }

    private
    int chooseThreadCount(long totalCost)
    {
        // Allows one thread per 30000 cost units, clamped to [1, threadCount]: 100000 gives 3,
        // 500000 gives 8, and 20000 gives 1.
        int numThreads = (int)(totalCost / 30000L);
        return ( (numThreads > 0)
            ? (numThreads > threadCount)
            ? threadCount
            : numThreads
            : 1) ;
    }

    private
    void mergeWorkers(int numThreads)
    {   // join workers
        ((ForceWorker)workers.get(0)).waitUntilIdle();
        // Slot 0 is the merge target, so worker 0 only has to finish. Each other worker's slot is
        // added into slot 0 for every body from its starting position to the end of the list,
        // which are the bodies that worker reset.
        for(int e=1; e<numThreads; ++e) {
        ((ForceWorker)workers.get(e)).waitUntilIdle();

        for( Context be = ((ForceWorker)workers.get(e)).inputBodies.currentElement();
                   be != null; be=((ForceWorker)workers.get(e)).inputBodies.next() )
        {
        be.states[0].addState( be.states[e] ); // merge states
        }
        }
    }

    /**
     * Declared volatile so that a value set by initialize on one thread is seen by the workers
     * polling it.
     */
    volatile
    boolean stopRequested;
}
