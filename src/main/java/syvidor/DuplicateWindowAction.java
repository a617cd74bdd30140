/*
 * Copies the current window, numbers the copy's title by how many windows of its type the document
 * already has, moves it 20 pixels down and right, and registers it with the document.
 */
package syvidor;

import java.awt.Dimension;

public class DuplicateWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        Project document = context.document;
        int instances = document.countFrames(context.frameType);
        MainFrame duplicate = context.copyFrame();
        duplicate.setName(duplicate.getLocalizedName()
            +(instances > 0?" "+(instances+1):""));

        int x = duplicate.getX()+20, y = duplicate.getY()+20;
        Dimension screen = duplicate.getToolkit().getScreenSize();

        // Each axis that would run off screen snaps to 0: on a 1280-wide screen, a 400-wide copy
        // moved to x = 900 would end at 1300, so x becomes 0.
        if (x+duplicate.getWidth() > screen.width)
            x = 0;
        if (y+duplicate.getHeight() > screen.height)
            y = 0;

        duplicate.setLocation(x,y);
        document.addFrame(duplicate);
    }
}
