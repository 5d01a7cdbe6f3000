package SASKernel.LibraryAPI.StoreLib;

/**
 * An array (drive group): its reference number, the blocks used of each drive (size) and its
 * drives in row order; an entry 0xFFFF (-1) in pdDeviceId is a missing row.
 */
public class MR_ARRAY {

	private short arrayRef;
	private long size;
	private short[] pdDeviceId = new short[0];

	public MR_ARRAY() {
	}

	public short getarrayRef() {
		return arrayRef;
	}

	public void setarrayRef(short arrayRef) {
		this.arrayRef = arrayRef;
	}

	public long getsize() {
		return size;
	}

	public void setsize(long size) {
		this.size = size;
	}

	public short[] getpdDeviceId() {
		return pdDeviceId;
	}

	public void setpdDeviceId(short[] pdDeviceId) {
		this.pdDeviceId = pdDeviceId;
	}

}
