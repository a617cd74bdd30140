/*
 * Closes open documents one at a time, stops at the first refused close, and ends the JVM only
 * once none remain.
 */
package syvidor;

public class ExitAction extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        while (AppManager.instance.getActiveDocument() != null) {
            if (!AppManager.instance.getActiveDocument().confirmClose()) {
                return;
            }
        }
        System.exit(0);
    }
}
