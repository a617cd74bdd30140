/*
 * Closes the current window's file by finding the Project that owns its simulation and asking that
 * Project to confirm the close.
 */
package syvidor;

public class CloseFileAction extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        Simulation simulation = anActionContext.document.file;
        Project projectWithFile = AppManager.instance.findDocument(simulation);
        projectWithFile.confirmClose();
    }
}
