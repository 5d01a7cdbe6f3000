package SASKernel.ConfigurationHelpers;

import SASKernel.SASAdapter.SASAdapter;

import java.util.ArrayList;

/**
 * The automatic proposal: all unconfigured good drives in new arrays (one per drive type unless
 * mixing is allowed, at most MAX_ROW_SIZE drives each), one virtual disk over each whole array.
 */
public class AutoConfigEngine extends ConfigEngine {

	private int oem;

	public AutoConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException {
		super(adapter);
	}

	public void setOEM(int oem) {
		this.oem = oem;
	}

	/** Whether some group of drives can hold a redundant level (RAID 5, 6 or 1). */
	public boolean isRedundancyPossible() {
		ArrayList groups = driveGroups();
		for (int i = 0; i < groups.size(); i++)
			if (bestLevel(((ArrayList) groups.get(i)).size(), true) >= 0)
				return true;
		return false;
	}

	/**
	 * Replaces the proposal. With redundancy each array gets RAID 5 (3 drives or more), else 6,
	 * else RAID 1 (2 drives), and RAID 0 where none fits; without, RAID 0. Fails when there are no
	 * unconfigured good drives (ConfigurationNotAllowedException) or the array or virtual disk
	 * limit leaves room for none (MaxConfigLimitCrossedException); stops quietly at the limit
	 * after the first one.
	 */
	public void doAutoConfig(boolean redundancy)
		throws MaxConfigLimitCrossedException, ConfigurationNotAllowedException, IlligalConfigOperationException,
		UnsupportedConfigException {
		deleteEveryThing();
		ArrayList groups = driveGroups();
		if (groups.isEmpty())
			throw new ConfigurationNotAllowedException("No unconfigured good drives");
		for (int i = 0; i < groups.size(); i++) {
			ArrayList group = (ArrayList) groups.get(i);
			int level = redundancy ? bestLevel(group.size(), true) : -1;
			if (level < 0)
				level = bestLevel(group.size(), false);
			if (level < 0)
				continue;
			if (!canCreateNewArray() || !newLDCanBeAdded()) {
				if (getNewlyCreatedLDs().isEmpty())
					throw new MaxConfigLimitCrossedException("The controller holds the most arrays or virtual disks it can");
				break;
			}
			addDefaultLD(newArray(group), 0, level, 0, oem);
		}
		if (getNewlyCreatedLDs().isEmpty())
			throw new ConfigurationNotAllowedException("The controller supports no fitting RAID level");
	}
}
