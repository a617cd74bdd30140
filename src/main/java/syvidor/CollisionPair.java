package syvidor;

/**
 * Candidate contact between two particles at a given time.
 */
public interface CollisionPair
{
    double getTime();
    Particle getFirst();
    Particle getSecond();
    boolean canCollideWith(Body3 body, double startTime);
    boolean canBounceWith(Body3 body, double startTime);
}
