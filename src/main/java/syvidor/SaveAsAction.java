/*
 * Finds the project that owns the current window's simulation and saves it under a new name; a
 * write failure is reported against the current file path.
 */
package syvidor;

import java.io.IOException;

public class SaveAsAction extends Command {
    @Override
    public final void execute2(MainFrame anActionContext) {
        Simulation simulation = anActionContext.document.file;
        Project project = AppManager.instance.findDocument(simulation);
        try {
            project.saveAs();
        } catch (IOException e) {
            GuiHelper.reportWriteError(simulation.file, e);
        }
    }
}
