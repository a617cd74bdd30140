/*
 * Object panel for one selected body: it shows the body's details, two tables built from it (its
 * family, and the siblings under its parent), an optional small coordinate viewer and an edit
 * button. ObjectPanelListener receives change events from the particle set, the settings and the
 * selection, and calls back into selectIndex, updateViewer and updateEditButton. selectIndex is
 * the single path that pushes a body id into every sub-panel and syncs the SelectionSet. The
 * animation tick (onTimer) refreshes the viewer and the frame's status bar. readState and
 * writeState must keep the same field order.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

/**
 * The SelectionTarget setters selectAll, setSelection and update have empty bodies, so the
 * selection changes only through selectIndex.
 */
public final class EditorConfig extends AnimatedPanel implements SelectionTarget, BinaryState, OptionSource {
	private Simulation app;
	SystemView systemView; //may be null
	String name; //name of associated main frame
	SelectionSet selection = new SelectionSet();
	ElementInfoPanel2 objectList;
	CoordinatePanel viewer;
	TablePanel familyPanel;
	TablePanel orbitPanel;
	private JSplitPane splitPane;
	JPanel centerPanel;
	JButton editButton;
	private JPanel bottomPanel;
	private CompositeListener listener;
	private BodyState viewSettings = new BodyState();
	Timer timer2;
	
	public EditorConfig(Simulation app, Settings settings) {
		super(250);
		this.app = app;
		listener = new ObjectPanelListener(this);
		// One listener is registered with three sources, so any of them can trigger a resync of
		// the whole panel.
		app.particles.addOtherListener(listener);
		settings.addListener(listener);
		selection.addListener(listener);
		//create components
		WindowMenuBuilder windowMenu = new WindowMenuBuilder(this);
		objectList = new ElementInfoPanel2(settings);
		objectList.addMouseListener(windowMenu);
		viewer = new CoordinatePanel(false);
		GuiHelper.setSizeVariant(viewer, "small");
		
		//set familyPanel
		familyPanel = new TablePanel(app, settings);
		familyPanel.setBackground(objectList.getBackground());
		familyPanel.setBorder(GuiHelper.createTitledPaddedBorder(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Family", new Object[0]), 5));
		familyPanel.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Family2", new Object[0]));
		familyPanel.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		//set orbitPanel
		orbitPanel = new TablePanel(app, settings);
		orbitPanel.setBackground(objectList.getBackground());
		orbitPanel.setBorder(GuiHelper.createTitledPaddedBorder(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Orbiting", new Object[0]), 5));
		orbitPanel.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Orbiting2", new Object[0]));
		orbitPanel.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		//set splitPane
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, familyPanel, orbitPanel);
		splitPane.setResizeWeight(0.5);
		// The width is fixed at 180, and the height is taken from the object list so the two
		// columns line up.
		splitPane.setPreferredSize(new Dimension(180, objectList.getPreferredSize().height));
		splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		splitPane.addMouseListener(windowMenu);
		
		//set centerPanel
		centerPanel = new JPanel();
		centerPanel.add(objectList);
		centerPanel.add(splitPane);
		centerPanel.addMouseListener(windowMenu);
		
		//set bottomPanel
		editButton = new JButton(AppUtils.getBundleString("Resources/Bundles/Control/Control", "Edit+EditObject+Text", new Object[0]));
		editButton.addActionListener(new FrameActionListener(this));
		// This must come after editButton is created, because it enables the button only when
		// objectList already holds an element.
		updateEditButton();
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.add(Box.createHorizontalGlue()); //aligns editButton to right side
		bottomPanel.add(editButton);
		bottomPanel.addMouseListener(windowMenu);
		
		//set self
		setName("Object");
		setLayout(new BorderLayout());
		add(centerPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addMouseListener(windowMenu);
		GuiHelper.setSizeVariant(this, "small");
	}
	
	@Override
	public final void onTimer() {
		updateViewer();
		// The parent frame can be null or not yet attached, so the status-bar refresh is skipped
		// in that case.
		MainFrame mainFrame = (MainFrame)UiHelper.getParentFrame(this);
		if (mainFrame != null)
			mainFrame.statusBar.updateValues();
	}

	@Override
	public final void readState(DataInput in) throws IOException {
		// Version 3 adds the frame name before the selection, and three trailing doubles. Version
		// 2 ends with one int. Both formats are read and the values are discarded. Any other
		// version byte throws UnknownFormatException.
		byte version = in.readByte();
		switch (version) {
			case 3: {
				name = in.readUTF();
				// Only version-3 state starts this 500-ms timer. It is driven by
				// ViewLookupTimerListener and uses the name that was just read.
				timer2 = new Timer(500, new ViewLookupTimerListener(this));
				timer2.start();
				selection.readState(in);
				selectIndex(selection.getSingleValue());
				familyPanel.readState(in);
				orbitPanel.readState(in);
				splitPane.setDividerLocation(in.readInt());
				in.readDouble(); //old
				in.readDouble(); //old
				in.readDouble(); //old
			} break; //version 3
			case 2: {
				selection.readState(in);
				selectIndex(selection.getSingleValue());
				familyPanel.readState(in);
				orbitPanel.readState(in);
				splitPane.setDividerLocation(in.readInt());
				in.readInt(); //old
			} break; //version 2
			default: throw new UnknownFormatException(version);
		}//switch
	}
	
	@Override
	public final void writeState(DataOutput out) throws IOException {
		// Only version 3 is written, so readState's version-2 branch is reached only for older
		// streams.
		int version = 3;
		out.writeByte(version);
		Frame f = (systemView == null) ? null : UiHelper.getParentFrame(systemView);
		// When no system view or parent frame exists, a fixed placeholder name is written instead.
		name = (f == null) ? "********" : f.getName();
		out.writeUTF(name);
		// The selection is pruned against the current particle set before it is written.
		selection.removeIf(app.particles);
		selection.writeState(out);
		familyPanel.writeState(out);
		orbitPanel.writeState(out);
		out.writeInt(splitPane.getDividerLocation());
		// Zero placeholders keep the version-3 layout, whose reader skips three doubles.
		out.writeDouble(0); //old
		out.writeDouble(0); //old
		out.writeDouble(0); //old
	}
	
	@Override
	public final SelectionSet getSelection() {
		return selection;
	}
	
	@Override
	public final void setSelection(SelectionSet s) {
	}
	
	@Override
	public final void selectAll() {
	}
	
	@Override
	public final void update() {
	}
	
	@Override
	public final void setProperties(Star b) {
		if (b != null)
			selectIndex(b.code);
	}
	
	@Override
	public final OptionValue getOption() {
		return new PanelTextIterator(this);
	}

  public final void setObject(SystemView sv) {
  	// A repeated call with the same view does nothing. The viewer is added or removed only when
  	// positions exist. Index 1 places it between objectList and splitPane, and the frame is
  	// repacked to fit.
  	if (systemView != sv) {
			if (app.hasPositions()) {
				if (systemView == null && sv != null) { //turning on
					centerPanel.add(viewer, 1);
					packFrame();
				}
				else if (systemView != null && sv == null) { //turning off
					centerPanel.remove(viewer);
					packFrame();
				}
			}
			// The listener is removed and then added again around the view switch, so it is
			// registered exactly once afterwards.
			app.particles.removeOtherListener(listener);
  		systemView = sv;
			app.particles.addOtherListener(listener);
			onTimer();
		}
  }

  final void selectIndex(int code) {
  	// An unknown id yields null, and every sub-panel is then cleared. The orbit table is filled
  	// from the body's parent link rather than from the body itself.
  	Body b = app.particles.findById(code); //null if id is invalid
		objectList.setElement(b);
		viewSettings.body = (b == null) ? null : b.state;
		familyPanel.setBody(b);
		if (b == null)
			orbitPanel.setBody(null);
		else
			orbitPanel.setParent(b.parentLink.parent, b.parentLink.count);
		// The selection is written only when it differs, so passing the current value causes no
		// selection change. A negative code clears it; for example, -1 empties the selection.
		if (selection.getSingleValue() != code) {
			if (code >= 0)
				selection.setValue(code);
			else
				selection.clearAll();
		}
		updateEditButton();
		onTimer();
  }
  
  final void updateEditButton() {
  	boolean on = (objectList.element != null);
  	editButton.setEnabled(on);
  }
  
  private void packFrame() {
    MainFrame mainFrame = (MainFrame)UiHelper.getParentFrame(this);
    if (mainFrame != null)
      mainFrame.pack();
  }
  
	final void updateViewer() {
		if (systemView == null || viewSettings.body == null) {
			viewer.setFrame(null);
			viewer.update(null, 0);
		}
		else {
			//the observer's location is used as center unless it is the empty default
			Location l = ((systemView.viewSettings.focusRef.isLocation() || systemView.viewSettings.focusRef.isHome())
				&& !systemView.viewSettings.focusRef.location.equals(LocationList.earthCenter)) ? systemView.viewSettings.focusRef.location : null;
			double d = systemView.document.particles.time;
			// The eye position, view velocity and light-time flag are copied from the system view
			// on every tick, so the viewer follows camera changes.
			viewSettings.position = systemView.viewSettings.getEyePosition();
			viewSettings.velocity = systemView.viewSettings.viewVelocity;
			viewSettings.relativistic = systemView.viewSettings.lightTime;
			viewer.setFrame(viewSettings);
			viewer.update(l, d);
		}
	}
	
}//EditorConfig
