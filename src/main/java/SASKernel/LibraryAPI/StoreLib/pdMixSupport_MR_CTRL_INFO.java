package SASKernel.LibraryAPI.StoreLib;

/**
 * Whether drives of different types may be mixed in one virtual disk (non-zero = allowed).
 */
public class pdMixSupport_MR_CTRL_INFO {

	private int allowMixInLD;

	public pdMixSupport_MR_CTRL_INFO() {
	}

	public int getallowMixInLD() {
		return allowMixInLD;
	}

	public void setallowMixInLD(int allowMixInLD) {
		this.allowMixInLD = allowMixInLD;
	}

}
