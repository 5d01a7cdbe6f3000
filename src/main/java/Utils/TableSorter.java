package Utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another table model in a sorted order, kept in an index of model rows. A
 * click on a column header sorts by that column; another click on the same column reverses the
 * order. Any change of the wrapped model resets the order to that of the model.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
	private TableModel model;
	private int[] indexes = new int[0];
	private int sortColumn = -1;
	private boolean ascending = true;

	public TableSorter(TableModel model)
	{
		this.model = model;
		model.addTableModelListener(this);
		reallocateIndexes();
	}

	/**
	 * Resets the index to the rows of the model in model order.
	 */
	private void reallocateIndexes()
	{
		int rows = model.getRowCount();
		indexes = new int[rows];
		for(int i = 0;i < rows;i++)
			indexes[i] = i;
	}

	/**
	 * Returns the model row for a row of this model, rebuilding the index first if the model
	 * has changed size.
	 */
	private int modelRow(int row)
	{
		if(indexes.length != model.getRowCount())
			reallocateIndexes();
		return indexes[row];
	}

	public void tableChanged(TableModelEvent e)
	{
		reallocateIndexes();
		if(e != null && e.getFirstRow() == TableModelEvent.HEADER_ROW)
			fireTableChanged(new TableModelEvent(this,TableModelEvent.HEADER_ROW));
		else
			fireTableChanged(new TableModelEvent(this));
	}

	public int getRowCount()
	{
		return model.getRowCount();
	}

	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row,int column)
	{
		return model.getValueAt(modelRow(row),column);
	}

	/** Sorted rows are read only, so a double click reaches the table's mouse listeners. */
	public boolean isCellEditable(int row,int column)
	{
		return false;
	}

	/**
	 * Compares two model rows by one column: numbers by value, lists by the text of their first
	 * element, everything else by text. Empty cells come first.
	 */
	private int compare(int row1,int row2,int column)
	{
		Object o1 = model.getValueAt(row1,column);
		Object o2 = model.getValueAt(row2,column);
		if(o1 == null || o2 == null)
			return o1 == null ? (o2 == null ? 0 : -1) : 1;
		if(o1 instanceof Number && o2 instanceof Number)
			return Double.compare(((Number)o1).doubleValue(),((Number)o2).doubleValue());
		return text(o1).compareTo(text(o2));
	}

	private static String text(Object o)
	{
		if(o instanceof List)
			return ((List)o).isEmpty() ? "" : String.valueOf(((List)o).get(0));
		return o.toString();
	}

	/**
	 * Sorts the rows by a column; rows that compare equal keep their model order.
	 */
	private void sortByColumn(final int column,final boolean ascending)
	{
		reallocateIndexes();
		Integer[] rows = new Integer[indexes.length];
		for(int i = 0;i < rows.length;i++)
			rows[i] = Integer.valueOf(indexes[i]);
		Arrays.sort(rows,new Comparator()
		{
			public int compare(Object a,Object b)
			{
				int c = TableSorter.this.compare(((Integer)a).intValue(),((Integer)b).intValue(),column);
				return ascending ? c : -c;
			}
		});
		for(int i = 0;i < rows.length;i++)
			indexes[i] = rows[i].intValue();
		fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Sorts by the clicked column on a click on the header of the table; a repeated click on the
	 * same column reverses the order.
	 */
	public void addMouseListenerToHeaderInTable(JTable table)
	{
		table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				if(viewColumn < 0)
					return;
				int column = table.convertColumnIndexToModel(viewColumn);
				if(column < 0)
					return;
				ascending = column == sortColumn ? !ascending : true;
				sortColumn = column;
				sortByColumn(column,ascending);
			}
		});
	}
}
