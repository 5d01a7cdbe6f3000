package SASKernel.SASPhysical;

/**
 * Where a drive, CD-ROM, tape or enclosure hangs on its controller: the lowest and highest
 * adapter port number it is reached through (equal for a single path) and its SAS address.
 */
public class SASDeviceAddress {

	private int lowerPortNumber;
	private int upperPortNumber;
	private long sasAddress;

	public SASDeviceAddress(int lowerPortNumber, int upperPortNumber, long sasAddress) {
		this.lowerPortNumber = lowerPortNumber;
		this.upperPortNumber = upperPortNumber;
		this.sasAddress = sasAddress;
	}

	public int getLowerPortNumber() {
		return lowerPortNumber;
	}

	public int getUpperPortNumber() {
		return upperPortNumber;
	}

	public long getSASAddress() {
		return sasAddress;
	}
}
