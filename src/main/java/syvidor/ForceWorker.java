/*
 * Worker thread that applies one pairwise kernel to each pair of bodies in its range of a shared
 * body list. The simulator sets inputBodies, stepSize, massiveBody and endBody, then either calls
 * performAction directly or starts the thread. performAction first resets this worker's slot in
 * every listed body's states array. It then takes each outer body from the list start up to
 * endBody and pairs it with the bodies the inner cursor resumes from that position. Writes go only
 * to states[index], so several workers can share one list, and owner.stopRequested is read after
 * each outer body.
 */
package syvidor;

final
class ForceWorker extends WorkerThread // thread
{
    /**
     * Cursor copied from the simulator's list; its current position is where this worker's outer
     * loop begins.
     */
    NestedCursor inputBodies;
    double stepSize; // "impulse step" length
    Context massiveBody; // null if case A
    /**
     * The outer loop stops on reaching this body; null means it runs to the end of the list.
     */
    Context endBody; // first body not handled by this worker

    Element directKernel;
    Element softKernel;
    Element pairKernel;

    private
    SimpleMtSimulator owner;
    private
    NestedCursor activeList;
    private
    NestedCursor otherList;
    /**
     * Slot this worker owns in each body's states array; it is also passed to Util.newElement for
     * each kernel.
     */
    private
    int index;

    public
    ForceWorker(SimpleMtSimulator owner, int index)
    {
        super("Worker "+index);
        inputBodies = new NestedCursor();
        activeList = new NestedCursor();
        otherList = new NestedCursor();

        this.owner = owner;
        this.index = index;
        this.directKernel = Util.newElement( KickIntegrator.class, index );
        this.softKernel = Util.newElement( UniversalKeplerIntegrator.class, index );
        this.pairKernel = Util.newElement( SimpleMtSimulator.elementClass, index );
    }

    public final
    void addBodies(NestedCursor inputList)
    {
        this.inputBodies.copyFrom( inputList );
    }

    public final
    void configure(double scaledG, boolean flagA, boolean flagB)
    {
        // Only softKernel takes flagA; the direct and pair kernels always run with
        // generalRelativity off.
        this.directKernel.muThreshold = scaledG;
        this.directKernel.generalRelativity = false;
        this.directKernel.radiationPressure = flagB;

        this.softKernel.muThreshold = scaledG;
        this.softKernel.generalRelativity = flagA;
        this.softKernel.radiationPressure = flagB;
        ((UniversalKeplerIntegrator)this.softKernel).simplified = true;

        this.pairKernel.muThreshold = scaledG;
        this.pairKernel.generalRelativity = false;
        this.pairKernel.radiationPressure = flagB;
    }

    @Override
    public final
    void performAction()
    {
        updateStates();

        if( massiveBody == null )
        {   // deploy kick:kick
            computeAllPairs();

        } else { // pairs with the massive body use the Kepler kernel
            computeMixedPairs();
        }
    }

    private
    void updateStates()
    {
        activeList.copyFrom( inputBodies );
        Context be = activeList.currentElement();
        while( be != null ) {
            // Every body in the list is reset, not only those before endBody, because inner-loop
            // partners past endBody are written too.
            be.states[index].reset();
            be = activeList.next();
        }
    }

    private
    void computeAllPairs()
    {
        double stepSize = this.stepSize;

        activeList.copyFrom( inputBodies );

        NestedCursor activeList = this.activeList;
        NestedCursor otherList  = this.otherList;
        Element baseMethod = this.directKernel;

        Context be=activeList.currentElement(), be2;
        while( be != endBody  ) { // outer loop

           be2 = otherList.resumeFrom( activeList );
           while( be2 != null ) { // inner loop

                baseMethod.applyCollision( be, be2, stepSize );

                be2 = otherList.next();
           }

           // Checked once per outer body, so a stop leaves this step with only part of the pairs
           // applied.
           if(owner.stopRequested) break; // WHILE END

           be = activeList.next();
        }
    }

    private
    void computeMixedPairs()
    {
        double stepSize = this.stepSize;

        activeList.copyFrom( inputBodies );

        NestedCursor activeList = this.activeList;
        NestedCursor otherList  = this.otherList;
        Context massiveBody = this.massiveBody;
        Element baseMethod2 = this.softKernel;
        Element baseMethod3 = this.pairKernel;

        Context be=activeList.currentElement(), be2;
        while( be != endBody ) { // outer loop

           be2 = otherList.resumeFrom( activeList );
           while( be2 != null ) { // inner loop

                if( be != massiveBody
                &&  be2!= massiveBody )
                {   baseMethod3.applyCollision(be,be2,stepSize);
                } else
                    baseMethod2.applyCollision(be,be2,stepSize);

                be2 = otherList.next();
           }

           if(owner.stopRequested) break; // WHILE END

           be = activeList.next();
        }
    }
}
