/*
 * Shows one downloadable catalog of orbital elements as a table inside a Swing panel. The
 * constructor first calls reload. It then fills getCatalogObjects from the catalog's local file,
 * or starts a download with downloadCatalog when the file is missing or unreadable. Only after
 * that does it call createTable, so a subclass's data sets must be usable before its table exists.
 * Around the table it places a source link, the category combo, a label with the local file's
 * modification time, a refresh button and the fast-import checkbox. getSelectedObjects maps the
 * selected view rows back through the table's sort model into getListedObjects.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public abstract class CatalogBrowserPanel extends JPanel {
    /**
     * Supplies the local file that is loaded at startup and the URL behind the source link.
     */
    ResourceEntry catalog;
    public DataTable table;
    public JCheckBox animateBox;
    public JCheckBox fastImportBox;
    /**
     * Reads "Downloaded: " followed by a date, or "~" before any file time is known;
     * updateFromFile rewrites it.
     */
    private JLabel downloadedLabel;
    private DateFormat dateFormat;

    public abstract JComboBox createCategoryCombo();

    public abstract void reload();

    public abstract DataTable createTable();

    public abstract ObjectDataSet getCatalogObjects();

    public abstract ObjectDataSet getListedObjects();

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        final String s = this.getClass().getName();
        return s;
    }

    CatalogBrowserPanel(final ResourceEntry catalog) {
        // This runs before dateFormat is assigned; passing -1 takes the "~" branch, so the
        // still-unset format is never used.
        this.downloadedLabel = new JLabel(this.formatDownloadedLabel(-1L));
        // A constant of 0 is DateFormat.FULL, giving the long date and time style.
        this.dateFormat = DateFormat.getDateTimeInstance(0, 0);
        this.catalog = catalog;
        // Runs before any catalog data is loaded and before the table is built, so the subclass
        // prepares its data sets here.
        this.reload();
        final File localFile = catalog.localFile();
        // The folder is created if it is missing; an existing folder is left as is.
        localFile.getParentFile().mkdirs();
        // Use the local copy of the catalog if it can be read, otherwise download it
        boolean loaded = false;
        try {
            if (localFile.exists()) {
                this.getCatalogObjects().load(localFile);
                // The label shows the file's last-modified time as the download time.
                this.updateFromFile(localFile);
                loaded = true;
            }
        } catch (IOException e) {
        }
        if (!loaded) {
            this.downloadCatalog();
        }
        // The table is built only after the data set has been filled or a download has been
        // started.
        this.table = this.createTable();
        // Enter does nothing in the table, and the select-all shortcut works anywhere in the window
        final InputMap inputMap = this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Both plain and Shift+Enter are disabled.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), "none");
        // A with the platform menu modifier is copied from the focused-table map to the
        // window-wide map.
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_A, this.getToolkit().getMenuShortcutKeyMaskEx());
        // This is whatever the focused table binds to the shortcut; if there is no binding, null
        // is stored, and putting null removes the window-wide binding.
        final Object value = inputMap.get(keyStroke);
        this.table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, value);
        this.table.setAutoResizeMode2(true);
        this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Gives the scroll pane an initial viewport of 800 by 500 pixels.
        this.table.setPreferredScrollableViewportSize(new Dimension(800, 500));
        final Box horizontalBox = Box.createHorizontalBox();
        horizontalBox.add(new JLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Category")));
        horizontalBox.add(this.createCategoryCombo());
        horizontalBox.add(Box.createHorizontalGlue());
        horizontalBox.add(this.downloadedLabel);
        horizontalBox.add(Box.createHorizontalGlue());
        final JButton button = new JButton(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Refresh"));
        button.addActionListener(new FocusRequestListener(this));
        horizontalBox.add(button);
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(this.createSourceLink(), "North");
        panel.add(horizontalBox, "South");
        this.animateBox = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Animate"));
        this.animateBox.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Animate2"));
        this.fastImportBox = new JCheckBox(AppUtils.getBundleString("Resources/Bundles/Label/Label", "FastImport"));
        this.fastImportBox.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "FastImport2"));
        this.fastImportBox.addActionListener(new ToggleEnableListener(this));
        // An axis of 0 is BoxLayout.X_AXIS, so this box is a horizontal row.
        final Box box3 = new Box(0);
        box3.add(new SelectionCountLabel(this.table));
        box3.add(Box.createHorizontalGlue());
        box3.add(this.fastImportBox);
        this.setLayout(new BorderLayout(5, 5));
        this.add(panel, "North");
        this.add(new JScrollPane(this.table), "Center");
        this.add(box3, "South");
        this.addAncestorListener(new ModifiedFileListener(this, localFile));
    }

    /**
     * Each selected view row is turned into a model row through sortModel, so sorting or
     * reordering the table never changes which objects come back. The result follows
     * getSelectedRows order, and an empty selection gives an empty list.
     */
    public final List getSelectedObjects() {
        final int[] array = this.table.getSelectedRows();
        final List list = new ArrayList(array.length);
        for (int i = 0; i < array.length; ++i) {
            final int n = array[i];
            list.add(this.getListedObjects().get(this.table.sortModel.toModelRow(n)));
        }
        return list;
    }

    /**
     * Counts whole days from a time in epoch milliseconds to now, truncating toward zero. For
     * example, a time 36 hours ago gives 1, while a time in the future gives zero or a negative
     * count.
     */
    static int daysSince(final long n) {
        return (int) ((System.currentTimeMillis() - n) / 86400000L);
    }

    // A negative time shows "~" in place of a date
    private String formatDownloadedLabel(final long n) {
        final StringBuilder sb = new StringBuilder(64);
        sb.append(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Downloaded"));
        sb.append(": ");
        // DateFormat accepts a Number here and reads it as epoch milliseconds.
        sb.append((n >= 0L) ? this.dateFormat.format(n) : "~");
        return sb.toString();
    }

    final void updateFromFile(final File file) {
        this.setDownloadedTime(file.lastModified());
    }

    private void setDownloadedTime(final long n) {
        this.downloadedLabel.setText(this.formatDownloadedLabel(n));
    }

    final void downloadCatalog() {
        // The created SaveAction2 is not kept or returned here; the download's effects come from
        // SaveAction2 itself.
        new SaveAction2(this, this, this.catalog, this.getCatalogObjects());
    }

    // Links to the folder of the catalog file when the file name starts with "Soft07"
    private HyperlinkLabel createSourceLink() {
        // For a URL ending in "/Comets/Soft07Cmt.txt", the cut at n + 1 keeps the slash and yields
        // the ".../Comets/" folder. Other URLs are linked unchanged.
        URL url = this.catalog.url;
        final String value = url.toString();
        final int n = value.lastIndexOf("/Soft07");
        if (n >= 0) {
            try {
                url = new URL(value.substring(0, n + 1));
            } catch (MalformedURLException ex) {
                // The cut string is a prefix of a URL that already parsed with the same scheme, so
                // a parse failure is treated as an internal error.
                throw new InternalError();
            }
        }
        return new HyperlinkLabel(url);
    }
}
