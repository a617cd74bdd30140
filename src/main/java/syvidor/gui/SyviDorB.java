package syvidor.gui;

import syvidor.AppFiles;
import syvidor.AppLauncherTask;
import syvidor.AppManager;
import syvidor.AppSettings;
import syvidor.AppUtils;
import syvidor.BuildFlags;
import syvidor.ExtensionFilter;
import syvidor.GuiHelper;
import syvidor.HelpStrings;
import syvidor.JvmVersionCheck;
import syvidor.LicenseManager;
import syvidor.LocaleSettings;
import syvidor.OomExitPrintStream;
import syvidor.Project;
import syvidor.ProductType;
import syvidor.StartupThread;
import syvidor.TrialDialog;
import syvidor.Version;

import java.awt.FileDialog;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main gui class. Opens System Out and Err logs, starts the star loader and
 * launches the application.
 * <p>
 * First called by SyviDor class.
 */
public final class SyviDorB
{
  static
  {
    System.setProperty("apple.laf.useScreenMenuBar", "true");
    Locale.setDefault(LocaleSettings.getLocale());
  }

  private SyviDorB()
  {
  }

  /**
   * Opens the log files, starts up the star loader on a separate thread and
   * launches the SyviDorB application.
   */
  public static void main(final String[] args)
  {
    if (!JvmVersionCheck.checkJvmVersion())
      return;
    
    // Open log files
    try
    {
      // Open Out File
      File out = AppFiles.logFile();
      // Creates the log directory if missing, so the FileOutputStream below can open the file.
      out.getParentFile().mkdirs();
      OutputStream os = new FileOutputStream(out);
      os = new BufferedOutputStream(os);
      // Autoflush is on, so println output reaches the buffered log file without waiting for the
      // buffer to fill.
      PrintStream oStream = new PrintStream(os, true);
      System.setOut(oStream);
      // Open Err File
      File err = AppFiles.errorFile();
      err.getParentFile().mkdirs();
      OutputStream oe = new FileOutputStream(err);
      oe = new BufferedOutputStream(oe);
      PrintStream eStream = new PrintStream(oe, true);
      System.setErr(eStream);
    }
    catch (final Exception exception)
    {
      // If either log cannot be opened, startup carries on with whichever streams were already
      // set.
      AppUtils.showInfoDefault(exception.toString());
      exception.printStackTrace();
    }
    String outString = "";
    
    final String timestamp = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG)
        .format(Long.valueOf(System.currentTimeMillis())) + System.lineSeparator();
    outString += timestamp;
    
    outString += "SyviDor version 4.1.1" + System.lineSeparator();
    outString += "Actual JVM = " + JvmVersionCheck.javaVersion + ", Minimum JVM = 11.0.0"
        + System.lineSeparator();
    outString += "Runtime.getRuntime()" + ".freeMemory() = " + Runtime.getRuntime().freeMemory()
        + System.lineSeparator();
    
    System.out.println(outString);
    System.err.println(outString);
    
    // Set Look and Feel to the system look and feel
    try
    {
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception exception)
    {
      System.out.println(exception);
    }
    
    // Wraps the log stream last, after the header and look-and-feel messages have been written to
    // it directly.
    System.setErr(new OomExitPrintStream(System.err));

    if (BuildFlags.useUserDir)
    {
      System.setProperty("user.dir", AppFiles.userDirectory().getPath());
    }
    // Missing help text is reported as OutOfMemoryError, which stops startup on the main thread.
    if (!AppFiles.jarContains(HelpStrings.helpText))
      throw new OutOfMemoryError();

    // Start Loading Star Database
    
    final Thread thread = new StartupThread("Star Loader");
    // Minimum priority lets the star database load in the background without slowing the user
    // interface.
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
    
    // Launch application on the event dispatch thread
    SwingUtilities.invokeLater(new AppLauncherTask(args));
  }
  
  /**
   * Checks the license, then opens the startup documents.
   * <ul>
   * <li>No arguments - follows the startup setting: nothing, a new simulation,
   * the most recent file, or the Open dialog
   * <li>Otherwise - opens each named file, or clears the frames of the project
   * that already has it open
   * </ul>
   */
  public static void openStartupFiles(final String[] args)
  {
    final ProductType license = LicenseManager.INSTANCE.getLicense();
    // The if-else below belongs to this if, so the check applies only with no license or an
    // SyviDor1 license.
    if (license == null || license.isSyviDor1())
      if (new Version("4.1.1", (byte) 0).preRelease.length() > 0)
      {
        JOptionPane.showMessageDialog(null,
            "'Early Access' releases are only available to registered customers.", "Software Unavailable",
            JOptionPane.ERROR_MESSAGE);
        System.exit(0);
      }
      else
      {
        final int daysLeft = LicenseManager.INSTANCE.daysRemaining();
        new TrialDialog(daysLeft).setVisible(true);
      }
    
    if (args.length == 0)
    {
      File file;
      final AppManager appManager = AppManager.instance;
      // Startup setting: 0 opens nothing, 1 a new simulation, 2 the most recent file, 3 the Open
      // dialog; any other value throws AssertionError.
      switch (AppSettings.getStartup())
      {
        case 0:
          break;
        case 2:
          if (appManager.engine.size() > 0)
          {
            if (GuiHelper.checkReadable(file = appManager.engine.get(0)))
            {
              try
              {
                appManager.addDocument(new Project(file));
              }
              catch (final IOException ex)
              {
              }
            }
            // Leaves the switch only when a recent file existed; an empty list falls through to
            // the Open dialog.
            break;
          }
          // No recent file: fall through to the Open dialog
        case 3:
          file = GuiHelper.chooseFileDialog(appManager.mainWindow,
              AppUtils.getBundleString("Resources/Bundles/Label/Label", "Open", new Object[0]), FileDialog.LOAD, "Simulation",
              null, new ExtensionFilter(".ast"),
              AppUtils.getBundleString("Resources/Bundles/Label/Label", "Simulations", new Object[0]));
          if (file != null)
            if (GuiHelper.checkReadable(file))
            {
              try
              {
                appManager.addDocument(new Project(file));
              }
              catch (final IOException ex)
              {
                GuiHelper.reportReadError(file, ex);
              }
            }
          break;
        case 1:
          appManager.addDocument(new Project());
          break;
        default:
          throw new AssertionError(AppSettings.getStartup());
      }
      
      // Without a Mac screen menu bar the menus sit on a document window, so an empty new
      // simulation is opened when no document is open.
      if (!GuiHelper.isMacScreenMenuBar() && appManager.getDocumentCount() == 0)
      {
        appManager.addDocument(new Project());
      }
    }
    else
    // Not zero args.
    {
      Project project;
      for (int i = 0; i < args.length; i++)
      {
        final File file = new File(args[i]);
        // Each file opens at most once; a file that is already open has its project's frames
        // cleared instead.
        if ((project = AppManager.instance.findDocumentByFile(file)) == null)
        {
          if (GuiHelper.checkReadable(file))
          {
            try
            {
              final Project proj = new Project(file);
              AppManager.instance.addDocument(proj);
            }
            catch (final IOException ex)
            {
              GuiHelper.reportReadError(file, ex);
            }
          }
        }
        else
          project.clearFrames();
      }
    }
  }
}
