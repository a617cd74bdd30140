/*
 * Interface exposing a time, two particles, and collide and bounce checks for a pair of bodies.
 */
package syvidor;

public interface CollisionPair
{
    double getTime();
    Particle getFirst();
    Particle getSecond();
    boolean canCollideWith(Context body, double startTime);
    boolean canBounceWith(Context body, double startTime);
}
