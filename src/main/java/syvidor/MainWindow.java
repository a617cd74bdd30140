/*
 * Opens the program's start window. With the Mac screen menu bar, the frame instead becomes an
 * undecorated, transparent, zero-size window shown once from the constructor so that its menu bar
 * is available, and the setVisible override then ignores later calls. Elsewhere it shows the logo
 * beside a column of New, Open and Exit buttons whose clicks reach a MenuActionListener by action
 * command. In both cases Meta+Alt+Delete runs GarbageCollectAction.
 */
package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class MainWindow extends JFrame
{
	private static final Dimension spacerSize = new Dimension(10, 10);

	public MainWindow()
	{
		setTitle("SyviDor");
		setResizable(false);

		if (GuiHelper.isMacScreenMenuBar())
		{
			setUndecorated(true);
			// Alpha 0 makes the window background fully transparent.
			setBackground(new Color(0x00000000, true));

			MenuBarManager mgr = new MenuBarManager();
			mgr.applicationMenu.refreshAll();
			setJMenuBar(mgr.getMenuBar());

			JPanel contentPane = new JPanel();
			add(contentPane);
			bindDeleteKey(contentPane);

			add(new JButton());
			pack();
			setSize(0, 0);
			// The superclass method is called because this class's setVisible does nothing in this
			// mode.
			super.setVisible(true);
		}
		else
		{
			JButton newButton = createButton("File+New");
			JButton openButton = createButton("File+Open");
			JButton exitButton = createButton("File+Exit");
			// Pressing Enter in the window activates Exit.
			getRootPane().setDefaultButton(exitButton);

			MenuActionListener listener = new MenuActionListener();
			newButton.addActionListener(listener);
			openButton.addActionListener(listener);
			exitButton.addActionListener(listener);

			int bt1Width = newButton.getPreferredSize().width;
			int bt2Width = openButton.getPreferredSize().width;
			int bt3Width = exitButton.getPreferredSize().width;

			int bt1Height = newButton.getPreferredSize().height;
			int bt2Height = openButton.getPreferredSize().height;
			int bt3Height = exitButton.getPreferredSize().height;

			// Giving every button the largest preferred width and height as its maximum lets the
			// Y-axis box stretch them all to one size.
			Dimension maxSize = new Dimension(MathUtil.max(bt1Width, bt2Width, bt3Width), MathUtil.max(bt1Height, bt2Height, bt3Height));
			newButton.setMaximumSize(maxSize);
			openButton.setMaximumSize(maxSize);
			exitButton.setMaximumSize(maxSize);

			Box boxButtons = new Box(BoxLayout.Y_AXIS);
			boxButtons.add(newButton);
			boxButtons.add(Box.createRigidArea(spacerSize));
			boxButtons.add(openButton);
			boxButtons.add(Box.createRigidArea(spacerSize));
			boxButtons.add(exitButton);
			// The button column is top-aligned with the logo.
			boxButtons.setAlignmentY(TOP_ALIGNMENT);

			Box box = new Box(BoxLayout.X_AXIS);
			JLabel logo = new JLabel(UiHelper.loadIcon("Application/128x128.png"));
			logo.setAlignmentY(TOP_ALIGNMENT);

			box.add(logo);
			box.add(Box.createRigidArea(spacerSize));
			box.add(boxButtons);

			box.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
			setContentPane(box);
			bindDeleteKey(box);
			pack();

			// Centering needs the packed size, so it follows pack.
			GuiHelper.centerWindow(this);
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	public final void setVisible(boolean v)
	{
		// In Mac menu-bar mode the window was already shown by the constructor and stays as it is.
		if(!GuiHelper.isMacScreenMenuBar()) super.setVisible(v);
	}

	private static JButton createButton(String command)
	{
		String txt = AppUtils.getBundleString("Resources/Bundles/Control/Control", command + "+Text");
		String tip = AppUtils.getBundleString("Resources/Bundles/Control/Control", command + "+ToolTip");
		String def = AppUtils.getBundleString("Resources/Bundles/Control/Control", command + "+Mnemonic");

		// The bundle text gives the mnemonic, whose character is set on the button.
		Mnemonic mn = Mnemonic.parse(def);
		JButton button = new JButton(txt);
		button.setToolTipText(tip);
		button.setMnemonic(mn.mnemonicChar);
		// The listener tells the buttons apart by this command, e.g. "File+New".
		button.setActionCommand(command);
		return button;
	}

	private static void bindDeleteKey(JComponent component)
	{
		int k = KeyEvent.VK_DELETE;
		// Both modifiers must be held together with Delete.
		int m = InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK;
		KeyStroke ks = KeyStroke.getKeyStroke(k, m);

		// WHEN_IN_FOCUSED_WINDOW fires the binding whichever component of the window has focus;
		// the action is looked up under the key "GC".
		component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, "GC");
		component.getActionMap().put("GC", new GarbageCollectAction());
	}
}
