package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// handling window-close for floating print window
final class PrintWindowCloseListener extends WindowAdapter {

	private MainFrame frame;

	PrintWindowCloseListener(MainFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		// The preference is recorded only while the frame is showing, so the palette hiding with
		// its owner is not stored as closed.
		frame.printWindow.setVisible(false);
		frame.menus.refreshState();
		// remember the palette as hidden
		if (frame.isVisible())
			AppSettings.setShowToolPalette(frame.getDocumentName(), false);
	}

}
