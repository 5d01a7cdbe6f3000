package SASKernel.SASPhysical;

import SASKernel.ControllerLink;
import SASKernel.SASAdapter.SASAdapter;

/**
 * A CD-ROM drive of a controller. Its information is an MR_PD_INFO (scsiDevType 5).
 */
public class SASCDROM extends SASPhysicalDevice {

	public SASCDROM(SASAdapter adapter, short deviceId) {
		super(adapter, ControllerLink.KIND_CDROM, deviceId);
	}
}
