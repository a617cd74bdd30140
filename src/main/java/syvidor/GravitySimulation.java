package syvidor;

import java.util.Comparator;

/**
 * GravitySimulation advances a cluster of gravitating particles over one model
 * time step.
 * <p>
 * Clusters whose particles all lie at or below the mass threshold, or that
 * contain a single particle, are advanced in free flight. Other clusters are
 * sorted and handed to the wrapped {@linkplain Evolver}, in sub-steps no longer
 * than the configured maximum step.
 *
 * @see SimulationConfig
 * @see Model
 * @see Evolver
 */
public final class GravitySimulation implements Model
{

    /**
     * Default constructor uses the default integration method.
     */
    public GravitySimulation()
    {
        this(Evolver.defaultMode);
    }


    /**
     * The integration method can be specified.
     *
     * @param solverType integration method of the evolver
     */
    public GravitySimulation(IntegrationMethod solverType)
    {

        evolver = new GroupEvolver(solverType);
    }


    private double timeStep;
    private double maxStep;
    private double scaledMass;
    private double referenceSize;
    private Evolver evolver;
    private volatile boolean stopped;
    private Comparator comparator = new EnergyComparator();


    @Override
    public final byte getType()
    {
        return evolver.getSolver().getMethod().code;
    }


    @Override
    public final String getName4()
    {
        return "H : " + evolver.getSolver().getLabel();
    }


    @Override
    public final int getCount()
    {return evolver.getSolver().getOrder();}


    @Override
    public final Class getElementClass()
    {
        return ClassRegistry.type;
    }


    @Override
    public final double getValue()
    {
        return timeStep;
    }


    @Override
    public final void setValue(double timeStep)
    {
        this.timeStep = timeStep;
    }

    // lifecycle methods


    @Override
    public final void addObserver(SimulationConfig config)
    {
        // model layout settings
        timeStep = config.timeStep;
        maxStep = config.maxTimInt;
        // mass scale times the gravitational constant
        scaledMass = config.massThreshold * 6.6725985e-11;
        referenceSize = config.minPerOrbit;
        // model dynamics settings
        evolver.configure(config);
    }


    @Override
    public final void addHandler(Cluster2 cluster)
    {
        assert !cluster.hasSubclusters();

        // Each call clears a previous halt, so only a halt raised during this call stops it.
        stopped = false;
        if (cluster.count == 1 || isBelowThreshold(cluster)) {
            // advance particles freestream
            Context particle = cluster.head.next;
            while (particle != null) {
                particle.x += particle.vx * timeStep;
                particle.y += particle.vy * timeStep;
                particle.z += particle.vz * timeStep;
                particle = particle.next;
            }
            return;
        }
        // shrink the maximum step by quarters until it is close to the time step
        double step;
        // A finite maximum step is divided by four while a quarter of it still exceeds the time
        // step, so the result lies in (timeStep, 4*timeStep]; e.g. maxStep 64 with timeStep 3
        // gives 64, 16, 4 and stops at 4.
        if ((step = maxStep) != Double.POSITIVE_INFINITY) {
            while (step * 0.25 > timeStep) {
                step *= 0.25;
            }
        } else {
            // With no finite maximum, the step comes from the cluster and the reference size,
            // capped at the time step.
            step = Math.min(Util.estimatePeriod(cluster, referenceSize), timeStep);
        }
        // A clear() from another thread sets stopped while the step is being chosen; returning
        // here skips all evolution for this call.
        if (stopped) {
            // stop if halted
            return;
        }
        // step system at least once
        if (timeStep <= step) {
            stepWith(cluster, timeStep, step);
            return;
        }
        // allot fractional steps
        long n = (long) Math.ceil(timeStep / step);
        double time = timeStep / n;
        // Runs exactly n times; the loop exits early after any sub-step during which the
        // simulation was halted.
        while (--n >= 0) {
            assert time <= timeStep;
            stepWith(cluster, time, step);
            if (stopped) {
                // stop if halted
                return;
            }
        }
    }


    @Override
    public final void update()
    {
        // Halts first so a running evolution stops before the evolver releases its integrator.
        clear();
        evolver.stop();
    }


    @Override
    public final void clear()
    {
        stopped = true;
        evolver.halt();
    }


    @Override
    protected final void finalize() throws Throwable
    {super.finalize();}


    @Override
    public final String toString()
    {
        return getClass().getName();
    }


    private void stepWith(Cluster2 cluster, double time, double step)
    {
        if (stopped) {
            // stop if halted
            return;
        }

        // sort cluster and evolve it
        assert !cluster.hasSubclusters();
        // The cluster is sorted with the energy comparator before every evolver call, not once per
        // time step.
        cluster.sort(comparator);
        evolver.evolve(cluster, time, step);
    }


    private boolean isBelowThreshold(Cluster2 cluster)
    {
        Context particle = cluster.head.next;
        while (particle != null) {
            // One particle above the scaled mass is enough to send the whole cluster to the
            // evolver instead of free flight.
            if (particle.energy > scaledMass) {
                return false;
            }
            particle = particle.next;
        }
        return true;
    }

}
