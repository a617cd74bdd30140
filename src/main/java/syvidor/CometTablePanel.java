/*
 * Hosts the comet catalogue browser: it keeps the full comet set and the currently listed subset,
 * builds the table over the listed subset, and builds the category combo that drives filtering.
 * reload starts both references on one empty set, and createTable wraps the listed set in a
 * CometTableModel. The combo's listener then replaces the listed set and pushes it to that model.
 */
package syvidor;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

public final class CometTablePanel extends CatalogBrowserPanel {

	ObjectDataSet allComets;
	ObjectDataSet filteredComets;

	DataTable table3;

	public CometTablePanel(ResourceEntry parentLink) {
		super(parentLink);

		// Hide all columns from index 10 on:
		VisibleColumnModel tableColumnModel = (VisibleColumnModel)table3.getColumnModel();
		int i = tableColumnModel.getColumnCount();
		TableColumn column;
		// Counting down from the column count, the pre-decrement stops at index 10, so with twelve
		// columns only 11 and 10 are hidden.
		while (--i >= 10) {
			column = tableColumnModel.getColumn(i);
			tableColumnModel.setColumnVisible(column, false);
		}

		// Pre-set properties and dimensions:
		for (i = tableColumnModel.getColumnCount() - 1; i >= 0; i--) {
			tableColumnModel.getColumn(i)
			   	      .setPreferredWidth( i == 1 ? 160 : 80);// Discoverer column twice as wide
		}

		table3.exportFileName =
			AppUtils.getBundleString(
				"Resources/Bundles/Label/Label",
				"Comets",
				new Object[0]).concat(".txt");
		table3.sortColumn(0, true);
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}

	@Override
	public final ObjectDataSet getCatalogObjects() { return allComets; }

	@Override
	public final ObjectDataSet getListedObjects() { return filteredComets; }

	@Override
	public final void reload() {

		allComets = new ObjectDataSet(CometElements.class);

		// Set pointer to default (unfiltered) model:
		filteredComets = allComets;
	}

	@Override
	public final DataTable createTable() {

		final CometTableModel model =
			new CometTableModel(filteredComets);

		table3 = new DataTable(model);
		return table3;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final JComboBox createCategoryCombo() {

		// The listener's switch and the renderer's separator rows rely on this index order, so no
		// entry may be moved on its own. Each name is also a bundle key, with a 2 suffix for its
		// tooltip.
		final String[] filterNames = {
			"All",
			"Year",
			"KreutzSungrazer",
			"MeyerSungrazer",
			"KrachtSungrazer",
			"MarsdenSungrazer",
			"GeneralSungrazer",
			"PotentiallyHazardous",
			"NearEarth_",
			"JupiterFamily",
			"ShortPeriod", // P < 200 years
			"LongPeriod",
			"Hyperbolic",
		};

		final JComboBox filterCombo = new JComboBox();

		String label;
		for (int i = 0; i < filterNames.length; i++) {
			label = AppUtils.getBundleString(
						"Resources/Bundles/Label/Label",
						filterNames[i],
			            new Object[0]);

			// Append an ellipsis '...' to indicate an input is required:
			final String numberedFilter = "Year";
			// The ellipsis is added only when the localized label reads exactly Year.
			if (label.equals(numberedFilter)) label = label.concat("...");

			filterCombo.addItem(label);
		}
		// Thirty rows exceeds the thirteen entries, so the list opens without scrolling.
		filterCombo.setMaximumRowCount(30);
		filterCombo.setRenderer(new FilterListRenderer(filterNames));
		filterCombo.addActionListener(new CometRowFilterListener(this, filterCombo, filterNames));

		// Keep the combo box from growing beyond its preferred size:
		Dimension size =
			filterCombo.getPreferredSize();
		filterCombo.setMaximumSize(size);

		return filterCombo;
	}
}
