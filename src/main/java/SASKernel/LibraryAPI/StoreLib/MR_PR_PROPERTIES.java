package SASKernel.LibraryAPI.StoreLib;

/**
 * Patrol read settings of a controller (read with controller opcode 15, written with 16): opMode
 * 0 auto, 1 manual, 2 disabled; maxPD the number of drives patrolled at once (unsigned byte); the
 * virtual disks excluded (first excludeLdCount entries of excludedLD are target ids); execFreq
 * the interval in seconds, -1 continuous.
 */
public class MR_PR_PROPERTIES {

	private int opMode;
	private byte maxPD;
	private int excludeLdCount;
	private short[] excludedLD = new short[0];
	private int execFreq;

	public MR_PR_PROPERTIES() {
	}

	public int getopMode() {
		return opMode;
	}

	public void setopMode(char opMode) {
		this.opMode = (int) opMode;
	}

	public byte getmaxPD() {
		return maxPD;
	}

	public void setmaxPD(byte maxPD) {
		this.maxPD = maxPD;
	}

	public int getexcludeLdCount() {
		return excludeLdCount;
	}

	public void setexcludeLdCount(char excludeLdCount) {
		this.excludeLdCount = (int) excludeLdCount;
	}

	public short[] getexcludedLD() {
		return excludedLD;
	}

	public void setexcludedLD(short[] excludedLD) {
		this.excludedLD = excludedLD;
	}

	public int getexecFreq() {
		return execFreq;
	}

	public void setexecFreq(int execFreq) {
		this.execFreq = execFreq;
	}

}
