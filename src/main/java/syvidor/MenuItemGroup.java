package syvidor;

import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

/**
 * Keeps toggle entries mutually exclusive in both the menu and the button forms; each form has its
 * own ButtonGroup, and a shared listener keeps each entry in step.
 */
public final class MenuItemGroup {

    // Hosted elements list.
    Vector items = new Vector();

    // Tied Button Group instances to support selection.
    private ButtonGroup itemGroup = new ButtonGroup();

    private ButtonGroup buttonGroup = new ButtonGroup();

    // State listener.
    private ItemListener stateListener = new MenuItemStateListener(this);

    //
    // Construction.
    //

    public MenuItemGroup() {
    }

    //
    // Finalization.
    //

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    //
    // Overrides.
    //

    public final String toString() {
        return this.getClass().getName();
    }

    //
    // Operation.
    //

    /**
     * Define a new ToggleMenuItem entry.
     */
    public final void addEntry(ToggleMenuItem item) {
        // Handle the menu item.
        JMenuItem menuItem = item.getMenuItem();
        // The listener is attached before grouping so selection changes from the group also reach
        // it.
        menuItem.addItemListener(this.stateListener);
        this.itemGroup.add(menuItem);

        // Handle the button.
        AbstractButton button = item.getButton();
        button.addItemListener(this.stateListener);
        this.buttonGroup.add(button);

        // Remember the entry.
        this.items.addElement(item);
    }

}
