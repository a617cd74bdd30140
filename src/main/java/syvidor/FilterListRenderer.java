/*
 * Renders the entries of the filter combo from the same name array the combo was built with. Each
 * entry past the first two gets a tooltip from the bundle, and two entries are marked as separator
 * rows.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

	final class FilterListRenderer extends BaseCellRenderer {

		private String[] filterNames;
		FilterListRenderer(String[] filterNames) {
			super();
			this.filterNames = filterNames;
		}

		@Override
		public final Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

			// Index is -1 when the closed combo's value is rendered, so that value gets no
			// tooltip.
			Component cell = super.getListCellRendererComponent(list, value, index, isSelected,
			                     cellHasFocus);

			// Set tooltips -- skipping the first two entries:
			setToolTipText(index > 1 ?
				AppUtils.getBundleString(
					"Resources/Bundles/Label/Label",
					filterNames[index] + "2",
					new Object[0]):
				null);

			return cell;
		}

		@Override
		public final boolean isSeparatorRow(JList list, Object value, int index) {
			// Index 1 is the Year entry and index 6 the General Sungrazer entry in the comet name
			// array.
			return index == 1 || index == 6;
		}
	}
