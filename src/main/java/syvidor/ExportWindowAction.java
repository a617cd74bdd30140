/*
 * Writes the labels of the window content's options to a user-chosen text file, one per line,
 * after passing each through normalizeUnitText. The window must hold an OptionSource; WindowMenu
 * requires the same before it enables the export item.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ExportWindowAction extends Command
{
    @Override
    public final void execute2(MainFrame context)
    {
        if (!(context.content instanceof OptionSource))  //window content
            throw new AssertionError();

        OptionSource source = (OptionSource)context.content;

        // The suggested file name is the window title plus .txt; a cancelled chooser or an
        // unwritable file ends the command without writing.
        File file = GuiHelper.chooseFile(context,AppUtils.getBundleString("Resources/Bundles/Label/Label",
            "ExportWindow"),"Export",context.getName()+".txt");
        if (file==null || !GuiHelper.checkWritable(file))
            return;

        // The file is encoded as ISO-8859-1, and try-with-resources closes all three writers even
        // when a write fails; any IOException is reported through reportWriteError.
        try (FileOutputStream fileOut = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(fileOut,"ISO-8859-1");
            BufferedWriter charOut = new BufferedWriter(writer)
        )
        {
            OptionValue option = source.getOption();
            while (option.isChecked())
            {
                charOut.write(GuiHelper.normalizeUnitText(option.getLabel()));
                charOut.newLine();
            }

            charOut.flush();
        }
        catch (IOException e) { GuiHelper.reportWriteError(file,e); }
    }
}
