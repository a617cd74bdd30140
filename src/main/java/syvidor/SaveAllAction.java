/*
 * Saves each open document in AppManager's list, in order from index 0.
 */
package syvidor;

public class SaveAllAction extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        for (int d = 0;
                d < AppManager.instance.getDocumentCount();
                d++) {
            AppManager.instance.getDocument(d).save();
        }
    }
}
