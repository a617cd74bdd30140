package syvidor;

import syvidor.gui.SyviDorB;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.desktop.QuitStrategy;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Helper for things that need a bunch or global data that does not
 * conceptually belong in any other single current class.
 */
public final class AppManager 
{
  public MainWindow mainWindow;
  
  public RecentFiles engine;

  List documents;


  WindowRegistry frames;


  private AboutDialog aboutDialog;

  private NavigationGuideDialog helpDialog;

  /** Ends up pointing to a singleton object. */
  public static final AppManager instance;

  static 
  {
    // Built eagerly when the class loads, so the constructor's side effects happen on first use of
    // AppManager.
    instance = new AppManager();
  }

  /**
   * Returns whether a window is currently shown in full-screen mode on the
   * default screen device.
   */
  static boolean isFullScreen()
  {
    GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice screenDevice = environment.getDefaultScreenDevice();
    // Any full-screen window on the default device counts; other screens are not checked.
    if(screenDevice.getFullScreenWindow() != null) return true;
    else return false;
  }
    
  private AppManager() 
  {
    mainWindow = new MainWindow();
    
    
    // The recent files list is capped at 20 entries, and entries whose files are gone are dropped
    // before the save listener is attached.
    engine = AppSettings.getRecentFiles();
    engine.setMaxSize(20);
    engine.removeMissing();
    // Attached after the cleanup, so every later change to the list is saved.
    engine.listeners.addListener(new WindowCloseListener(this));

    
    // Create management collections.
    documents = new ArrayList();
    // The global registry holds the frames of every open document.
    frames = new WindowRegistry(1);

    //Initiate digest check.
    URL url = AppFiles.classLocation();
    
    // Runs the same check for each listed class against the resource root.
    DigestCheck digest = DigestCheck.INSTANCE;
    digest.checkJarLocation(SyviDorB.class, url);
    digest = DigestCheck.INSTANCE;
    digest.checkJarLocation(AboutDialog.class, url);
    digest = DigestCheck.INSTANCE;
    digest.checkJarLocation(AppManager.class, url);
    digest = DigestCheck.INSTANCE;
    digest.checkJarLocation(Project.class, url);
    
    digest = DigestCheck.INSTANCE;
    digest.checkJarLocation(DigestCheck.class, url);
    digest = DigestCheck.INSTANCE;
    digest.checkJarLocation(LicenseManager.class, url);
    digest = DigestCheck.INSTANCE;
    digest.checkJarLocation(LicenseKey.class, url);
    

    // Change a few fonts that are too big for the default font size.
    if (BuildFlags.useCustomFonts) 
    {
      // Fonts are only shrunk to these sizes, never enlarged; see applyFontSize.
      applyFontSize("Table.font", 10);
      applyFontSize("TableHeader.font", 10);
      applyFontSize("ToolBar.font", 12);
      applyFontSize("Tree.font", 11);
    }

    // Use the application icon in standard dialogs.
    ImageIcon icon = UiHelper.loadIcon("Application/64x64.png");
    UIManager.put("OptionPane.errorIcon", icon);
    UIManager.put("OptionPane.informationIcon", icon);
    UIManager.put("OptionPane.questionIcon", icon);
    UIManager.put("OptionPane.warningIcon", icon);

    // Let the Java look and feel do its thing from here on.
    JFrame.setDefaultLookAndFeelDecorated(true);
    // Affects only frames and dialogs created after this call.
    JDialog.setDefaultLookAndFeelDecorated(true);

    // Hook the desktop menu items up to the GUI.
    if (!GuiHelper.isSystemLookAndFeel()) return;

    Desktop desktop = Desktop.getDesktop();
    desktop.setAboutHandler(new AboutHandlerImpl());
    desktop.setOpenFileHandler(new OpenFilesHandlerImpl());
    desktop.setOpenURIHandler(new OpenURIHandlerImpl());
    desktop.setPreferencesHandler(new PreferencesHandlerImpl());
    desktop.setPrintFileHandler(new PrintFilesHandlerImpl());
    desktop.setQuitHandler(new QuitHandlerImpl());
    // Quitting must go through the quit handler, which always cancels the system quit and runs the
    // exit action itself.
    desktop.disableSuddenTermination();
    desktop.setQuitStrategy(QuitStrategy.CLOSE_ALL_WINDOWS);
  }


  protected final void finalize() throws Throwable 
  {
    super.finalize();
  }


  public final String toString() 
  {
    StringBuilder result = new StringBuilder();
    result.append(this.getClass().getName()).append(": ");
    // Lists each document as "index: document", separated by commas.
    for (int index = 0; index < getDocumentCount(); index++) 
    {
      if (index > 0) result.append(", ");
      result.append(Integer.toString(index)).append(": ");
      result.append(getDocument(index).toString());
    }
    return result.toString();
  }


  /**
   * Resets the settings cache and clears two cached references of every document.
   */
  public final void clearCaches() 
  {
    Settings.refreshAll();
    for (int index = 0; index < getDocumentCount(); index++) 
    {
      Project document = getDocument(index);
      // Clearing these makes each document rebuild its cached settings and view.
      document.toolbox = null;
      document.document = null;
    }
  }


  public final int getDocumentCount() 
  {
    return this.documents.size();
  }


  public final Project getDocument(int index) 
  {
    // Callers must pass an index in the range 0 to getDocumentCount() - 1; the assertion only
    // checks this when assertions are enabled.
    assert index >= 0 && index < getDocumentCount() : index;
    return (Project) this.documents.get(index);
  }


  /**
   * @return Currently selected project. 
   */
  public final Project getActiveDocument() 
  {
    // The first registered frame stands for the active document; null if there are no frames or it
    // is not an MainFrame.
    Frame frame = getFirstFrame();
    if (frame != null && frame instanceof MainFrame) 
      return ((MainFrame) frame).document;
    
    return null;
  }


  public final int getFrameCount() 
  {
    return this.frames.windows.size();
  }


  public final Frame getFrame(int index) 
  {
    assert index >= 0 && index < getFrameCount() : index;
    return this.frames.getWindow(index);
  }

  /**
   * @return Returns the first frame in the registry, ignoring all other frames.
   */
  public final Frame getFirstFrame() 
  {
    if (getFrameCount() == 0) return null;
    return this.getFrame(0);
  }


  public final AboutDialog getAboutDialog() 
  {
    // Created lazily and then reused, so it keeps its position between showings.
    if (this.aboutDialog == null) this.aboutDialog = new AboutDialog();
    return this.aboutDialog;
  }

  
  public final NavigationGuideDialog getHelpDialog() 
  {
    if (this.helpDialog == null) this.helpDialog = new NavigationGuideDialog();
    return this.helpDialog;
  }


  public final Project findDocument(Simulation file) 
  {
    for (int i = 0, n = this.getDocumentCount(); i < n; i++) 
    {
      // Matches on equals of the simulation; returns the first match or null.
      if (this.getDocument(i).file.equals(file)) return this.getDocument(i);
    }
    return null;
  }

  public final Project findDocumentByFile(File file) 
  {
    for (int i = 0, n = this.getDocumentCount(); i < n; i++) 
    {
      // Compares the underlying File of each simulation; null when no document has that file.
      if (this.getDocument(i).file.file.equals(file)) return this.getDocument(i);
    }
    return null;
  }


  public final void addDocument(Project document) 
  {

    // Documents without a simulation are ignored and never registered.
    if (document.file != null) 
    {
      this.mainWindow.setVisible(false);

      // Add the document to the collection.
      this.documents.add(document);

      // Register the document's frames in the global registry.
      WindowRegistry list = document.frameList;
      // Goes backwards over the document's frames, adding each one to the global registry.
      for (int index = list.windows.size() - 1; index >= 0; index--) 
      {
        this.frames.add(list.getWindow(index));
      }

      // Keep the global registry in step with the document's frames.
      list.listeners.addListener(new DocumentCloseListener(this, list, document));

      // Close less useful windows.
      if (!GuiHelper.isMacScreenMenuBar() && this.getDocumentCount() - 2 >= 0) 
      {
  
        // Close the previous document if it is unsaved and has nothing to undo.
        Project last = this.getDocument(this.getDocumentCount() - 2);
        // An unsaved previous document with no undo history is closed to make room for the new
        // one.
        if (last.unsaved && !last.hasUndo()) last.closeAll();
      }

      document.evolveToPresent();
    }
  }


  /**
   * Recreates the open dialogs, the main window and all document frames.
   */
  public final void recreateWindows() 
  {
    // Each open dialog is replaced by a new one at the same location, for example after a look and
    // feel change.
    if (this.aboutDialog != null)
    {
      Point location = this.aboutDialog.getLocation();
      this.aboutDialog.setVisible(false);
      this.aboutDialog = null;
      this.getAboutDialog();
      this.aboutDialog.setLocation(location);
      this.aboutDialog.setVisible(true);
    }
    if (this.helpDialog != null) 
    {
      Point location = this.helpDialog.getLocation();
      this.helpDialog.setVisible(false);
      this.helpDialog = null;
      this.getHelpDialog();
      this.helpDialog.setLocation(location);
      this.helpDialog.setVisible(true);
    }

    // The main window keeps the visibility it had before being recreated.
    boolean mainWindowVisible = this.mainWindow.isVisible();
    this.mainWindow.setVisible(false);
    this.mainWindow.dispose();
    this.mainWindow = new MainWindow();
    this.mainWindow.setVisible(mainWindowVisible);

    // Recreate all windows, always taking the last one in the registry.
    for (int index = this.getFrameCount(), i = index; --i >= 0;) 
    {
      Frame frame = this.getFrame(index - 1);
      if (frame instanceof MainFrame) 
      {
        MainFrame need = (MainFrame) frame;
        need.setVisible(false);
        MainFrame newContext = need.copyFrame();
        Project document = this.findDocument(need.document.file);
        // The new frame is added before the old one is removed, so the document never has zero
        // frames; an empty document would be dropped by DocumentCloseListener.
        document.addFrame(newContext);
        document.removeFrame(need);
      }
    }
  }
  

  private static void applyFontSize(String key, float maxSize) 
  {
    Font font = UIManager.getFont(key);
    // Only shrinks fonts above maxSize; for example, a 13 point table font becomes 10, while a 9
    // point font stays as it is.
    if (font != null && font.getSize() > maxSize) UIManager.put(key, font.deriveFont(maxSize));
  }
}
