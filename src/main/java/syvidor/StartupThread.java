package syvidor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Helper class that loads several kinds of data files at start up.
 */
public final class StartupThread extends Thread 
{

  public StartupThread(String name) 
  {
    super(name);
  }
  
  /**
   * Loads the star data off the event thread, then schedules a repaint on it.
   */
  public final void run() 
  {
    try 
    {
      // Sleep briefly before loading.
      sleep(1);
    } 
    
    
    catch (InterruptedException e) 
    {
      e.printStackTrace();
    }
    
    
    // Load all standard name-table and constellation files.
    NameTable.INSTANCE.load("Resources/Stars/");
    ConstellationCatalog.INSTANCE.load("Resources/Stars/");
    
    // Load one faint-star catalog, trying the last one in sorted order first.
    FaintStarCatalog starCatalog = FaintStarCatalog.INSTANCE;
    File directory = AppFiles.getStarsDirectory();
    if (directory.isDirectory()) 
    {
      File[] files = directory.listFiles();
      // Sorted by name so the last matching file in name order is tried first.
      Arrays.sort(files);
      
      boolean loaded = false;
      for (int i = files.length; --i >= 0;) 
      {	
        // Catalogs named "stars ..." without an extension.
        String fileName = files[i].getName().toLowerCase();
        
        // Matches names such as "stars 9" that have no dot; the first one that loads ends the
        // search.
        if (fileName.startsWith("stars ") && fileName.indexOf(".") < 0 && starCatalog.load(files[i])) 
        {
          loaded = true;
          break;
        }
      }

      // Otherwise fall back to zipped catalogs named "stars ...".
      if (!loaded) 
      {
        // Zip catalogs are only tried if no plain file loaded.
        for (int i = files.length; --i >= 0;) 
        {
          String fileName = files[i].getName().toLowerCase();
          if (fileName.startsWith("stars ") && fileName.endsWith(".zip") && starCatalog.load(files[i])) break;
        }
      }
    }

    // Schedule a repaint of all windows.
    SwingUtilities.invokeLater(new RepaintTask());
    
    try 
    {
      if (!DigestCheck.verifyJarDigest(AppFiles.openJar(), HelpStrings.helpText)) 
      {
        sleep(60000); // wait one minute

        BrowserLauncher.openUrl(new URL("http://skyward-orbit.example/index.html#Home"));
      }

      if (LicenseManager.INSTANCE.getLicense() == null) 
      {
        sleep(10 * 60000); // wait ten minutes

        BrowserLauncher.openUrl(new URL("http://skyward-orbit.example/purchase.html"));
      }
    } 
    
    catch (InterruptedException | IOException ex) 
    {
      ex.printStackTrace();
      // An interrupt or URL failure ends the thread without the later steps.
      return;
    }
  }
}
