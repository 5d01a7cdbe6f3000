package SASKernel.LibraryAPI.StoreLib;

/**
 * Information of a virtual disk: its configuration, state (0 offline / failed, 1 partially
 * degraded, 2 degraded, 3 optimal) and size in blocks.
 */
public class MR_LD_INFO {

	private MR_LD_CONFIG ldConfig = new MR_LD_CONFIG();
	private int state;
	private long size;

	public MR_LD_INFO() {
	}

	public MR_LD_CONFIG getldConfig() {
		return ldConfig;
	}

	public void setldConfig(MR_LD_CONFIG ldConfig) {
		this.ldConfig = ldConfig;
	}

	public int getstate() {
		return state;
	}

	public void setstate(int state) {
		this.state = state;
	}

	public long getsize() {
		return size;
	}

	public void setsize(long size) {
		this.size = size;
	}

}
