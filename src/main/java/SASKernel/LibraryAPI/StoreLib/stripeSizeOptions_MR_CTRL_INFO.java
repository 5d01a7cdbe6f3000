package SASKernel.LibraryAPI.StoreLib;

/**
 * The stripe size codes a controller offers, from min to max (code 0 = 512 bytes, n = 1..10:
 * 2^(n-1) KB, n >= 11: 2^(n-11) MB).
 */
public class stripeSizeOptions_MR_CTRL_INFO {

	private int min;
	private int max;

	public stripeSizeOptions_MR_CTRL_INFO() {
	}

	public int getmin() {
		return min;
	}

	public void setmin(int min) {
		this.min = min;
	}

	public int getmax() {
		return max;
	}

	public void setmax(int max) {
		this.max = max;
	}

}
