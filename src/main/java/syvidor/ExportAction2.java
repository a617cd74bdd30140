/*
 * On click, asks for a target file, defaulting to the table's exportFileName. It then writes each
 * line produced by a fresh TableTextExporter, one per line, until the exporter reports none left.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 *  Exports the table as text to a file chosen by the user.
 */
final class ExportAction2 implements ActionListener
{
	private DataTable table;

	ExportAction2(DataTable table)
	{
		this.table = table;
	}

	public final void actionPerformed(ActionEvent event)
	{
		File file = GuiHelper.chooseFile(AppManager.instance.getFirstFrame(),
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "ExportTable"),
			"Export", table.exportFileName);
		if (file == null || !GuiHelper.checkWritable(file))   return;

		OptionValue option = new TableTextExporter(table);

		// The writer encodes as ISO-8859-1, so characters outside that charset become the
		// encoder's replacement character. The resources close in reverse order even on failure.
		try (FileOutputStream fileOut = new FileOutputStream(file);
				OutputStreamWriter osw = new OutputStreamWriter(fileOut, "ISO-8859-1");
				BufferedWriter out = new BufferedWriter(osw))
		{
			while (option.isChecked())
			{
				out.write(option.getLabel());
				out.newLine();
			}
			out.flush();
		}
		catch (IOException ioex)
		{
			GuiHelper.reportWriteError(file, ioex);
		}
	}
}
