package syvidor;

/**
 * A cluster of bodies, treated as a single body by its center and velocity.
 */
public abstract class Cluster implements Massive {
// **************************************************************
// STATE
// **************************************************************

   /**
    * The center of this cluster.
    */
   private CompositeTransform centerState;

   /**
    * The overall velocity of cluster.
    */
   private FrameVector velocityState;

// **************************************************************
// LIFECYCLE
// **************************************************************

   /**
    * Constructs a cluster.
    */
   public Cluster() {
      // The center and velocity hold a reference back to this cluster, so each copy must build its
      // own (see copy2).
      centerState = new CompositeTransform(this);
      velocityState = new FrameVector(this);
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

   /**
    * Returns a string describing the object.
    *
    * @return a non-null string representation
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(getName());
      sb.append(": type=").append(getType());
      sb.append(", color=").append(getRed()).append('/').append(getGreen()).append('/').append(getBlue());
      sb.append(", luminosity=").append(getLuminosity());
      sb.append(", mass=").append(getMass());
      sb.append(", radius=").append(getBodyRadius());
      sb.append(", position=").append(getPosition());
      sb.append(", velocity=").append(getVelocity());
      return sb.toString();
   }

// **************************************************************
// OBJECT CREATION
// **************************************************************

   /**
    * Returns a copy of this cluster with its own center and velocity state.
    *
    * @return a non-null copy
    */
   public Cluster copy2() {
      try {
         // The shallow clone shares both state objects with the original; the next two lines
         // replace them so that moving the copy does not move the original.
         Cluster cluster = (Cluster) super.clone();
         cluster.centerState = new CompositeTransform(cluster, ((CartesianPointImpl) cluster.centerState).xCoord,
               cluster.centerState.yCoord, cluster.centerState.zCoord);
         cluster.velocityState = new FrameVector(cluster, ((Vec3d) cluster.velocityState).x,
               cluster.velocityState.y, cluster.velocityState.z);
         return cluster;
      }
      catch (CloneNotSupportedException exception) {
         // Cloning a Cloneable object never fails here, so reaching this is an internal error
         // rather than a caller's fault.
         throw new InternalError();
      }
   }

   /**
    * Returns a copy of this cluster.
    *
    * @return a non-null copy
    */
   @Override
   public Body4 copy() {
      return copy2();
   }

// **************************************************************
// DESCRIPTION
// **************************************************************

   /**
    * Returns a String listing the descriptions of the children of this cluster.
    *
    * @return non-null String of properties
    */
   @Override
   public final String getName() {
      // Children are listed in index order and separated by ", "; a cluster with no children gives
      // "()".
      StringBuilder sb = new StringBuilder();
      sb.append('(');
      int count = childCount();
      for (int index=0; index < count; index++) {
         if (index != 0) {
            sb.append(", ");
         }
         sb.append(childAt(index).getName());
      }
      sb.append(')');
      return sb.toString();
   }

   /**
    * Returns the type of this cluster.
    *
    * @return its type
    */
   @Override
   public final BodyType getType() {
      return BodyType.OBJECT;
   }

   /**
    * Returns the combined color of this cluster, in a form
    * suitable for rendering.
    *
    * @return its color
    */
   @Override
   public final int getColor() {
      int count = childCount();
      // A single child passes its color through unchanged, so no rounding is applied.
      if (count == 1) {
         return childAt(0).getColor();
      }
      else {
         double volume = 0;
         double red = 0;
         double green = 0;
         double blue = 0;
         int index = count;
         // Each channel is weighted by getVolume(), not getMass(), so the color follows the
         // children's volumes rather than their masses.
         while (--index >= 0) {
            Massive child = childAt(index);
            final double childVolume = child.getVolume();
            volume += childVolume;
            red += childVolume * child.getRed();
            green += childVolume * child.getGreen();
            blue += childVolume * child.getBlue();
         }
         // Zero or negative total weight would divide by zero or flip the average, so the result
         // falls back to black (0).
         if (volume <= 0) {
            return 0; // No volume to weight the colors with
         }
         else {
            // Take the weighted average, rounded.
            return ((int) (red / volume + 0.5) << 16 |
                    (int) (green / volume + 0.5) << 8 |
                    (int) (blue / volume + 0.5));
         }
      }
   }

// **************************************************************
// ATTRIBUTES
// **************************************************************

   /**
    * Returns the combined luminosity of this cluster.
    *
    * @return its luminosity
    */
   @Override
   public final double getLuminosity() {
      double sum = 0;
      // Iterating from the last index down visits every child once; the order does not affect the
      // sum.
      int index = childCount();
      while (--index >= 0) {
         sum += childAt(index).getLuminosity();
      }
      return sum;
   }

   /**
    * Returns the overall mass of this cluster.
    *
    * @return its mass
    */
   @Override
   public double getMass() {
      double sum = 0;
      int index = childCount();
      while (--index >= 0) {
         sum += childAt(index).getMass();
      }
      return sum;
   }

   /**
    * Returns the visual radius of this cluster: the radius of its only child,
    * or else the cube root of 3/(4 pi) times the summed {@link #getVolume()}.
    *
    * @return its radius
    */
   @Override
   public final double getBodyRadius() {
      if (childCount() == 1) {
         return childAt(0).getBodyRadius();
      }
      else {
         // This is the radius of a sphere whose volume equals
         // the children's summed volume.
         return MathUtil.cbrt(3 / (4 * Math.PI) * getVolume());
      }
   }

   /**
    * Returns the center of mass of this cluster.
    *
    * @return its center
    */
   @Override
   public Vector3 getPosition() {
      final int count = childCount();
      if (count == 1) {
         Vector3 pos = childAt(0).getPosition();
         // With one child the center copies that child's position exactly, skipping the weighted
         // average.
         centerState.setLocal(pos.getX(), pos.getY(), pos.getZ());
      }
      else {
         double sumMass = 0;
         double sumX = 0;
         double sumY = 0;
         double sumZ = 0;

         // First try to find the center of mass of this cluster.
         int index = count;
         while (--index >= 0) {
            Massive child = childAt(index);
            final double childMass = child.getMass();
            sumMass += childMass;

            Vector3 pos = child.getPosition();
            sumX += childMass * pos.getX();
            sumY += childMass * pos.getY();
            sumZ += childMass * pos.getZ();
         }

         // Without mass, weight every child by its number of leaves.
         if (sumMass == 0) {
            sumX = sumY = sumZ = 0;
            index = count;
            while (--index >= 0) {
               Massive child = childAt(index);
               double childMass = 1;
               if (child instanceof Cluster) {
                  Cluster c = (Cluster) child;
                  childMass = c.leafCount();
               }
               sumMass += childMass;

               Vector3 pos = child.getPosition();
               sumX += childMass * pos.getX();
               sumY += childMass * pos.getY();
               sumZ += childMass * pos.getZ();
            }
         }

         // sumMass can still be 0 here when every child is an empty cluster, so the origin is used
         // instead of dividing by zero.
         if (sumMass > 0) {
            final double factor = 1 / sumMass;
            centerState.setLocal(sumX * factor, sumY * factor, sumZ * factor);
         }
         else {
            centerState.setLocal(0, 0, 0);
         }
      }
      // The same centerState object is returned on every call and overwritten by the next one;
      // callers that keep the value must copy it.
      return centerState;
   }

   /**
    * Returns the overall velocity of this cluster.
    *
    * @return its velocity
    */
   @Override
   public Vector32 getVelocity() {
      final int count = childCount();
      if (count == 1) {
         Vector32 vel = childAt(0).getVelocity();
         // With one child the velocity copies that child's velocity exactly.
         velocityState.setComponentsRaw(vel.getX(), vel.getY(), vel.getZ());
      }
      else {
         double sumMass = 0;
         double sumX = 0;
         double sumY = 0;
         double sumZ = 0;

         // First weight the children by their mass.
         int index = count;
         while (--index >= 0) {
            Massive child = childAt(index);
            final double childMass = child.getMass();
            sumMass += childMass;

            Vector32 vel = child.getVelocity();
            sumX += childMass * vel.getX();
            sumY += childMass * vel.getY();
            sumZ += childMass * vel.getZ();
         }

         // Without mass, weight every child by its number of leaves.
         if (sumMass == 0) {
            sumX = sumY = sumZ = 0;
            index = count;
            while (--index >= 0) {
               Massive child = childAt(index);
               double childMass = 1;
               if (child instanceof Cluster) {
                  Cluster c = (Cluster) child;
                  childMass = c.leafCount();
               }
               sumMass += childMass;

               Vector32 vel = child.getVelocity();
               sumX += childMass * vel.getX();
               sumY += childMass * vel.getY();
               sumZ += childMass * vel.getZ();
            }
         }

         if (sumMass > 0) {
            final double factor = 1 / sumMass;
            velocityState.setComponentsRaw(sumX * factor, sumY * factor, sumZ * factor);
         }
         else {
            velocityState.setComponentsRaw(0, 0, 0);
         }
      }
      // The same velocityState object is returned on every call and overwritten by the next one.
      return velocityState;
   }

// **************************************************************
// COMPUTATIONS
// **************************************************************

   /**
    * Returns the summed {@link Massive#getVolume()} of the children of this cluster.
    *
    * @return the sum
    */
   @Override
   public final double getVolume() {
      double sum = 0;
      int index = childCount();
      while (--index >= 0) {
         sum += childAt(index).getVolume();
      }
      return sum;
   }

   /**
    * Returns the summed {@link Massive#getRadiationPressureFactor()} of the children of this cluster.
    *
    * @return the sum
    */
   @Override
   public final double getRadiationPressureFactor() {
      double sum = 0;
      int index = childCount();
      while (--index >= 0) {
         sum += childAt(index).getRadiationPressureFactor();
      }
      return sum;
   }

   /**
    * Returns the summed {@link Massive#getCharge()} of the children of this cluster.
    *
    * @return the sum
    */
   @Override
   public final double getCharge() {
      double sum = 0;
      int index = childCount();
      while (--index >= 0) {
         sum += childAt(index).getCharge();
      }
      return sum;
   }

   /**
    * Clears the given vector and adds to it the angular momenta of all children,
    * taken relative to the position and velocity of this cluster.
    * A leaf cluster leaves the vector cleared.
    *
    * @param field the vector receiving the sum
    *
    * @return the given vector
    */
   public final Vector32 internalAngularMomentum(Vector32 field) {
      // The vector is cleared first, so any earlier contents are lost; angularMomentum caches its
      // own terms for this reason.
      field.setZero();

      if (!isLeaf()) {
         // Cache center vectors
         Vector3 clusterPos = getPosition();
         Vector32 clusterVel = getVelocity();
         // One scratch vector is shared by all children; each term is added to the field before
         // the next child overwrites it.
         Vector32 scratch = new Vec3d();

         // Apply all children
         int index = childCount();
         while (--index >= 0) {
            Massive child = childAt(index);
            Vector32 term = child.angularMomentum(clusterPos, clusterVel, scratch);
            field.add(term);
         }
      }
      return field;
   }

   /**
    * Sets the result vector to the cross product of the relative position and
    * the relative velocity of this cluster, scaled by its mass, and returns the
    * terms of the children added to it.
    *
    * @param position the position of the other body
    * @param velocity the velocity of the other body
    * @param result   the vector receiving the result
    *
    * @return the result vector
    */
   @Override
   public final Vector32 angularMomentum(Vector3 position, Vector32 velocity, Vector32 result) {
      final Vector3 clusterPos = getPosition();
      final double rx = clusterPos.getX() - position.getX();
      final double ry = clusterPos.getY() - position.getY();
      final double rz = clusterPos.getZ() - position.getZ();

      final Vector32 clusterVel = getVelocity();
      final double vx = clusterVel.getX() - velocity.getX();
      final double vy = clusterVel.getY() - velocity.getY();
      final double vz = clusterVel.getZ() - velocity.getZ();
      // This is r x v, with r and v taken from the other body to this cluster; for example
      // r=(1,0,0) and v=(0,1,0) give (0,0,1).
      result.setXYZ(ry*vz - rz*vy, rz*vx - rx*vz, rx*vy - ry*vx);
      result.scale(getMass());

      // Cache the components, since internalAngularMomentum clears the vector.
      final double cachedX = result.getX();
      final double cachedY = result.getY();
      final double cachedZ = result.getZ();

      return internalAngularMomentum(result).addXYZ(cachedX, cachedY, cachedZ);
   }

   /**
    * Returns the kinetic energy of this cluster relative to the given velocity,
    * plus the same value of each child relative to the velocity of this cluster.
    *
    * @param referenceVelocity the reference velocity
    *
    * @return the energy
    */
   @Override
   public final double kineticEnergy(Vector32 referenceVelocity) {
      final Vector32 clusterVel = getVelocity();
      final double vx = clusterVel.getX() - referenceVelocity.getX();
      final double vy = clusterVel.getY() - referenceVelocity.getY();
      final double vz = clusterVel.getZ() - referenceVelocity.getZ();
      // For example mass 2 and relative velocity (3,4,0) give 0.5*2*25 = 25.
      final double kinetic = 0.5 * getMass() * (vx*vx + vy*vy + vz*vz);

      double internal = 0;
      if (!isLeaf()) {
         Vector32 clusterVel2 = getVelocity();
         int index = childCount();
         while (--index >= 0) {
            Massive child = childAt(index);
            // Each child is measured against this cluster's velocity, so the sum recurses through
            // the whole tree.
            internal += child.kineticEnergy(clusterVel2);
         }
      }
      return kinetic + internal;
   }

   /**
    * Returns {@link #getCharge()} plus the gravitational potential energy
    * between each pair of children.
    *
    * @return the self-energy of the cluster
    */
   public final double selfEnergy() {
      // The pair potential is the sum of -G m_1 m_2 / r.
      final double charge = getCharge();
      double potential = 0;
      // i2 runs below i1 only, so each unordered pair is counted once and no child is paired with
      // itself.
      int i1 = childCount();
      while (--i1 >= 0) {
         Massive first = childAt(i1);
         double massA = first.getMass();

         // Look at each pair once
         int i2 = i1;
         while (--i2 >= 0) {
            Massive second = childAt(i2);
            // Two children at the same position divide by zero.
            potential -= massA * second.getMass() / first.distanceTo(second);
         }
      }

      // 6.6725985e-11 is the gravitational constant G in SI units.
      return charge + potential * 6.6725985e-11;
   }

   /**
    * Returns the total energy of this cluster relative to the given velocity.
    *
    * @param referenceVelocity the reference velocity
    *
    * @return the total energy of the cluster
    */
   public final double totalEnergyAt(Vector32 referenceVelocity) {
      return kineticEnergy(referenceVelocity) + selfEnergy();
   }

   /**
    * Returns the distance between the positions of this cluster and the given body.
    *
    * @param other the other body
    *
    * @return the distance
    */
   @Override
   public final double distanceTo(Massive other) {
      return getPosition().distance(other.getPosition());
   }

   /**
    * Returns the squared distance between the positions of this cluster
    * and the given body.
    *
    * @param other the other body
    *
    * @return the squared distance
    */
   public final double distanceSquaredTo(Massive other) {
      return getPosition().distanceSquared(other.getPosition());
   }

   /**
    * Returns the difference between the velocities of this cluster and
    * the given body.
    *
    * @param other the other body
    *
    * @return the relative speed
    */
   @Override
   public final double relativeSpeedTo(Massive other) {
      return getVelocity().distance(other.getVelocity());
   }

   /**
    * Returns the maximum reach of this cluster from its center,
    * using the knowledge of its children.
    *
    * @return the maximum distance
    */
   public final double maxReach() {
      // The result is the largest value of the distance
      // to the child's center, plus the child's radius.
      double rMax = 0;
      Vector3 clusterPos = getPosition();
      int index = childCount();
      while (--index >= 0) {
         Massive child = childAt(index);
         // Each child reaches as far as its center's distance plus its radius; with no children
         // the reach is 0.
         double childMax = clusterPos.distance(child.getPosition()) + child.getBodyRadius();
         if (rMax < childMax) {
            rMax = childMax;
         }
      }
      return rMax;
   }

// **************************************************************
// OPERATIONS
// **************************************************************

   /**
    * Returns the number of children of this cluster.
    *
    * @return the number of children
    */
   public abstract int childCount();

   /**
    * Returns whether or not this cluster has no children to break up.
    *
    * @return true if the cluster has no internal structure; false, otherwise
    */
   public abstract boolean isLeaf();

   /**
    * Returns the child object stored at the specified index value,
    * starting at zero.
    *
    * @param index the desired position of the child
    *
    * @return the child found there
    */
   public abstract Massive childAt(int index);

   /**
    * Flattens the specified cluster into its leaves.
    *
    * @param leaves  the array to hold the leaves
    * @param index   the index marking where to go in the array
    * @param subTree the tree to be flattened
    *
    * @return <tt>index + #leaves</tt>
    */
   public final int flattenInto(Massive[] leaves, int index, Cluster subTree) {
      // leaves must have room for subTree.leafCount() entries from index onward, or an
      // ArrayIndexOutOfBoundsException is thrown.
      final int count = subTree.childCount();
      for (int childIndex=0; childIndex < count; childIndex++) {
         Massive child = subTree.childAt(childIndex);
         if (child instanceof Cluster) {
            // Nested clusters are expanded depth-first, so leaves keep their left-to-right tree
            // order.
            index = flattenInto(leaves, index, (Cluster) child);
         }
         else {
            leaves[index++] = child;
         }
      }
      return index;
   }

   /**
    * Returns the number of leaves below this cluster.
    *
    * @return the number of leaves of the cluster
    */
   public final int leafCount() {
      int counter = 0;
      int index = childCount();
      while (--index >= 0) {
         Massive child = childAt(index);
         // A nested cluster adds its own leaves; an empty nested cluster adds none.
         if (child instanceof Cluster) {
            counter += ((Cluster)child).leafCount();
         }
         else {
            counter++;
         }
      }
      return counter;
   }

// **************************************************************
// CLONING
// **************************************************************

   /**
    * Returns a clone of this cluster.
    *
    * @return a non-null copy
    */
   @Override
   public Object clone() {
      return copy2();
   }
}
