package syvidor;

/**
 * Copies the particles of a FamilySystem into the stars of its families.
 */
final class BodySync extends ParallelRunner
{
    /**
     * The system whose families are updated.
     */
    final FamilySystem owner;
    /**
     * The time that the particle information corresponds to.
     */
    double time;
    
    public BodySync(FamilySystem owner)
    {
        super(500);
        this.owner = owner;
    }
    
    /**
     * Copies the particle at the given index into the star of the family with the particle's code.
     * If no such family exists, a new family is appended.
     */
    @Override
    public final void process(int index)
    {
        Particle body = (Particle) owner.bodies.get(index);
        
        int famIndex;
        Body family;
        // The lookup needs families sorted by code, so an appended family takes the particle's code
        // and the list is sorted again.
        synchronized (owner.families)
        {
            if ((famIndex = owner.indexOfId(body.ordinal)) < 0)
            {
                Body added = new Body();
                added.state.code = body.ordinal;
                owner.families.add(added);
                owner.sortIfNeeded();
                famIndex = owner.families.indexOf(added);
            }
            family = (Body) owner.families.get(famIndex);
        }
        
        Star state = family.state;
        state.name = body.name;
        state.setSpectralType(BodyType.fromCode(body.typeCode));
        state.color = body.rgb;
        state.luminosity = body.luminosity;
        state.setMass(body.mass);
        state.setRadius(body.radius);
        state.getPosition().setXYZ(body.x, body.y, body.z);
        state.getVelocity().setXYZ(body.vx, body.vy, body.vz);
        // Records the new position as a sample at the time of the sync.
        state.addParticle(time, state.getPosition());
    }
}
