package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/** A group of commands that can be built as a menu, as tool bar buttons
 * or as a panel of buttons. */
public abstract class Menu extends BaseControl {

    /** Convenient but dangerous abbreviation to represent a blank space in
     * an array of menu items, to separate functional groups. */
    public static final BaseControl EMPTY = null;
    /**
     * Mac tool bar buttons get no margin; Mac panel buttons use SMALL_MARGIN instead.
     */
    public static final Insets ZERO_MARGIN = new Insets(0,0,0,0);
    private static Insets SMALL_MARGIN = new Insets(1,1,1,1);

    /** The place in the user interface where these commands are served from. */
    MainFrame appState;

    /**
     * Ordered children: Menu, MenuAction, or EMPTY (null) as a group separator. Other types are
     * skipped by all three builders.
     */
    List children = new ArrayList();
    private JMenu menu;
    private JToolBar toolBar;
    private JPanel panel;

    public Menu(String text, MainFrame appState) {
	super(text);
	this.appState = appState;
    }

    /**
     * True when no frame was given; callers then skip anything that reads the frame.
     */
    public final boolean isDetached() {
	return this.appState == null;
    }

    /**
     * The same JMenu is reused on every call and cleared and refilled, so changed icon and tip
     * settings take effect.
     */
    public JMenu buildMenu() {

	// Create a menu if one does not exist, reset it otherwise
	if (this.menu == null) {
	    this.menu = new JMenu(super.text);
	}

	// Set the icon if supported
	this.menu.setIcon(AppSettings.getShowMenuIcons() ? getIcon() : null);

	// Apply the mnemonic to the menu
	getMnemonic().applyTo(this.menu);

	// Recursively add all remaining menu items to this menu
	this.menu.removeAll();

	for (int i = 0; i < this.children.size(); i++) {
	    final BaseControl child = (BaseControl) this.children.get(i);
	    if (child == EMPTY) {
		this.menu.addSeparator();
	    } else if (child instanceof MenuAction) {
		final MenuAction p = (MenuAction) child;
		final JMenuItem comp = p.getMenuItem();

		// Set icon if supported
		comp.setIcon(AppSettings.getShowMenuIcons() ? p.getIcon() : null);

		// Set tooltip if supported
		comp.setToolTipText(AppSettings.getShowMenuTips() ? p.getToolTip() : null);
		this.menu.add(comp);
	    } else if (child instanceof Menu) {
		final Menu s = (Menu) child;
		s.buildMenu();

		// Disable the submenu if none of its items is enabled
		final JMenu menuComp = s.menu;
		// Only direct actions count, so a submenu holding nothing but further submenus or
		// separators is always disabled.
		menuComp.setEnabled(s.hasCheckedItem());
		this.menu.add(menuComp);
	    }
	}
	return this.menu;
    }

    public final JToolBar buildToolBar() {
	if (this.toolBar == null) {
	    this.toolBar = new JToolBar(super.text);
	    this.toolBar.setFloatable(false);
	}
	this.toolBar.removeAll();

	// Recursively add all relevant buttons to this tool bar
	boolean groupEmpty = false;
	for (int i = 0; i < this.children.size(); i++) {
	    final BaseControl child = (BaseControl) this.children.get(i);
	    if (child == EMPTY) {
		if (this.toolBar.getComponentCount() > 0) {
		    groupEmpty = true;
		}
	    } else if (child instanceof MenuAction) {
		final MenuAction p = (MenuAction) child;
		final String key = p.key;

		// Is it meant for the tool bar and enabled by user?
		if (p.toolType != null && p.toolType.location == 0 &&
		    AppSettings.getShowTool(key)) {
		    if (groupEmpty) {
			this.toolBar.addSeparator();
			groupEmpty = false;
		    }

		    // Adjust the tool bar button states
		    final AbstractButton button = p.getButton();
		    if (BuildFlags.MAC) {
			button.putClientProperty("JButton.buttonType", "icon");
			button.setMargin(ZERO_MARGIN);
		    }

		    this.toolBar.add(button);
		}
	    } else if (child instanceof Menu) {
		final Menu s = (Menu) child;
		final JToolBar subBar = s.buildToolBar();
		// A submenu with no visible buttons adds nothing and owes no separator; one with buttons
		// always closes its own group.
		if (subBar.getComponentCount() > 0) {
		    if (groupEmpty) {
			this.toolBar.addSeparator();
		    }
		    // The sub-bar's buttons are moved here, leaving it empty for its next build.
		    final Component[] items = subBar.getComponents();
		    subBar.removeAll();
		    for (int j = 0; j < items.length; j++) {
			this.toolBar.add(items[j]);
		    }
		    groupEmpty = true;
		}
	    }
	}
	return this.toolBar;
    }

    public final JPanel buildPanel(final int numCols, final boolean isRoot) {
	if (this.panel == null) {
	    if (isRoot && this.toolType != null && this.toolType.shownByDefault) {
		final JPanel toolPanel = new JPanel();
		toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.Y_AXIS));
		final String label = shortenLabel(super.text);
		final CollapsiblePanel collapsed = new CollapsiblePanel(label);
		collapsed.setContent(toolPanel);
		collapsed.setExpanded(AppSettings.getToolPaletteExpanded(super.key));
		collapsed.addToggleListener(new CheckBoxToggleListener(this, collapsed));
		this.panel = collapsed;
	    } else {
		this.panel = new JPanel();
		this.panel.setLayout(new BoxLayout(this.panel, BoxLayout.Y_AXIS));
	    }
	}
	final Container content = (this.panel instanceof CollapsiblePanel) ?
			       ((CollapsiblePanel) this.panel).content : this.panel;
	content.removeAll();

	// Starting at the last column makes the first visible button open a row. With 4 columns:
	// column 3 is incremented to 4, so a new row starts at column 0.
	int column = numCols - 1;
	JToolBar rowPanel = null;
	for (int i = 0; i < this.children.size(); i++) {
	    final BaseControl child = (BaseControl) this.children.get(i);
	    if (child != EMPTY) {
		if (child instanceof MenuAction) {
		    final MenuAction p = (MenuAction) child;
		    final String key = p.key;

		    // Is it meant for the panel and enabled by user?
		    if (p.toolType != null && p.toolType.location == 1 &&
			AppSettings.getShowTool(key)) {
			if (++column >= numCols) {
			    column = 0;
			    rowPanel = new JToolBar();
			    // Glue before the first button and after each one spreads the buttons evenly
			    // across the row.
			    rowPanel.add(Box.createHorizontalGlue());
			    rowPanel.setFloatable(false);
			    rowPanel.setBorder(null);
			    content.add(rowPanel);
			}

			// Adjust the tool bar button states
			final AbstractButton button = p.getButton();
			if (BuildFlags.MAC) {
			    button.putClientProperty("JButton.buttonType", "icon");
			    button.setMargin(SMALL_MARGIN);
			} else if (BuildFlags.WINDOWS) {
			    // Make the button square
			    final int vSize = Math.min(button.getPreferredSize().width, button.getPreferredSize().height);
			    button.setPreferredSize(new Dimension(vSize, vSize));
			}

		    	rowPanel.add(button);
		    	rowPanel.add(Box.createHorizontalGlue());
		    }
		} else if (child instanceof Menu) {
		    final Menu s = (Menu) child;
		    // isRoot is passed down unchanged, so nested menus shown by default also become
		    // collapsible palettes. Empty sub-panels are left out.
		    final JPanel subPanel = s.buildPanel(numCols, isRoot);
		    final Container subContent = (subPanel instanceof CollapsiblePanel) ?
					      ((CollapsiblePanel) subPanel).content : subPanel;
		    if (subContent.getComponentCount() > 0) {
			content.add(subPanel);
		    }
		}
	    }
	}
	return this.panel;
    }

    /** True if any direct menu action is enabled */
    private boolean hasCheckedItem() {
	for (int i = 0; i < this.children.size(); i++) {
	    final Object child = this.children.get(i);
	    if (child instanceof MenuAction && ((MenuAction) child).enabled) {
		return true;
	    }
	}
	return false;
    }

    /** Shortens a long label to about its last 17 characters, cut after a space if possible. */
    private static String shortenLabel(final String s) {
	// For example, "Show Selected Objects Data" (26 chars) starts looking at index 9, finds the
	// space at 13 and returns "Objects Data". With no space from there on, the last 17 characters
	// are returned.
	if (s.length() <= 17) {
	    return s;
	}
	int startAt = s.length() - 17;
	while (s.charAt(startAt) != ' ') {
	    startAt++;
	    if (startAt >= s.length()) {
		return s.substring(s.length() - 17);
	    }
	}
	return s.substring(startAt + 1);
    }

}
