/*
 * Wraps a BaseTableModel in a SortTableModel and shows it in a table whose scroll pane gets a
 * row-number header and four corner controls: column selection, row scrolling, text export and
 * help. Column visibility and order live in a VisibleColumnModel, which the menu, state
 * persistence and exporter all read. readState and writeState save and restore layout, display
 * options and sort.
 */
package syvidor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;
import java.util.Comparator;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 *  Enhanced JTable with a scrollable row header.
 */
public class DataTable extends SortableTable implements BinaryState, OptionSource
{
	/**
	 * Unsorted model used for cell text and row descriptions. The table's own model is sortModel,
	 * so view rows must go through toModelIndex before indexing this one.
	 */
	public BaseTableModel model;
	public SortTableModel sortModel;

	private RowNumberHeader2 rowHeader;
	private ColumnSelectorButton columnSelector;
	private RowScrollButton cornerButton;
	public String exportFileName;
	private JButton exportButton;
	private JButton helpButton;

	boolean autoResizeColumns; 	// (used by ColumnSelectorButton)
	boolean cellDetailPopups;  	// (used by ColumnSelectorButton)

	/**
	 *  Constructor
	 */
	public DataTable(BaseTableModel model)
	{
		super(model);

		// The column model is installed before createDefaultColumnsFromModel so that every created
		// column passes through VisibleColumnModel.addColumn and is recorded in its full column
		// list.
		VisibleColumnModel s = new VisibleColumnModel();
		setColumnModel(s);
		createDefaultColumnsFromModel();

		setDefaultRenderer(Color.class, new ColorCellRenderer());
		setDefaultRenderer(Quantity.class, new TruncatingCellRenderer(2));

		initRenderers();

		setTableHeader(new DataTableHeader(this, s));

		rowHeader = new RowNumberHeader(this);
		columnSelector = new ColumnSelectorButton(this);
		cornerButton = new RowScrollButton(this);
		exportFileName = AppUtils.getBundleString("Resources/Bundles/Label/Label",
			"Table") + ".txt";

		exportButton = new JButton(UiHelper.loadIcon("Table/Export.gif"));
		exportButton.setToolTipText(AppUtils.getBundleString(
			"Resources/Bundles/Label/Label", "ExportTable2") + "...");
		exportButton.addActionListener(new ExportAction2(this));

		helpButton = HelpPlacement.createHelpButton(
			"SyviDor-Help/Window-Types/Table-Windows.html");
		helpButton.setIcon(UiHelper.loadIcon("Table/Help.gif"));

		// Both settings are applied after rowHeader is created, because setCellDetailPopups
		// registers it with the tooltip manager.
		setAutoResizeMode2(AppSettings.getAutoResizeColumns());
		setCellDetailPopups(AppSettings.getShowCellDetailPopups());

		// Binds Tab and Shift+Tab to an action name with no action, overriding the table's own Tab
		// handling while focus is inside it.
		InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "none");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
			KeyEvent.SHIFT_DOWN_MASK), "none");
	}

	public String toString()
	{
		return getClass().getName();
	}

	protected void configureEnclosingScrollPane()
	{
		super.configureEnclosingScrollPane();

		JScrollPane sp = getScrollPane();
		if (sp != null)
		{
			sp.setRowHeaderView(rowHeader);
			// JScrollPane paints a corner only where the adjoining bars or headers meet, so
			// forcing the horizontal bar keeps the lower export and help corners on screen.
			sp.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			sp.setCorner(JScrollPane.UPPER_LEFT_CORNER, columnSelector);
			sp.setCorner(JScrollPane.UPPER_RIGHT_CORNER, cornerButton);
			sp.setCorner(JScrollPane.LOWER_LEFT_CORNER, exportButton);
			sp.setCorner(JScrollPane.LOWER_RIGHT_CORNER, helpButton);
		}
	}

	protected void unconfigureEnclosingScrollPane()
	{
		super.unconfigureEnclosingScrollPane();

		JScrollPane sp = getScrollPane();
		if (sp != null)
		{
			sp.setRowHeaderView(null);
			sp.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			sp.setCorner(JScrollPane.UPPER_LEFT_CORNER, null);
			sp.setCorner(JScrollPane.UPPER_RIGHT_CORNER, null);
			sp.setCorner(JScrollPane.LOWER_LEFT_CORNER, null);
			sp.setCorner(JScrollPane.LOWER_RIGHT_CORNER, null);
		}
	}

	public String getToolTipText(MouseEvent event)
	{
		Point p = event.getPoint();
		int row = rowAtPoint(p);
		int col = convertColumnIndexToModel(columnAtPoint(p));
		if (row < 0 || col < 0)
			return null;
		return model.getCellText(toModelIndex(row), col);
	}

	public void setModel(TableModel model)
	{
		// Only a BaseTableModel is accepted. It is kept in model, while a new SortTableModel
		// wrapping it becomes the table's actual model, and the comparators are reinstalled on
		// that new sorter.
		if (model instanceof BaseTableModel)
		{
			this.model = (BaseTableModel) model;
			sortModel = new SortTableModel(model);
			super.setModel(sortModel);
			initRenderers();
		}
		else
			throw new IllegalArgumentException();
	}

	public final void sortColumn(int col, boolean ascending)
	{
		super.sortColumn(col, ascending);

		// cornerButton is null until the constructor has created it. The button is enabled only
		// when the sorted column's class is Quantity or has a String constructor.
		if (cornerButton != null)
		{
			Class colClass = cornerButton.table.sortModel.getColumnClass(col);
			cornerButton.setEnabled(Quantity.class.isAssignableFrom(colClass)
				|| RowScrollButton.findStringConstructor(colClass) != null);
		}
	}

	public void readState(DataInput in) throws IOException
	{
		byte version = in.readByte();

		if (version == 1)
		{
			int height = in.readInt();
			setRowHeight(height);

			// Restoring the full order first makes every column visible, so view indexes equal
			// list positions and moveColumn below can place columns by list position.
			VisibleColumnModel s = (VisibleColumnModel) columnModel;
			s.restoreColumnOrder();
			// Each slot takes the column with the stored model index from a later slot. For
			// example, with model indexes [0,1,2] and stored [2,0,1], slot 0 moves position 2 to
			// 0, giving [2,0,1], and the later slots already match. An index not found after the
			// slot makes getColumnAt throw.
			for (int view = 0; view < s.countColumns(); view++)
			{
				int index = in.readInt();
				int camefrom = view;
				if (s.getColumnAt(camefrom).getModelIndex() != index)
				{
					do
						camefrom++;
					while (s.getColumnAt(camefrom).getModelIndex() != index);
					s.moveColumn(camefrom, view);
				}
			}
			for (int view = 0; view < s.countColumns(); view++)
			{
				int width = in.readInt();
				if (width > 0)
					s.getColumnAt(view).setPreferredWidth(width);
				s.setColumnVisible(s.getColumnAt(view), in.readBoolean());
			}

			setAutoResizeMode2(!in.readBoolean());
			setCellDetailPopups(in.readBoolean());
			sortColumn(in.readInt(), in.readBoolean());
		}
		else
			throw new UnknownFormatException(version);
	}

	/**
	 * Writes in the exact order readState reads: version 1, row height, every model index in list
	 * order, width and visibility per column, the inverted auto-resize flag, the popup flag, then
	 * sort column and direction.
	 */
	public void writeState(DataOutput out) throws IOException
	{
		out.writeByte(1);
		out.writeInt(getRowHeight());

		VisibleColumnModel s = (VisibleColumnModel) columnModel;
		for (int i = 0; i < s.countColumns(); i++)
			out.writeInt(s.getColumnAt(i).getModelIndex());
		for (int i = 0; i < s.countColumns(); i++)
		{
			TableColumn col = s.getColumnAt(i);
			out.writeInt(col.getPreferredWidth());
			out.writeBoolean(s.containsColumn(col));
		}

		out.writeBoolean(!autoResizeColumns);
		out.writeBoolean(cellDetailPopups);
		out.writeInt(sortModel.sortColumn);
		out.writeBoolean(sortModel.ascending);
	}

	public final OptionValue getOption()
	{
		return new TableTextExporter(this);
	}

	public final void setColumnSelector(ColumnSelectorButton columnSelector)
	{
		this.columnSelector = columnSelector;
	}

	public final void setAutoResizeMode2(boolean autoResizeColumns)
	{
		this.autoResizeColumns = autoResizeColumns;
		if (autoResizeColumns)
		{
			setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}
		else
		{
			setAutoResizeMode(AUTO_RESIZE_OFF);
		}
	}

	public final void setCellDetailPopups(boolean cellDetailPopups)
	{
		this.cellDetailPopups = cellDetailPopups;

		// Registration with the shared manager is what makes the getToolTipText overrides of the
		// table, header and row header take effect; unregistering turns all three off.
		ToolTipManager mgr = ToolTipManager.sharedInstance();
		if (cellDetailPopups)
		{
			mgr.registerComponent(this);
			mgr.registerComponent(getTableHeader());
			mgr.registerComponent(rowHeader);
		}
		else
		{
			mgr.unregisterComponent(this);
			mgr.unregisterComponent(getTableHeader());
			mgr.unregisterComponent(rowHeader);
		}
	}

	private void initRenderers()
	{
		Comparator colorComparator = new ColorComparator();
		sortModel.setComparator(Color.class, colorComparator);

		Comparator stringComparator = Collator.getInstance();
		sortModel.setComparator(String.class, stringComparator);
	}

	private JScrollPane getScrollPane()
	{
		Container vp = getParent();
		if (vp instanceof JViewport)
		{
			Container sp = vp.getParent();
			if (sp instanceof JScrollPane)
				return (JScrollPane) sp;
		}
		return null;
	}
}
