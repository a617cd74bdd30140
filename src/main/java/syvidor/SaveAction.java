/*
 * Saves the project shown in the current window.
 */
package syvidor;

public class SaveAction extends Command {
    @Override
    public final void execute2(MainFrame anActionContext) {
        anActionContext.document.save();
    }
}
