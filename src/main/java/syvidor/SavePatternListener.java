/*
 * Lets the user choose a file, forces the ".xml" suffix, captures the panel's current settings
 * into a new BodyProperties and writes them as UTF-8. IO failures are reported through GuiHelper.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

final class SavePatternListener implements ActionListener
{
	// Fields
	private FamilyPanel parent;

	// Constructor
	SavePatternListener(FamilyPanel parent)
	{
		this.parent = parent;
	}

	// Event handler
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Choose the target file
		final File selected = GuiHelper.chooseFile(
			AppManager.instance.getFirstFrame(),
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "SavePattern", new Object[0]),
			"Pattern",
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "Family", new Object[0]) + ".xml");
		if (selected == null)
		{
			return;
		}
		// Writability is checked on the suffixed path, the one actually written, not on the raw
		// choice.
		final File target = AppFiles.withSuffix(selected, ".xml");
		if (!GuiHelper.checkWritable(target))
		{
			return;
		}

		// Capture the panel settings and write them out
		try (
			FileOutputStream stream = new FileOutputStream(target);
			OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
			BufferedWriter bufferedWriter = new BufferedWriter(writer);)
		{
			final BodyProperties pattern = new BodyProperties();
			// Capture happens after the file is opened, so the saved values are those on screen at
			// that moment.
			parent.capturePattern(pattern);
			pattern.save(bufferedWriter);
			bufferedWriter.flush();
		}
		catch (IOException caught)
		{
			// Catches IOExceptions from opening, writing, flushing and closing. Exceptions of any
			// other type from capturePattern are not caught here.
			GuiHelper.reportWriteError(target, caught);
		}
	}
}
