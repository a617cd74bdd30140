/*
 * Flips vector visibility on a SystemView window through the view's setter; windows with other
 * content are left alone.
 */
package syvidor;

public class ToggleVectors extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        if (anActionContext.content instanceof SystemView) {
            SystemView view = (SystemView) anActionContext.content;
            boolean vectorsVisible = !view.viewSettings.vectorsVisible;
            view.setVectorsVisible(vectorsVisible);
        }
    }
}
