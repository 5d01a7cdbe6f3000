package SASKernel.SASPhysical;

import KernelExceptions.VKOperationFailedException;

import SASKernel.ControllerLink;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;

import java.util.Vector;

/**
 * A physical drive (disk) of a controller.
 */
public class SASPhysicalDrive extends SASPhysicalDevice {

	public SASPhysicalDrive(SASAdapter adapter, short deviceId) {
		super(adapter, ControllerLink.KIND_PHYSICAL_DRIVE, deviceId);
	}

	/** 1 SCSI, 2 SAS, 3 SATA, 4 FC. */
	public byte getDriveType() {
		return getInformation().getdriveType();
	}

	public short getSeqNum() {
		return getInformation().getseqNum();
	}

	/** The usable (coerced) size in 512-byte blocks. */
	public long getSize() {
		return getInformation().getcoercedSize();
	}

	/** The usable size as text, e.g. "68.37 GB" or "512.00 MB". */
	public String getSizeString() {
		return sizeString(getSize());
	}

	public SASPhysicalDriveOperationsAllowed getAllAllowedOperations() throws VKOperationFailedException {
		return new SASPhysicalDriveOperationsAllowed(link().getAllowedOperations(getKind(), getID()));
	}

	/**
	 * Whether an operation that the kernel controls (opcode with bit 0x8000) is allowed now.
	 */
	public boolean isKernelOperationAllowed(int opcode) throws VKOperationFailedException {
		int[] ops = link().getAllowedOperations(getKind(), getID());
		for (int i = 0; i < ops.length; i++) {
			if (ops[i] == opcode) {
				return true;
			}
		}
		return false;
	}

	/** The array that holds this drive, or null. */
	public SASArray getArray() {
		SASArray[] arrays = getAdapter().getArrays();
		for (int i = 0; i < arrays.length; i++) {
			short[] ids = arrays[i].getInformation().getpdDeviceId();
			for (int j = 0; j < ids.length; j++) {
				if (ids[j] == getID()) {
					return arrays[i];
				}
			}
		}
		return null;
	}

	/**
	 * How the drive's space is used: one long[3] per segment in block order, {target id of the
	 * virtual disk or -1 for free space, start block, number of blocks}. A drive in no array is
	 * one free segment.
	 */
	public Vector getGraphicalLayoutInformation() throws VKOperationFailedException {
		Vector layout = new Vector();
		long size = getSize();
		SASArray array = getArray();
		long pos = 0;
		if (array != null) {
			SASLogicalDrive[] lds = getAdapter().getLogicalDrives();
			Vector used = new Vector();
			for (int i = 0; i < lds.length; i++) {
				MR_LD_CONFIG cfg = lds[i].getInformation().getldConfig();
				for (int s = 0; s < cfg.getspanArrayRef().length; s++) {
					if (cfg.getspanArrayRef()[s] == array.getID()) {
						used.add(new long[] { cfg.gettargetId(), cfg.getspanStartBlock()[s], cfg.getspanNumBlocks()[s] });
					}
				}
			}
			used.sort((a, b) -> Long.compare(((long[]) a)[1], ((long[]) b)[1]));
			for (int i = 0; i < used.size(); i++) {
				long[] seg = (long[]) used.get(i);
				if (seg[1] > pos) {
					layout.add(new long[] { -1, pos, seg[1] - pos });
				}
				layout.add(seg);
				pos = Math.max(pos, seg[1] + seg[2]);
			}
		}
		if (size > pos) {
			layout.add(new long[] { -1, pos, size - pos });
		}
		return layout;
	}

	static String sizeString(long blocks) {
		double mb = blocks / 2048.0;
		if (mb >= 1024) {
			return String.format("%.2f GB", mb / 1024);
		}
		return String.format("%.2f MB", mb);
	}
}
