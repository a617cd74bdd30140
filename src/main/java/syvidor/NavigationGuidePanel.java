/*
 * Builds a static help panel that stacks a titled icon, a table of mouse-click operations, a table
 * of mouse-drag operations and a small centred note, all from localized bundle strings. The
 * constructor does all the assembly; the helpers fetch bundle text and derive fonts from the
 * current look-and-feel label font. The platform's accelerator key name, Command or Control as
 * chosen by GuiHelper.usesCommandKey, is looked up once and reused in both tables and in the note.
 */
package syvidor;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The class {@code NavigationGuidePanel} is a javax.swing.JPanel showing a navigation guide.
 */

public final class NavigationGuidePanel extends JPanel
{


	/**
	* Builds the guide with the mouse click and mouse drag tables.
	*/

	public NavigationGuidePanel()
	{
		super();


		// A Y-axis BoxLayout stacks children top to bottom in add order, so each child sets
		// CENTER_ALIGNMENT to be centred horizontally in the column.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));


		// name of the accelerator key on this platform
		final String
		accelerator = AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", GuiHelper.usesCommandKey()? "Command": "Control", new Object[0]);


		JLabel guideLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Guide", new Object[0]),
		UiHelper.loadIcon("Application/64x64.png"), SwingConstants.CENTER);
		guideLabel.setFont(deriveLabelFont(Font.BOLD, 17));
		guideLabel.setAlignmentX(CENTER_ALIGNMENT);


		JLabel mouseClicksLabel = createLabel("MouseClicks");
		mouseClicksLabel.setFont(deriveLabelFont(Font.BOLD, 14));
		mouseClicksLabel.setAlignmentX(CENTER_ALIGNMENT);


		JLabel
		operationLabel = createLabel("Operation"),
		keyboardMouseLabel = new JLabel(AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Keyboard", new Object[0]) + '+' +
		AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Mouse", new Object[0]));


		JLabel whereLabel = createLabel("Where");

		// Combinations are built by prefixing: clickSG is Alt+Shift+Click and clickSC is
		// Alt+accelerator+Click, so with accelerator text K and click text C, clickGl reads K+C
		// and clickSC reads Alt+K+C.
		final String
		clickNo = AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Click", new Object[0]),
		clickSh = AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Shift", new Object[0]) + '+' + clickNo,
		clickGl = accelerator + '+' + clickNo, clickSG = AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Alt",
		new Object[0]) + '+' + clickSh, clickSC = AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Alt",
		new Object[0]) + '+' + clickGl;


		// Row 0 is the header and every row has three cells. Pairs such as FixObject and
		// FixOptions share one combination and differ only in the where column, on or off an
		// object.
		JComponent[][] comps1 = {{operationLabel, keyboardMouseLabel, whereLabel}, {createLabel ("SelectObject"), new JLabel(clickNo),
		createLabel("OnObject")}, {createLabel("Select/Deselect"), new JLabel(clickSh), createLabel("Anywhere")}, {createLabel
		("Select/Deselect"), new JLabel(clickGl), createLabel("OnObject")}, {createLabel("FixObject"), new JLabel(clickSG), createLabel
		("OnObject")}, {createLabel("FixOptions"), new JLabel(clickSG), createLabel("OffObject")}, {createLabel("ViewFromObject"), new JLabel
		(clickSC), createLabel("OnObject")}, {createLabel("ViewFromOptions"), new JLabel(clickSC), createLabel("OffObject")}};
		// Fonts are applied before the rows go into ColumnPanel; applyFonts treats row 0 as the
		// header and makes it bold.
		applyFonts(comps1);

		ColumnPanel columnPanel1 = new ColumnPanel(comps1, 15);
		columnPanel1.setAlignmentX(CENTER_ALIGNMENT);


		JLabel mouseDragsLabel = createLabel("MouseDrags");
		mouseDragsLabel.setFont(deriveLabelFont(Font.BOLD, 14));
		mouseDragsLabel.setAlignmentX(CENTER_ALIGNMENT);


		JLabel
		operationLabel2 = createLabel("Operation"),
		keyboardMouseLabel2 = new JLabel(AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Keyboard", new Object[0]) + '+' +
		AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Mouse", new Object[0]));


		// The drag table has only two columns, operation and combination, since no row depends on
		// where the drag starts.
		JComponent[][] comps2 = {{operationLabel2, keyboardMouseLabel2}, {createLabel("LookAround"), new JLabel(AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Drag", new Object[0]))},
		{createLabel("RotateView"), new JLabel(AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Alt",
		new Object[0]) + '+' +  AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Drag", new Object[0]))},
		{createLabel("RotateSystem"), new JLabel(AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Shift",
		new Object[0]) + '+' +  AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Drag", new Object[0]))},
		{createLabel("MoveToFrom"), new JLabel(accelerator + '+' + AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation",
		"Drag", new Object[0]))}};
		applyFonts(comps2);

		ColumnPanel columnPanel2 = new ColumnPanel(comps2, 15);
		columnPanel2.setAlignmentX(CENTER_ALIGNMENT);


		String findAccelerator = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Find+Accelerator", new Object[0]);
		// Only the last character of the bundle's find accelerator is kept and joined to the
		// platform key. A value ending in F gives "(K+F)". The bundle value must be non-empty, or
		// substring(-1) throws StringIndexOutOfBoundsException.
		findAccelerator = '(' + accelerator + '+' + findAccelerator.substring(findAccelerator.length() - 1) + ')';

		String accelNote = '\'' + AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Text", new Object[0]) + " / " +
		AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+Find+Text", new Object[0]) + "' " + findAccelerator;

		// The "?Lost" text is formatted with accelNote as its single argument. The newline
		// separates it from the "Lost" heading in the TitleLabel.
		String lostLabelText = AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "Lost", new Object[0]) + '\n' +
		AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", "?Lost", new Object[] {accelNote});

		TitleLabel lostLabelTC = new TitleLabel(lostLabelText, deriveLabelFont(Font.PLAIN, 9));
		lostLabelTC.center();


		// The add order is the on-screen order, and the rigid areas between items set the vertical
		// spacing.
		add(guideLabel);
		add(GuiHelper.createRigidArea(15, 15));
		add(mouseClicksLabel);
		add(GuiHelper.createRigidArea(10, 10));
		add(columnPanel1);
		add(GuiHelper.createRigidArea(15, 15));
		add(mouseDragsLabel);
		add(GuiHelper.createRigidArea(10, 10));
		add(columnPanel2);
		add(GuiHelper.createRigidArea(10, 10));
		add(lostLabelTC);
	}



	/**
	* {@inheritDoc}
	*/

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}



	/**
	* Returns a JLabel with a text specified by the unique bundle ID {@code key}.
	*/

	private static JLabel createLabel(final String key)
	{
		return new JLabel(AppUtils.getBundleString("Resources/Bundles/Navigation/Navigation", key, new Object[0]));
	}



	/**
	* Returns an appropriately derived font relative to the basic label font.
	*/

	private static Font deriveLabelFont(final int style, final float size)
	{
		// UIManager is read on every call, so the fonts follow whatever look and feel is installed
		// when the panel is built.
		return UIManager.getFont("Label.font").deriveFont(style, size);
	}



	/**
	* Applies to every component of each row in {@code comps} an appropriately derived label font
	* (bold for the header row, plain for the others).
	*/

	private static void applyFonts(final JComponent[][] comps)
	{
		// Rows are walked from last to first. Index 0, the header, gets bold 11 and every other
		// row gets plain 11.
		int i = comps.length;

		while (--i >= 0)
		{
			final JComponent[] row;
			// Each row's own length bounds the inner loop, so rows of different widths are
			// handled.
			int j = (row = comps[i]).length;

			while (--j >= 0)
				row[j].setFont(deriveLabelFont(i == 0? Font.BOLD: Font.PLAIN, 11));
		}
	}
}
