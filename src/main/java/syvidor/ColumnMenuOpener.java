package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 *  Dynamically fills the menu with contents showing the current table
 *  configuration, and then shows the menu displaying that content.
 */
final class ColumnMenuOpener implements ActionListener
{
	private JPopupMenu menu;
	private ColumnSelectorButton button;

	ColumnMenuOpener(ColumnSelectorButton button, JPopupMenu menu)
	{
		this.button = button;
		this.menu = menu;
	}

	/**
	 * The menu is rebuilt on each click so checkboxes reflect current column visibility and
	 * options.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		button.populateMenu(menu);
		menu.show(button, button.getWidth(), button.getHeight());
	}
}
