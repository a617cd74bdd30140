package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/* This detects mouse clicks on the table header and does the apropriate column sort. */

final class HeaderMouseListener extends MouseAdapter
{
  private SortableTable table;

  public HeaderMouseListener(SortableTable table)
  {
    this.table = table;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    e.getModifiersEx();
    if (table.getModel() instanceof SortTableModel)
    {
      SortTableModel tmodel = (SortTableModel) table.getModel();
      // Sampling 3 pixels either side tells a click on a column from one near a column border,
      // which is ignored.
      int col1 = table.getColumnModel().getColumnIndexAtX(e.getX());
      int col2 = table.getColumnModel().getColumnIndexAtX(e.getX() - 3);
      int col3 = table.getColumnModel().getColumnIndexAtX(e.getX() + 3);

      // if (col1 == col2) && (col1 == col3) then click on header else click on
      // border
      if ((col1 == col2) && (col1 == col3))
      {
        int column = table.convertColumnIndexToModel(col1);
        // Clicking the current sort column reverses it; another column sorts in the existing
        // direction.
        if (column == tmodel.sortColumn)
        {
            table.reverseSort();
        }
        else
        {
          table.sortOnColumn(column);
        }
      }
    }
  }
}//HeaderMouseListener
