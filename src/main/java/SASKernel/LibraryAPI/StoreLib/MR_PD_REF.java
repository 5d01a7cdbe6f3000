package SASKernel.LibraryAPI.StoreLib;

/**
 * A reference to a physical drive: its device id and sequence number.
 */
public class MR_PD_REF {

	private short deviceId;
	private short seqNum;

	public MR_PD_REF(short deviceId, short seqNum) {
		this.deviceId = deviceId;
		this.seqNum = seqNum;
	}

	public short getdeviceId() {
		return deviceId;
	}

	public short getseqNum() {
		return seqNum;
	}
}
