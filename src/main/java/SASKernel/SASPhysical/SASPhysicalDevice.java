package SASKernel.SASPhysical;

import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASDeviceObject;

/**
 * What drives, CD-ROMs and tapes share: their information is an MR_PD_INFO, read from the
 * controller on every call; when the device is gone the last information read is kept.
 */
public abstract class SASPhysicalDevice extends SASDeviceObject {

	private MR_PD_INFO last;

	protected SASPhysicalDevice(SASAdapter adapter, int kind, short deviceId) {
		super(adapter, kind, deviceId);
	}

	public short getDeviceId() {
		return getID();
	}

	public MR_PD_INFO getInformation() {
		MR_PD_INFO info = link().getPDInfo(getID());
		if (info != null) {
			last = info;
			return info;
		}
		if (last == null) {
			last = new MR_PD_INFO();
			last.setdeviceId(getID());
			last.setenclDeviceId(0xFFFF);
			last.setslotNumber((char) 0xFF);
		}
		return last;
	}

	/** 0 unconfigured good, 1 unconfigured bad, 2 hot spare, 16 offline, 17 failed, 20 rebuild, 24 online. */
	public int getState() {
		return getInformation().getfwState();
	}

	/** The enclosure's device id (unsigned 16 bits), 0xFFFF when in none. */
	public int getEnclosureID() {
		return getInformation().getenclDeviceId();
	}

	public SASDeviceAddress getAddress() {
		return link().getAddress(getKind(), getID());
	}

	public String getProductInfo() {
		return getInformation().getproductId();
	}

	public String getVendorInfo() {
		return getInformation().getvendorId();
	}

	public String getProductRevisionLevel() {
		return getInformation().getproductRevision();
	}
}
