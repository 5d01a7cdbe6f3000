package SASKernel.ConfigurationHelpers;

import SASKernel.LibraryAPI.StoreLib.MFC_DEFAULTS;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/**
 * The configuration rules of a RAID controller (any adapter type but 2): arrays of 1 to
 * maxPDsPerArray drives, up to maxArrays arrays; RAID 0 (1 drive or more), 1 (2 drives), 5 (3 or
 * more), 6 (4 or more) on one hole, and 00, 10, 50, 60 spanned over 2 to maxSpans holes of arrays
 * with the same row size; only levels the controller lists.
 */
public class ConfigEngine extends BaseConfigEngine {

	private static final int[] SINGLE = { 0, 1, 5, 6 };
	private static final int[] SPANNED = { 64, 65, 69, 70 };

	public ConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException {
		super(adapter, 1);
		if (adapter.getAdapterType() == 2)
			throw new ConfigurationNotAllowedException("An IR controller is configured with IRConfigEngine");
	}

	public boolean canCreateNewArray() {
		return arrayCount() < MAX_ARRAYS;
	}

	protected void checkNewArray(ArrayList drives) {
	}

	/** Row size fit for the level (single or spanned code). */
	private static boolean rowFits(int level, int row) {
		switch (level) {
		case 0:
		case 64:
			return row >= 1;
		case 1:
		case 65:
			return row == 2;
		case 5:
		case 69:
			return row >= 3;
		case 6:
		case 70:
			return row >= 4;
		default:
			return false;
		}
	}

	public ArrayList getPossibleRAIDLevelAndSize(ArrayList holes) {
		ArrayList list = new ArrayList();
		int n = holes == null ? 0 : holes.size();
		if (n == 0 || (n > 1 && n > info.getmaxSpans()))
			return list;
		ArrayData first = ((ArrayHoleData) holes.get(0)).getArrayData();
		int row = first.getRowSize();
		long smallest = Long.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			ArrayHoleData h = (ArrayHoleData) holes.get(i);
			ArrayData a = h.getArrayData();
			for (int k = 0; k < i; k++)
				if (((ArrayHoleData) holes.get(k)).getArrayData() == a)
					return list;
			if (a.getRowSize() != row || !canSpan(first, a))
				return list;
			long[] hole = a.hole(h.getFreeIndex());
			if (hole == null)
				return list;
			smallest = Math.min(smallest, hole[1]);
		}
		int[] levels = n == 1 ? SINGLE : SPANNED;
		for (int i = 0; i < levels.length; i++) {
			if (!rowFits(levels[i], row) || !isLevelSupported(levels[i]))
				continue;
			RAIDLevelAndSize ls = levelAndSize(levels[i], n, row, smallest, false);
			if (ls != null)
				list.add(ls);
		}
		return list;
	}

	/**
	 * Arrays of the same row size and drive type (unless mixing is allowed) span when the
	 * controller has spanned levels; an array that holds virtual disks spans only with the arrays
	 * those virtual disks span.
	 */
	protected boolean canSpan(ArrayData a, ArrayData b) {
		if (a == b)
			return true;
		if (info.getmaxSpans() < 2 || a.getRowSize() != b.getRowSize())
			return false;
		boolean spannedLevel = false;
		for (int i = 0; i < SPANNED.length; i++)
			spannedLevel |= isLevelSupported(SPANNED[i]) && rowFits(SPANNED[i], a.getRowSize());
		if (!spannedLevel)
			return false;
		if (!mixAllowed() && a.driveType() != b.driveType())
			return false;
		if (a.isAnyLDDefinedOnThisArray() || b.isAnyLDDefinedOnThisArray())
			return a.sharesLDWith(b);
		return true;
	}

	// ---- helpers of the auto and guided proposals ----

	/**
	 * The free unconfigured drives in groups for new arrays: one group per drive type (all in
	 * one when mixing is allowed), cut into pieces of at most MAX_ROW_SIZE drives.
	 */
	ArrayList driveGroups() {
		ArrayList drives = getUnconfiguredPDList();
		ArrayList byType = new ArrayList();
		for (int i = 0; i < drives.size(); i++) {
			SASPhysicalDrive pd = (SASPhysicalDrive) drives.get(i);
			ArrayList group = null;
			for (int g = 0; g < byType.size() && group == null; g++) {
				ArrayList cand = (ArrayList) byType.get(g);
				if (mixAllowed() || ((SASPhysicalDrive) cand.get(0)).getDriveType() == pd.getDriveType())
					group = cand;
			}
			if (group == null) {
				group = new ArrayList();
				byType.add(group);
			}
			group.add(pd);
		}
		ArrayList groups = new ArrayList();
		for (int g = 0; g < byType.size(); g++) {
			ArrayList all = (ArrayList) byType.get(g);
			for (int from = 0; from < all.size() && MAX_ROW_SIZE > 0; from += MAX_ROW_SIZE)
				groups.add(new ArrayList(all.subList(from, Math.min(all.size(), from + MAX_ROW_SIZE))));
		}
		return groups;
	}

	/** With redundancy: RAID 5 (3+ drives), else 6 (4+), else 1 (2); without: RAID 0; -1 none. */
	int bestLevel(int row, boolean redundancy) {
		int[] order = redundancy ? new int[] { 5, 6, 1 } : new int[] { 0 };
		for (int i = 0; i < order.length; i++)
			if (rowFits(order[i], row) && isLevelSupported(order[i]))
				return order[i];
		return -1;
	}

	/** Makes a new array of the drives; returns it. */
	ArrayData newArray(ArrayList drives)
		throws MaxConfigLimitCrossedException, IlligalConfigOperationException, UnsupportedConfigException {
		createNewArray(drives);
		ArrayList all = getNewArraysCreated();
		return (ArrayData) all.get(all.size() - 1);
	}

	/**
	 * Adds a virtual disk of the level at the start of the array's hole that begins at start,
	 * sizeMB large (0: the whole hole), with the controller's default stripe size and policies;
	 * returns the blocks it takes per drive.
	 */
	long addDefaultLD(ArrayData a, long start, int level, long sizeMB, int oem)
		throws MaxConfigLimitCrossedException, IlligalConfigOperationException {
		ArrayList holes = a.holes();
		int index = -1;
		for (int i = 0; i < holes.size() && index < 0; i++)
			if (((long[]) holes.get(i))[0] == start)
				index = i;
		if (index < 0)
			throw new IlligalConfigOperationException("No hole at block " + start);
		ArrayList sel = new ArrayList();
		sel.add(new ArrayHoleData(a, index));
		if (sizeMB <= 0) {
			RAIDLevelAndSize ls = levelAndSize(level, 1, a.getRowSize(), ((long[]) holes.get(index))[1], false);
			if (ls == null)
				throw new IlligalConfigOperationException("Hole too small");
			sizeMB = (long) ls.getMaxSize();
		}
		int id = freeTargetId();
		if (id < 0 || !newLDCanBeAdded())
			throw new MaxConfigLimitCrossedException("No more virtual disks: at most " + info.getmaxLDs());
		MFC_DEFAULTS d = getmfcDefaults();
		int min = info.getstripeSizeOptions_MR_CTRL_INFO().getmin();
		int max = info.getstripeSizeOptions_MR_CTRL_INFO().getmax();
		byte stripe = (byte) Math.max(min, Math.min(max, d.getstripeSize()));
		LDData ld = new LDData(sel, (byte) level, sizeMB, this, (byte) id, stripe);
		RAIDParameters p = RAIDParameters.getDefaultParams(oem, d, getCurrentAdapter(), level);
		int write = p.getWritePolicy() == 0 ? 0 : d.getcacheWhenBBUBad() != 0 ? 0x01 : 0x11;
		ld.setPolicy((byte) p.getReadPolicy(), (byte) write, (byte) p.getIoPolicy(), (byte) 0, (byte) 0);
		addNewLD(ld);
		return ld.spanBlocks();
	}
}
