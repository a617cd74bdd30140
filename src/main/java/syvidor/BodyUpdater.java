package syvidor;

public final class BodyUpdater
   extends ParallelRunner

{

//// Instance fields //////////////////////////////////////////////////////////

   public final FamilySystem system; 

  ///////////////////////////////////////////////////////////////////////////
 //// Constructor //////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

   public BodyUpdater
   (
      final FamilySystem system
   )
   {
      // The argument is passed to ParallelRunner unchanged; its meaning is defined there.
      super(1000);
      this.system = system;
   }

  ///////////////////////////////////////////////////////////////////////////
 //// Other methods ////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

   @Override
   public final void process(final int i)
   {

      // Get references to the body and the star state of its family
      final Particle body        = (Particle) system.bodies.get(i);
      // The family is looked up by the same index as the body, so bodies and families must stay
      // aligned index for index.
      final Star     parentState = system.getFamily(i).state;

      // Copy properties from the star to the body
     
      body.ordinal   = parentState.code;
      body.name     = parentState.name;   
      body.setType(BodyType.fromCode(
         parentState.spectralType));
      body.rgb = parentState.color;

      // Set the body's mass from the star's
      body.luminosity = parentState.luminosity;
      // An auto-scaled body first takes a radius derived from the star's mass, but the radius step
      // below always overwrites it.
      double m = parentState.getMass();
      body.mass = m;
      // 6.6725985e-11 is the gravitational constant G, so gravParam is G times the mass.
      body.energy = m * 6.6725985e-11;
      if (body.usesDensity())
      {
         body.radius = Photometry.toSolarUnits(m);
      }

      // Set the body's radius from the star's; an auto-scaled body derives
      // its mass from it
      double r = parentState.radius;
      // For an auto-scaled body the mass is then recomputed from the radius, so the star's mass
      // does not survive for such bodies.
      body.radius = r;
      if (body.usesDensity())
      {
         body.mass   = Photometry.fromSolarUnits(r);
         body.energy = 6.6725985e-11 * body.mass;
      }

      // Copy position and velocity from the star to the body

      body.x = parentState.getPosition().getX();
      body.y = parentState.getPosition().getY();
      body.z = parentState.getPosition().getZ();
      body.vx = parentState.getVelocity().getX();
      body.vy = parentState.getVelocity().getY();
      body.vz = parentState.getVelocity().getZ();
   }

}
