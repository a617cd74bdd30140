/*
 * Builds the column-selector popup for an ElementSelectionTable: after the inherited items are
 * added, all but the last three are removed and six category check boxes are inserted at the top,
 * each showing and toggling one entry of the table's categoryEnabled array.
 */
package syvidor;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

final class CategoryPopupMenu extends ColumnSelectorButton {
    
    ElementSelectionTable table;
    
    public CategoryPopupMenu(ElementSelectionTable owner) {
        super(owner);
        table = owner;
    }
    
    public final String toString() {
        return getClass().getName();
    }
    
    public final void populateMenu(JPopupMenu menu)  {
        super.populateMenu(menu);
        // one check box per column category
        String cats[] = {"Physical", "Absolute", "Structure", "Rectangular", "Orbital", "Other"};
        // One listener serves all six boxes; it finds the category by matching the action command
        // against this same array, so the array order must match the indices used by
        // setCategoryEnabled.
        CategoryToggleListener listener = new CategoryToggleListener(this, cats);
        // remove everything but the last three standard items
        int index = menu.getComponentCount() - 3;
        while (--index >= 0) menu.remove(index);
        for (int cat = 0; cat < 6; ++cat) {
            // Labels come from the bundle key made of the category name plus "+Name", for example
            // "Orbital+Name".
            JCheckBoxMenuItem mi = new JCheckBoxMenuItem(AppUtils.getBundleString(
                "Resources/Bundles/Element/Element", cats[cat] + "+Name", new Object[0]));
            mi.setSelected(table.categoryEnabled[cat]);
            mi.setActionCommand(cats[cat]);
            mi.addActionListener(listener);
            menu.insert(mi, cat);
        }
    }
    
}
