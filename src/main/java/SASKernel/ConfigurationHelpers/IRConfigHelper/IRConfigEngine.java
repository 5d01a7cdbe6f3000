package SASKernel.ConfigurationHelpers.IRConfigHelper;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigurationNotAllowedException;
import SASKernel.ConfigurationHelpers.IlligalConfigOperationException;
import SASKernel.ConfigurationHelpers.RAIDLevelAndSize;
import SASKernel.ConfigurationHelpers.UnsupportedConfigException;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/**
 * The configuration rules of an IR controller (adapter type 2): one new array per wizard run, of
 * 2 to maxPDsPerArray drives of one type (no SAS/SATA mix); one virtual disk per array, over the
 * whole array (no spans, no existing arrays): RAID 0 (2 drives or more), 1 (2 drives), 1E (3 or
 * more), as far as the controller lists them. The primary disk, whose data a mirror keeps, is one
 * of the smallest drives of the new array; it is written as the array's first row.
 */
public class IRConfigEngine extends BaseConfigEngine {

	private SASPhysicalDrive primary;

	public IRConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException {
		super(adapter, 2);
		if (adapter.getAdapterType() != 2)
			throw new ConfigurationNotAllowedException("Not an IR controller");
	}

	/** One new array per run, within the controller's array and virtual disk limits. */
	public boolean canCreateNewArray() {
		return getNewArraysCreated().isEmpty() && arrayCount() < MAX_ARRAYS && newLDCanBeAdded();
	}

	protected void checkNewArray(ArrayList drives) throws IlligalConfigOperationException, UnsupportedConfigException {
		if (drives.size() < MIN_ROW_SIZE)
			throw new UnsupportedConfigException("At least " + MIN_ROW_SIZE + " drives per array");
		for (int i = 1; i < drives.size(); i++)
			if (((SASPhysicalDrive) drives.get(i)).getDriveType() != ((SASPhysicalDrive) drives.get(0)).getDriveType())
				throw new IlligalConfigOperationException("SAS and SATA drives cannot be mixed");
	}

	protected boolean canSpan(ArrayData a, ArrayData b) {
		return a == b;
	}

	/** Existing arrays are used whole by their virtual disk. */
	public ArrayList getOldArraysWithSpace() {
		return new ArrayList();
	}

	/** New arrays without a virtual disk. */
	public ArrayList getArraysWithFreeSpaceRemaining() {
		ArrayList list = new ArrayList();
		ArrayList arrays = getNewArraysCreated();
		for (int i = 0; i < arrays.size(); i++)
			if (!((ArrayData) arrays.get(i)).isAnyLDDefinedOnThisArray())
				list.add(arrays.get(i));
		return list;
	}

	/** One hole of a new array without a virtual disk: each level with its one size (the whole array). */
	public ArrayList getPossibleRAIDLevelAndSize(ArrayList holes) {
		ArrayList list = new ArrayList();
		if (holes == null || holes.size() != 1)
			return list;
		ArrayHoleData hole = (ArrayHoleData) holes.get(0);
		ArrayData a = hole.getArrayData();
		if (!getArraysWithFreeSpaceRemaining().contains(a) || hole.getFreeIndex() != 0)
			return list;
		int row = a.getRowSize();
		int[] levels = { 0, 1, 17 };
		boolean[] fits = { row >= 2, row == 2, row >= 3 };
		for (int i = 0; i < levels.length; i++) {
			if (!fits[i] || !isLevelSupported(levels[i]))
				continue;
			RAIDLevelAndSize ls = levelAndSize(levels[i], 1, row, hole.getFreeSpaceTotalSizeInBlocks(), true);
			if (ls != null)
				list.add(ls);
		}
		return list;
	}

	/** The smallest drives of the new arrays: their data fits the mirror. */
	public ArrayList getEligiblePrimaryDisks() {
		ArrayList list = new ArrayList();
		ArrayList arrays = getNewArraysCreated();
		for (int i = 0; i < arrays.size(); i++) {
			ArrayList drives = ((ArrayData) arrays.get(i)).getConstituentPDList();
			long smallest = Long.MAX_VALUE;
			for (int k = 0; k < drives.size(); k++)
				smallest = Math.min(smallest, ((SASPhysicalDrive) drives.get(k)).getSize());
			for (int k = 0; k < drives.size(); k++)
				if (((SASPhysicalDrive) drives.get(k)).getSize() == smallest)
					list.add(drives.get(k));
		}
		return list;
	}

	/**
	 * Makes the drive the primary disk. Refused when there is no new array
	 * (ConfigurationNotAllowedException) or the drive is not eligible
	 * (IlligalConfigOperationException).
	 */
	public void setPrimaryDisk(short deviceId) throws ConfigurationNotAllowedException, IlligalConfigOperationException {
		if (getNewArraysCreated().isEmpty())
			throw new ConfigurationNotAllowedException("No new array for a primary disk");
		ArrayList eligible = getEligiblePrimaryDisks();
		for (int i = 0; i < eligible.size(); i++) {
			if (((SASPhysicalDrive) eligible.get(i)).getDeviceId() == deviceId) {
				primary = (SASPhysicalDrive) eligible.get(i);
				return;
			}
		}
		throw new IlligalConfigOperationException("Drive " + deviceId + " cannot be the primary disk");
	}

	/** The primary disk, or null. */
	public SASPhysicalDrive getPrimaryDisk() {
		if (primary != null && !getEligiblePrimaryDisks().contains(primary))
			primary = null;
		return primary;
	}

	public boolean isPrimaryDiskSelected() {
		return getPrimaryDisk() != null;
	}

	/** The primary disk first, the other drives in their order. */
	protected short[] rowOrder(ArrayData a) {
		ArrayList drives = a.getConstituentPDList();
		SASPhysicalDrive p = getPrimaryDisk();
		if (p != null && drives.remove(p))
			drives.add(0, p);
		short[] ids = new short[drives.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ((SASPhysicalDrive) drives.get(i)).getDeviceId();
		return ids;
	}
}
