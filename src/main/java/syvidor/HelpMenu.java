/*
 * Builds the Help menu. The constructor creates one MenuAction per command, picks the help
 * shortcut and fills the inherited children list in display order. The about item exists only
 * outside the Mac screen menu bar, so both its group and enableItems check it for null.
 */
package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

public final class HelpMenu extends Menu {
	private MenuAction helpItem;
	private MenuAction tutorialItem;
	private MenuAction facebookItem;
	private MenuAction youtubeItem;
	private MenuAction navigationItem;
	private MenuAction homePageItem;
	private MenuAction purchaseItem;
	private MenuAction enterLicenseItem;
	private MenuAction logsItem;
	private MenuAction emailSupportItem;
	private MenuAction reportFaultItem;
	private MenuAction aboutItem;

	public HelpMenu() {
		// Passes a null frame to the main constructor.
		this(null);
	}

	public HelpMenu(MainFrame context) {
		super("Help", context);

		this.helpItem = new MenuAction("Help+Help", context, OpenHelpAction.class);
		this.tutorialItem = new MenuAction("Help+Tutorial", context, OpenTutorialAction.class);
		this.facebookItem = new MenuAction("Help+Facebook", context, OpenFacebookAction.class);
		this.youtubeItem = new MenuAction("Help+YouTube", context, OpenYouTubeAction.class);
		this.navigationItem = new MenuAction("Help+NavigationGuide", context, ShowWindowAction.class);
		this.homePageItem = new MenuAction("Help+HomePage", context, OpenWebsiteAction.class);
		this.purchaseItem = new MenuAction("Help+PurchaseLicense", context, OpenPurchasePageAction.class);
		this.enterLicenseItem = new MenuAction("Help+EnterLicense", context, EnterLicenseAction.class);
		this.logsItem = new MenuAction("Help+Logs", context, OpenFoldersAction.class);
		this.emailSupportItem = new MenuAction("Help+EmailSupport", context, EmailSupportAction.class);
		this.reportFaultItem = new MenuAction("Help+ReportFault", context, ReportFaultAction.class);

		if (!GuiHelper.isMacScreenMenuBar()) {
			this.aboutItem = new MenuAction("Help+About", context, ShowAboutAction.class);
		}

		// The system look and feel uses Shift plus slash through createMenuKeyStroke; other looks
		// use plain F1.
		if (GuiHelper.isSystemLookAndFeel()) {
			this.helpItem.setAccelerator(GuiHelper.createMenuKeyStroke(KeyEvent.VK_SLASH, InputEvent.SHIFT_DOWN_MASK));
		} else {
			this.helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		}

		List items = this.children;

		items.add(this.helpItem);
		items.add(this.tutorialItem);
		items.add(this.facebookItem);
		items.add(this.youtubeItem);
		// Null entries mark the breaks between groups: help pages, navigation, web and license,
		// then logs and support.
		items.add(null);
		items.add(this.navigationItem);
		items.add(null);
		items.add(this.homePageItem);
		items.add(this.purchaseItem);
		items.add(this.enterLicenseItem);
		items.add(null);
		items.add(this.logsItem);
		items.add(this.emailSupportItem);
		items.add(this.reportFaultItem);

		if (this.aboutItem != null) {
			items.add(null);
			items.add(this.aboutItem);
		}
	}

	/**
	 * Every item is enabled unconditionally, whatever the document state.
	 */
	public final void enableItems() {
		this.helpItem.setEnabledState(true);
		this.tutorialItem.setEnabledState(true);
		this.facebookItem.setEnabledState(true);
		this.youtubeItem.setEnabledState(true);
		this.navigationItem.setEnabledState(true);
		this.homePageItem.setEnabledState(true);
		this.purchaseItem.setEnabledState(true);
		this.enterLicenseItem.setEnabledState(true);
		this.logsItem.setEnabledState(true);
		this.emailSupportItem.setEnabledState(true);
		this.reportFaultItem.setEnabledState(true);

		if (this.aboutItem != null) {
			this.aboutItem.setEnabledState(true);
		}
	}
}
