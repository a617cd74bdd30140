/*
 * A radio-button chooser over ten catalog entries: two search entries and eight downloadable
 * files, split between JPL and MPC. The static initializer builds the entries and the catalogs
 * list in display order. An entry's index in that list is both its button's action command and the
 * selection saved by AppSettings. Search entries, which have a null URL, get a text field whose
 * text is shared through the static searchText; the others get an empty label. The getters read
 * selectedSource, which SourceSelectListener updates, to report the provider, the search text or
 * the asteroid catalog.
 */
package syvidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public final class CatalogSourcePanel extends JPanel {
    /**
     * Index into catalogs; SourceSelectListener writes it and every getter reads it.
     */
    public int selectedSource;
    private JRadioButton[] sourceButtons;
    /**
     * Parallel to sourceButtons: at each index it holds a JTextField for a search entry and a
     * JLabel otherwise.
     */
    private JComponent[] sourceInputs;

    private static ResourceEntry jplSearch;
    private static ResourceEntry jplComets;
    private static ResourceEntry jplNumberedAsteroids;
    private static ResourceEntry jplUnnumberedAsteroids;
    private static ResourceEntry mpcSearch;
    private static ResourceEntry mpcComets;
    private static ResourceEntry mpcCriticalList;
    private static ResourceEntry mpcDistantPlanets;
    private static ResourceEntry mpcUnusualPlanets;
    private static ResourceEntry mpcBrightPlanets;

    /**
     * Order matters: the index is the action command and the saved setting. The headers inserted
     * below also assume the four JPL entries come first.
     */
    public static final List catalogs;
    // Last text typed into a search field, shared by all panels
    private static String searchText;

    public CatalogSourcePanel() {
        // A saved index outside the list is rejected further down with IllegalArgumentException.
        this.selectedSource = AppSettings.getSmallBodyIndex();
        this.sourceButtons = new JRadioButton[catalogs.size()];
        this.sourceInputs = new JComponent[catalogs.size()];
        final SourceSelectListener listener = new SourceSelectListener(this);
        final RadioButtonGroup group = new RadioButtonGroup();

        for (int i = 0; i < catalogs.size(); i++) {
            String s = ((ResourceEntry) catalogs.get(i)).label;
            // Only the word "Search" is localized, so "JPL Search" keeps its "JPL " prefix.
            s = s.replace("Search", AppUtils.getBundleString("Resources/Bundles/Label/Label", "Search"));
            final JRadioButton button = new JRadioButton(s);
            // SourceSelectListener parses this string back into the index.
            button.setActionCommand(Integer.toString(i));
            button.addActionListener(listener);
            this.sourceButtons[i] = button;
            String urlString;
            // A null URL leaves urlString null, which marks a search entry.
            urlString = ((((ResourceEntry) catalogs.get(i)).url == null) ? null : (urlString = ((ResourceEntry) catalogs.get(i)).url.toExternalForm()));
            // Search entries have no URL and get a text field; downloadable catalogs get a plain label
            final JComponent field = (urlString == null) ? new JTextField(searchText) : new JLabel();
            this.sourceInputs[i] = field;
            group.addButton(button, field);
        }
        int selected = this.selectedSource;
        final RadioButtonGroup group1 = group;
        // Accepts only 0 through size - 1; for example, a stored 10 with ten entries throws.
        if (selected < 0 || selected >= group1.buttons.size()) {
            throw new IllegalArgumentException();
        }
        RadioButtonGroup.installAncestorListener((JRadioButton) group1.buttons.get(selected));
        final JPanel panel = group.createStackedPanel();
        // The header at 0 shifts every row down by one. Index 5 then falls after the header and
        // the four JPL rows, and index 6 comes just before the MPC rows, provided the stacked
        // panel holds one child per entry.
        panel.add(new JLabel("NASA's Jet Propulsion Laboratory:"), 0);
        panel.add(new JSeparator(), 5);
        panel.add(new JLabel("IAU's Minor Planet Center:"), 6);
        this.add(panel);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        String s = this.getClass().getName();
        return s;
    }

    static {
        // A null URL and a null parser mark a search entry; each downloadable entry supplies the
        // element class, the label, the URL and the parser that CatalogFetchWorker applies to each
        // line.
        CatalogSourcePanel.jplSearch = new ResourceEntry(OrbitalElements.class, "JPL Search", null, null);
        CatalogSourcePanel.jplComets = new ResourceEntry(CometElements.class, "JPL Comets", "https://ssd.jpl.nasa.gov/dat/ELEMENTS.COMET", new CometElementParser());
        CatalogSourcePanel.jplNumberedAsteroids = new ResourceEntry(AsteroidElements.class, "JPL Numbered Asteroids", "https://ssd.jpl.nasa.gov/dat/ELEMENTS.NUMBR", new FixedWidthOrbitParser());
        CatalogSourcePanel.jplUnnumberedAsteroids = new ResourceEntry(AsteroidElements.class, "JPL Unnumbered Asteroids", "https://ssd.jpl.nasa.gov/dat/ELEMENTS.UNNUM", new CompactOrbitParser());
        CatalogSourcePanel.mpcSearch = new ResourceEntry(OrbitalElements.class, "MPC Search", null, null);
        CatalogSourcePanel.mpcComets = new ResourceEntry(CometElements.class, "MPC Comets", "https://www.minorplanetcenter.net/iau/Ephemerides/Comets/Soft07Cmt.txt", new AsteroidElementParser());
        CatalogSourcePanel.mpcCriticalList = new ResourceEntry(AsteroidElements.class, "MPC Critical-List Numbered Minor Planets", "https://www.minorplanetcenter.net/iau/Ephemerides/CritList/Soft07CritList.txt", new ShortOrbitParser());
        CatalogSourcePanel.mpcDistantPlanets = new ResourceEntry(AsteroidElements.class, "MPC Distant Minor Planets", "https://www.minorplanetcenter.net/iau/Ephemerides/Distant/Soft07Distant.txt", new ShortOrbitParser());
        CatalogSourcePanel.mpcUnusualPlanets = new ResourceEntry(AsteroidElements.class, "MPC Unusual Minor Planets", "https://www.minorplanetcenter.net/iau/Ephemerides/Unusual/Soft07Unusual.txt", new ShortOrbitParser());
        CatalogSourcePanel.mpcBrightPlanets = new ResourceEntry(AsteroidElements.class, "MPC Bright Minor Planets", "https://www.minorplanetcenter.net/iau/Ephemerides/Bright/2018/Soft07Bright.txt", new ShortOrbitParser());
        (catalogs = new ArrayList()).add(CatalogSourcePanel.jplSearch);
        CatalogSourcePanel.catalogs.add(CatalogSourcePanel.jplComets);
        CatalogSourcePanel.catalogs.add(CatalogSourcePanel.jplNumberedAsteroids);
        CatalogSourcePanel.catalogs.add(CatalogSourcePanel.jplUnnumberedAsteroids);
        CatalogSourcePanel.catalogs.add(CatalogSourcePanel.mpcSearch);
        CatalogSourcePanel.catalogs.add(CatalogSourcePanel.mpcComets);
        CatalogSourcePanel.catalogs.add(CatalogSourcePanel.mpcCriticalList);
        CatalogSourcePanel.catalogs.add(CatalogSourcePanel.mpcDistantPlanets);
        CatalogSourcePanel.catalogs.add(CatalogSourcePanel.mpcUnusualPlanets);
        CatalogSourcePanel.catalogs.add(CatalogSourcePanel.mpcBrightPlanets);
        // New text fields start blank until a search text is read.
        CatalogSourcePanel.searchText = "";
    }

    /**
     * The provider is decided only by the label prefix; any label not starting with "JPL" counts
     * as MPC.
     */
    public final int getSourceKind() {
        if (((ResourceEntry) CatalogSourcePanel.catalogs.get(this.selectedSource)).label.startsWith("JPL")) {
            return CatalogKind.JPL;
        }
        return CatalogKind.MPC;
    }

    // Returns the search text of the selected entry, or null if it is not a search entry
    public final String getSearchText() {
        // Only search entries have text fields, so the comet and file entries return null.
        if (this.sourceInputs[this.selectedSource] instanceof JTextField) {
            final JTextField component;
            final JTextField field = component = (JTextField) this.sourceInputs[this.selectedSource];
            // Stored in the static field so that panels created later start with the same text.
            CatalogSourcePanel.searchText = component.getText();
            return field.getText();
        }
        return null;
    }

    /**
     * Returns null for the search entries, whose class is OrbitalElements, and for the comet
     * entries.
     */
    public final ResourceEntry getAsteroidCatalog() {
        if (((ResourceEntry) CatalogSourcePanel.catalogs.get(this.selectedSource)).resourceClass == AsteroidElements.class) {
            return (ResourceEntry) CatalogSourcePanel.catalogs.get(this.selectedSource);
        }
        return null;
    }

    /**
     * An unknown kind gives an empty list.
     */
    public static List getCometCatalogs(final int n) {
        final List<Object> list = new ArrayList<Object>();
        if (n == CatalogKind.JPL) {
            list.add(CatalogSourcePanel.jplComets);
        } else if (n == CatalogKind.MPC) {
            list.add(CatalogSourcePanel.mpcComets);
        }
        return list;
    }

    /**
     * JPL yields its two asteroid files and MPC its four; any other kind gives an empty list.
     */
    public static List getAsteroidCatalogs(final int n) {
        final List<Object> list = new ArrayList<Object>();
        if (n == CatalogKind.JPL) {
            list.add(CatalogSourcePanel.jplNumberedAsteroids);
            list.add(CatalogSourcePanel.jplUnnumberedAsteroids);
        } else if (n == CatalogKind.MPC) {
            list.add(CatalogSourcePanel.mpcCriticalList);
            list.add(CatalogSourcePanel.mpcDistantPlanets);
            list.add(CatalogSourcePanel.mpcUnusualPlanets);
            list.add(CatalogSourcePanel.mpcBrightPlanets);
        }
        return list;
    }
}
