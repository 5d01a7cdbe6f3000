package SASKernel.ConfigurationHelpers;

import SASKernel.SASAdapter.SASAdapter;

import java.util.ArrayList;

/**
 * A new virtual disk: its holes (one span per hole, in the given order), RAID level code, size
 * in MB, target id, stripe size code, name, policies and init state (0 none, 1 fast, 2 full).
 * Each span takes the same number of blocks from the start of its hole.
 */
public class LDData {

	private final BaseConfigEngine engine;
	private final ArrayList holes;
	private final ArrayData[] spanArrays;
	private final long[] spanStart;
	private final long spanBlocks;
	private final byte level;
	private final long sizeMB;
	private final byte id;
	private byte stripe;
	private String name = "";
	private byte readPolicy, writePolicy, ioPolicy, accessPolicy, diskCachePolicy;
	private byte initState;

	/**
	 * Checks the level and size against what the holes allow, the stripe size against the
	 * controller's range, and takes the span blocks; the virtual disk joins the configuration
	 * with BaseConfigEngine.addNewLD.
	 */
	public LDData(ArrayList holes, byte level, long sizeMB, BaseConfigEngine engine, byte id, byte stripe)
		throws IlligalConfigOperationException {
		if (holes == null || holes.isEmpty())
			throw new IlligalConfigOperationException("No hole chosen");
		RAIDLevelAndSize range = null;
		ArrayList possible = engine.getPossibleRAIDLevelAndSize(holes);
		for (int i = 0; i < possible.size(); i++)
			if (((RAIDLevelAndSize) possible.get(i)).getGUIRAIDLevel() == level)
				range = (RAIDLevelAndSize) possible.get(i);
		if (range == null)
			throw new IlligalConfigOperationException("RAID level " + level + " is not possible on these holes");
		if (sizeMB < range.getMinSize() || sizeMB > range.getMaxSize())
			throw new IlligalConfigOperationException("Size " + sizeMB + " MB is outside " + range.getMinSize() + ".." + range.getMaxSize());
		checkStripe(engine, stripe);
		int n = holes.size();
		spanArrays = new ArrayData[n];
		spanStart = new long[n];
		long smallest = Long.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			ArrayHoleData h = (ArrayHoleData) holes.get(i);
			long[] hole = h.getArrayData().hole(h.getFreeIndex());
			spanArrays[i] = h.getArrayData();
			spanStart[i] = hole[0];
			smallest = Math.min(smallest, hole[1]);
		}
		long[] ratio = BaseConfigEngine.dataRatio(level, spanArrays[0].getRowSize());
		// blocks per drive of each span: size * den / (spans * num), rounded up
		long blocks = (sizeMB * 2048 * ratio[1] + n * ratio[0] - 1) / (n * ratio[0]);
		this.spanBlocks = Math.min(blocks, smallest);
		this.holes = new ArrayList(holes);
		this.level = level;
		this.sizeMB = sizeMB;
		this.engine = engine;
		this.id = id;
		this.stripe = stripe;
	}

	private static void checkStripe(BaseConfigEngine engine, byte stripe) throws IlligalConfigOperationException {
		int min = engine.getCurrentAdapter().getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmin();
		int max = engine.getCurrentAdapter().getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();
		if (stripe < min || stripe > max)
			throw new IlligalConfigOperationException("Stripe size code " + stripe + " is outside " + min + ".." + max);
	}

	public ArrayList constituentArrayHoles() {
		return new ArrayList(holes);
	}

	public SASAdapter getAdapter() {
		return engine.getCurrentAdapter();
	}

	/** The RAID level code (the same for the wizard and the controller). */
	public int getGUIRAIDLavel() {
		return level;
	}

	public int getLDID() {
		return id;
	}

	public String getLDName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name.trim();
	}

	/** The size in MB. */
	public long getSize() {
		return sizeMB;
	}

	public void setStripeSize(byte stripe) throws IlligalConfigOperationException {
		checkStripe(engine, stripe);
		this.stripe = stripe;
	}

	/** 0 no initialization, 1 fast, 2 full. */
	public void setInitState(byte initState) throws IlligalConfigOperationException {
		if (initState < 0 || initState > 2)
			throw new IlligalConfigOperationException("Init state " + initState);
		this.initState = initState;
	}

	/**
	 * read ahead 0 / 0x0C / 0x04; write 0 through, 1 back, 17 back falling back to through with a
	 * bad battery; IO 0 direct / 0x60 cached; access 0 read-write, 2 read-only, 3 blocked; disk
	 * cache 0 unchanged, 1 on, 2 off.
	 */
	public void setPolicy(byte read, byte write, byte io, byte access, byte diskCache) {
		this.readPolicy = read;
		this.writePolicy = write;
		this.ioPolicy = io;
		this.accessPolicy = access;
		this.diskCachePolicy = diskCache;
	}

	public void deleteNewLD() throws IlligalConfigOperationException {
		engine.removeLD(this);
	}

	// ---- engine side ----

	BaseConfigEngine getEngine() {
		return engine;
	}

	ArrayData[] spanArrays() {
		return spanArrays;
	}

	long[] spanStarts() {
		return spanStart;
	}

	long spanBlocks() {
		return spanBlocks;
	}

	/** {start, blocks} of the span on the array, or null. */
	long[] spanOn(ArrayData a) {
		for (int i = 0; i < spanArrays.length; i++)
			if (spanArrays[i] == a)
				return new long[] { spanStart[i], spanBlocks };
		return null;
	}

	byte stripe() {
		return stripe;
	}

	byte initState() {
		return initState;
	}

	int cachePolicy() {
		return (readPolicy & 0x0C) | (writePolicy & 0x11) | (ioPolicy & 0x60);
	}

	byte accessPolicy() {
		return accessPolicy;
	}

	byte diskCachePolicy() {
		return diskCachePolicy;
	}
}
