/*
 * Asks for a new window title in an editor dialog prefilled with the current one, and applies it
 * if the dialog is accepted and the text has changed.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.JTextField;

public class RenameWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        String name = context.getName();

        String label = AppUtils.getBundleString("Resources/Bundles/Control/Control",
            "Window+Rename+Text");
        // Trailing periods are stripped so the menu label can serve as the dialog title.
        label = TextUtil.stripTrailing(label,'.');

        String h = "SyviDor-Help/Menus/Window/Rename.html";
        String message = AppUtils.getBundleString("Resources/Bundles/Message/Message",
            "RenameWindow");

        JTextField field = new JTextField(name,20);
        // With all text selected, typing replaces the old name at once.
        field.selectAll();

        Box box = Box.createVerticalBox();
        box.add(new TitleLabel(message+":"));
        box.add(GuiHelper.createRigidArea(10,10));
        box.add(field);

        EditorDialog dialog = new EditorDialog(context,label,box,h);
        dialog.setVisible(true); //wait
        // accepted is read only after setVisible returns; a cancelled dialog yields null and
        // changes nothing, while any differing text, an empty one included, becomes the name.
        String newName = dialog.accepted?field.getText():null;
        if (newName == null)
            return;
        if (name.equals(newName))
            return;

        context.setName(newName);
    }
}
