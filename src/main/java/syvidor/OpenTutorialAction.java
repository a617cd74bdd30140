package syvidor;

/**
 * Opens the tutorial page of the help system.
 */
public class OpenTutorialAction extends Command {
	@Override
	public final void execute2(MainFrame context) {
		// The path is relative to the help system's root.
		HelpPlacement.openHelp("SyviDor-Help/Tutorial.html");
	}
}
