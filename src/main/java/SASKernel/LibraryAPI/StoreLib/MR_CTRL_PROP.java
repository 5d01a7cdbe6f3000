package SASKernel.LibraryAPI.StoreLib;

/**
 * The changeable properties of a controller (written with controller opcode 2): the rebuild,
 * patrol read, background initialization, consistency check and reconstruction rates (percent,
 * 0-100), the alarm (1 on), automatic rebuild (1 on) and the cache flush interval in seconds.
 * getByteArray() and the (byte[], int) constructor copy all fields as one byte each, in that
 * order.
 */
public class MR_CTRL_PROP {

	private int rebuildRate;
	private int patrolReadRate;
	private int bgiRate;
	private int ccRate;
	private int reconRate;
	private int alarmEnable;
	private int autoRebuild;
	private int cacheFlushInterval;

	public MR_CTRL_PROP() {
	}

	/**
	 * Reads the properties from the bytes that getByteArray() gives, starting at the offset.
	 */
	public MR_CTRL_PROP(byte[] data, int offset) {
		rebuildRate = data[offset] & 0xFF;
		patrolReadRate = data[offset + 1] & 0xFF;
		bgiRate = data[offset + 2] & 0xFF;
		ccRate = data[offset + 3] & 0xFF;
		reconRate = data[offset + 4] & 0xFF;
		alarmEnable = data[offset + 5] & 0xFF;
		autoRebuild = data[offset + 6] & 0xFF;
		cacheFlushInterval = data[offset + 7] & 0xFF;
	}

	public byte[] getByteArray() {
		return new byte[] { (byte) rebuildRate, (byte) patrolReadRate, (byte) bgiRate, (byte) ccRate, (byte) reconRate, (byte) alarmEnable,
				(byte) autoRebuild, (byte) cacheFlushInterval };
	}

	public int getrebuildRate() {
		return rebuildRate;
	}

	public void setrebuildRate(char rate) {
		rebuildRate = rate;
	}

	public int getpatrolReadRate() {
		return patrolReadRate;
	}

	public void setpatrolReadRate(char rate) {
		patrolReadRate = rate;
	}

	public int getbgiRate() {
		return bgiRate;
	}

	public void setbgiRate(char rate) {
		bgiRate = rate;
	}

	public int getccRate() {
		return ccRate;
	}

	public void setccRate(char rate) {
		ccRate = rate;
	}

	public int getreconRate() {
		return reconRate;
	}

	public void setreconRate(char rate) {
		reconRate = rate;
	}

	public int getalarmEnable() {
		return alarmEnable;
	}

	public void setalarmEnable(char on) {
		alarmEnable = on;
	}

	public int getautoRebuild() {
		return autoRebuild;
	}

	public void setautoRebuild(char on) {
		autoRebuild = on;
	}

	public int getcacheFlushInterval() {
		return cacheFlushInterval;
	}

	public void setcacheFlushInterval(char seconds) {
		cacheFlushInterval = seconds;
	}
}
