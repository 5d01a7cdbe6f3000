package SASKernel.ConfigurationHelpers;

import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/**
 * An array as an engine sees it: an existing array of the controller (old) or one made in this
 * wizard session (new). Its holes are the free extents per drive (for an old array what the
 * controller's virtual disks leave free, for a new one the whole drive size) less the spans of
 * the new virtual disks on it.
 */
public class ArrayData {

	private final BaseConfigEngine engine;
	private final boolean old;
	private final short ref;
	/** Drives in row order; null for a missing row (old arrays only). */
	private final ArrayList drives;
	/** Blocks used per drive (old), or the smallest drive's size (new). */
	private long size;
	/** Free extents {start, blocks} before the new virtual disks. */
	private long[][] baseFree;
	private final int oldLDCount;
	/** References (Short) of the arrays that share a controller's virtual disk with this one. */
	private final ArrayList oldPeers;
	private final ArrayList oldDedicatedSpares;
	private final ArrayList newSpares = new ArrayList();

	/** An existing array; baseFree is empty when the array cannot take a new virtual disk. */
	ArrayData(BaseConfigEngine engine, MR_ARRAY info, ArrayList drives, long[][] baseFree, int oldLDCount, ArrayList oldPeers,
		ArrayList oldDedicatedSpares) {
		this.engine = engine;
		this.old = true;
		this.ref = info.getarrayRef();
		this.drives = drives;
		this.size = info.getsize();
		this.baseFree = baseFree;
		this.oldLDCount = oldLDCount;
		this.oldPeers = oldPeers;
		this.oldDedicatedSpares = oldDedicatedSpares;
	}

	/** A new array of the given drives. */
	ArrayData(BaseConfigEngine engine, short ref, ArrayList drives) {
		this.engine = engine;
		this.old = false;
		this.ref = ref;
		this.drives = new ArrayList(drives);
		this.oldLDCount = 0;
		this.oldPeers = new ArrayList();
		this.oldDedicatedSpares = new ArrayList();
		resize();
	}

	private void resize() {
		size = Long.MAX_VALUE;
		for (int i = 0; i < drives.size(); i++)
			size = Math.min(size, ((SASPhysicalDrive) drives.get(i)).getSize());
		if (drives.isEmpty())
			size = 0;
		baseFree = size > 0 ? new long[][] { { 0, size } } : new long[0][];
	}

	public boolean isOld() {
		return old;
	}

	public SL_ARRAY_INFO_T getSLArrayInfoT() {
		MR_ARRAY a = new MR_ARRAY();
		a.setarrayRef(ref);
		a.setsize(size);
		a.setpdDeviceId(deviceIds());
		return new SL_ARRAY_INFO_T(a, holes().size());
	}

	/** The drives in row order (null for a missing row of an old array). */
	public ArrayList getConstituentPDList() {
		return new ArrayList(drives);
	}

	public int getRowSize() {
		return drives.size();
	}

	/** Virtual disks on this array: the controller's and the new ones. */
	public int getLogicalDriveCount() {
		return oldLDCount + engine.newLDsOn(this).size();
	}

	public boolean isAnyLDDefinedOnThisArray() {
		return getLogicalDriveCount() > 0;
	}

	/** The controller's dedicated spares (MR_SPARE) serving this array. */
	public ArrayList getOldDedicatedSpares() {
		return new ArrayList(oldDedicatedSpares);
	}

	/** The new spares (SpareData) dedicated to this array in this session. */
	public ArrayList getHotSparesNewlyDedicatedToThisArray() {
		return new ArrayList(newSpares);
	}

	public boolean canSpan(ArrayData other) {
		return engine.canSpan(this, other);
	}

	/**
	 * A drive can be a dedicated spare of this array when it is an unconfigured good drive (free
	 * or already a new spare), not in the array, at least as large as the blocks the array uses
	 * per drive, and of the array's drive type unless the controller allows mixing.
	 */
	public boolean isPDEligibleForDHSP(SASPhysicalDrive pd) {
		if (pd == null || pd.getState() != BaseConfigEngine.PD_UNCONFIGURED_GOOD || drives.contains(pd))
			return false;
		if (engine.newArrayOf(pd) != null)
			return false;
		if (pd.getSize() < size)
			return false;
		int type = driveType();
		return engine.mixAllowed() || type < 0 || type == pd.getDriveType();
	}

	/** Dedicates a spare (new or already dedicated elsewhere in this session) to this array. */
	public void addHotSpare(SpareData spare) throws IlligalConfigOperationException {
		if (spare.getEngine() != engine)
			throw new IlligalConfigOperationException("Spare of another configuration");
		if (engine.getCurrentAdapter().getInformation().getadapterOperations_MR_CTRL_INFO().getdedicatedHotSpares() == 0)
			throw new IlligalConfigOperationException("The controller has no dedicated hot spares");
		if (newSpares.contains(spare) || !isPDEligibleForDHSP(spare.getSASPhysicalDrive()))
			throw new IlligalConfigOperationException("Drive " + spare.getSASPhysicalDrive().getDeviceId() + " cannot be a spare of array " + ref);
		newSpares.add(spare);
		spare.refs().add(Short.valueOf(ref));
		engine.addSpare(spare);
	}

	public void deleteHotSpare(SpareData spare) throws IlligalConfigOperationException {
		if (!newSpares.remove(spare))
			throw new IlligalConfigOperationException("Not a new spare of array " + ref);
		spare.refs().remove(Short.valueOf(ref));
		if (spare.refs().isEmpty())
			engine.removeSpare(spare);
	}

	/** Deletes this new array; refused for an old array or while a new virtual disk uses it. */
	public void deleteNewArray() throws IlligalConfigOperationException {
		if (old)
			throw new IlligalConfigOperationException("Array " + ref + " is not a new array");
		if (isAnyLDDefinedOnThisArray())
			throw new IlligalConfigOperationException("A virtual disk is defined on array " + ref);
		dropSpares(true);
		engine.removeArray(this);
	}

	/**
	 * Takes a drive out of this new array (refused while a virtual disk uses the array); the
	 * last drive deletes the array, and spares too small for the array are dropped.
	 */
	public void deletePDFromArray(SASPhysicalDrive pd) throws IlligalConfigOperationException {
		if (old || isAnyLDDefinedOnThisArray())
			throw new IlligalConfigOperationException("Drives of array " + ref + " cannot be removed");
		if (!drives.contains(pd))
			throw new IlligalConfigOperationException("Drive " + pd.getDeviceId() + " is not in array " + ref);
		if (drives.size() == 1) {
			deleteNewArray();
			return;
		}
		drives.remove(pd);
		resize();
		dropSpares(false);
	}

	private void dropSpares(boolean all) throws IlligalConfigOperationException {
		ArrayList list = new ArrayList(newSpares);
		for (int i = 0; i < list.size(); i++) {
			SpareData sp = (SpareData) list.get(i);
			if (all || !isPDEligibleForDHSP(sp.getSASPhysicalDrive()))
				deleteHotSpare(sp);
		}
	}

	// ---- engine side ----

	short getRef() {
		return ref;
	}

	long getSize() {
		return size;
	}

	ArrayList drives() {
		return drives;
	}

	/** The drive type of the array, -1 when mixed or unknown. */
	int driveType() {
		int type = -1;
		for (int i = 0; i < drives.size(); i++) {
			SASPhysicalDrive pd = (SASPhysicalDrive) drives.get(i);
			if (pd == null)
				continue;
			if (type == -1)
				type = pd.getDriveType();
			else if (type != pd.getDriveType())
				return -1;
		}
		return type;
	}

	short[] deviceIds() {
		short[] ids = new short[drives.size()];
		for (int i = 0; i < ids.length; i++) {
			SASPhysicalDrive pd = (SASPhysicalDrive) drives.get(i);
			ids[i] = pd == null ? (short) 0xFFFF : pd.getDeviceId();
		}
		return ids;
	}

	/** Whether a virtual disk (the controller's or a new one) spans this array and the other. */
	boolean sharesLDWith(ArrayData other) {
		if (oldPeers.contains(Short.valueOf(other.ref)))
			return true;
		ArrayList lds = engine.newLDsOn(this);
		for (int i = 0; i < lds.size(); i++)
			if (((LDData) lds.get(i)).spanOn(other) != null)
				return true;
		return false;
	}

	void forgetSpares() {
		for (int i = 0; i < newSpares.size(); i++)
			((SpareData) newSpares.get(i)).refs().remove(Short.valueOf(ref));
		newSpares.clear();
	}

	/** The current holes {start, blocks} in block order: baseFree less the new LDs' spans. */
	ArrayList holes() {
		ArrayList free = new ArrayList();
		for (int i = 0; i < baseFree.length; i++)
			free.add(baseFree[i].clone());
		ArrayList lds = engine.newLDsOn(this);
		for (int i = 0; i < lds.size(); i++) {
			long[] used = ((LDData) lds.get(i)).spanOn(this);
			ArrayList next = new ArrayList();
			for (int j = 0; j < free.size(); j++) {
				long[] f = (long[]) free.get(j);
				long end = f[0] + f[1], uEnd = used[0] + used[1];
				if (uEnd <= f[0] || used[0] >= end) {
					next.add(f);
					continue;
				}
				if (used[0] > f[0])
					next.add(new long[] { f[0], used[0] - f[0] });
				if (uEnd < end)
					next.add(new long[] { uEnd, end - uEnd });
			}
			free = next;
		}
		return free;
	}

	/** Hole number i, or null. */
	long[] hole(int i) {
		ArrayList h = holes();
		return i >= 0 && i < h.size() ? (long[]) h.get(i) : null;
	}

	/** The largest current hole, or null. */
	long[] largestHole() {
		long[] best = null;
		ArrayList h = holes();
		for (int i = 0; i < h.size(); i++)
			if (best == null || ((long[]) h.get(i))[1] > best[1])
				best = (long[]) h.get(i);
		return best;
	}
}
