/*
 * JTable for use with a SortTableModel. Header clicks (through HeaderMouseListener) sort or
 * reverse, the sort column is tinted, and the row selection is saved and then reapplied through
 * the model's SortMap. With any other model type, every sort call does nothing and index lookups
 * are identity.
 */
package syvidor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Sortable rendering version of JTable
 * 
 * Sorting works with a SortTableModel
 */

public class SortableTable extends JTable
{
  private Color ascBackground;
  private Color descBackground;
  private Color ascForeground;
  private Color descForeground;

  public SortableTable(TableModel tableModel)
  {
    super(tableModel);
    // Set up the sort column colors if the look and feel has none
    ColorUIResource bgColour = (ColorUIResource) UIManager.get("Table.background");
    // Each channel is made 16 darker and clamped at 0: white (255,255,255) gives (239,239,239),
    // and (10,200,30) gives (0,184,14).
    int r = Math.max(0, bgColour.getRed() - 16);
    int g = Math.max(0, bgColour.getGreen() - 16);
    int b = Math.max(0, bgColour.getBlue() - 16);
    ColorUIResource diffColour = new ColorUIResource(r,g,b);

    // Values are written to the global UIManager only when the look and feel supplies none, so
    // later tables see the same defaults.
    if (null == UIManager.get("Table.sortBackgroundAscending"))
    {                
        UIManager.put("Table.sortBackgroundAscending", diffColour);
    }
    if (null == UIManager.get("Table.sortBackgroundDescending"))
    {                
        UIManager.put("Table.sortBackgroundDescending", diffColour);
    }

    ColorUIResource fgColour = (ColorUIResource) UIManager.get("Table.foreground");                
    if (null == UIManager.get("Table.sortForegroundAscending"))
    {                
      UIManager.put("Table.sortForegroundAscending", fgColour);
    }
    if (null == UIManager.get("Table.sortForegroundDescending"))
    {                
      UIManager.put("Table.sortForegroundDescending", fgColour);
    }
    // The colours are cached once, so later UIManager changes do not affect this table.
    this.ascBackground = (Color) UIManager.get("Table.sortBackgroundAscending");
    this.descBackground = (Color) UIManager.get("Table.sortBackgroundDescending");
    this.ascForeground = (Color) UIManager.get("Table.sortForegroundAscending");
    this.descForeground = (Color) UIManager.get("Table.sortForegroundDescending");

  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }

  @Override
  public String toString()
  {
    String sup = super.toString();
    if(dataModel instanceof SortTableModel)
    {
      SortTableModel stm = (SortTableModel) dataModel;
      sup += ": sort column " + stm.sortColumn;
      if(stm.ascending)
      {
        sup += " ascending";
      }
      else
      {
        sup += " descending";
      }
    }
    return sup;
  }

  /**
   * Colors the cells of the sort column.
   */
  @Override
  public TableCellRenderer getCellRenderer(int row, int column)
  {
    // Renderer components are shared across cells, so both branches set colours; otherwise a tint
    // would leak into other columns.
    TableCellRenderer renderer = super.getCellRenderer(row, column);

    if (!(renderer instanceof Component))
    {
      return renderer;
    }

    Component rendererComponent = (Component) renderer;

    if (dataModel instanceof SortTableModel)
    {
      SortTableModel stm = (SortTableModel) dataModel;
      // The model sort column is converted to a view index because columns may have been
      // reordered.
      if (column == convertColumnIndexToView(stm.sortColumn))
      {
        if (stm.ascending)
        {
          rendererComponent.setBackground(ascBackground);
          rendererComponent.setForeground(ascForeground);
        }
        else
        {
          rendererComponent.setBackground(descBackground);
          rendererComponent.setForeground(descForeground);
        }
      }
      else
      {
        rendererComponent.setBackground(getBackground());
        rendererComponent.setForeground(getForeground());
      }
    }

    return renderer;
  }

  @Override
  public void setTableHeader(JTableHeader thead)
  {
    super.setTableHeader(thead);
    // Now add the event handler for clicking on the headers
    thead.addMouseListener(new HeaderMouseListener(this));
  }

  public final int getSortColumn()
  {
    if (dataModel instanceof SortTableModel)
    {
      SortTableModel stm = (SortTableModel) dataModel;
      return stm.sortColumn;
    }
    // 0 is returned when the model cannot sort.
    return 0;
  }

  public final void sortOnColumn(int modelColumn)
  {
    if (dataModel instanceof SortTableModel)
    {
      SortTableModel stm = (SortTableModel) dataModel;
      // This keeps the current direction.
      sortColumn(modelColumn, stm.ascending);
    }
  }

  public void sortColumn(int modelColumn, boolean ascending)
  {
      if (dataModel instanceof SortTableModel)
      {
          SortTableModel stm = (SortTableModel) dataModel;

          // Store the table selection
          int rowCount = getRowCount();
          // Selection flags are indexed by model row, so they survive the row reorder.
          boolean[] selectionStore = new boolean[rowCount];
          for (int i = rowCount - 1; i >= 0; --i)
          {
              selectionStore[stm.toModelRow(i)] =
                      selectionModel.isSelectedIndex(i);
          }

          // Now perform the sort
          stm.sortByColumn(modelColumn, ascending);

          // Indicate to the table that we are going to change the selection model
          selectionModel.setValueIsAdjusting(true);
          selectionModel.clearSelection();
          for (int i = rowCount - 1; i >= 0; --i)
          {
              if (selectionStore[i])
              {
                  // Each model row is mapped to its new view row: if model row 3 is selected and
                  // inverse[3] is 5 after the sort, view row 5 gets selected.
                  int vix = stm.sortMap.inverse[i];
                  selectionModel.addSelectionInterval(vix, vix);
              }
          }

          // Let the table know we have finished.
          selectionModel.setValueIsAdjusting(false);
      }
  }

  //reverses the sort order in place, then reloads and recopies the selection
  public final void reverseSort() {
    if (dataModel instanceof SortTableModel) {
      SortTableModel stm = (SortTableModel)dataModel;
  		//keep track of which rows are selected
  		int n = getRowCount();
  		boolean[] selected = new boolean[n];
  		for (int i = n; --i >= 0; )
  			selected[i] = selectionModel.isSelectedIndex(i);
    	//permanently reverse sort
    	stm.ascending = !stm.ascending;
    	SortMap m = stm.sortMap;
    	// Swaps entry i with entry size-1-i; for size 5 that swaps (0,4) and (1,3) and leaves 2 in
    	// place. The inverse map is then rebuilt.
    	for (int i = m.size / 2; --i >= 0; ) { //swap each entry
    		int k = m.direct[i];
    		m.direct[i] = m.direct[m.size - 1 - i];
    		m.direct[m.size - 1 - i] = k;
    	}
    	m.rebuildInverse();
    	//reload model
			stm.fireTableDataChanged();
			//recopy selection
  		selectionModel.setValueIsAdjusting(true);
  		selectionModel.clearSelection();
  		for (int i = n; --i >= 0; ) {
  			if (selected[i]) {
  				// Reversal mirrors the view, so view row i moves to n-1-i; with n=5, row 1 becomes
  				// row 3.
  				int k = n - (i + 1);
  				selectionModel.addSelectionInterval(k, k);
  			}
  		}
  		selectionModel.setValueIsAdjusting(false);
    }
  }//reverseSort()
  
  /**
   * Returns the index unchanged when the model cannot sort.
   */
  public final int toModelIndex(int viewIndex) {
  	if (dataModel instanceof SortTableModel) {
  		SortTableModel m = (SortTableModel)dataModel;
  		return m.toModelRow(viewIndex);
  	}
  	else
  		return viewIndex;
  }

}//SortableTable
