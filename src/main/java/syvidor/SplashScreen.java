package syvidor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Window;

/**
 * Splash screen showed on start up.
 */
public final class SplashScreen extends Window 
{
  private Image splashImage;

  /**
   * The owner frame gives this undecorated window a parent.
   */
  private SplashScreen(Frame frame, Image image) 
  {
    // Let the splash screen be parented by a frame.
    super(frame);

    // Hold the splash image.
    splashImage = image;

    // Wait until the image is fully loaded.
    MediaTracker tracker = new MediaTracker(this);
    
    tracker.addImage(splashImage, 0);
    try 
    {
      // Blocks until the image has loaded; an interrupt is ignored, in which case the size below
      // may be invalid.
      tracker.waitForID(0);
    } 

    catch (InterruptedException ix) {}

    // Calculate the size and location of the splash.
    int width = splashImage.getWidth(this);
    int height = splashImage.getHeight(this);
    this.setSize(width, height);

    
    Dimension size = this.getToolkit().getScreenSize();
    // Centers on the screen; >> binds looser than -, so a 1920 wide screen and a 600 wide image
    // give x = 660.
    this.setLocation(size.width - width >> 1, size.height - height >> 1);
  }

  public final void paint(Graphics graphics) 
  {
    graphics.drawImage(splashImage, 0, 0, this);
  }

  /**
   * Paints without clearing first, which avoids flicker under the opaque image.
   */
  public final void update(Graphics graphics) 
  {
    graphics.setColor(this.getForeground());
    this.paint(graphics);
  }

  // Helper to show a splash screen on start up.
  public static Frame showSplash(Image image) 
  {
    // The caller owns the returned frame and is responsible for disposing of it.
    Frame frame = new Frame("Splash Screen Owner");
    SplashScreen screen = new SplashScreen(frame, image);
    screen.toFront();
    screen.setVisible(true);
    return frame;
  }
}
