/*
 * Lets the user pick an .ast simulation file and opens it, or brings its windows to the front if
 * it is already open.
 */
package syvidor;

import java.awt.FileDialog;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

public class OpenAction extends Command {
    @Override
    public final void execute2(MainFrame anActionContext) {
        JFrame parent = anActionContext;
        // With no calling window, the dialog is parented to the main window.
        if (parent == null) {
            parent = AppManager.instance.mainWindow;
        }

        File file = GuiHelper.chooseFileDialog(parent,
                AppUtils.getBundleString("Resources/Bundles/Label/Label", "Open"),
                FileDialog.LOAD,
                "Simulation",
                null,
                new ExtensionFilter(".ast"),
                AppUtils.getBundleString("Resources/Bundles/Label/Label", "Simulations"));

        if (file != null) {
            Project project;
            // Looking the file up first keeps a single Project for each file on disk.
            if ((project = AppManager.instance.findDocumentByFile(file)) == null) {
                if (GuiHelper.checkReadable(file)) {
                    try {
                        project = new Project(file);
                        // Registered only after the constructor returns, so a failed read leaves
                        // no document added.
                        AppManager.instance.addDocument(project);
                    } catch (IOException ioException) {
                        GuiHelper.reportReadError(file, ioException);
                    }
                }
            } else {
                project.frameList.toFrontAll();
            }
        }
    }
}
