package Wizard.ReconWizard;

import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A table of physical drives (SASPhysicalDrive), one row each: device id, enclosure, slot, type,
 * size, state and product. SelectPhysicalDrivesPanel moves rows between two of them by index.
 * addDataList and removePhysicalDrives change the rows without telling the view; the caller then
 * calls fireTableDataChanged(). setDataList refreshes the view itself.
 */
public class PhysicalDrivesJTable extends JTable
{
	/** Preferred column widths, in the order of the columns. */
	private static final int[] WIDTHS = { 60, 70, 40, 50, 80, 140, 180 };

	private final DrivesTableModel model;

	/**
	 * The panel that shows the table and the kind of selection
	 * (SelectPhysicalDrivesPanel.FREE_PHYSICAL_DRIVE_SELECTION or USED_PHYSICAL_DRIVE_SELECTION);
	 * the rows look the same for both, and the panel passes FREE for its two tables anyway.
	 */
	public PhysicalDrivesJTable(SelectPhysicalDrivesPanel owner, byte selectionType)
	{
		super(new DrivesTableModel());
		this.model = (DrivesTableModel) getModel();
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		for (int i = 0; i < WIDTHS.length; i++)
			getColumnModel().getColumn(i).setPreferredWidth(WIDTHS[i]);
	}

	/** Shows exactly these drives (a copy of the list; null shows none). */
	public void setDataList(ArrayList drives)
	{
		model.rows = drives == null ? new ArrayList() : new ArrayList(drives);
		model.fireTableDataChanged();
	}

	/**
	 * Appends the drives after the rows shown and returns all drives of the table (a copy).
	 */
	public ArrayList addDataList(ArrayList drives)
	{
		if (drives != null)
			model.rows.addAll(drives);
		return new ArrayList(model.rows);
	}

	/**
	 * Removes the rows at these indexes (indexes of the rows as they are now) and returns the
	 * drives that stay (a copy).
	 */
	public ArrayList removePhysicalDrives(int[] indexes)
	{
		int[] sorted = indexes.clone();
		Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--)
		{
			if (sorted[i] >= 0 && sorted[i] < model.rows.size() && (i == sorted.length - 1 || sorted[i] != sorted[i + 1]))
				model.rows.remove(sorted[i]);
		}
		return new ArrayList(model.rows);
	}

	/** The drives of the rows at these indexes, in row order. */
	public ArrayList getPhysicalDriveListFromIndex(int[] indexes)
	{
		int[] sorted = indexes.clone();
		Arrays.sort(sorted);
		ArrayList drives = new ArrayList();
		for (int i = 0; i < sorted.length; i++)
		{
			if (sorted[i] >= 0 && sorted[i] < model.rows.size() && (i == 0 || sorted[i] != sorted[i - 1]))
				drives.add(model.rows.get(sorted[i]));
		}
		return drives;
	}

	/** Tells the view that the rows have changed. */
	public void fireTableDataChanged()
	{
		model.fireTableDataChanged();
	}

	/** The rows: SASPhysicalDrive objects, read afresh from the controller when painted. */
	private static class DrivesTableModel extends AbstractTableModel
	{
		private static final String[] COLUMNS = {
				Resource.getString("RECON_COLUMN_DEVICE_ID", "Device ID"),
				Resource.getString("RECON_COLUMN_ENCLOSURE", "Enclosure"),
				Resource.getString("RECON_COLUMN_SLOT", "Slot"),
				Resource.getString("RECON_COLUMN_TYPE", "Type"),
				Resource.getString("RECON_COLUMN_SIZE", "Size"),
				Resource.getString("RECON_COLUMN_STATE", "State"),
				Resource.getString("RECON_COLUMN_PRODUCT", "Product") };

		private ArrayList rows = new ArrayList();

		public int getRowCount()
		{
			return rows.size();
		}

		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		public String getColumnName(int column)
		{
			return COLUMNS[column];
		}

		public boolean isCellEditable(int row, int column)
		{
			return false;
		}

		public Object getValueAt(int row, int column)
		{
			SASPhysicalDrive drive = (SASPhysicalDrive) rows.get(row);
			switch (column)
			{
				case 0:
					return String.valueOf(drive.getID());
				case 1:
					return drive.getEnclosureID() == 0xFFFF ? "-" : String.valueOf(drive.getEnclosureID());
				case 2:
					int slot = drive.getInformation().getslotNumber();
					return slot == 0xFF ? "-" : String.valueOf(slot);
				case 3:
					return typeText(drive.getDriveType());
				case 4:
					return drive.getSizeString();
				case 5:
					return stateText(drive.getState());
				default:
					String vendor = drive.getVendorInfo();
					String product = drive.getProductInfo();
					return ((vendor == null ? "" : vendor.trim()) + " " + (product == null ? "" : product.trim())).trim();
			}
		}
	}

	static String typeText(byte type)
	{
		switch (type)
		{
			case 1:
				return "SCSI";
			case 2:
				return "SAS";
			case 3:
				return "SATA";
			case 4:
				return "FC";
			default:
				return Resource.getString("LD_STATE_UNKNOWN", "Unknown");
		}
	}

	static String stateText(int state)
	{
		switch (state)
		{
			case 0:
				return Resource.getString("PD_STATE_UNCONFGOOD", "Unconfigured & Good");
			case 1:
				return Resource.getString("PD_STATE_UNCONFBAD", "Unconfigured & Bad");
			case 2:
				return Resource.getString("PD_STATE_HOTSPARE", "Hot Spare");
			case 16:
				return Resource.getString("PD_STATE_OFFLINE", "Offline");
			case 17:
				return Resource.getString("PD_STATE_FAILED", "Failed");
			case 20:
				return Resource.getString("PD_STATE_REBUILD", "Rebuild");
			case 24:
				return Resource.getString("PD_STATE_ONLINE", "Online");
			default:
				return Resource.getString("LD_STATE_UNKNOWN", "Unknown");
		}
	}
}
