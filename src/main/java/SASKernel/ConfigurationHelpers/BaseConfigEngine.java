package SASKernel.ConfigurationHelpers;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MFC_DEFAULTS;
import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_PD_REF;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.spareType_MR_SPARE;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/**
 * A configuration being built on one controller: the controller's state read when the engine is
 * made (unconfigured good drives, arrays with their holes, virtual disks, spares, limits) plus the
 * new arrays, virtual disks and dedicated spares of this wizard session, which
 * writeConfiguration sends to the controller. Subclasses give the RAID rules (ConfigEngine for
 * RAID controllers, IRConfigEngine for IR ones).
 */
public abstract class BaseConfigEngine {

	/** Drive states. */
	static final int PD_UNCONFIGURED_GOOD = 0;
	static final int PD_ONLINE = 24;
	/** Virtual disk opcode: initialize (Boolean TRUE full, FALSE fast). */
	private static final int OP_LD_INITIALIZE = 9;
	/** Smallest virtual disk offered, in MB (less if the hole is smaller). */
	static final long MIN_LD_MB = 100;

	/** Arrays the controller can hold, drives per array at most and at least. */
	public final int MAX_ARRAYS;
	public final int MAX_ROW_SIZE;
	public final int MIN_ROW_SIZE;

	private final SASAdapter adapter;
	protected final MR_CTRL_INFO info;
	private final MFC_DEFAULTS defaults;
	private final ArrayList unconfigured = new ArrayList();
	private final ArrayList oldArrays = new ArrayList();
	private final short[] oldTargetIds;
	private final ArrayList newArrays = new ArrayList();
	private final ArrayList newLDs = new ArrayList();
	private final ArrayList newSpares = new ArrayList();

	protected BaseConfigEngine(SASAdapter adapter, int minRowSize) throws ConfigurationNotAllowedException {
		this.adapter = adapter;
		this.info = adapter.getInformation();
		MFC_DEFAULTS d = adapter.getLink().getControllerDefaults();
		this.defaults = d != null ? d : new MFC_DEFAULTS();
		MAX_ARRAYS = info.getmaxArrays();
		MAX_ROW_SIZE = info.getmaxPDsPerArray();
		MIN_ROW_SIZE = minRowSize;

		SASPhysicalDrive[] pds = adapter.getPhysicalDrives();
		for (int i = 0; i < pds.length; i++)
			if (pds[i].getState() == PD_UNCONFIGURED_GOOD)
				unconfigured.add(pds[i]);

		SASLogicalDrive[] lds = adapter.getLogicalDrives();
		oldTargetIds = new short[lds.length];
		for (int i = 0; i < lds.length; i++)
			oldTargetIds[i] = lds[i].getID();

		MR_SPARE[] spares;
		try {
			spares = adapter.readSpareInfo();
		} catch (VKOperationFailedException ex) {
			throw new ConfigurationNotAllowedException("Cannot read the hot spares: error " + ex.GetErrorCode());
		}
		SASArray[] arrays = adapter.getArrays();
		for (int i = 0; i < arrays.length; i++) {
			MR_ARRAY a = arrays[i].getInformation();
			SASPhysicalDrive[] rows = arrays[i].getPhysicalDriveList();
			ArrayList drives = new ArrayList();
			boolean healthy = true;
			for (int r = 0; r < rows.length; r++) {
				drives.add(rows[r]);
				healthy &= rows[r] != null && rows[r].getState() == PD_ONLINE;
			}
			ArrayList dedicated = new ArrayList();
			for (int s = 0; s < spares.length; s++) {
				if (spares[s].getspareType_MR_SPARE1().getisDedicated() == 0)
					continue;
				for (int k = 0; k < spares[s].getarrayCount() && k < spares[s].getarrayRef().length; k++)
					if (spares[s].getarrayRef()[k] == a.getarrayRef())
						dedicated.add(spares[s]);
			}
			SASLogicalDrive[] onArray = arrays[i].getLogicalDrives();
			ArrayList peers = new ArrayList();
			for (int l = 0; l < onArray.length; l++) {
				short[] refs = onArray[l].getInformation().getldConfig().getspanArrayRef();
				for (int k = 0; k < refs.length; k++)
					if (refs[k] != a.getarrayRef() && !peers.contains(Short.valueOf(refs[k])))
						peers.add(Short.valueOf(refs[k]));
			}
			// an array with a missing or not online drive takes no new virtual disk
			long[][] free = healthy ? arrays[i].getFreeExtents() : new long[0][];
			oldArrays.add(new ArrayData(this, a, drives, free, onArray.length, peers, dedicated));
		}
	}

	// ---- the RAID rules of the controller kind ----

	/** The RAID levels and sizes (MB) that a virtual disk over these holes (ArrayHoleData) may have. */
	public abstract ArrayList getPossibleRAIDLevelAndSize(ArrayList holes);

	/** Whether one more array may be made now. */
	public abstract boolean canCreateNewArray();

	/** Refuses drives that may not form a new array (beyond the count and free-drive checks). */
	protected abstract void checkNewArray(ArrayList drives)
		throws MaxConfigLimitCrossedException, IlligalConfigOperationException, UnsupportedConfigException;

	/** Whether a virtual disk may span arrays a and b (true for a == b). */
	protected abstract boolean canSpan(ArrayData a, ArrayData b);

	// ---- state ----

	public SASAdapter getCurrentAdapter() {
		return adapter;
	}

	public MFC_DEFAULTS getmfcDefaults() {
		return defaults;
	}

	/** Unconfigured good drives (SASPhysicalDrive) not yet in a new array or a new spare. */
	public ArrayList getUnconfiguredPDList() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < unconfigured.size(); i++)
			if (isFreeUnconfigured((SASPhysicalDrive) unconfigured.get(i)))
				list.add(unconfigured.get(i));
		return list;
	}

	/** The controller's arrays (ArrayData) that still have a hole. */
	public ArrayList getOldArraysWithSpace() {
		return withHoles(oldArrays);
	}

	public ArrayList getNewArraysCreated() {
		return new ArrayList(newArrays);
	}

	/** Old and new arrays that still have a hole. */
	public ArrayList getArraysWithFreeSpaceRemaining() {
		ArrayList list = getOldArraysWithSpace();
		list.addAll(withHoles(newArrays));
		return list;
	}

	private static ArrayList withHoles(ArrayList arrays) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < arrays.size(); i++)
			if (((ArrayData) arrays.get(i)).holes().size() > 0)
				list.add(arrays.get(i));
		return list;
	}

	public ArrayList getNewlyCreatedLDs() {
		return new ArrayList(newLDs);
	}

	/** New arrays that no new virtual disk uses; they are not written. */
	public ArrayList getListOfUnusedNewlyCreatedArraysIfIWriteConfigNOW() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < newArrays.size(); i++)
			if (newLDsOn((ArrayData) newArrays.get(i)).isEmpty())
				list.add(newArrays.get(i));
		return list;
	}

	/** Entry i is non-zero when target id i is taken (by the controller or a new virtual disk). */
	public byte[] getOccupiedLDIDList() {
		byte[] ids = new byte[Math.min(Math.max(info.getmaxLDs(), 0), 128)];
		for (int i = 0; i < oldTargetIds.length; i++)
			if (oldTargetIds[i] >= 0 && oldTargetIds[i] < ids.length)
				ids[oldTargetIds[i]] = 1;
		for (int i = 0; i < newLDs.size(); i++) {
			int id = ((LDData) newLDs.get(i)).getLDID();
			if (id >= 0 && id < ids.length)
				ids[id] = 1;
		}
		return ids;
	}

	/** Lowest free target id, or -1. */
	int freeTargetId() {
		byte[] ids = getOccupiedLDIDList();
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == 0)
				return i;
		return -1;
	}

	public boolean newLDCanBeAdded() {
		return oldTargetIds.length + newLDs.size() < info.getmaxLDs();
	}

	public boolean newLDCanBeAddedWithoutCreatingNewArrays() {
		return newLDCanBeAdded() && getArraysWithFreeSpaceRemaining().size() > 0;
	}

	/** Arrays on the controller plus new ones. */
	protected int arrayCount() {
		return oldArrays.size() + newArrays.size();
	}

	boolean mixAllowed() {
		return info.getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() != 0;
	}

	// ---- changes ----

	/**
	 * Makes a new array of unconfigured good drives (row order as given). Refused: the array
	 * count or row size limit (MaxConfigLimitCrossedException), drives that are not free or a
	 * drive type mix the controller does not allow (IlligalConfigOperationException), and the
	 * controller kind's own rules.
	 */
	public void createNewArray(ArrayList drives)
		throws MaxConfigLimitCrossedException, IlligalConfigOperationException, UnsupportedConfigException {
		if (drives == null || drives.isEmpty())
			throw new IlligalConfigOperationException("No drives");
		if (!canCreateNewArray())
			throw new MaxConfigLimitCrossedException("No more arrays can be made now (the controller holds at most " + MAX_ARRAYS + ")");
		if (drives.size() > MAX_ROW_SIZE)
			throw new MaxConfigLimitCrossedException("At most " + MAX_ROW_SIZE + " drives per array");
		for (int i = 0; i < drives.size(); i++) {
			Object o = drives.get(i);
			if (!(o instanceof SASPhysicalDrive) || !isFreeUnconfigured((SASPhysicalDrive) o) || drives.indexOf(o) != i)
				throw new IlligalConfigOperationException("Not a free unconfigured good drive: " + o);
		}
		if (!mixAllowed() && mixed(drives))
			throw new IlligalConfigOperationException("The controller does not allow mixing drive types");
		checkNewArray(drives);
		newArrays.add(new ArrayData(this, freeArrayRef(), drives));
	}

	static boolean mixed(ArrayList drives) {
		for (int i = 1; i < drives.size(); i++)
			if (((SASPhysicalDrive) drives.get(i)).getDriveType() != ((SASPhysicalDrive) drives.get(0)).getDriveType())
				return true;
		return false;
	}

	private short freeArrayRef() {
		for (short ref = 0;; ref++) {
			boolean used = false;
			for (int i = 0; i < arrayCount() && !used; i++) {
				ArrayData a = (ArrayData) (i < oldArrays.size() ? oldArrays.get(i) : newArrays.get(i - oldArrays.size()));
				used = a.getRef() == ref;
			}
			if (!used)
				return ref;
		}
	}

	/** Adds a new virtual disk made on this engine; its spans must still be free. */
	public void addNewLD(LDData ld) throws MaxConfigLimitCrossedException, IlligalConfigOperationException {
		if (ld.getEngine() != this || newLDs.contains(ld))
			throw new IlligalConfigOperationException("Virtual disk of another configuration");
		if (!newLDCanBeAdded())
			throw new MaxConfigLimitCrossedException("No more virtual disks: at most " + info.getmaxLDs());
		int id = ld.getLDID();
		byte[] ids = getOccupiedLDIDList();
		if (id < 0 || id >= ids.length || ids[id] != 0)
			throw new IlligalConfigOperationException("Target id " + id + " is taken");
		ArrayData[] spans = ld.spanArrays();
		for (int i = 0; i < spans.length; i++) {
			if (!oldArrays.contains(spans[i]) && !newArrays.contains(spans[i]))
				throw new IlligalConfigOperationException("Array is not part of this configuration");
			if (!insideHole(spans[i], ld.spanStarts()[i], ld.spanBlocks()))
				throw new IlligalConfigOperationException("Span " + i + " is not free any more");
		}
		newLDs.add(ld);
	}

	private static boolean insideHole(ArrayData a, long start, long blocks) {
		ArrayList holes = a.holes();
		for (int i = 0; i < holes.size(); i++) {
			long[] h = (long[]) holes.get(i);
			if (start >= h[0] && start + blocks <= h[0] + h[1])
				return true;
		}
		return false;
	}

	/** Drops every new array, virtual disk and spare. */
	public void deleteEveryThing() {
		newLDs.clear();
		newSpares.clear();
		for (int i = 0; i < arrayCount(); i++)
			((ArrayData) (i < oldArrays.size() ? oldArrays.get(i) : newArrays.get(i - oldArrays.size()))).forgetSpares();
		while (!newArrays.isEmpty())
			removeArray((ArrayData) newArrays.get(newArrays.size() - 1));
	}

	void removeLD(LDData ld) throws IlligalConfigOperationException {
		if (!newLDs.remove(ld))
			throw new IlligalConfigOperationException("Not a new virtual disk");
	}

	void removeArray(ArrayData a) {
		newArrays.remove(a);
	}

	void addSpare(SpareData s) {
		if (!newSpares.contains(s))
			newSpares.add(s);
	}

	void removeSpare(SpareData s) {
		newSpares.remove(s);
	}

	/** New virtual disks (LDData) with a span on the array. */
	ArrayList newLDsOn(ArrayData a) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < newLDs.size(); i++)
			if (((LDData) newLDs.get(i)).spanOn(a) != null)
				list.add(newLDs.get(i));
		return list;
	}

	/** The new array holding the drive, or null. */
	ArrayData newArrayOf(SASPhysicalDrive pd) {
		for (int i = 0; i < newArrays.size(); i++)
			if (((ArrayData) newArrays.get(i)).drives().contains(pd))
				return (ArrayData) newArrays.get(i);
		return null;
	}

	/** An unconfigured good drive of the controller in no new array and no new spare. */
	boolean isFreeUnconfigured(SASPhysicalDrive pd) {
		if (!unconfigured.contains(pd) || newArrayOf(pd) != null)
			return false;
		for (int i = 0; i < newSpares.size(); i++)
			if (((SpareData) newSpares.get(i)).getSASPhysicalDrive() == pd)
				return false;
		return true;
	}

	// ---- RAID arithmetic ----

	/** Whether the controller lists the RAID level code (an empty list allows all). */
	protected boolean isLevelSupported(int level) {
		int[] levels = info.getraidLevels();
		if (levels == null || levels.length == 0)
			return true;
		for (int i = 0; i < levels.length; i++)
			if (levels[i] == level)
				return true;
		return false;
	}

	/**
	 * Data per block of each drive of a span, as {numerator, denominator}: RAID 0/00 row, 1/10
	 * one, 5/50 row - 1, 6/60 row - 2, 1E row / 2.
	 */
	static long[] dataRatio(int level, int row) {
		switch (level) {
		case 0:
		case 64:
			return new long[] { row, 1 };
		case 1:
		case 65:
			return new long[] { 1, 1 };
		case 5:
		case 69:
			return new long[] { row - 1, 1 };
		case 6:
		case 70:
			return new long[] { row - 2, 1 };
		case 17:
			return new long[] { row, 2 };
		default:
			return new long[] { 0, 1 };
		}
	}

	/**
	 * The level with its size range over spans spans of row drives, each span holeBlocks long;
	 * null if the hole holds less than 1 MB. fixed: the size is the whole space (min = max).
	 */
	protected static RAIDLevelAndSize levelAndSize(int level, int spans, int row, long holeBlocks, boolean fixed) {
		long[] r = dataRatio(level, row);
		long max = holeBlocks * spans * r[0] / r[1] / 2048;
		if (max < 1)
			return null;
		return new RAIDLevelAndSize(level, fixed ? max : Math.min(MIN_LD_MB, max), max);
	}

	// ---- writing ----

	/**
	 * Sends the new virtual disks, the new arrays they use and the new spares to the controller
	 * (controller opcode 17, MR_CONFIG_DATA), then starts the initializations asked for. Fails
	 * with the controller's refusal; VKNotRespondingException when the controller does not show
	 * a written virtual disk afterwards.
	 */
	public void writeConfiguration() throws VKOperationFailedException, VKNotRespondingException {
		if (newLDs.isEmpty() && newSpares.isEmpty())
			return;
		ArrayList used = new ArrayList(newArrays);
		used.removeAll(getListOfUnusedNewlyCreatedArraysIfIWriteConfigNOW());

		MR_ARRAY[] arrays = new MR_ARRAY[used.size()];
		for (int i = 0; i < arrays.length; i++) {
			ArrayData a = (ArrayData) used.get(i);
			arrays[i] = new MR_ARRAY();
			arrays[i].setarrayRef(a.getRef());
			arrays[i].setsize(a.getSize());
			arrays[i].setpdDeviceId(rowOrder(a));
		}

		MR_LD_CONFIG[] lds = new MR_LD_CONFIG[newLDs.size()];
		for (int i = 0; i < lds.length; i++) {
			LDData ld = (LDData) newLDs.get(i);
			MR_LD_CONFIG c = new MR_LD_CONFIG();
			c.settargetId((short) ld.getLDID());
			c.setraidLevel(ld.getGUIRAIDLavel());
			c.setstripeSize(ld.stripe());
			MR_LD_PROPERTIES p = new MR_LD_PROPERTIES();
			p.setname(ld.getLDName().getBytes(java.nio.charset.StandardCharsets.US_ASCII));
			p.setdefaultCachePolicy((char) ld.cachePolicy());
			p.setcurrentCachePolicy((char) ld.cachePolicy());
			p.setaccessPolicy((char) ld.accessPolicy());
			p.setdiskCachePolicy((char) ld.diskCachePolicy());
			c.setproperties(p);
			ArrayData[] spans = ld.spanArrays();
			short[] refs = new short[spans.length];
			long[] blocks = new long[spans.length];
			for (int s = 0; s < spans.length; s++) {
				refs[s] = spans[s].getRef();
				blocks[s] = ld.spanBlocks();
			}
			c.setspanArrayRef(refs);
			c.setspanStartBlock(ld.spanStarts().clone());
			c.setspanNumBlocks(blocks);
			lds[i] = c;
		}

		ArrayList spares = new ArrayList();
		for (int i = 0; i < newSpares.size(); i++) {
			SpareData sd = (SpareData) newSpares.get(i);
			ArrayList refs = new ArrayList();
			for (int k = 0; k < sd.refs().size(); k++) {
				Short ref = (Short) sd.refs().get(k);
				for (int a = 0; a < oldArrays.size() + used.size(); a++) {
					ArrayData ad = (ArrayData) (a < oldArrays.size() ? oldArrays.get(a) : used.get(a - oldArrays.size()));
					if (ad.getRef() == ref.shortValue())
						refs.add(ref);
				}
			}
			if (sd.isDedicated() && refs.isEmpty())
				continue; // dedicated only to arrays that are not written
			SASPhysicalDrive pd = sd.getSASPhysicalDrive();
			MR_SPARE sp = new MR_SPARE(new MR_PD_REF(pd.getDeviceId(), pd.getSeqNum()));
			spareType_MR_SPARE type = new spareType_MR_SPARE();
			type.setisDedicated((char) (sd.isDedicated() ? 1 : 0));
			type.setisEnclAffinity(sd.getEnclAffinity());
			sp.setspareType_MR_SPARE1(type);
			short[] r = new short[sd.isDedicated() ? refs.size() : 0];
			for (int k = 0; k < r.length; k++)
				r[k] = ((Short) refs.get(k)).shortValue();
			sp.setarrayRef(r, (byte) r.length);
			spares.add(sp);
		}

		MR_CONFIG_DATA config = new MR_CONFIG_DATA();
		config.setarray(arrays);
		config.setld(lds);
		config.setspare((MR_SPARE[]) spares.toArray(new MR_SPARE[spares.size()]));
		adapter.fireOperation(new OperationDetails(SASAdapter.OP_WRITE_CONFIG, config));

		for (int i = 0; i < newLDs.size(); i++) {
			LDData ld = (LDData) newLDs.get(i);
			if (ld.initState() == 0)
				continue;
			SASLogicalDrive written = null;
			SASLogicalDrive[] now = adapter.getLogicalDrives();
			for (int k = 0; k < now.length; k++)
				if (now[k].getID() == ld.getLDID())
					written = now[k];
			if (written == null)
				throw new VKNotRespondingException("Virtual disk " + ld.getLDID() + " did not appear after writing the configuration");
			written.fireOperation(new OperationDetails(OP_LD_INITIALIZE, Boolean.valueOf(ld.initState() == 2)));
		}
	}

	/** Device ids of a new array in the order written (hook: IR puts the primary disk first). */
	protected short[] rowOrder(ArrayData a) {
		return a.deviceIds();
	}
}
