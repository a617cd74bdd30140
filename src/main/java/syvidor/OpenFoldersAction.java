package syvidor;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens the application folders in the file manager.
 */
public class OpenFoldersAction extends Command {
	@Override
	public final void execute2(ActionContext context) {
		// An exception on the first folder skips opening the second; the error is only printed.
		try {
			File appFolder = AppFiles.getAppFolder();
			Desktop.getDesktop().open(appFolder);
			File programData = AppFiles.getDataFolder();
			Desktop.getDesktop().open(programData);
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
