/*
 * Menu action whose menu item is a check box and whose button is a toggle button, both sharing one
 * selected flag. Each actionPerformed runs the base action and then flips the flag. setSelected
 * pushes the flag to whichever controls already exist, and the create methods apply it to controls
 * made later.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

public final class ToggleMenuItem extends MenuAction
{
	private boolean selected = false;


	public ToggleMenuItem(String name, MainFrame context, Class commandClass)
	{
		super(name, context, commandClass);
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		setSelected(!selected);
	}


	@Override
	public final JMenuItem getMenuItem()
	{
		if (menuItem == null)
		{
			// menuItem is assigned before createMenuItem so the override can set the check state
			// on it.
			menuItem = new JCheckBoxMenuItem();
			createMenuItem();
		}
		return menuItem;
	}


	@Override
	public final AbstractButton getButton()
	{
		if (button == null)
		{
			button = new JToggleButton();
			createButton();
		}
		return button;
	}


	@Override
	protected final void createMenuItem()
	{
		super.createMenuItem();
		menuItem.setSelected(selected);
	}


	@Override
	protected final void createButton()
	{
		super.createButton();
		button.setSelected(selected);
	}


	public final void setSelected(boolean selected)
	{
		this.selected = selected;
		if (menuItem != null)
			menuItem.setSelected(selected);
		if (button != null)
			button.setSelected(selected);
	}
}
