package SASKernel.LibraryAPI.StoreLib;

/**
 * A reconstruction of a virtual disk (virtual disk opcode 10): its new RAID level (RAID code) and
 * the drives of its array after the reconstruction, in row order (kept members and added drives;
 * a removed member left out).
 */
public class MR_RECON {

	private int raidLevel;
	private short[] pdDeviceId = new short[0];

	public MR_RECON() {
	}

	public MR_RECON(int raidLevel, short[] pdDeviceId) {
		this.raidLevel = raidLevel;
		this.pdDeviceId = pdDeviceId;
	}

	public int getraidLevel() {
		return raidLevel;
	}

	public void setraidLevel(int raidLevel) {
		this.raidLevel = raidLevel;
	}

	public short[] getpdDeviceId() {
		return pdDeviceId;
	}

	public void setpdDeviceId(short[] pdDeviceId) {
		this.pdDeviceId = pdDeviceId;
	}
}
