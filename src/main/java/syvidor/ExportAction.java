/*
 * Writes the current window's tables to a text file the user picks, in UTF-8, and suggests the
 * simulation name plus .txt as the file name.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class ExportAction extends Command {

    @Override
    public final void execute2(MainFrame anActionContext) {
        File file = GuiHelper.chooseFile(anActionContext,
                AppUtils.getBundleString("Resources/Bundles/Label/Label",
                "ExportSimulation"),
                "Export",
                anActionContext.document.file.getName()
                + ".txt");

        // Nothing is written when no file comes back or the file fails the writability check.
        if ((file != null) && GuiHelper.checkWritable(file)) {
            try (FileOutputStream fileStream = new FileOutputStream(file); OutputStreamWriter streamWriter =
                    new OutputStreamWriter(fileStream, StandardCharsets.UTF_8); BufferedWriter bufferedWriter =
                    new BufferedWriter(streamWriter)) {
                new syvidor.TableWriter().writeElements(anActionContext, bufferedWriter);
                bufferedWriter.flush();
            } catch (IOException anException) {
                // Failures while opening, writing or closing the streams all land here and go to
                // reportWriteError with the target file.
                GuiHelper.reportWriteError(file, anException);
            }
        }
    }
}
