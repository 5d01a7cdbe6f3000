package SASKernel.LibraryAPI.StoreLib;

/**
 * Which virtual disk properties a controller lets change (non-zero = supported).
 */
public class ldOperations_MR_CTRL_INFO {

	private int diskCachePolicy;

	public ldOperations_MR_CTRL_INFO() {
	}

	public int getdiskCachePolicy() {
		return diskCachePolicy;
	}

	public void setdiskCachePolicy(int diskCachePolicy) {
		this.diskCachePolicy = diskCachePolicy;
	}

}
