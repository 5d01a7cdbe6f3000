/*
 * Wraps a controller's battery unit as a device object of battery kind and id 0, whose information
 * read falls back to earlier answers.
 */
package SASKernel.SASAdapter;

import SASKernel.ControllerLink;
import SASKernel.LibraryAPI.StoreLib.MR_BBU_INFO;
import SASKernel.SASDeviceObject;

/**
 * The battery backup unit of a controller (id 0).
 */
public class SASBatteryBackUp extends SASDeviceObject {

	/**
	 * An empty record until the first non-null read, so getInformation never returns null.
	 */
	private MR_BBU_INFO last = new MR_BBU_INFO();

	public SASBatteryBackUp(SASAdapter adapter) {
		super(adapter, ControllerLink.KIND_BATTERY, (short) 0);
	}

	public MR_BBU_INFO getInformation() {
		MR_BBU_INFO info = link().getBBUInfo();
		if (info != null) {
			last = info;
		}
		return last;
	}
}
