package SASKernel;

/**
 * A plugin that a host's framework has loaded. Major group 1 is the storage API; major group 0
 * with minor group 2 is the network capability.
 */
public class PluginInfo {

	private int majorGroup;
	private int minorGroup;
	private String description;
	private String wwn;

	public PluginInfo(int majorGroup, int minorGroup, String description, String wwn) {
		this.majorGroup = majorGroup;
		this.minorGroup = minorGroup;
		this.description = description;
		this.wwn = wwn;
	}

	public int getMajorGroup() {
		return majorGroup;
	}

	public int getMinorGroup() {
		return minorGroup;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The WWN of the host that loaded the plugin, "ip:3071:0".
	 */
	public String getWWN() {
		return wwn;
	}
}
