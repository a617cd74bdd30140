/*
 * Prints each menu action command to standard output, and runs the new, open or exit action for
 * the matching command; any other command is only printed.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuActionListener implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		System.out.println(actionCommand);

		if (actionCommand.equals("File+New"))
		{
			new NewAction().execute2(null);
		}
		else if (actionCommand.equals("File+Open"))
		{
			new OpenAction().execute2(null);
		}
		else if (actionCommand.equals("File+Exit"))
		{
			new ExitAction().execute2(null);
		}
	}
}
