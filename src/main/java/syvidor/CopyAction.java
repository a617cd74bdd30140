/*
 * Renders the objects as table text into a string buffer and copies it to the clipboard, even
 * after a write error.
 */
package syvidor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;

public class CopyAction extends Command {
	@Override public final void execute2(MainFrame context) {
		StringWriter buffer = new StringWriter();

		try {
			BufferedWriter writer = new BufferedWriter(buffer);
			new TableWriter().writeObjects(context, writer);
			writer.flush();
			writer.close();
		} catch (IOException ie) {
			ie.printStackTrace();
		}

		UiHelper.setClipboardText(buffer.toString());
	}
}
