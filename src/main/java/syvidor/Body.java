package syvidor;

import java.util.Arrays;
import java.util.Comparator;

/** A body of the simulation: its star state, its child bodies, the link to
    its parent, and its kinematics and orbit relative to the parent.
    
    @see Star */
    
public final class Body
   extends Cluster
   implements Comparable

{

  ///////////////////////////////////////////////////////////////////////////
 //// Instance fields //////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** The body's star state. */

    public Star state;

    /** The array of child bodies linked to this body. Index 0 is not used.

        Note: children.length is the internal array size, not the number
        of valid links. Use childCount to know how many valid links there
        are. */

    private Body[] children;

    /** The current number of direct children bodies linked to this body,
        plus 1. */

    public int childCount;

    /** The link to the parent of this body. */

    public Body2 parentLink = new Body2();

    /** The body's state vector relative to its parent.

    @see #syncState()
    @see Orbit */

      public StateVector kinematics = new StateVector();

    /** The body's orbital elements.

    @see #updateStateFromOrbit()
    @see StateVector */

    public Orbit orbit = new Orbit(); 

    /** Additional information about the body. */
        
    public Signature extras = new Signature(); 

    /** Defines whether the gravitational parameter is corrected by the
    luminosities and radii of this body and its parent. */

    boolean includeInteractions = false;

  ///////////////////////////////////////////////////////////////////////////
 //// Constructor //////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** Calls {@link Body#Body(Star, int)} with a capacity of 10. */

    public Body()
    {
       // This goes through Body(Star), which uses a capacity of 10.
       this(new Star());
    }

    /** Calls {@link Body#Body(Star, int)} with a capacity of 1. */

    public Body(byte tree)
    {
       // The argument is ignored; it only selects this overload with a capacity of 1.
       this(new Star(), 1);
    }

    /** Calls {@link #Body(Star, int)} with a capacity of 10. */

    public Body(final Star star)
    {
       this(star, 10);
    }

    /** Creates a new body with the given Star state and capacity.

    @param star The defining Star

    @param capacity The initial internal storage capacity of the array
    holding child links */

    public Body
    (
       final Star star, 
       final int  capacity
    )
       

    {
       this.state = star;   
       // A capacity of 0 is allowed because addChild and insertChild grow the array to at least
       // 10.
       this.children = new Body[capacity]; // Array of child bodies

       // Index 0 stands for the state, so children start at index 1.
       this.childCount = 1;
    }

  ///////////////////////////////////////////////////////////////////////////
 //// Cloning //////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** Returns a deep copy of this body. */

    private Body deepCopy()
    {
       // The superclass copy is shallow, so every field that holds a reference is replaced below
       // to avoid sharing.
       final var child = (Body) super.copy2();

       // Copy other states
       child.state  = child.state.copy();

       // Copy child array
       child.children = child.children.clone();

       // Copy child list
       int i = child.childCount;
       // This counts down from childCount - 1 to 1 and skips slot 0, which is not a child.
       while (-- i > 0)
       {
          child.children[i] = child.children[i].deepCopy();
          // Each copied child has to point back to the new parent rather than the original.
          child.children[i].parentLink.parent = child;
       }

       // Copy parent link
       child.parentLink = child.parentLink.copy3();

       // Now copy the orbital stuff.
       child.kinematics = child.kinematics.copy();
       // The kinematics and orbit are copied so that the copy's orbital updates do not change the
       // original.
       child.orbit = child.orbit.copy();

       child.extras = child.extras.copy();

       return child;
    }

  ///////////////////////////////////////////////////////////////////////////
 //// Visitors /////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** Gives the matrix to the state, to all children and, unless this body
        is a root, to the parent link, the kinematics and the orbit. */
 
    @Override
    public final void visitMatrix
    (
       final Frame2 matrix
    )
    {
       this.state.visitMatrix(matrix);

       // Give the matrix to all the children
   
       int i = this.childCount;
       // Children receive the matrix before this body's parent link, kinematics and orbit do.
       while (-- i > 0)
       {
          this.children[i].visitMatrix(matrix);
       }

       // Give the matrix to the kinematics and orbit.
      if (!this.isRoot())
      {
                  // A root has no parent link to transform, and its relative kinematics and orbit
                  // are not visited.
                  this.parentLink.visitMatrix(matrix);

         this  .kinematics.visitMatrix(matrix);
            this.      orbit.visitMatrix(matrix);
      }

    }
    
    /** Gives the vector to the state, to all children and, unless this body
        is a root, to the parent link. */
        
    @Override
    public final void visitVector
    (
       final Vector33 vector
    )
    {
       this.state.visitVector(vector);

       // Visit children
   
       int i = this.childCount;
       while (-- i > 0)
       {
          this.children[i].visitVector(vector);
       }

      // Unlike the matrix and pose visitors, this one leaves the kinematics and orbit alone.
      if (!this.isRoot())
         this.parentLink.visitVector(vector);
         
    }
    
    /** Gives the pose to the state, to all children and, unless this body
        is a root, to the parent link, the kinematics and the orbit. */
        
    @Override
    public final void visitTransformable
    (
       final Pose pose
    )
    {
       this.state.visitTransformable(pose);

       // Visit children
   
       int i = this.childCount;
       while (-- i > 0)
       {
          this.children[i].visitTransformable(pose);
       }

       // Visit kinematics and orbit.
      if (!this.isRoot())
      {
         this.parentLink.visitTransformable(pose);
         this  .kinematics.visitTransformable(pose);
         this         .orbit.visitTransformable(pose);
      }
    }
    
    /** Gives the scalar to the state, to all children and, unless this body
        is a root, to the parent link. */
             
    @Override
    public final void visitScalar
    (
       final Scalar scalar
    )
    {
       this.state.visitScalar(scalar);

       // Visit children
   
       int i = this.childCount;
       while (-- i > 0)
       {
          this.children[i].visitScalar(scalar);
       }

      if (!this.isRoot())
      {
         this.parentLink.visitScalar(scalar);
      }

    }     

    /** Gives the point to the state, to all children and, unless this body
        is a root, to the parent link. */
     
    @Override
    public final void visitPoint
    (
       final Point3 point
    )
    {
       this.state.visitPoint(point);

       // Visit children
   
       int i = this.childCount;
       while (-- i > 0)
       {
          this.children[i].visitPoint(point);
       }

      if (!this.isRoot())
      {
         this.parentLink.visitPoint(point);
      };

    }

  ///////////////////////////////////////////////////////////////////////////
 //// Structure ////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** Returns the number of direct children bodies of this body plus 1.
        
        @return The number of direct children bodies plus 1

        @see #isLeaf()
        @see #getChildAt(int) */
    
    @Override
    public final int childCount()
    {
       return this.childCount;
    }

    /** Returns true if the child count is 0. */

    @Override
    public final boolean isLeaf()
    {
       // childCount is at least 1 after construction and after removeAllChildren, so this is true
       // only if the field is set to 0 directly. isLeaf2 is the test for a body with no children.
       if (this.childCount == 0)
          return true;
       else
          return false;
    }

    /** Returns true if this body has no children. */

    public final boolean isLeaf2()
    {
       if (this.childCount == 1)
          return true;
       else
          return false;
    }

    /** Returns the state at index 0, or else the child body at
        {@code index}.
        
        @param index Index of the element to retrieve
        @return The state or the corresponding child body
        
        @see #childCount() */

    @Override
    public final Massive childAt
    (
       final int index
    )
    {
       // Index 0 is allowed here and returns the state, while getChildAt rejects it.
       assert index >= 0 && index < this.childCount:
          index;

       if (index == 0)
       {
          return this.state;
       }
       else
       {
          return this.children[index];
       }
    }

    /** Returns the star state of this body. */

    public final Star getState()
    {
       return this.state;
    }

    /** Returns the child body at {@code index}, which must be in
        range.

        @see #childCount()
        @see #childAt(int) */

    public final Body getChildAt
    (
       final int index
    )
    {
       assert index > 0 && index < this.childCount:
          index;

       return this.children[index];
    }

    /** Returns the link to the parent of this body.

        @see #isRoot() */
        
    public final Body2 getParentLink()
    {
       return this.parentLink;
    }

  ///////////////////////////////////////////////////////////////////////////
 //// Other information ////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** Returns the parent body of this body.

        @see #isRoot() */
        
    public final Body getParent()
    {
       // This is null for a root.
       return this.parentLink.parent;
    }

    /** Returns true if this body is a root (i.e. has no parent). */

    public final boolean isRoot()
    {
       if (this.parentLink.parent == null)
          return true;
       else
          return false;
    }

    /** Returns whether this body is a descendant of the specified body. */

    public final boolean isDescendantOf
    (
       final Body body
    )
    {
       if  (body == null || !body.isAncestorOf(this))
          return false;
       else
          return true;
    }

    /** Returns whether this body is an ancestor of the specified body. */

    public final boolean isAncestorOf
    (
       Body body
    )
    {
       // The loop starts from the argument's parent, so a body is not its own ancestor. It ends at
       // a root.
       while(body != null)
       {
          // Move to the parent body
          
          if ((body = body.parentLink.parent) == this) return  true;
      }

      return false;
    }

    //////////////
    // Dynamics //
    //////////////

    public final double getOrbitalPeriod()
    {  
       double core;
       // Only closed orbits have a period: T = 2π·sqrt(a³/μ). For example, a = 1 and μ = 4π² gives
       // T = 1.
       if (this.orbit.eccentricity < 1. )
       {
          core = this.orbit.semiMajorAxis * this.orbit.semiMajorAxis * orbit.semiMajorAxis / this.getGravParam();
          return 2 * Math.PI * Math.sqrt(core);
       }
       else
       {
          return Double.POSITIVE_INFINITY;
       }
    }

    public final Orbit getOrbit()
    {
      return this.orbit;
    }

    public final double getEccentricity()
    {
      return this.orbit.eccentricity;
    }

    public final double getEccentricLongitude()
    {
      double longitude = (this.orbit.periapsisLongitude + this.orbit.getEccentricAnomaly());
      if (this.orbit.eccentricity < 1.)
      {
         return MathUtil.normalizeAngle(longitude);
      }
      return longitude;
    }

    public final double getMeanLongitude()
    {
      double longitude = (this.orbit.periapsisLongitude + this.orbit.getMeanAnomaly());
      if (this.orbit.eccentricity < 1.)
      {
         return MathUtil.normalizeAngle(longitude);
      }
      return longitude;
    }

    public final double getGravParam()
    {  
       double gp;
       // With a leaf parent link, only this body's mass counts toward μ. Otherwise μ = G·(m + M).
       if (this.parentLink.isLeaf())
       {
          gp = 6.6725985e-11 * this.getMass();
       }
       else
       {
          gp = 6.6725985e-11 * (this.getMass() + this.parentLink.getMass());

          // Each luminosity must be non-negative. A zero luminosity adds no correction.
          if (this.includeInteractions)
          {
               // Correction by the parent's luminosity
               double l1 = this.parentLink.getLuminosity();
               assert l1 >= 0. : l1;

               if (l1 > 0.)
               {
                     gp -= this.getRadiationPressureFactor() * l1;
               }

               // Correction by this body's luminosity
               double l2 = this.getLuminosity();

               assert l2 >= 0.:
                  l2;

               if (l2 > 0.)
               {
                  gp -= this.parentLink.getRadiationPressureFactor() * l2;
               }
          }
       }
       return gp;
    }

    /** Returns if the mass of the star state is 90+ % of the mass of this
        body.

        @see Star */

    public final boolean isDominant()
    {
       if ( this.state.getMass() >= this.getMass() * 0.9 )
          return true;
       else
          return false;
    }

    /** Sets the semi major axis of this body's orbit. */

    public final void setSemiMajorAxis
    (
       final double semiMajorAxis
    )
    {
       this.orbit.setSemiMajorAxis(semiMajorAxis);
    }

    /** Sets the distance from the centre that this body's orbit is sorted by. */

    public final void setProjection(final double projection)
    {
       this.orbit.projection = projection;
    }

    /** Sets the eccentricity of this body's orbit. */

    public final void setEccentricity
    (
       final double eccentricity
    )
    {
       this.orbit.setEccentricity(eccentricity);
    }

    /** Sets the inclination of this body's orbit. */

    public final void setInclination
    (
       final double inclination
    )
    {
       this.orbit.setInclination(inclination);
    }

    /** Sets the ascending node of this body's orbit. */

    public final void setAscendingNode
    (
       final double ascendingNode
    )
    {
       this.orbit.setAscendingNode(ascendingNode);
    }

    /** Sets the periapsis longitude of this body's orbit. */

    public final void setArgPeriapsis
    (
       final double periapsisLongitude
    )
    {
       this.orbit.setPeriapsisLongitude(periapsisLongitude);
    }

    /** Sets the true longitude of this body's orbit. */

    public final void setMeanAnomaly
    (
       final double trueLongitude
    )
    {
       this.orbit.setTrueLongitude(trueLongitude);
    }

    /** Sets the true anomaly of this body's orbit. */

    public final void setEpoch
    (
       final double trueAnomaly
    )
    {
       this.orbit.setTrueAnomaly(trueAnomaly);
    }

    /** Sets the mean anomaly of this body's orbit. */

    public final void setMeanMotion
    (
       final double angularVelocity
    )
    {
       this.orbit.setMeanAnomaly(angularVelocity);
    }

    /** Updates the relative state vector from the positions and velocities
        of this body and its parent. */

    private void updateRelativeState()
    {
       // Without a parent state the relative vector is undefined, so it is set to NaN rather than
       // left stale.
       if ( this.parentLink.isLeaf() )
       {
          this.kinematics.position.setXYZ(Double.NaN, Double.NaN, Double.NaN);
          this.kinematics.velocity.setXYZ(Double.NaN, Double.NaN, Double.NaN);
       }
       else
       {
          final Vector3 bodyPos  =   getPosition();
          final var     bodyVelo =   getVelocity();
          final Vector3 starPos  = this.parentLink.getPosition();
          final var     starVelo = this.parentLink.getVelocity();
  
          this.kinematics.position.setXYZ(
             bodyPos.getX() - starPos.getX(),
             bodyPos.getY() - starPos.getY(),
             bodyPos.getZ() - starPos.getZ());
  
          ((Vector32) this.kinematics.velocity.apply(bodyVelo)).subtract(starVelo);
         }
    }

    /** Updates the orbital elements from the relative state vector. */

    public final void updateStateFromOrbit()
    {
       // The elements depend on getGravParam, so changing a mass or includeInteractions changes
       // the orbit computed from the same state vector.
       this.orbit.setFromStateVector(this.getGravParam(), this.kinematics);
    }

    /** Updates the relative state vector, then the orbital elements. */

    public final void refreshState()
    {
       this.updateRelativeState();
       // The relative state must be current before the elements are derived from it.
       this.updateStateFromOrbit();

    }

    /** Applies the relative state vector to this body's position and
        velocity, based on the parent's. */

    public final void copyStateToBody()
    {
       final Vector3 bodyPos = this.getPosition();
       final var bodyVelo = this.getVelocity();
       final Vector3 starPos = this.parentLink.getPosition();
       final var starVelo = this.parentLink.getVelocity();
       
       // The result is parent position plus relative position. This relies on apply returning
       // the same vector so it can be chained.
       ((Vector3) bodyPos.apply(starPos)).addVector(this.kinematics.position);
       ((Vector32) bodyVelo.apply(starVelo)).add(this.kinematics.velocity);
    }
    
    /** Updates the relative state vector from the orbit, then applies it
        to this body's position and velocity. */

    public final void syncState()
    {
       final StateVector sv = this.kinematics;
       final Orbit       orb = this.orbit;

       // The relative vector is rebuilt from the elements first, then copyStateToBody turns it
       // into an absolute state.
       sv.setFromElements(getGravParam(), orb);

       this.copyStateToBody();
    }

  ///////////////////////////////////////////////////////////////////////////
 //// Children /////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////

    /** Adds {@code child} as a child of this body.

        @param child A root body to be added

        @see #insertChild
        @see #moveChild */

    public final void addChild
    (
       final Body child
    )
    {

       // The child must be detached first. A body with two parents would break the back-links.
       assert child.isRoot():
          child;

       // Add
    if (this.childCount >= this.children.length)
       this.ensureCapacity(Math.max(this.childCount << 1, 10));
        
       // Slot childCount is the first free slot, because slot 0 is reserved.
       this.children[this.childCount ++] = child;

       // Link the child to this body

       child.parentLink.setHead(this);
   }

    /** Inserts {@code child} as a child of this body, at the position
        specified by {@code index}, which must be in range.
        
        @param index Where to insert the given {@code child}
        @param child A root body to be added
        
        @see #addChild
        @see #moveChild */

    public final void insertChild
    (
       final int  index,
       final Body child
    )
    {
       // index may equal childCount, which appends.
       assert index > 0 && index <= this.childCount:
          index;

       assert child.isRoot():
          child;

       // Add
    if (this.childCount >= this.children.length)
       this.ensureCapacity(Math.max(this.childCount << 1, 10));

       // This shifts children[index .. childCount-1] up by one to open the slot.
       System.arraycopy(this.children, index,
                        this.children, index + 1,
                        this.childCount - index);
       
       this.childCount ++;

       this.children[index] = child;

       // Link the child to this body

       child.parentLink.setHead(this);
    }

    /** Removes all children of this body. */

    public final void removeAllChildren()
    {
       int i = this.childCount;

       while (-- i > 0)
       {
          final Body child = this.getChildAt(i);

          assert !child.isRoot():
             child;

          // Unlink the child from this body

          child.parentLink.setHead(null);
       }

       // The slots are not cleared, so the unlinked children stay referenced from the array until
       // they are overwritten.
       this.childCount = 1;
    }

    /** Removes the child at {@code index}, which must be in range. */

    public final Body removeChildAt
    (
       final int index
    )
    {
       assert index > 0 && index < this.childCount:
          index;

       final Body child = this.getChildAt(index);

       assert !child.isRoot():
          child;

       // Remove
          
       System.arraycopy(this.children, index + 1,
                        this.children, index,
                        this.childCount - index - 1);

       this.childCount --;

       // Unlink the child from this body

       child.parentLink.setHead(null);

       return child;
    }

    /** Removes {@code child} from this body if it is a child of this
        body.

        @return The index of {@code child} before it is removed, or -1 if the
        given {@code child} was not a child of this body */

    public final int removeChild
    (
       final Body child
    )
    {
       final int index = this.indexOfChild(child);

       // Index 0 is never a child, so only positive results are removed.
       if (index > 0)
       {
          this.removeChildAt(index);
       }

       return index;
    }

    /** Moves the child at {@code moveFrom}, which must be in range, to {@code
        moveTo}, which must be in range. */

    public final void moveChild
    (
       final int moveFrom,
       final int moveTo
    )
    {
       assert moveFrom > 0 && moveFrom < this.childCount:
          moveFrom;

       assert moveTo > 0 && moveTo < this.childCount:
          moveTo;

       if (moveTo != moveFrom)
       {
          final Body child = this.children[moveFrom];

          if (moveTo > moveFrom)
          {
             // Moving forward shifts the bodies between moveFrom and moveTo down by one. Moving
             // back shifts them up.
             System.arraycopy(this.children, moveFrom + 1,
                              this.children, moveFrom,
                              moveTo - moveFrom);
          }
          else
          {
             System.arraycopy(this.children, moveTo,
                              this.children, moveTo + 1,
                              moveFrom - moveTo);
          }

          this.children[moveTo] = child;
       }
    }

    /** Returns the index of {@code child} or -1 if {@code child} is not a
        child of this body. */

    public final int indexOfChild
    (
       final Body child
    )
    {
       return this.findIndex(child, this.childCount);
    }

    // Searches the children before searchEnd; throws an exception if
    // searchEnd is out of range.

    private int findIndex
    (
       final Body child,
       final int searchStart
    )
    {
       // searchStart is an exclusive end despite its name, and childCount itself is allowed.
       this.checkRange(1, searchStart);

       for (int i = 1; i < searchStart; i ++)
       {
          if (this.getChildAt(i) == child)
          {
             return i;
          }
       }

       return -1;
    }

    /** Sorts children of this body. */

    public final void sortChildren
    (
       final Comparator  comparator,
       final int         start,
       final int         end
    )
    {
       this.checkRange(start, end);

       // end is exclusive for Arrays.sort. The range must start at 1 or later so slot 0 is never
       // sorted.
       Arrays.sort(this.children, start, end, comparator);
    }

    // Ensures that the length of the internal array is at least
    // minLength.

    private void ensureCapacity
    (
       final int minLength
    )
    {
       if (minLength > this.children.length)
       {
          final Body[] oldArray  = this.children;
          this                         .children = new Body[minLength];

          // Only the first childCount slots (at most the old length) are copied, so anything
          // beyond them is dropped.
          System.arraycopy(oldArray, 0,
                           this.children, 0, Math.min(this.childCount, oldArray.length));
       }
    }

    // Checks that [low, high] is a sub-range of [1, childCount]. low
    // and high are inclusive.

    private void checkRange
    (
       final int low,
       final int high
    )
    {
       // This rejects low ≤ 0, so slot 0 can never fall inside a checked range.
       if ( (low <= 0) || (low > high) || (high > this.childCount) )
       {
          throw new IllegalArgumentException();
       }
    }

   ///////////////////////////////////////////////////////////////////////////
  //// Other methods ////////////////////////////////////////////////////////
 ///////////////////////////////////////////////////////////////////////////
 
     /** Calls {@link #deepCopy()}. */
 
     @Override public final Cluster copy2 ()
     {
        return this.deepCopy();
     }

     @Override public final Body4 copy ()
     {
        return this.deepCopy();
     }

     @Override public final Object clone ()
     {
        return this.deepCopy();
     }


    /** Compares this body to the indicated one for ordering based on their
        Star's code. */
    
    @Override public final int compareTo (final Object obj)
    {
       final Body thisBody = this;
       // Casting a non-Body argument throws ClassCastException. A null argument throws
       // NullPointerException.
       if (thisBody.state.code < ((Body) obj).state.code)
       {
          return -1;
       }
       else if (thisBody.state.code > ((Body) obj).state.code)
       {
          return 1;
       }
       else
       {
          return 0;
       }
    }
}
