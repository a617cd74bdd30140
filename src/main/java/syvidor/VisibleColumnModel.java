/*
 * Keeps two column lists. The inherited tableColumns holds the visible columns in view order, and
 * columns holds every column, hidden ones included, in the same relative order. Hiding removes a
 * column only from the visible list; showing reinserts it after the visible columns that precede
 * it in the full list.
 */
package syvidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 *  JTable column model that can hide and show columns.
 */
public final class VisibleColumnModel extends DefaultTableColumnModel
{
	private List columns = new ArrayList();

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	public final void addColumn(TableColumn column)
	{
		columns.add(column);
		super.addColumn(column);
	}

	public final void removeColumn(TableColumn column)
	{
		int i = columns.indexOf(column);
		if (i != -1)
			columns.remove(i);
		super.removeColumn(column);
	}

	/**
	 * Indexes are view indexes. The full list mirrors the move by placing fromColumn at toColumn's
	 * former list position, which keeps visible columns in the same relative order in both lists.
	 */
	public final void moveColumn(int fromIndex, int toIndex)
	{
		TableColumn fromColumn = getColumn(fromIndex);
		TableColumn toColumn = getColumn(toIndex);

		super.moveColumn(fromIndex, toIndex);

		if (fromIndex != toIndex)
		{
			int columnsFromIndex = columns.indexOf(fromColumn);
			int columnsToIndex = columns.indexOf(toColumn);

			// remove the from column from its original location
			columns.remove(columnsFromIndex);

			// add it
			columns.add(columnsToIndex, fromColumn);
		}
	}

	public final boolean containsColumn(TableColumn column)
	{
		if (tableColumns.indexOf(column) >= 0)
			return true;
		else
			return false;
	}

	public final TableColumn getColumnByModelIndex(int modelColumn)
	{
		int count = columns.size();
		for (int i = 0; i < count; i++)
		{
			TableColumn column = (TableColumn) columns.get(i);
			if (column.getModelIndex() == modelColumn)
				return column;
		}
		return null;
	}

	public final int countColumns()
	{
		return columns.size();
	}

	public final TableColumn getColumnAt(int viewIndex)
	{
		return (TableColumn) columns.get(viewIndex);
	}

	/**
	 * For example, with list [A,B,C,D] and visible [A,D], showing C counts A as matched, so
	 * viewIndex is 1. C is then appended and moved to index 1, giving [A,C,D].
	 */
	public final void setColumnVisible(TableColumn column, boolean visible)
	{
		if (!visible)
			super.removeColumn(column);
		else if (!containsColumn(column))
		{
			int viewIndex = 0;
			for (int i = 0, count = columns.size(); i < count; i++)
			{
				TableColumn iColumn = (TableColumn) columns.get(i);
				TableColumn viewColumn = null;
				if (viewIndex < tableColumns.size())
					viewColumn = getColumn(viewIndex);
				if (iColumn == column)
				{
					if (viewColumn != column)
					{
						super.addColumn(column);
						super.moveColumn(tableColumns.size() - 1, viewIndex);
					}
					break;
				}
				if (iColumn == viewColumn)
					viewIndex++;
			}
		}
	}

	/**
	 * Makes all columns visible in full-list order. With visible columns in list order, each
	 * mismatch at position i is a hidden column, which is appended and moved to i.
	 */
	public final void restoreColumnOrder()
	{
		for (int i = 0, count = columns.size(); i < count; i++)
		{
			TableColumn iColumn = (TableColumn) columns.get(i);

			TableColumn viewColumn = null;
			if (i < tableColumns.size())
				viewColumn = getColumn(i);

			if (viewColumn != iColumn)
			{
				super.addColumn(iColumn);
				super.moveColumn(tableColumns.size() - 1, i);
			}
		}
	}
}
