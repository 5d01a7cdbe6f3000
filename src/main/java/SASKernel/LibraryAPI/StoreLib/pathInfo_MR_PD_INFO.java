package SASKernel.LibraryAPI.StoreLib;

/**
 * The SAS paths of a device: the number of paths and the SAS address of each. An address of -1
 * prints as 0xFFFFFFFFFFFFFFFF.
 */
public class pathInfo_MR_PD_INFO {

	private int count;
	private long[] sasAddr = new long[0];

	public pathInfo_MR_PD_INFO() {
	}

	public int getcount() {
		return count;
	}

	public void setcount(int count) {
		this.count = count;
	}

	public long[] getsasAddr() {
		return sasAddr;
	}

	public void setsasAddr(long[] sasAddr) {
		this.sasAddr = sasAddr;
	}

}
