package SASKernel.SASLogical;

import SASKernel.ControllerLink;
import SASKernel.LibraryAPI.StoreLib.MR_LD_INFO;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASDeviceObject;

/**
 * A virtual disk (logical drive) of a controller; its id is the target id.
 */
public class SASLogicalDrive extends SASDeviceObject {

	private MR_LD_INFO last;

	public SASLogicalDrive(SASAdapter adapter, short targetId) {
		super(adapter, ControllerLink.KIND_LOGICAL_DRIVE, targetId);
	}

	public MR_LD_INFO getInformation() {
		MR_LD_INFO info = link().getLDInfo(getID());
		if (info != null) {
			last = info;
			return info;
		}
		if (last == null) {
			last = new MR_LD_INFO();
			last.getldConfig().settargetId(getID());
		}
		return last;
	}

	/** The name, or null when it has none. */
	public String getName() {
		byte[] name = getInformation().getldConfig().getproperties().getname();
		return name == null || name.length == 0 ? null : new String(name).trim();
	}

	/** 0 offline (failed), 1 partially degraded, 2 degraded, 3 optimal. */
	public int getState() {
		return getInformation().getstate();
	}

	/** 0, 1, 5, 6, 17 (1E), 64 (00), 65 (10), 69 (50), 70 (60). */
	public int getRAIDLevel() {
		return getInformation().getldConfig().getraidLevel();
	}

	/** The size in blocks. */
	public long getSize() {
		return getInformation().getsize();
	}

	/** The stripe size code (0 = 512 bytes, n = 1..10: 2^(n-1) KB, n >= 11: 2^(n-11) MB). */
	public int getStripeSize() {
		return getInformation().getldConfig().getstripeSize();
	}

	/** Read ahead of the default cache policy: 0 none, 4 always, 12 adaptive. */
	public int getReadPolicy() {
		return getInformation().getldConfig().getproperties().getdefaultCachePolicy() & 0x0C;
	}

	/**
	 * Write policy of the default cache policy: 0 write through; 1 write back, kept also with a
	 * failed or missing battery (bits 0x11 = 0x01); 16 write back that falls back to write through
	 * with a failed or missing battery (bits 0x11 = 0x11).
	 */
	public int getDefaultWritePolicy() {
		int bits = getInformation().getldConfig().getproperties().getdefaultCachePolicy() & 0x11;
		return bits == 0x11 ? 16 : bits & 0x01;
	}

	/** IO policy of the default cache policy: 0 direct, 96 cached. */
	public int getIOCachePolicy() {
		return getInformation().getldConfig().getproperties().getdefaultCachePolicy() & 0x60;
	}

	/** The arrays of its spans, in span order. */
	public SASArray[] getArrayList() {
		short[] refs = getInformation().getldConfig().getspanArrayRef();
		SASArray[] arrays = new SASArray[refs.length];
		for (int i = 0; i < refs.length; i++) {
			arrays[i] = getAdapter().getArray(refs[i]);
		}
		return arrays;
	}
}
