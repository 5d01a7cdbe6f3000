package SASKernel.LibraryAPI.StoreLib;

/**
 * How a virtual disk is built: its target id, RAID level (codes 0, 1, 5, 6, 17 = 1E, 64 = 00, 65
 * = 10, 69 = 50, 70 = 60), stripe size code (0 = 512 bytes, n = 1..10: 2^(n-1) KB, n >= 11:
 * 2^(n-11) MB), properties, and its spans: span i lies on array spanArrayRef[i] from block
 * spanStartBlock[i] for spanNumBlocks[i] blocks of each drive.
 */
public class MR_LD_CONFIG {

	private short targetId;
	private int raidLevel;
	private int stripeSize;
	private MR_LD_PROPERTIES properties = new MR_LD_PROPERTIES();
	private short[] spanArrayRef = new short[0];
	private long[] spanStartBlock = new long[0];
	private long[] spanNumBlocks = new long[0];

	public MR_LD_CONFIG() {
	}

	public short gettargetId() {
		return targetId;
	}

	public void settargetId(short targetId) {
		this.targetId = targetId;
	}

	public int getraidLevel() {
		return raidLevel;
	}

	public void setraidLevel(int raidLevel) {
		this.raidLevel = raidLevel;
	}

	public int getstripeSize() {
		return stripeSize;
	}

	public void setstripeSize(int stripeSize) {
		this.stripeSize = stripeSize;
	}

	public MR_LD_PROPERTIES getproperties() {
		return properties;
	}

	public void setproperties(MR_LD_PROPERTIES properties) {
		this.properties = properties;
	}

	public short[] getspanArrayRef() {
		return spanArrayRef;
	}

	public void setspanArrayRef(short[] spanArrayRef) {
		this.spanArrayRef = spanArrayRef;
	}

	public long[] getspanStartBlock() {
		return spanStartBlock;
	}

	public void setspanStartBlock(long[] spanStartBlock) {
		this.spanStartBlock = spanStartBlock;
	}

	public long[] getspanNumBlocks() {
		return spanNumBlocks;
	}

	public void setspanNumBlocks(long[] spanNumBlocks) {
		this.spanNumBlocks = spanNumBlocks;
	}

}
