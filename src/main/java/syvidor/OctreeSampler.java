package syvidor;

import java.util.List;

/**
 * A sampler that narrows the candidates down by splitting their space
 * into octree nodes until one star holds at least half of the mass.
 */
public abstract class OctreeSampler extends Sampler {
// **************************************************************
// STATE VARIABLES
// **************************************************************

   /**
    * The node holding the remaining candidates.
    */
   private OctreeNode rootNode;
   
   /**
    * The eight children of a split node.
    */
   private OctreeNode[] childNodes;

   /**
    * The size of a child relative to its parent.
    */
   private double splitRatio;

// **************************************************************
// LIFECYCLE
// **************************************************************

   /**
    * Constructs an octree-based sampler.
    */
   public OctreeSampler() {
      this((byte)0);
   }

   /**
    * Constructs an octree-based sampler.
    *
    * @param foo unused
    */
   public OctreeSampler(byte foo) {
      rootNode = new OctreeNode();
      childNodes = new OctreeNode[8];
      for (int i1=0; i1<8; i1++) {
         childNodes[i1] = new OctreeNode();
      }

      splitRatio = 0.8;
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
      sb.append(super.toString());
      sb.append(", ratio=").append(splitRatio);
      return sb.toString();
   }

// **************************************************************
// OPERATIONS
// **************************************************************

   /**
    * Chooses a representative star for the set of stars.
    *
    * @param  particles the stars to choose from
    *
    * @return the representative star, or null if there is none
    */
   @Override
   public final Star selectRepresentative(List particles) {
      // An empty list yields null, and representativeFrame then throws AssertionError.
      if (particles.isEmpty()) {
         // If there can be no representative, return a null
         return null;
      }

      rootNode.replaceAll(particles);

      OctreeNode node = rootNode;
      while (!node.particles.isEmpty()) {
         // Pick the heaviest star; on equal mass the one with the higher code
         Star particle;
         if (node.particles.isEmpty()) {
            particle = null;
         }
         else {
            Star heaviest = (Star) node.particles.get(0);
            int count = node.size();
            // Index 0 is the starting value, so the loop stops at 1.
            while (--count > 0) {
               Star candidate = (Star) node.particles.get(count);
               if (heaviest.getMass() < candidate.getMass()) {
                  heaviest = candidate;
                  continue;
               }
               if (heaviest.getMass() == candidate.getMass() && heaviest.code < candidate.code) {
                  heaviest = candidate;
               }
            }
            particle = heaviest;
         }
         // The loop stops once one star holds at least half of the node's mass.
         if (particle.getMass() >= 0.5 * node.totalMass()) {
            return particle;
         }

         // Split the node into eight overlapping children
         final double ratio = splitRatio;
         assert 0.5 <= ratio && ratio < 1.0 : ratio;
         // With ratio 0.8 and size 10, each child spans 8 plus the margin and sits 1 off center on
         // each axis, so neighbouring children overlap.
         final double extent = ratio * node.size;
         final double childSize = extent + node.padding();
         final double offset = 0.5 * (node.size - extent);
         final double lowX = node.center.getX() - offset;
         final double highX = node.center.getX() + offset;
         final double lowY = node.center.getY() - offset;
         final double highY = node.center.getY() + offset;
         final double lowZ = node.center.getZ() - offset;
         final double highZ = node.center.getZ() + offset;
         childNodes[0].setBounds(lowX, lowY, lowZ, childSize);
         childNodes[1].setBounds(lowX, lowY, highZ, childSize);
         childNodes[2].setBounds(lowX, highY, lowZ, childSize);
         childNodes[3].setBounds(lowX, highY, highZ, childSize);
         childNodes[4].setBounds(highX, lowY, lowZ, childSize);
         childNodes[5].setBounds(highX, lowY, highZ, childSize);
         childNodes[6].setBounds(highX, highY, lowZ, childSize);
         childNodes[7].setBounds(highX, highY, highZ, childSize);

         childNodes[0].clear();
         childNodes[1].clear();
         childNodes[2].clear();
         childNodes[3].clear();
         childNodes[4].clear();
         childNodes[5].clear();
         childNodes[6].clear();
         childNodes[7].clear();

         // Bounds of the lower and upper halves, overlapping in the middle
         final double units = extent - 0.5 * node.size;
         final double minX = node.center.getX() - units;
         final double maxX = node.center.getX() + units;
         final double minY = node.center.getY() - units;
         final double maxY = node.center.getY() + units;
         final double minZ = node.center.getZ() - units;
         final double maxZ = node.center.getZ() + units;

         // Put every particle into each child whose region holds it
         final int cIdx1 = 0;
         final int cIdx2 = 1;
         final int cIdx3 = 2;
         final int cIdx4 = 3;
         final int cIdx5 = 4;
         final int cIdx6 = 5;
         final int cIdx7 = 6;
         final int cIdx8 = 7;
         int index = node.size();
         for (int i1=0; i1<index; i1++) {
            Star currPart = (Star) node.particles.get(i1);
            Vector3 partPos = currPart.getPosition();
            final double px = partPos.getX();
            final double py = partPos.getY();
            final double pz = partPos.getZ();
            if (px <= maxX && py <= maxY && pz <= maxZ) childNodes[cIdx1].add(currPart);
            if (px <= maxX && py <= maxY && pz >= minZ) childNodes[cIdx2].add(currPart);
            if (px <= maxX && py >= minY && pz <= maxZ) childNodes[cIdx3].add(currPart);
            if (px <= maxX && py >= minY && pz >= minZ) childNodes[cIdx4].add(currPart);
            if (px >= minX && py <= maxY && pz <= maxZ) childNodes[cIdx5].add(currPart);
            if (px >= minX && py <= maxY && pz >= minZ) childNodes[cIdx6].add(currPart);
            if (px >= minX && py >= minY && pz <= maxZ) childNodes[cIdx7].add(currPart);
            if (px >= minX && py >= minY && pz >= minZ) childNodes[cIdx8].add(currPart);
         }

         assert node.checkChildrenContain(childNodes) : node;

         // Continue with the contents of the chosen child
         node.copyFrom(chooseChild(childNodes));
      }

      return null;
   }

   /**
    * Chooses the child node to continue the search with.
    *
    * @param children the eight children of a split node
    *
    * @return the chosen child
    */
   public abstract OctreeNode chooseChild(OctreeNode[] children);
}
