package SASKernel.SASPhysical;

import SASKernel.ControllerLink;
import SASKernel.SASAdapter.SASAdapter;

/**
 * A tape drive of a controller. Its information is an MR_PD_INFO (scsiDevType 8).
 */
public class SASTape extends SASPhysicalDevice {

	public SASTape(SASAdapter adapter, short deviceId) {
		super(adapter, ControllerLink.KIND_TAPE, deviceId);
	}
}
