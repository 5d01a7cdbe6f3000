package SASKernel.SASLogical;

import SASKernel.ControllerLink;
import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASDeviceObject;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/**
 * An array (drive group) of a controller; its id is the array reference.
 */
public class SASArray extends SASDeviceObject {

	private MR_ARRAY last;

	public SASArray(SASAdapter adapter, short arrayRef) {
		super(adapter, ControllerLink.KIND_ARRAY, arrayRef);
	}

	public MR_ARRAY getInformation() {
		MR_ARRAY info = link().getArrayInfo(getID());
		if (info != null) {
			last = info;
			return info;
		}
		if (last == null) {
			last = new MR_ARRAY();
			last.setarrayRef(getID());
		}
		return last;
	}

	/** The blocks used of each drive of the array. */
	public long getSize() {
		return getInformation().getsize();
	}

	/** The drives in row order; null for a missing row. */
	public SASPhysicalDrive[] getPhysicalDriveList() {
		short[] ids = getInformation().getpdDeviceId();
		SASPhysicalDrive[] drives = new SASPhysicalDrive[ids.length];
		for (int i = 0; i < ids.length; i++) {
			drives[i] = ids[i] == (short) 0xFFFF ? null : getAdapter().getPhysicalDrive(ids[i]);
		}
		return drives;
	}

	/** The virtual disks with a span on this array. */
	public SASLogicalDrive[] getLogicalDrives() {
		SASLogicalDrive[] all = getAdapter().getLogicalDrives();
		ArrayList list = new ArrayList();
		for (int i = 0; i < all.length; i++) {
			short[] refs = all[i].getInformation().getldConfig().getspanArrayRef();
			for (int s = 0; s < refs.length; s++) {
				if (refs[s] == getID()) {
					list.add(all[i]);
					break;
				}
			}
		}
		return (SASLogicalDrive[]) list.toArray(new SASLogicalDrive[list.size()]);
	}

	/**
	 * The free extents (holes) of the array in block order, each {start block, number of
	 * blocks}, per drive.
	 */
	public long[][] getFreeExtents() {
		ArrayList used = new ArrayList();
		SASLogicalDrive[] lds = getAdapter().getLogicalDrives();
		for (int i = 0; i < lds.length; i++) {
			MR_LD_CONFIG cfg = lds[i].getInformation().getldConfig();
			for (int s = 0; s < cfg.getspanArrayRef().length; s++) {
				if (cfg.getspanArrayRef()[s] == getID()) {
					used.add(new long[] { cfg.getspanStartBlock()[s], cfg.getspanNumBlocks()[s] });
				}
			}
		}
		used.sort((a, b) -> Long.compare(((long[]) a)[0], ((long[]) b)[0]));
		ArrayList free = new ArrayList();
		long pos = 0;
		for (int i = 0; i < used.size(); i++) {
			long[] seg = (long[]) used.get(i);
			if (seg[0] > pos) {
				free.add(new long[] { pos, seg[0] - pos });
			}
			pos = Math.max(pos, seg[0] + seg[1]);
		}
		if (getSize() > pos) {
			free.add(new long[] { pos, getSize() - pos });
		}
		return (long[][]) free.toArray(new long[free.size()][]);
	}

	/** The free blocks of each drive, summed over all holes. */
	public long getFreeSpace() {
		long[][] free = getFreeExtents();
		long sum = 0;
		for (int i = 0; i < free.length; i++) {
			sum += free[i][1];
		}
		return sum;
	}
}
