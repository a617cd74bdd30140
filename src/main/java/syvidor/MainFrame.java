/*
 * Top-level window that hosts one of eight content panels for a Project, chosen by frameType. The
 * toolbar and status bar around it take their position and visibility from AppSettings, keyed by
 * the content's name. Selection calls are forwarded to the content when it is a SelectionTarget.
 * Frame and content state are saved and restored in a versioned binary layout. Printing goes
 * through a table's or text area's own Printable where there is one; otherwise it rasterizes the
 * content into page tiles. DocumentStateListener receives model, selection and undo-manager
 * changes.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class MainFrame extends JFrame implements SelectionTarget, BinaryState, Printable {

	/**
	 * Four icon sizes, loaded once and shared by every frame; they are not applied in lite builds.
	 */
	private static final ArrayList iconImages;

	static {
		iconImages = new ArrayList(4);
		iconImages.add(UiHelper.loadImage("Application/16x16.png"));
		iconImages.add(UiHelper.loadImage("Application/32x32.png"));
		iconImages.add(UiHelper.loadImage("Application/64x64.png"));
		iconImages.add(UiHelper.loadImage("Application/128x128.png"));
	}

	/**
	 * Values 0–7 select the content panel, sizing, print path and undo manager; the constructor
	 * rejects any other value.
	 */
	int frameType;

	/**
	 * While true, setSize on a non-resizable frame really resizes instead of re-packing.
	 */
	public boolean fullScreen;

	public Project document;

	/**
	 * Supplies the menu bar, the toolbar and the tool palette's info panel, and is refreshed after
	 * state changes.
	 */
	MenuBarManager menus;

	public JPanel content;	// EditorConfig, SystemView, TablePanel, StructurePanel,
							// UnitsPanel, NotesPanel, EphemerisPanel, StarInfoPanel

	AnchoredDialog printWindow;

	/**
	 * Created by menus, and placed by buildContentPane unless the help-text check fails.
	 */
	JToolBar toolBar;

	public InfoStatusPanel statusBar;

	private JPanel centerPanel;

	/**
	 * Replaced or modified by readPaperSettings, and written field by field by writeState.
	 */
	PageFormat pageFormat;

	double printScale = 0.7;	// how much to fit on a page; 1.0 = 100% size
	private double printThreshold = 1.2;	// max undersize to get 1 page instead of more

	/**
	 * Registered on the particle model, the current selection and the undo manager.
	 */
	private WindowContract listener;


	/**
	 * Builds the content first, then the menus and bars, then the content pane. It then sizes the
	 * frame, adds the palette for type 1, and registers the listener last. The menus and
	 * getDocumentName both depend on content already existing.
	 */
	public MainFrame(int frameType, Project document) {
		super();
		this.frameType = frameType;
		this.document = document;
		this.setMinimumSize(new Dimension(200, 200));
		if (!BuildFlags.lite)
			this.setIconImages(iconImages);

		// The case numbers here must match the sizing switch below and the type checks in print,
		// getEvolver, setProperties and isChartFrame.
		switch (frameType) {
		case 0:
			content = new EditorConfig(document.file, document.settings);
			break;
		case 1:
			content = new SystemView(document.file, document.settings);
			break;
		case 2:
			content = new TablePanel(document.file, document.settings);
			break;
		case 3:
			content = new StructurePanel(document.file, document.settings);
			break;
		case 4:
			// For type 4, getEvolver returns redoManager, so this panel works with that manager.
			content = new UnitsPanel(document.settings, getEvolver(), document.file.convertedFlag, true);
			break;
		case 5:
			content = new NotesPanel(document.file.options, getEvolver());
			break;
		case 6:
			content = new EphemerisPanel(document.file, document.settings);
			break;
		case 7:
			content = new StarInfoPanel(250);
			break;
		default:
			throw new IllegalArgumentException("Unrecognized frame type");
		}

		// readState and writeState cast content to BinaryState, so every panel type must
		// implement it.
		assert(content instanceof BinaryState);

		menus = new MenuBarManager(this);
		// A menu bar is attached only for selection-capable content, or in every case when the Mac
		// screen menu bar is in use.
		if (content instanceof SelectionTarget || GuiHelper.isMacScreenMenuBar())
			this.setJMenuBar(menus.getMenuBar());
		toolBar = menus.getToolBar();
		setToolBarVisible(AppSettings.getShowToolBar(getDocumentName()));
		int position = AppSettings.getStatusBarPosition(getDocumentName());
		// Stored positions 0 and 2 (north and south) give 0 as the second argument; 1 and 3 (west
		// and east) give 1.
		statusBar = new InfoStatusPanel(this, position != 0 && position != 2 ? 1 : 0);
		setStatusBarVisible(AppSettings.getShowStatusBar(getDocumentName()));
		// The toolbar and status bar must exist before this call, because buildContentPane places
		// them.
		setContentPane(buildContentPane());

		// Created before any readState call, because readPaperSettings sets paper and orientation
		// on this object.
		pageFormat = createDefaultPageFormat();

		if (GuiHelper.isSystemLookAndFeel())
			getRootPane().putClientProperty("Window.documentFile", document.file.file);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();	// do layout, sets sizes of components

		// Types 0, 4 and 7 keep their packed size and cannot be resized; the other types get a
		// fixed starting size.
		switch (frameType) {
		case 0:
			setResizable(false);
			break;
		case 1:
			setSize(800, 600);
			break;
		case 2:
			setSize(1000, 400);
			break;
		case 3:
			setSize(250, 400);
			break;
		case 4:
			setResizable(false);
			break;
		case 5:
			setSize(400, 400);
			break;
		case 6:
			setSize(850, 600);
			break;
		case 7:
			setResizable(false);
			break;
		default:
			throw new IllegalArgumentException("Unrecognized frame type");
		}

		// Only frame type 1 gets the floating tool palette. For other types printWindow stays
		// null, which readState, writeState and the isPrintWindow methods check for.
		if (frameType == 1) {
			String title = BuildFlags.lite ? "" : AppUtils.getBundleString("Resources/Bundles/Label/Label", "Tools", new Object[0]);
			JComponent panel = menus.getInfoPanel();
			panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			AnchoredDialog window = new AnchoredDialog(this);
			window.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			window.setTitle(title);
			window.setFollowMoves(BuildFlags.lite || BuildFlags.trial);
			window.setHideWithOwner(true);
			window.add(panel);
			window.pack();
			printWindow = window;

			printWindow.addWindowListener(new PrintWindowCloseListener(this));
			setPrintWindowVisible(AppSettings.getShowToolPalette(getDocumentName()));
			// The point starts one palette width plus one pixel left of content; positionWindow
			// then adds the offsets of content and each parent below this frame.
			positionWindow(printWindow, new Point(-printWindow.getWidth() - 1, 0));
		}

		// The system view takes keyboard focus, and the editor's edit button becomes the Enter
		// default.
		if (content instanceof SystemView)
			content.requestFocusInWindow();
		else if (content instanceof EditorConfig)
			getRootPane().setDefaultButton( ((EditorConfig) content).editButton );

		menus.applicationMenu.refreshAll();
		menus.refreshState();

		// One listener instance is shared by all three sources; setSelection later moves it onto a
		// replaced selection.
		listener = new DocumentStateListener(this, document);
		document.file.particles.addOtherListener(listener);
		getSelection().addListener(listener);
		this.getEvolver().addListener(listener);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public String toString() {
		return getClass().getName();
	}

	@Override
	public String getName() {
		return super.getName();
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		// The title is the document file name, a colon and this name, with the application suffix
		// added when there is no Mac screen menu bar.
		String title = document.file.getName() + ": " + name;
		if (!GuiHelper.isMacScreenMenuBar())
			title += " - SyviDor";
		setTitle(title);
	}

	// Fixed-size frames re-pack instead of resizing, except in full screen mode
	@Override
	public void setSize(Dimension d) {
		if (!isResizable() && !fullScreen)
			pack();
		else
			super.setSize(d);
	}

	// Fixed-size frames re-pack instead of resizing, except in full screen mode
	@Override
	public void setSize(int width, int height) {
		if (!isResizable() && !fullScreen)
			pack();
		else
			super.setSize(width, height);
	}

	// clean up
	@Override
	public void dispose() {
		// The empty class array exempts nothing, so every child component is removed before the
		// frame is disposed and a collection is requested.
		GuiHelper.removeComponentsExcept(this, new Class[] { });
		super.dispose();
		System.runFinalization();
		System.gc();
	}

	@Override
	public void toFront() {
		super.toFront();
		// Clears only the iconified bit, so a maximized state survives bringing the frame forward.
		setExtendedState(getExtendedState() & ~Frame.ICONIFIED);
	}

	@Override
	public String getTitle() {
		return super.getTitle();
	}

////////////////////////////////////////////////////////////////
// Persistence
////////////////////////////////////////////////////////////////

	@Override
	public final void readState(DataInput in) throws IOException {
		// The read order must match writeState. Version 8 adds the extended state and, for frames
		// with a palette, always stores the palette's visibility and location. Version 7 stored a
		// flag and wrote the location only when that flag was true. Any other version throws
		// UnknownFormatException.
		final byte version = in.readByte();
		if (version == 8) {
			((BinaryState) content).readState(in);
			readPaperSettings(in);
			// setName also rebuilds the window title.
			setName(in.readUTF());
			setLocation(in.readInt(), in.readInt());
			// On a non-resizable frame outside full screen, this re-packs and ignores the stored
			// size.
			setSize(in.readInt(), in.readInt());
			setExtendedState(in.readInt());
			setVisible(in.readBoolean());
			// The palette fields exist only when the writing frame had a palette, so the reading
			// frame must be of a type with the same layout.
			if (printWindow != null) {
				setPrintWindowVisible(in.readBoolean());
				printWindow.setLocation(in.readInt(), in.readInt());
			}

			menus.applicationMenu.refreshAll();
			menus.refreshState();

		} else if (version == 7) {
			((BinaryState) content).readState(in);
			readPaperSettings(in);
			setName(in.readUTF());
			setLocation(in.readInt(), in.readInt());
			setSize(in.readInt(), in.readInt());
			setVisible(in.readBoolean());
			if (in.readBoolean()) {	// was print window visible
				int x = in.readInt();
				int y = in.readInt();
				// The coordinates are read even when this frame has no palette, which keeps the
				// stream aligned for the fields that follow.
				if (printWindow != null) {
					setPrintWindowVisible(true);
					printWindow.setLocation(x, y);
				}
			}

			menus.applicationMenu.refreshAll();
			menus.refreshState();

		} else
			throw new UnknownFormatException(version);
	}

	@Override
	public final void writeState(DataOutput out) throws IOException {
		// The order is version byte, content state, seven page-format values, name, normal bounds,
		// extended state, visibility, then the palette fields when a palette exists.
		out.writeByte(8);
		((BinaryState) content).writeState(out);
		out.writeDouble(pageFormat.getWidth());
		out.writeDouble(pageFormat.getHeight());
		out.writeDouble(pageFormat.getImageableX());
		out.writeDouble(pageFormat.getImageableY());
		out.writeDouble(pageFormat.getImageableWidth());
		out.writeDouble(pageFormat.getImageableHeight());
		out.writeInt(pageFormat.getOrientation());
		out.writeUTF(getName());
		// Un-maximizing first records the normal bounds rather than the maximized ones; the
		// original state is restored before it is written.
		int extendedState = getExtendedState();
		setExtendedState(NORMAL);	// temporarily for save
		out.writeInt(getX());
		out.writeInt(getY());
		out.writeInt(getWidth());
		out.writeInt(getHeight());
		setExtendedState(extendedState);
		out.writeInt(extendedState);
		out.writeBoolean(isVisible());
		if (printWindow != null) {
			out.writeBoolean(isPrintWindowVisible());
			out.writeInt(printWindow.getX());
			out.writeInt(printWindow.getY());
		}
	}

	/**
	 * Reads the seven values in writeState's order. For documents older than version 4.0 they are
	 * still consumed, but the page format then falls back to the default.
	 */
	private void readPaperSettings(DataInput in) throws IOException {
		Paper paper = new Paper();
		paper.setSize(in.readDouble(), in.readDouble());
		paper.setImageableArea(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
		pageFormat.setPaper(paper);
		pageFormat.setOrientation(in.readInt());

		if (document.file.version.compareVersion(new Version("4.0", (byte) 0)) < 0)
			pageFormat = createDefaultPageFormat();
	}

	@Override
	public final SelectionSet getSelection() {
		// Content that is not a SelectionTarget gets a new empty set on each call, so nothing
		// added to it is kept.
		if (content instanceof SelectionTarget)
			return ((SelectionTarget) content).getSelection();
		else
			return new SelectionSet();
	}

	@Override
	public final void setSelection(SelectionSet selection) {
		if (content instanceof SelectionTarget) {
			SelectionTarget target = (SelectionTarget) content;
			// The listener is removed from the old selection and added to the new one, so it
			// follows the replacement.
			target.getSelection().removeListener(listener);
			target.setSelection(selection);
			target.getSelection().addListener(listener);
			menus.applicationMenu.refreshAll();
		}
	}

	@Override
	public void selectAll() {
		if (content instanceof SelectionTarget)
			((SelectionTarget) content).selectAll();
	}

	@Override
	public final void update() {
		if (content instanceof SelectionTarget)
			((SelectionTarget) content).update();
	}

	@Override
	public final void setProperties(Star person) {
		if (content instanceof SelectionTarget) {
			((SelectionTarget) content).setProperties(person);
			// Only the editor and ephemeris frames take their name from the person; null gives an
			// empty name.
			if (frameType == 0 || frameType == 6)
				setName(person == null ? "" : person.name);
		}
	}

////////////////////////////////////////////////////////////////
// Printing
////////////////////////////////////////////////////////////////

	// printable interface
	@Override
	public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
		double scale = printScale;	// local copy - fit-to-page auto-adjusts the scale
		String title;
		String footer;
		int imageableX;
		int imageableY;
		int imageableWidth;
		int imageableHeight;
		Font titleFont;
		int titleX;
		int titleY;
		Font footerFont;
		int footerX;
		int footerY;
		JComponent component;
		double widthFactor;
		double heightFactor;
		// The first pass uses printScale. When the fit check below lowers the scale, the loop
		// repeats with the new value and then stops at that check.
		while (true) {
			// Scaling the graphics and dividing every paper dimension by the same factor fits more
			// content per page. For example, at 0.7 a 612-unit paper width becomes about 874.
			if (scale != 1.0 && graphics instanceof Graphics2D) {
				((Graphics2D) graphics).scale(scale, scale);
				format = (PageFormat) format.clone();
				Paper paper = format.getPaper();
				paper.setSize(paper.getWidth() / scale, paper.getHeight() / scale);
				paper.setImageableArea(paper.getImageableX() / scale, paper.getImageableY() / scale,
									   paper.getImageableWidth() / scale, paper.getImageableHeight() / scale);
				format.setPaper(paper);
			}

			// prepare header & footer
			String sep = "  :  ";
			title = getTitle();
			footer = statusBar.timeLabel.getText() + sep + statusBar.countLabel.getText() +
				sep + AppUtils.getBundleString("Resources/Bundles/Label/Label", "Page", new Object[0]) + " " + (pageIndex + 1);

			// handle tables delegating to their own printing mechanism
			Printable printable = null;
			// Tables and the notes text area paginate themselves, with the title and footer passed
			// as header and footer formats.
			if (frameType == 2)
				printable = ((TablePanel) content).table.getPrintable(JTable.PrintMode.NORMAL, new MessageFormat(title), new MessageFormat(footer));
			else if (frameType == 6)
				printable = ((EphemerisPanel) content).table.getPrintable(JTable.PrintMode.NORMAL, new MessageFormat(title), new MessageFormat(footer));
			else if (frameType == 5) {
				printable = ((NotesPanel) content).textArea.getPrintable(new MessageFormat(title), new MessageFormat(footer));
			}
			if (printable != null)
				return printable.print(graphics, format, pageIndex);

			// calculate page bounds
			imageableX = (int) format.getImageableX();
			imageableY = (int) format.getImageableY();
			imageableWidth = (int) format.getImageableWidth();
			imageableHeight = (int) format.getImageableHeight();

			// position title
			titleFont = new Font("SansSerif", Font.BOLD, 18);
			graphics.setFont(titleFont);
			FontMetrics titleMetrics = graphics.getFontMetrics();
			// Falls back to the toolkit's metrics when the print graphics reports a non-positive
			// line height.
			if (titleMetrics.getHeight() <= 0)
				titleMetrics = getToolkit().getFontMetrics(titleFont);
			titleX = imageableX + (imageableWidth - titleMetrics.stringWidth(title)) / 2;
			// Integer arithmetic reduces to height minus descent, which puts the baseline ascent
			// plus leading below the top edge.
			titleY = imageableY + titleMetrics.getHeight() - titleMetrics.getHeight() * titleMetrics.getDescent() / titleMetrics.getHeight();
			int titleGap = titleMetrics.getHeight() * 3 / 2;

			// position footer
			footerFont = new Font("SansSerif", Font.PLAIN, 12);
			graphics.setFont(footerFont);
			FontMetrics footerMetrics = graphics.getFontMetrics();
			if (footerMetrics.getHeight() <= 0)
				footerMetrics = getToolkit().getFontMetrics(footerFont);
			footerX = imageableX + (imageableWidth - footerMetrics.stringWidth(footer)) / 2;
			// The footer baseline sits one descent above the bottom of the imageable area.
			footerY = imageableY + imageableHeight - footerMetrics.getHeight() * footerMetrics.getDescent() / footerMetrics.getHeight();
			int footerGap = footerMetrics.getHeight() * 3 / 2;

			// calculate page area
			imageableY += titleGap;
			imageableHeight -= titleGap + footerGap;
			component = content;
			// Each factor is the number of page widths or heights the content spans; for example,
			// 1500 pixels on a 500-unit area gives 3.0.
			widthFactor = (double) component.getWidth() / imageableWidth;
			heightFactor = (double) component.getHeight() / imageableHeight;

			// on the first pass, shrink to fewer pages when the content only slightly overflows them
			if (scale != printScale)
				break;
			// Whole pages divided by needed pages. A widthFactor of 2.1 gives 2/2.1 ≈ 0.952, and
			// 0.952 × 1.2 ≥ 1, so it is kept. A factor of 1.5 gives 0.667 × 1.2 < 1, and one below
			// 1 gives 0; both reset to 1.0, meaning no shrink.
			double widthFit = (int) widthFactor / widthFactor;
			double heightFit = (int) heightFactor / heightFactor;
			if (widthFit * printThreshold < 1.0)
				widthFit = 1.0;
			if (heightFit * printThreshold < 1.0)
				heightFit = 1.0;
			double fit = Math.min(widthFit, heightFit);
			if (!(fit < 1.0))
				break;
			// The 0.001 margin keeps the rescaled content just under the whole-page boundary.
			scale = fit - 0.001;	// restart with adjusted scale
		}

		// calculate page count & number range
		int columns = (int) Math.ceil(widthFactor);
		int rows = (int) Math.ceil(heightFactor);
		int pages = columns * rows;
		int column = pageIndex % columns;
		int row = pageIndex / columns;
		if (pageIndex >= pages)
			return Printable.NO_SUCH_PAGE;

		// create printable image
		int actualWidth = Math.min(imageableWidth, component.getWidth() - imageableWidth * column);
		int actualHeight = Math.min(imageableHeight, component.getHeight() - imageableHeight * row);
		BufferedImage buffer = new BufferedImage(actualWidth, actualHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = buffer.createGraphics();
		// The translation brings this tile's part of the component to the image origin before
		// printAll draws it.
		g.translate(-imageableWidth * column, -imageableHeight * row);
		component.printAll(g);	// draws onto image
		g.dispose();

		// print image with surrounding text
		graphics.drawImage(buffer, imageableX, imageableY, null);
		graphics.setFont(titleFont);
		graphics.drawString(title, titleX, titleY);
		graphics.setFont(footerFont);
		graphics.drawString(footer, footerX, footerY);

		return Printable.PAGE_EXISTS;
	}

////////////////////////////////////////////////////////////////
// SMALL UTILITY METHODS
////////////////////////////////////////////////////////////////

	// fetch the name of the content panel
	public final String getDocumentName() {
		// The content name keys the AppSettings preferences and the localized label.
		assert(content.getName() != null);
		return content.getName();
	}

	public final String getLocalizedName() {
		return AppUtils.getBundleString("Resources/Bundles/Label/Label", getDocumentName(), new Object[0]);
	}

	// fetch the catalog of the document
	public final FamilySystem getModel() {
		return document.file.particles;
	}

	public final ColumnUnit getSettings() {
		// convertedFlag selects the global date setting instead of the global time setting.
		return document.settings.getSelection(document.file.convertedFlag ? ParameterKind.GLOBAL_DATE : ParameterKind.GLOBAL_TIME);
	}

	public final ObservableUndoManager getEvolver() {
		// The units frame uses redoManager and the notes frame uses selectionManager; every other
		// type uses undoManager.
		if (frameType == 4)
			return document.redoManager;
		else if (frameType == 5)
			return document.selectionManager;
		else
			return document.undoManager;
	}

	public final boolean isPrintWindowVisible() {
		return printWindow != null && printWindow.isVisible();
	}

	public final boolean isPrintWindowDocked() {
		return printWindow != null && printWindow.hideWithOwner;
	}

	public final void setFullScreen(boolean full) {
		// Nothing happens when the frame is already in the requested mode.
		if (full == fullScreen)
			return;

		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

		if (full) {
			// switch to full screen mode
			if (device.isFullScreenSupported()) {
				// fullScreen changes only when the device supports full screen. This hides every
				// application frame, this one included, then makes the bare content the content
				// pane. super.dispose releases the native peer, which setUndecorated requires.
				fullScreen = full;
				for (int index = AppManager.instance.getFrameCount(); --index >= 0; )
					AppManager.instance.getFrame(index).setVisible(false);
				setJMenuBar(null);
				content.getParent().remove(content);	// detach from current parent
				setContentPane(content);
				super.dispose();
				setUndecorated(true);
				device.setFullScreenWindow(this);
				setResizable(false);
				setVisible(true);
			}
		} else {
			// return from full screen mode
			if (device.getFullScreenWindow() != null) {
				// Rebuilding the content pane puts content into a new centerPanel and restores the
				// bars. The frame ends up resizable even for types that started fixed.
				fullScreen = full;
				for (int index = AppManager.instance.getFrameCount(); --index >= 0; )
					AppManager.instance.getFrame(index).setVisible(true);
				setJMenuBar(menus.getMenuBar());
				setContentPane(buildContentPane());
				super.dispose();
				setUndecorated(false);
				device.setFullScreenWindow(null);
				setResizable(true);
				setVisible(true);
			}
		}
	}

	public final void setPrintWindowVisible(boolean visible) {
		// Requires a palette, which only frame type 1 creates.
		printWindow.setVisible(visible);
	}

	public final void setPrintWindowDocked(boolean dock) {
		printWindow.setHideWithOwner(dock);
	}

	public final void setToolBarVisible(boolean visible) {
		toolBar.setVisible(visible);
	}

	public final void setStatusBarVisible(boolean visible) {
		statusBar.setVisible(visible);
	}

	/**
	 * Only selected ids still present in the model are counted; stale ids are ignored.
	 */
	public final int countSelected() {
		FamilySystem catalog = getModel();
		SelectionSet selection = getSelection();
		int count = 0;
		for (Integer integer : selection) {
			if (catalog.containsId(integer))
				count++;
		}
		return count;
	}

	/**
	 * Returns the single selected body found in the model, or null when none or more than one is
	 * found.
	 */
	public final Body getSingleSelected() {
		FamilySystem catalog = getModel();
		SelectionSet selection = getSelection();
		Body person = null;
		for (Integer integer : selection) {
			int index = catalog.indexOfId(integer);
			if (index < 0)
				continue;
			if (person != null) {
				person = null;
				break;
			}
			person = catalog.getFamily(index);
		}
		return person;
	}

	// iterate over the selection, mapped through the catalog
	public final Iterator selectionIterator() {
		FamilySystem catalog = getModel();
		Iterator iterator = getSelection().iterator();
		return new NonNullMappingIterator(iterator, catalog);
	}

	// returns true for the gravity, table and structure frames
	public final boolean isChartFrame() {
		if (frameType == 1 || frameType == 2 || frameType == 3)
			return true;
		else
			return false;
	}

	public final void renameDocument(String name) {
		document.addUndoEdit(name);
	}

	// Return a new frame with the same type and state as the current one
	public final MainFrame copyFrame() {
		// The copy is built on the same document, then given this frame's state by a round trip
		// through writeState and readState. An IOException is only printed, leaving the copy as
		// constructed.
		final MainFrame that = new MainFrame(this.frameType, this.document);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			this.writeState(new DataOutputStream(bos));
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			that.readState(new DataInputStream(bis));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return that;
	}

	public final void refresh() {
		menus.applicationMenu.refreshAll();
	}

	public final BufferedImage snapshot(int type) {
		// Values 0–6 capture progressively smaller areas, from the whole default screen down to
		// the content panel; any other value throws AssertionError.
		switch (type) {
		case 0:
			return UiHelper.captureScreen(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());

		case 1:
			return UiHelper.captureComponent(this);

		case 2:
			return UiHelper.captureComponent(getRootPane());

		case 3:
			return UiHelper.captureComponent(getLayeredPane());

		case 4:
			return UiHelper.captureComponent(getContentPane());

		case 5:
			return UiHelper.captureComponent(centerPanel);

		case 6:
			return UiHelper.captureComponent(content);

		default:
			throw new AssertionError();
		}
	}

////////////////////////////////////////////////////////////////
// BUILD UI
////////////////////////////////////////////////////////////////

	private void positionWindow(Window window, Point p) {
		// Adds the x and y offsets of content and each parent until it reaches this frame, so
		// content must lie inside this frame's hierarchy.
		Container targetFrame = this;
		Container sourceChild = content;
		do {
			p.x += sourceChild.getX();
			p.y += sourceChild.getY();
		} while ((sourceChild = sourceChild.getParent()) != targetFrame);

		window.setLocation(p);
	}

	private JPanel buildContentPane() {
		// A jar that fails its digest check leaves out the toolbar and status bar.
		final boolean QUICK_TIME_KLUDGE = !AppFiles.jarContains(HelpStrings.helpText);

		// A new centerPanel is built on every call, because content is moved between panes when
		// full screen is toggled.
		centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(content, BorderLayout.CENTER);		// repeatable when switching full screen on/off
		if (!QUICK_TIME_KLUDGE) {
			statusBar.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
			centerPanel.add(statusBar, getStatusBarSide());
		}
		JPanel panel = new JPanel(new BorderLayout());	// content + toolbar + statusbar
		panel.setOpaque(true);
		if (!QUICK_TIME_KLUDGE) {
			toolBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			panel.add(toolBar, getToolBarSide());
		}
		panel.add(centerPanel, BorderLayout.CENTER);

		// These bindings fire while the window has focus. Each keystroke is mapped to a named
		// action, and the action map binds that name to its handler.
		InputMap imap = panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap amap = panel.getActionMap();
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK), "GC");
		amap.put("GC", new GarbageCollectAction2());
		imap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl K"), "Factory Settings");
		amap.put("Factory Settings", new FactoryResetAction());
		imap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl N"), "Evolver Settings");
		amap.put("Evolver Settings", new SingleModeAction(this));
		imap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl E"), "Elements");
		amap.put("Elements", new ModeAAction(this));
		imap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl T"), "Statistics");
		amap.put("Statistics", new ModeBAction(this));
		imap.put(GuiHelper.parseSwappedKeyStroke("alt shift ctrl J"), "Print Scale");
		amap.put("Print Scale", new PrintScaleAction(this));

		return panel;
	}

	/**
	 * Maps stored positions 0–3 to north, west, south and east; any other stored value throws
	 * AssertionError.
	 */
	private String getStatusBarSide() {
		switch (AppSettings.getStatusBarPosition(getDocumentName())) {
		case 0:		return BorderLayout.NORTH;
		case 1:		return BorderLayout.WEST;
		case 2:		return BorderLayout.SOUTH;
		case 3:		return BorderLayout.EAST;
		default:	throw new AssertionError();
		}
	}

	/**
	 * Uses the same 0–3 mapping as the status bar, but reads the toolbar's stored position.
	 */
	private String getToolBarSide() {
		switch (AppSettings.getToolBarPosition(getDocumentName())) {
		case 0:		return BorderLayout.NORTH;
		case 1:		return BorderLayout.WEST;
		case 2:		return BorderLayout.SOUTH;
		case 3:		return BorderLayout.EAST;
		default:	throw new AssertionError();
		}
	}

	/**
	 * Falls back to a plain PageFormat when access to the printer job throws SecurityException.
	 */
	private static PageFormat createDefaultPageFormat() {
		try {
			return PrinterJob.getPrinterJob().defaultPage();
		} catch (SecurityException e) {
			return new PageFormat();
		}
	}

}
