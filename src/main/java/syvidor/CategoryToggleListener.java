/*
 * Turns a category check-box action into a toggle of that category: the action command is matched
 * against the category names, and the matching array position is the index flipped through the
 * table's setCategoryEnabled.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CategoryToggleListener implements ActionListener {
    
    private CategoryPopupMenu menu;
    private String categories[];
    
    CategoryToggleListener(CategoryPopupMenu popup, String categories[]) {
        menu = popup;
        this.categories = categories;
    }
    
    public final void actionPerformed(ActionEvent e) {
        String choice = e.getActionCommand();
        for (int cat = 0; cat < categories.length; ++cat)
            if (choice.equals(categories[cat]))
                menu.table.setCategoryEnabled(cat, !menu.table.categoryEnabled[cat]);
    }
}
