/*
 * Creates a Project with its no-argument constructor and registers it with AppManager.
 */
package syvidor;

public class NewAction extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        Project doc = new Project();
        AppManager.instance.addDocument(doc);
    }
}
