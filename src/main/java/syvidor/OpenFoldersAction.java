/*
 * Opens the application directory and then the data directory in the desktop file manager. An
 * IOException is printed, and a failure on the first directory skips the second.
 */
package syvidor;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens the application folders in the file manager.
 */
public class OpenFoldersAction extends Command {
	@Override
	public final void execute2(MainFrame context) {
		try {
			File appFolder = AppFiles.applicationDirectory();
			Desktop.getDesktop().open(appFolder);
			File programData = AppFiles.dataDirectory();
			Desktop.getDesktop().open(programData);
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
