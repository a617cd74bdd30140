package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tools > Edit Locations: a new location, named and made the home location, is kept in the application's list. */
class LocationsIT {

	@Test
	void aNewHomeLocationIsKept(@TempDir Path dir) throws Exception {
		final ProgramRun run = ProgramRun.start(dir, NewHome.class);
		assertEquals(List.of("listed true", "home Test Hill"), run.result(), run.console);
	}

	/** In the dialog: New, types the name (leaving the field), ticks Home Location and OK; reports whether the list
	 *  holds the location and the home location's name. */
	static final class NewHome implements Function<MainFrame, String> {
		@Override
		public String apply(MainFrame table) {
			// JobAgent.click below returns only after the dialog closes, so this timer plays the
			// user on the EDT in the meantime.
			final Timer user = new Timer(200, e -> {
				for (Window window : Window.getWindows())
					if (window.isShowing() && window instanceof EditorDialog) {
						final LocationPanel panel = JobAgent.find(window, LocationPanel.class, null);
						// The New button is found by its label from the Label bundle, so the match
						// follows the locale.
						JobAgent.find(panel, JButton.class, AppUtils.getBundleString("Resources/Bundles/Label/Label", "New")).doClick();
						panel.nameField.setText("Test Hill");
						// Running the verifier commits the name as leaving the field would;
						// setText alone does not.
						panel.nameField.getInputVerifier().shouldYieldFocus(panel.nameField);
						panel.homeCheckBox.setSelected(true);
						JobAgent.find(window, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
					}
			});
			user.start();
			JobAgent.click(table, EditLocationsAction.class);
			user.stop();
			boolean listed = false;
			// The list is read after OK has closed the dialog and applied the change.
			for (int i = 0; i < AppSettings.getLocationList().size(); i++)
				listed |= AppSettings.getLocationList().get(i).name.equals("Test Hill");
			return "listed " + listed + "\nhome " + AppSettings.getHomeLocation().name;
		}
	}
}
