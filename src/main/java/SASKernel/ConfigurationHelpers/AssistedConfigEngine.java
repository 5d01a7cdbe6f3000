package SASKernel.ConfigurationHelpers;

import SASKernel.SASAdapter.SASAdapter;

import java.util.ArrayList;

/**
 * The guided proposal: virtual disks on the holes of existing arrays and/or on new arrays of the
 * unconfigured good drives (grouped as in the auto proposal), with or without redundancy, as many
 * as asked for where the space and limits allow.
 */
public class AssistedConfigEngine extends ConfigEngine {

	/** Options of setAssistedConfigOptions. */
	private static final int ONLY = 1, NONE = 2, WHEN_POSSIBLE = 3;

	public AssistedConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException {
		super(adapter);
	}

	/** Whether a redundant level fits on an existing array with space or on new drives. */
	public boolean isRedundancyPossible() {
		return !spaces(ONLY, WHEN_POSSIBLE).isEmpty();
	}

	/** Whether RAID 0 fits anywhere. */
	public boolean isNoRedundancyPossible() {
		return !spaces(NONE, WHEN_POSSIBLE).isEmpty();
	}

	/**
	 * Places of a virtual disk, each {ArrayData or ArrayList of drives, Long hole start, Integer
	 * level}: holes of existing arrays (unless existing is NONE), then drive groups (unless
	 * existing is ONLY), with the level the redundancy option gives (none: not usable).
	 */
	private ArrayList spaces(int redundancy, int existing) {
		ArrayList list = new ArrayList();
		if (existing != NONE) {
			ArrayList old = getOldArraysWithSpace();
			for (int i = 0; i < old.size(); i++) {
				ArrayData a = (ArrayData) old.get(i);
				int level = level(redundancy, a.getRowSize());
				ArrayList holes = a.holes();
				for (int h = 0; h < holes.size() && level >= 0; h++)
					if (levelAndSize(level, 1, a.getRowSize(), ((long[]) holes.get(h))[1], false) != null)
						list.add(new Object[] { a, Long.valueOf(((long[]) holes.get(h))[0]), Integer.valueOf(level) });
			}
		}
		if (existing != ONLY) {
			ArrayList groups = driveGroups();
			for (int i = 0; i < groups.size(); i++) {
				int level = level(redundancy, ((ArrayList) groups.get(i)).size());
				if (level >= 0)
					list.add(new Object[] { groups.get(i), Long.valueOf(0), Integer.valueOf(level) });
			}
		}
		return list;
	}

	private int level(int redundancy, int row) {
		int level = redundancy == NONE ? -1 : bestLevel(row, true);
		return level >= 0 || redundancy == ONLY ? level : bestLevel(row, false);
	}

	/**
	 * Replaces the proposal. redundancy: 1 redundant levels only, 3 redundant where possible, 2
	 * RAID 0; existing: 1 existing arrays only, 3 existing and new arrays, 2 new arrays only;
	 * desired: the most virtual disks wished for. Each place gets one virtual disk of all its
	 * space, in the order above, while the count lasts.
	 */
	public void setAssistedConfigOptions(int redundancy, int existing, int desired)
		throws MaxConfigLimitCrossedException, ConfigurationNotAllowedException, IlligalConfigOperationException,
		UnsupportedConfigException {
		deleteEveryThing();
		if (desired < 1)
			throw new IlligalConfigOperationException("Desired number of virtual disks " + desired);
		ArrayList places = spaces(redundancy, existing);
		if (places.isEmpty())
			throw new ConfigurationNotAllowedException("No space for a virtual disk with these options");
		if (!newLDCanBeAdded())
			throw new MaxConfigLimitCrossedException("The controller holds the most virtual disks it can");
		for (int i = 0; i < places.size() && i < desired && newLDCanBeAdded(); i++) {
			Object[] place = (Object[]) places.get(i);
			ArrayData a;
			if (place[0] instanceof ArrayData)
				a = (ArrayData) place[0];
			else if (canCreateNewArray())
				a = newArray((ArrayList) place[0]);
			else
				continue;
			int level = ((Integer) place[2]).intValue();
			long start = ((Long) place[1]).longValue();
			addDefaultLD(a, start, level, 0, 0);
		}
		if (getNewlyCreatedLDs().isEmpty())
			throw new MaxConfigLimitCrossedException("The controller holds the most arrays it can");
	}
}
