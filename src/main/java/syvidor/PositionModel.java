/*
 * Maps a phase fraction to a point and a velocity on a path.
 */
package syvidor;

public interface PositionModel
{
   boolean isElliptic();

   Vector3 positionAt(double fraction, Vector3 position);

   Vector32 velocityAt(double fraction, Vector32 velocity);
}
