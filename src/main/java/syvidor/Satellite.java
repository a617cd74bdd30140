package syvidor;

public final class Satellite extends BodyState {
// **************************************************************
// STATE
// **************************************************************

   /**
    * The primary object that lights this satellite.
    */
   public Body4 primary;

   /**
    * Whether the lit fraction is applied to the light of a star.
    */
   public boolean useEclipse;

   /**
    * Scratch position of the tracked body.
    */
   private Vector3 trackedPosition;

   /**
    * Scratch position of the primary.
    */
   private Vector3 trackedOffset;

// **************************************************************
// LIFECYCLE
// **************************************************************

   /**
    * Constructs a satellite.
    */
   public Satellite() {
      trackedPosition = new CartesianPointImpl();
      trackedOffset = new CartesianPointImpl();
   }

   /**
    * Constructs a satellite.
    *
    * @param body the object to track
    */
   public Satellite(Body4 body) {
      super(body);
      trackedPosition = new CartesianPointImpl();
      trackedOffset = new CartesianPointImpl();
   }

// **************************************************************
// PROPERTY ACCESS
// **************************************************************

   /**
    * Returns a string representation of this object.
    *
    * @return its class name
    */
   @Override
   public final String toString() {
      return getClass().getName();
   }

   /**
    * Returns the light of the primary falling on the tracked body, scaled by
    * the body's color. If <tt>useEclipse</tt> is true and the body is a star,
    * the result is also scaled by a function of the lit fraction.
    *
    * @return the received light
    */
   @Override
   public final double mass() {
      final Body4 body3 = body;
      final double radius = body3.getBodyRadius();
      final double distanceSquared = separation();
      // The light falls as distance squared; separation() already returns the squared distance, so
      // no square is taken here.
      final double received = primary.getLuminosity() * radius * radius / (distanceSquared * 4.0);
      double c = received * (0.00130718954248366 * (body.getRed() + body.getGreen() + body.getBlue()));

      // Modulate as a function of the lit fraction
      if (useEclipse && body3 instanceof Star) {
         Star star3 = (Star) body3;
         // The model depends on the surface gravity of the star
         c *= (6.6725985e-11 * star3.mass / (star3.radius * star3.radius) < 5.0
               ? Star.primaryModel : Star.secondaryModel).forward(illuminatedFraction());
      }

      return c;
   }

   /**
    * Returns the squared distance between the primary and the tracked body.
    *
    * @return the squared distance to the primary
    */
   public final double separation() {
      return currentPosition2().distanceSquared(currentPosition());
   }

   /**
    * Returns the cosine of the phase angle, from the squared distances
    * by the law of cosines, clamped to [-1, 1].
    *
    * @return the cosine of its phase angle
    */
   public final double phaseCosine() {
      final double lengthA = distance();
      final double distance = separation();
      // The law of cosines on squared lengths; clamping keeps rounding from pushing the value
      // outside [-1, 1], where it would not be a cosine.
      return MathUtil.clamp(-1.0,
            (distance + lengthA - currentPosition().distanceSquared(position)) / (2.0 * Math.sqrt(distance * lengthA)),
            1.0);
   }

   /**
    * Returns the lit fraction of the tracked body.
    *
    * @return its lit fraction, in [0, 1]
    */
   public final double illuminatedFraction() {
      // Maps the cosine from [-1, 1] to a fraction in [0, 1]: 1 is fully lit, -1 is dark.
      return 0.5 * (phaseCosine() + 1.0);
   }

// **************************************************************
// MECHANICS
// **************************************************************

   /**
    * Returns the position of the tracked body, corrected
    * when relativistic.
    *
    * @return its current point
    */
   private Vector3 currentPosition2() {
      if (relativistic) {
         // trackedPosition is reused as the result holder, so the returned point is overwritten on
         // the next call.
         return Interaction.computeCollision(position, velocity, body, trackedPosition);
      }
      return body.getPosition();
   }

   /**
    * Returns the position of the primary, corrected
    * when relativistic.
    *
    * @return its current point
    */
   final Vector3 currentPosition() {
      if (relativistic) {
         // trackedOffset is kept separate from trackedPosition, so both positions can be held at
         // once in separation().
         return Interaction.computeCollision(position, velocity, primary, trackedOffset);
      }
      else {
         return primary.getPosition();
      }
   }
}
