package syvidor;

/**
 * Fills the particle list of a FamilySystem with one new particle per family, built from a Model.
 */
final class BodyCreatorTask implements Runnable
{
    /**
     * The model that supplies the particle parameters.
     */
    private Model source;
    /**
     * The FamilySystem that we are filling.
     */
    private FamilySystem family;
    
    public BodyCreatorTask(FamilySystem fs, Model matrix)
    {
        this.family = fs;
        this.source = matrix;
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    @Override
    public final void run()
    {
        final int n = source.getCount();
        final Class template = source.getElementClass();
        
        // One particle is created per family, all with the model's count and element class; the
        // families themselves are not touched.
        family.bodies.clear();
        family.bodies.ensureCapacity(family.families.size());
        int i = family.families.size();
        while (--i >= 0) family.bodies.add(new Particle(n, template));
    }
}
