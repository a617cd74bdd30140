package syvidor;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of star particles.
 */
public class ParticleSet {
// **************************************************************
// STATE VARIABLES
// **************************************************************

   /**
    * The members of this set.
    */
   List particles;

   /**
    * Creates an empty particle set.
    */
   public ParticleSet() {
      particles = new ArrayList();

      new CartesianPointImpl();
      new Vec3d();
   }

   /**
    * Finalizes the object.
    *
    * @throws Throwable if finalization fails
    */
   @Override
   protected void finalize() throws Throwable {
      super.finalize();
   }

// **************************************************************
// ATTRIBUTES
// **************************************************************

   /**
    * Returns a string describing the object.
    *
    * @return a non-null string representation
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("particles = (");
      int count = particles.size();
      if (count > 0) {
         sb.append(((Star) particles.get(0)).getName());
         for (int index=1; index<count; index++) {
            sb.append(", ").append(((Star) particles.get(index)).getName());
         }
      }
      sb.append(")");
      return sb.toString();
   }

   /**
    * Returns the number of elements in this set.
    *
    * @return the number of its members
    */
   public final int size() {
      return particles.size();
   }

   /**
    * Returns the overall mass of the particle set.
    *
    * @return the total mass of the set
    */
   public final double totalMass() {
      double mSum = 0;
      int count = particles.size();
      while (--count >= 0) {
         Star particle = (Star) particles.get(count);
         // Uses getMass, the same mass the octree sampler compares.
         mSum += particle.getMass();
      }
      return mSum;
   }

// **************************************************************
// MODIFICATION
// **************************************************************

   /**
    * Replace all the contents of the collection with the specified
    * set of particles.
    *
    * @param particles the new particle contents of this particle set
    */
   public void replaceAll(List particles) {
      // The list is copied element by element, so later changes to the argument list do not reach
      // this set.
      this.particles.clear();
      this.particles.addAll(particles);
   }

   /**
    * Adds a particle.
    *
    * @param particle the member to add
    */
   public final void add(Star particle) {
      particles.add(particle);
   }

   /**
    * Clears the particle set.
    */
   public final void clear() {
      particles.clear();
   }
}
