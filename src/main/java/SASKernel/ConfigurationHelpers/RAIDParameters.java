package SASKernel.ConfigurationHelpers;

import KernelExceptions.VKObjectNotPresentException;

import SASKernel.LibraryAPI.StoreLib.MFC_DEFAULTS;
import SASKernel.SASAdapter.SASAdapter;

/**
 * The default policies of a new virtual disk, in the wizard's combo codes: write 0 through / 1
 * back, read ahead 0 / 0x0C / 0x04, IO 0 direct / 0x60 cached.
 */
public class RAIDParameters {

	private final int writePolicy;
	private final int readPolicy;
	private final int ioPolicy;

	private RAIDParameters(int writePolicy, int readPolicy, int ioPolicy) {
		this.writePolicy = writePolicy;
		this.readPolicy = readPolicy;
		this.ioPolicy = ioPolicy;
	}

	/**
	 * The controller's defaults; write back only when the controller has a battery or keeps
	 * write back with a bad battery. The same for every OEM type and RAID level.
	 */
	public static RAIDParameters getDefaultParams(int oemType, MFC_DEFAULTS defaults, SASAdapter adapter, int raidLevel) {
		boolean battery = true;
		try {
			adapter.getBBUObject();
		} catch (VKObjectNotPresentException ex) {
			battery = false;
		}
		int write = battery || defaults.getcacheWhenBBUBad() != 0 ? defaults.getwriteBack() : 0;
		return new RAIDParameters(write, defaults.getreadAhead(), defaults.getcachedIo());
	}

	public int getWritePolicy() {
		return writePolicy;
	}

	public int getReadPolicy() {
		return readPolicy;
	}

	public int getIoPolicy() {
		return ioPolicy;
	}
}
