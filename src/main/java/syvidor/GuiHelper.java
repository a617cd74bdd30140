/*
 * Static helpers for the Swing interface: look-and-feel and Mac checks, keeping windows on screen,
 * file choosing with remembered directories, file permission checks with user messages, unit text
 * and key stroke conversion. Many helpers branch on BuildFlags.MAC and on whether the system look
 * and feel is active, picking native AWT dialogs or Swing components to match. File choosing reads
 * the start directory from AppSettings by key and stores the parent of the chosen file back under
 * that key. Instances serve a separate purpose: they count the bodies of a cluster above an energy
 * limit and the pairs among them.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class GuiHelper
{
    /**
     * True only on Mac builds where the installed look and feel is the platform's own class.
     */
    public static boolean isSystemLookAndFeel()
    {
        if (BuildFlags.MAC && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName()))
            return true;
        
        return false;
    }
    
    /**
     * The screen menu bar counts only when the system look and feel is active and the
     * apple.laf.useScreenMenuBar system property reads true.
     */
    public static boolean isMacScreenMenuBar()
    {
        if (isSystemLookAndFeel() && Boolean.getBoolean("apple.laf.useScreenMenuBar"))
            return true;
            
        return false;
    }
    
    /** Whether menu shortcuts use the Command key (Mac) rather than Control; see parseSwappedKeyStroke. */
    public static boolean usesCommandKey()
    {
        return BuildFlags.MAC;
    }
    
    public static boolean isNotSystemLookAndFeel()
    {
        if (!isSystemLookAndFeel())
            return true;
        
        return false;
    }
    
    /**
     * Empties a container tree depth first, children from last to first, but leaves whole any
     * container whose class is a subtype of an allowed type, along with everything inside it. An
     * empty container returns at once. Child containers are emptied before the parent's removeAll,
     * so nested containers end up empty too, not just detached.
     */
    public static void removeComponentsExcept(Container container, Class ... allowed)
    {
        if (container.getComponentCount() > 0)
        {
            for (Class type : allowed)
                if (type.isAssignableFrom(container.getClass()))
                    return;
            
            Component component;
            int index = container.getComponentCount();
            
            while (--index >= 0)
                if ((component = container.getComponent(index)) instanceof Container)
                    removeComponentsExcept((Container)component, allowed);
            
            container.removeAll();
        }
    }
    
    /**
     * Returns true if the window had to be resized or moved to fit the usable area of its own
     * screen.
     */
    public static boolean keepWindowOnScreen(Window window)
    {
        return clampWindowToScreen(window, window.getGraphicsConfiguration());
    }
    
    /**
     * The usable area is the screen bounds less its insets. The window first shrinks to fit that
     * area, then moves just enough to lie inside it. Example: screen 1920 wide with no insets and
     * an 800-wide window at x = 1500; maxMinX = 1920 - 800 = 1120, so x becomes 1120 and true is
     * returned.
     */
    private static boolean clampWindowToScreen(Window window, GraphicsConfiguration config)
    {
        boolean sizeChanged = false;
        boolean locationChanged = false;
        Rectangle screen = config.getBounds();
        Insets insets = window.getToolkit().getScreenInsets(config);
        
        int minMinX = screen.x + insets.left;
        int minMinY = screen.y + insets.top;
        
        int width = window.getWidth();
        int height = window.getHeight();
        
        if (width > screen.width - insets.left - insets.right)
            width = screen.width - insets.left - insets.right;
        
        if (height > screen.height - insets.top - insets.bottom)
            height = screen.height - insets.top - insets.bottom;
        
        if (width != window.getWidth() || height != window.getHeight())
        {
            window.setSize(width, height);
            sizeChanged = true;
        }
        
        // limits use the window size after any shrinking above
        int maxMinX = screen.x + screen.width - insets.right - window.getWidth();
        int maxMinY = screen.y + screen.height - insets.bottom - window.getHeight();
        
        int x = window.getX();
        int y = window.getY();
        
        // The low bound is tested first, so if the window could not shrink enough and maxMinY ends
        // up above minMinY, the top edge wins; the same holds for x below.
        if (window.getY() < minMinY)
            y = minMinY;
        else if (window.getY() > maxMinY)
            y = maxMinY;
        
        if (window.getX() < minMinX)
            x = minMinX;
        else if (window.getX() > maxMinX)
            x = maxMinX;
        
        if (x != window.getX() || y != window.getY())
        {
            window.setLocation(x, y);
            locationChanged = true;
        }
        
        return sizeChanged || locationChanged;
    }
    
    public static void centerWindow(Window window)
    {
        centerWindowOnScreen(window, window.getGraphicsConfiguration());
    }
    
    /**
     * Centres the window in the usable screen area by averaging the smallest and largest allowed
     * top-left corners. Example: usable x from 0 to 1920 with a 600-wide window gives (1320 + 0)
     * >> 1 = 660.
     */
    private static void centerWindowOnScreen(Window window, GraphicsConfiguration config)
    {
        Rectangle screen = config.getBounds();
        Insets insets = window.getToolkit().getScreenInsets(config);
        
        int minMinX = screen.x + insets.left;
        int maxMinX = screen.x + screen.width - insets.right - window.getWidth();
        int minMinY = screen.y + insets.top;
        int maxMinY = screen.y + screen.height - insets.bottom - window.getHeight();
        
        int x = (maxMinX + minMinX) >> 1;
        int y = (maxMinY + minMinY) >> 1;
        
        window.setLocation(x, y);
    }
    
    public static Component createRigidArea(int width, int height)
    {
        return Box.createRigidArea(new Dimension(width, height));
    }
    
    /**
     * A titled border wrapped around an empty border with equal padding on all four sides.
     */
    public static Border createTitledPaddedBorder(String label, int padding)
    {
        return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(label), BorderFactory.createEmptyBorder(padding, padding, padding, padding));
    }
    
    /**
     * EXIT_ON_CLOSE is applied through an ExitOnCloseListener; any other operation is set
     * directly. In both cases the menu shortcut key with W, pressed anywhere in the dialog, runs a
     * CloseDialogAction with the same operation.
     */
    public static void setDialogCloseOperation(JDialog dialog, int operation)
    {
        if (operation == JDialog.EXIT_ON_CLOSE)
            dialog.addWindowListener(new ExitOnCloseListener());
        else
            dialog.setDefaultCloseOperation(operation);
        
        JRootPane pane = dialog.getRootPane();
        pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, pane.getToolkit().getMenuShortcutKeyMaskEx()), "Close");
        pane.getActionMap().put("Close", new CloseDialogAction(operation, dialog));
    }
    
    /**
     * Opens a save dialog with no filename filter.
     */
    public static File chooseFile(Frame owner, String title, String key, String fileName)
    {
        return chooseFileDialog(owner, title, FileDialog.SAVE, key, fileName, null, null);
    }
    
    /**
     * Starts in the directory AppSettings holds for key and returns the chosen file, or null on
     * cancel; a non-null result stores its parent back under key. With the system look and feel a
     * native AWT FileDialog is used, otherwise a Swing chooser that confirms overwriting on save.
     * The Swing path treats any type other than FileDialog.LOAD as a save.
     */
    public static File chooseFileDialog(Frame owner, String title, int type, String key, String fileName, FilenameFilter filter, String description)
    {
        File directory = AppSettings.getDirectory(key);
        File result = null;
        
        if (isSystemLookAndFeel())
        {
            boolean resetAutoSave = false;
            MainFrame context;
            
            // While the native dialog is up, a docked print window is undocked and the frame's AWT
            // menu bar is removed; both are put back after the modal dialog returns, the print
            // window only if it was docked before.
            if (owner instanceof MainFrame && (context = (MainFrame)owner).isPrintWindowVisible())
            {
                resetAutoSave = context.isPrintWindowDocked();
                context.setPrintWindowDocked(false);
            }
            
            MenuBar menuBar = owner.getMenuBar();
            owner.setMenuBar(null);
            
            FileDialog dialog = new FileDialog(owner, title, type);
            dialog.setDirectory(directory.getPath());
            dialog.setFile(fileName);
            dialog.setFilenameFilter(filter);
            dialog.setVisible(true);
            
            // The dialog reports a null file when the user cancels.
            if (dialog.getFile() == null)
                result = null;
            else
                result = new File(dialog.getDirectory(), dialog.getFile());
            
            if (resetAutoSave)
                ((MainFrame)owner).setPrintWindowDocked(true);
            
            owner.setMenuBar(menuBar);
        }
        else
        {
            JFileChooser chooser = new ConfirmOverwriteChooser();
            chooser.setDialogTitle(title);
            chooser.setCurrentDirectory(directory);
            
            if (fileName != null)
                chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), fileName));
            
            // With a filter, the catch-all filter is removed so that only matching files and
            // directories are listed.
            if (filter != null)
            {
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.setFileFilter(new FilenameFilterAdapter(filter, description));
            }
            
            int status = type == FileDialog.LOAD ? chooser.showOpenDialog(owner) : chooser.showSaveDialog(owner);
            
            if (status == JFileChooser.APPROVE_OPTION)
                result = chooser.getSelectedFile();
        }
        
        if (result != null)
            AppSettings.setDirectory(key, result.getParentFile());
        
        return result;
    }
    
    /**
     * Shows a message and returns false when the file is missing or not readable.
     */
    public static boolean checkReadable(File file)
    {
        if (file.exists())
        {
            if (Files.isReadable(file.toPath()))
                return true;
            
            AppUtils.showInfoAt(null, "?FileReadPermission", file.getName());
        }
        else
            AppUtils.showInfoAt(null, "?FileExistsError", file.getName());
        
        return false;
    }
    
    /**
     * For an existing file, returns the user's answer to an overwrite prompt if it is writable,
     * otherwise reports it and returns false. For a new file, it climbs to the nearest existing
     * ancestor and requires that directory to be writable; a path with no existing ancestor
     * returns false with no message.
     */
    public static boolean checkWritable(File file)
    {
        if (file.exists())
        {
            if (Files.isWritable(file.toPath()))
                return AppUtils.confirm(null, "?OverwriteFile", file.getName());
            
            AppUtils.showInfoAt(null, "?FileOverwriteError", file.getName());
        }
        else
        {
            // Example: for a/b/c.txt where only a exists, the loop steps to a/b, then to a, and
            // tests a.
            do
            {
                if ((file = file.getParentFile()) == null)
                    return false;
            }
            while (!file.exists());
            
            if (Files.isWritable(file.toPath()))
                return true;
            
            AppUtils.showInfoAt(null, "?FileWritePermission", file.getName());
        }
        
        return false;
    }
    
    public static void reportReadError(File file, IOException exception)
    {
        exception.printStackTrace();
        AppUtils.showInfoAt(null, "?FileReadError", file.getName());
    }
    
    /**
     * With BuildFlags.isWriteErrorOverwrite set, a FileNotFoundException is reported as an
     * overwrite error; other exceptions, and all of them when the flag is off, as a general write
     * error.
     */
    public static void reportWriteError(File file, IOException exception)
    {
        exception.printStackTrace();
        
        if (BuildFlags.isWriteErrorOverwrite)
            AppUtils.showInfoAt(null, exception instanceof FileNotFoundException ? "?FileOverwriteError" : "?FileWriteError", file.getName());
        else
            AppUtils.showInfoAt(null, "?FileWriteError", file.getName());
    }
    
    /**
     * Shows a date message for WrappedNode units and a time message otherwise, with the current
     * moment formatted by the unit as its argument. The offset is 2440587.5 days times 86400
     * seconds, the Julian Day of the Unix epoch.
     */
    public static void showFormatError(ColumnUnit unit, Component owner)
    {
        // current time in seconds counted from the Julian Day epoch
        double time = System.currentTimeMillis() * 0.001 + 2.1086676E11;
        String key = unit instanceof WrappedNode ? "?DateError" : "?TimeError";
        
        AppUtils.showInfoAt(owner, key, unit.format(time));
    }
    
    /**
     * On Mac builds, sets the JComponent.sizeVariant client property on the component and
     * recursively on every JComponent beneath it; on other builds it does nothing.
     */
    public static void setSizeVariant(JComponent component, String variant)
    {
        if (BuildFlags.MAC)
        {
            component.putClientProperty("JComponent.sizeVariant", variant);
            Component child;
            int index = component.getComponentCount();
            
            while (--index >= 0)
                if ((child = component.getComponent(index)) instanceof JComponent)
                    setSizeVariant((JComponent)child, variant);
        }
    }
    
    /**
     * Replaces typographic symbols with plain ASCII forms, and the earth and solar mass signs with
     * the lowercased first letter of their unit names from the Unit bundle; both names must be
     * non-empty or charAt(0) throws. Scanning runs from the end, so expanding a superscript into
     * two characters does not shift the indices still to be visited. Example: "km²" becomes
     * "km^2".
     */
    public static String normalizeUnitText(String text)
    {
        char earthMass = Character.toLowerCase(AppUtils.getBundleString("Resources/Bundles/Unit/Unit", "EarthMass+20").charAt(0));
        char solarMass = Character.toLowerCase(AppUtils.getBundleString("Resources/Bundles/Unit/Unit", "SolarMass+20").charAt(0));
        StringBuilder buffer = new StringBuilder(text);
        int index = buffer.length();
        
        while (--index >= 0)
            switch (buffer.charAt(index))
            {
                case '\u00b2':
                    buffer.replace(index, index + 1, "^2");    // '²' to "^2"
                    break;
                
                case '\u00b3':
                    buffer.replace(index, index + 1, "^3");    // '³' to "^3"
                    break;
                
                case '\u2032':
                    buffer.setCharAt(index, '\'');             // '′' to "'"
                    break;
                
                case '\u2033':
                    buffer.setCharAt(index, '"');              // '″' to '"'
                    break;
                
                case '\u2295':
                    buffer.setCharAt(index, earthMass);        // '⊕' to the earth mass initial
                    break;
                
                case '\u2299':
                    buffer.setCharAt(index, solarMass);        // '⊙' to the solar mass initial
                    break;
            }
        
        return buffer.toString();
    }
    
    /**
     * Combines the platform menu shortcut modifier with any extra modifiers given.
     */
    public static KeyStroke createMenuKeyStroke(int keyCode, int modifiers)
    {
        return KeyStroke.getKeyStroke(keyCode, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | modifiers);
    }
    
    /**
     * On Mac builds, swaps the first "ctrl" and the first "meta" in a key stroke description
     * before parsing it. Both positions are found before either replacement, and since both words
     * have four letters, the second replacement still lands in the right place. Example: "ctrl
     * shift S" becomes "meta shift S". Text that is not a valid key stroke yields null.
     */
    public static KeyStroke parseSwappedKeyStroke(String text)
    {
        if (BuildFlags.MAC)
        {
            StringBuilder buffer = new StringBuilder(text);
            int ctrlIndex = buffer.indexOf("ctrl");
            int metaIndex = buffer.indexOf("meta");
            
            if (ctrlIndex >= 0)  buffer.replace(ctrlIndex, ctrlIndex + 4, "meta");
            if (metaIndex >= 0)  buffer.replace(metaIndex, metaIndex + 4, "ctrl");
            
            text = buffer.toString();
        }
        
        return KeyStroke.getKeyStroke(text);
    }
    
    /**
     * The listener raises the dialog on its first windowOpened event and then unregisters itself.
     */
    public static void bringToFrontOnOpen(JDialog dialog)
    {
        dialog.addWindowListener(new BringToFrontListener(dialog));
    }
    
    /**
     * Overwrites each character that is neither a letter nor a digit with a space, in place, so
     * the length is unchanged.
     */
    static void replaceNonAlphanumeric(StringBuilder text)
    {
        int index = text.length();
        
        while (--index >= 0)
            if (!Character.isLetterOrDigit(text.charAt(index)))
                text.setCharAt(index, ' ');
    }
    
    //
    // instance interface
    //
    private boolean simpleFlag;
    /**
     * Energy limit used by the last computeStatistics call.
     */
    public double threshold;
    /**
     * Bodies whose energy is strictly above threshold.
     */
    public int countAbove;
    /**
     * Bodies at or below threshold; an energy equal to the limit counts here.
     */
    private int countBelow;
    public int totalCount;
    /**
     * totalPairs minus excludedPairs from the last computation.
     */
    public long pairDifference;
    /**
     * Pairs among the bodies not above the limit, less the corrections for merged entries.
     */
    private long excludedPairs;
    /**
     * Pairs among all bodies, less the pairs inside each merged entry.
     */
    private long totalPairs;
    /**
     * Walks the bodies of a cluster for the first counting pass.
     */
    private NestedCursor cursor;
    
    
    public GuiHelper()
    {
        this(false);
    }
    
    /**
     * Passing true skips the merged-entry corrections in computeStatistics.
     */
    public GuiHelper(boolean simple)
    {
        cursor = new NestedCursor();
        new NestedCursor();
        simpleFlag = simple;
    }
    
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
    
    @Override
    public final String toString()
    {
        return getClass().getName();
    }
    
    /**
     * Counts the bodies above and not above eolim, then turns both counts into pair totals through
     * pairCount. Example: 5 bodies with 2 above and no merged entries give totalPairs 10,
     * excludedPairs 3 and pairDifference 7.
     */
    public final void computeStatistics(Cluster2 cluster, double eolim)
    {
        threshold = eolim;
        Context body;
        
        countAbove = 0;
        countBelow = 0;
        
        for (body = cursor.first(cluster); body != null; body = cursor.next())
            if (body.energy > eolim)
                countAbove++;
            else
                countBelow++;
        
        totalCount = countAbove + countBelow;
        totalPairs = pairCount(totalCount);
        excludedPairs = pairCount(countBelow);
        
        if (!simpleFlag)
            for (body = cluster.head.next; body != null && body.merged; body = body.next)
            {
                Cluster2 merged = (Cluster2)body;
                totalPairs -= pairCount(merged.count);
                int count = 0;
                
                for (Context member = merged.head.next; member != null; member = member.next)
                    if (member.energy < eolim)
                        count++;
                
                excludedPairs -= pairCount(count);
            }
        
        pairDifference = totalPairs - excludedPairs;
    }
    
    /**
     * Number of unordered pairs, n(n-1)/2, computed in long because the 1L forces it, so large
     * counts do not overflow int. Example: 4 gives 4 * 3 >>> 1 = 6; 0 and 1 both give 0.
     */
    private static long pairCount(int count)
    {
        return count * (count - 1L) >>> 1;
    }
}
