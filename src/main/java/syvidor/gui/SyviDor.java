package syvidor.gui;

import syvidor.JvmVersionCheck;
import syvidor.LocaleSettings;
import syvidor.SplashScreen;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Locale;

/** Main class. Sets the Locale and checks the JVM version.
 *  <p>Shows the SplashScreen, waits, then runs SyviDorB. Closes the SplashScreen when SyviDorB.main returns.
 * */
public final class SyviDor
{
  /**
   * Runs when the class is initialised, before main, so the menu-bar property and default Locale
   * are in place before any AWT or Swing class loads.
   */
  static
  {
    System.setProperty("apple.laf.useScreenMenuBar", "true");
    Locale.setDefault(LocaleSettings.getLocale());
  }

  private SyviDor()
  {
  }

  /** Main method that starts program. */
  public static void main(String[] arg)
  {
    if (!JvmVersionCheck.checkJvmVersion())
      return;
    
    URL imageURL;
    Frame splashScreen = null;
    // With no splash image the program still starts; splashScreen stays null and nothing is
    // disposed.
    if ((imageURL = ClassLoader.getSystemResource("Resources/Images/SplashScreen.png")) != null)
    {
      Image splashImage = Toolkit.getDefaultToolkit().createImage(imageURL);
      splashScreen = SplashScreen.showSplash(splashImage);
    }
    try
    {
      // Keeps the splash visible for two seconds before the main program starts.
      Thread.sleep(2000);
      
      // SyviDorB.main is invoked through reflection
      SyviDorB.class.getMethod("main", String[].class).invoke(null,
          new Object[]{arg});
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      System.err.flush();
      // Any failure to find or run SyviDorB.main ends the process with exit code 10 after the
      // trace is flushed.
      System.exit(10);
    }
    if(splashScreen != null)
      splashScreen.dispose();
  }
}
