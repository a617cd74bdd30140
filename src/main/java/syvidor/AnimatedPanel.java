package syvidor;

import javax.swing.JPanel;
import javax.swing.Timer;

/** 
 * Panel that starts a timer when it is created.
 */
public abstract class AnimatedPanel extends JPanel 
{

  Timer timer;

  /**
   * Creates and starts a timer with the given delay in milliseconds.
   */
  public AnimatedPanel(int delay) 
  {
    // The timer starts at once, so onTimer can be called before a subclass constructor has
    // finished.
    this.timer = new Timer(delay, new AnimationTimerListener(this));
    this.timer.start();
  }


  protected void finalize() throws Throwable 
  {
    super.finalize();
  }


  /**
   * Called on each timer tick.
   */
  public abstract void onTimer();
}
