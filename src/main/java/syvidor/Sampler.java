package syvidor;

import java.util.ArrayList;
import java.util.List;

/**
 * A generic sampling algorithm. Given a set of star particles,
 * the sampler decides which one to pick as a representative of
 * the set.
 */
public abstract class Sampler {
// **************************************************************
// STATE VARIABLES
// **************************************************************

   /**
    * Scratch list of the candidate stars.
    */
   private List particles;

// **************************************************************
// LIFECYCLE
// **************************************************************

   /**
    * Constructs a sampler.
    */
   public Sampler() {
      // One list is reused for each call, so a sampler is not meant to be used by two threads at
      // once.
      particles = new ArrayList();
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
    * Returns a string describing the object
    *
    * @return a non-null string representation
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder(100);
      sb.append(getClass().getName());
      sb.append(", frameDependent=").append(true);
      return sb.toString();
   }

   /**
    * Selects a representative star among a list of candidates.
    *
    * @param  particles the stars to choose from
    *
    * @return the representative star
    */
   public abstract Star selectRepresentative(List particles);

// **************************************************************
// SAMPLING
// **************************************************************

   /**
    * Returns the body among the given one and its children whose star
    * is chosen as representative.
    *
    * @param particle the root node to consider
    *
    * @return the representative body
    */
   public final Body representativeFrame(Body particle) {
      // Collect the stars of the body and its children
      particles.clear();
      particles.add(particle.state);
      int index = particle.childCount;
      // Children sit at indices 1 to childCount - 1 (slot 0 is unused), so the loop stops before 0.
      while (--index > 0) {
         Body child = particle.getChildAt(index);
         particles.add(child.state);
      }

      Star sample = selectRepresentative(particles);

      // Find the body that holds the chosen star
      if (particle.state == sample) {
         return particle;
      }

      index = particle.childCount;
      // Uses the same index range as the collection loop, so the chosen star is always found here
      // or in the particle itself.
      while (--index > 0) {
         Body child = particle.getChildAt(index);
         if (child.state == sample) {
            return child;
         }
      }
      // Reached only if selectRepresentative returns a star not among the candidates, including
      // null.
      throw new AssertionError();
   }
}
