/*
 * Browses the asteroid catalog as a table with a category filter combo. reload loads the full set
 * of AsteroidElements and lists that same set until something else assigns filteredData.
 * createTable wraps the listed set in an AsteroidTableModel, and the constructor then trims and
 * sizes that table's columns. The constructor body dereferences table2, so createTable must
 * already have run when it starts.
 */
package syvidor;

import javax.swing.JComboBox;

/**
 * Asteroid list browser panel.
 * 
 */
public final class AsteroidPanel extends CatalogBrowserPanel {

	ObjectDataSet data;
	ObjectDataSet filteredData;
	DataTable table2;

	public AsteroidPanel(ResourceEntry resource) {
		super(resource);

		// Setup initial visible columns
		VisibleColumnModel tableColumnModel = (VisibleColumnModel)this.table2.getColumnModel();

		// Hide the columns from index 10 on
		for (int n = tableColumnModel.getColumnCount(); --n >= 10;)
			tableColumnModel.setColumnVisible(tableColumnModel.getColumn(n), false);
		// The loop above counts down from the last index and stops before 10, so with 11 columns
		// it hides only index 10; every column, hidden or not, then gets a preferred width of 80.
		for (int column = tableColumnModel.getColumnCount(); --column >= 0;)
			tableColumnModel.getColumn(column).setPreferredWidth(80);

		this.table2.exportFileName = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Asteroids").concat(".txt");
		this.table2.sortColumn(1, true); // sort by designation
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}

	@Override
	public final ObjectDataSet getCatalogObjects() {
		return this.data;
	}

	@Override
	public final ObjectDataSet getListedObjects() {
		return this.filteredData;
	}

	@Override
	public final void reload() {
		// Each reload builds a new set and points filteredData at that same object, so any earlier
		// filter is dropped.
		this.data = new ObjectDataSet(AsteroidElements.class);
		this.filteredData = this.data;
	}

	@Override
	public final DataTable createTable() {
		AsteroidTableModel asteroidTableModel = new AsteroidTableModel(this.filteredData);
		this.table2 = new DataTable(asteroidTableModel);
		return this.table2;
	}

	@Override
	public final JComboBox createCategoryCombo() {
		// The order of this array matters: FilterCellRenderer and CometFilterListener get the same
		// array and work by index, with tool tips only past index 1 and separators under entries
		// 1, 8 and 12 (Year, EarthTrojan, Centaur).
		String[] filterKeys = { "All", "Year", "PotentiallyHazardous", "NearEarth", "Atira", "Aten", "Apollo", "Amor", "EarthTrojan",
				"MarsTrojan", "MainBelt", "JupiterTrojan", "Centaur", "NeptuneTrojan", "KuiperBelt", "ScatteredDisc", "Detached", "LargeKBOs" };
		// Create asteroid category combo [long]
		JComboBox categoryCombo = new JComboBox<>();
		for (int i = 0; i < filterKeys.length; i++) {
			String category = AppUtils.getBundleString("Resources/Bundles/Label/Label", filterKeys[i]);
			// The ellipsis is added only when the looked-up label text equals "Year", so it
			// depends on the bundle's text rather than on the key.
			categoryCombo.addItem(category.equals("Year") ? category.concat("...") : category);
		}
		// A row count of 30 lets all 18 entries show without scrolling.
		categoryCombo.setMaximumRowCount(30);

		categoryCombo.setRenderer(new FilterCellRenderer(filterKeys));
		categoryCombo.addActionListener(new CometFilterListener(this, categoryCombo, filterKeys));
		categoryCombo.setMaximumSize(categoryCombo.getPreferredSize());
		return categoryCombo;
	}

}
