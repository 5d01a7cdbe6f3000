package SASKernel.LibraryAPI.StoreLib;

/**
 * The kind of a hot spare: isDedicated 1 for a spare dedicated to arrays (0 global),
 * isEnclAffinity non-zero when the spare prefers arrays in its own enclosure.
 */
public class spareType_MR_SPARE {

	private int isDedicated;
	private int isEnclAffinity;

	public spareType_MR_SPARE() {
	}

	public int getisDedicated() {
		return isDedicated;
	}

	public void setisDedicated(char isDedicated) {
		this.isDedicated = (int) isDedicated;
	}

	public int getisEnclAffinity() {
		return isEnclAffinity;
	}

	public void setisEnclAffinity(char isEnclAffinity) {
		this.isEnclAffinity = (int) isEnclAffinity;
	}

}
