package SASKernel.ConfigurationHelpers;

/**
 * A RAID level that a set of holes allows, with the smallest and largest virtual disk size in MB.
 * The level code is the same for the wizard and the controller: 0, 1, 5, 6, 17 (1E), 64 (00),
 * 65 (10), 69 (50), 70 (60).
 */
public class RAIDLevelAndSize {

	private final int level;
	private final double minSize;
	private final double maxSize;

	public RAIDLevelAndSize(int level, double minSize, double maxSize) {
		this.level = level;
		this.minSize = minSize;
		this.maxSize = maxSize;
	}

	public int getGUIRAIDLevel() {
		return level;
	}

	public double getMinSize() {
		return minSize;
	}

	public double getMaxSize() {
		return maxSize;
	}
}
