/*
 * Lets the user pick an XML pattern file, reads it as UTF-8 into a new BodyProperties and applies
 * it to the owning panel. Different kinds of failure are reported in different ways.
 */
package syvidor;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

final class OpenPatternListener implements ActionListener
{
	// Fields
	private FamilyPanel parent;

	// Constructor
	OpenPatternListener(FamilyPanel parent)
	{
		this.parent = parent;
	}

	// Event handler
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Choose the pattern file
		final File selected = GuiHelper.chooseFileDialog(
			AppManager.instance.getFirstFrame(),
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "OpenPattern", new Object[0]),
			FileDialog.LOAD,
			"Pattern",
			null,
			new ExtensionFilter(".xml"),
			AppUtils.getBundleString("Resources/Bundles/Label/Label", "Patterns", new Object[0]));
		// A null means the dialog was cancelled. The readability check may also stop the load,
		// with no message shown here.
		if (selected == null || !GuiHelper.checkReadable(selected))
		{
			return;
		}

		// Read the pattern and apply it to the panel
		try (
			FileInputStream stream = new FileInputStream(selected);
			InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
			BufferedReader bufferedReader = new BufferedReader(reader);)
		{
			// The file is parsed into a fresh object before applyPattern runs, so a read error
			// leaves the panel unchanged.
			final BodyProperties pattern = new BodyProperties();
			pattern.load(bufferedReader);
			parent.applyPattern(pattern);
		}
		catch (SettingsException caught)
		{
			// Shown as an info message with the file name and the exception's message, rather than
			// as a read error.
			AppUtils.showInfoAt(null, "??FileTooRecentError",
				new Object[] { selected.getName(), caught.message });
		}
		catch (UnknownFormatException caught)
		{
			GuiHelper.reportReadError(selected, caught);
		}
		catch (Exception caught)
		{
			// Every other failure, including runtime exceptions from applyPattern, is wrapped in
			// an IOException so one reporting path handles it.
			GuiHelper.reportReadError(selected, new IOException(caught));
		}
	}
}
