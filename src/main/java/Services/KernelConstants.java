package Services;

/**
 * Size conversions: controllers count in 512-byte blocks.
 */
public class KernelConstants {

	public static long BLK2MB(long blocks) {
		return blocks / 2048;
	}

	/**
	 * A size in MB as text in GB with two decimals, e.g. 70006 gives "68.37 GB".
	 */
	public static String MBtoGB(long mb) {
		return new java.text.DecimalFormat("0.00").format(mb / 1024.0) + " GB";
	}
}
