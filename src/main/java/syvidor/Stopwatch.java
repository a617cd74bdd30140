package syvidor;

/** Measures the wall-clock time between start and stop. */
public final class Stopwatch {
  private long startNanos;
  private long stopNanos;
  private boolean running;

  public void start() {
    startNanos = System.nanoTime();
    running = true;
  }

  public void stop() {
    stopNanos = System.nanoTime();
    running = false;
  }

  /** Seconds from start to stop, or to now while running. */
  public double elapsedSeconds() {
    // Before any start both stamps are 0, so the result is 0. nanoTime differences are unaffected
    // by changes to the system clock.
    return ((running ? System.nanoTime() : stopNanos) - startNanos) * 1e-9;
  }
}
