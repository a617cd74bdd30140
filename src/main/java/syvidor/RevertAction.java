/*
 * Reloads the current simulation from its saved file and throws away edits. Projects marked
 * unsaved only get a message. Projects with undo history first ask the user to confirm. After
 * that, the file is read back and evolveToPresent() is called on the project.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class RevertAction extends Command {
    @Override
    public final void execute2(MainFrame anActionContext) {
        Project projectWithFile;
        Simulation simulation = anActionContext.document.file;

        if ((projectWithFile = AppManager.instance.findDocument(simulation))
                .unsaved) {
            AppUtils.showInfoAt(null, "?NotYetSavedError", simulation.getName());
        } else {
            // Ask for user confirmation if there's any doubt
            boolean reallyRevert = true;
            // Without undo history, the revert goes ahead without asking.
            if (projectWithFile.hasUndo()) {
                reallyRevert = (JOptionPane.showConfirmDialog(
                        anActionContext, AppUtils.getBundleString(
                        "Resources/Bundles/Message/Message", "?RevertFile", simulation.getName()),
                        simulation.getName(),
                        JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION);
            }

            if (reallyRevert) {
                try {
                    // Discard all edits
                    projectWithFile.discardEdits();

                    // Load simulation from file
                    File file = projectWithFile.file.file;
                    FileInputStream fileStream = new FileInputStream(file);
                    BufferedInputStream bufferedStream = new BufferedInputStream(
                            fileStream);
                    DataInputStream dataStream = new DataInputStream(
                            bufferedStream);
                    // readFrom and readState take their data in turn from one stream, so this
                    // order decides which bytes each one gets.
                    projectWithFile.file.readFrom(dataStream);
                    projectWithFile.readState(dataStream);
                    // Closing the DataInputStream also closes the buffered and file streams
                    // beneath it.
                    dataStream.close();

                    // Called only after both reads finish, so it works on the state just loaded.
                    projectWithFile
                            .evolveToPresent();

                } catch (IOException exception) {
                    // The edits already discarded are not restored when reading fails.
                    GuiHelper.reportReadError(simulation.file, exception);
                }
            }
        }
    }
}
