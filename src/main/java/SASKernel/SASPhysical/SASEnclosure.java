/*
 * Wraps one enclosure of a controller and reads its information and status from the adapter's link
 * on every call. When the link answers null, the last answer read is returned, or else a blank
 * record made once. A blank information record carries this device id. Virtual enclosures are told
 * apart by scsiDevType 31.
 */
package SASKernel.SASPhysical;

import SASKernel.ControllerLink;
import SASKernel.LibraryAPI.StoreLib.MR_ENCL_INFO;
import SASKernel.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASDeviceObject;

/**
 * An enclosure of a controller, real or virtual (scsiDevType 31).
 */
public class SASEnclosure extends SASDeviceObject {

	private MR_ENCL_INFO last;
	private SL_ENCL_STATUS_T lastStatus;

	public SASEnclosure(SASAdapter adapter, short deviceId) {
		super(adapter, ControllerLink.KIND_ENCLOSURE, deviceId);
	}

	public short getDeviceId() {
		return getID();
	}

	public MR_ENCL_INFO getInformation() {
		MR_ENCL_INFO info = link().getEnclosureInfo(getID());
		if (info != null) {
			last = info;
		} else if (last == null) {
			last = new MR_ENCL_INFO();
			// The id is stored as its unsigned 16-bit value, so id -1 becomes 65535.
			last.setenclDeviceId(getID() & 0xFFFF);
		}
		return info != null ? info : last;
	}

	public SL_ENCL_STATUS_T getStatusInformation() {
		SL_ENCL_STATUS_T status = link().getEnclosureStatus(getID());
		if (status != null) {
			lastStatus = status;
		} else if (lastStatus == null) {
			lastStatus = new SL_ENCL_STATUS_T();
		}
		// The status record is never null, so callers need no null check here.
		return status != null ? status : lastStatus;
	}

	public boolean isVirtual() {
		return getInformation().getscsiDevType() == 31;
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
