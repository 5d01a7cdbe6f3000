package SASKernel.LibraryAPI.StoreLib;

/**
 * The activities of a virtual disk (answer of the virtual disk's progress read, opcode 7): 1 in
 * an active flag when that activity runs, and the progress of consistency check, background
 * initialization, foreground initialization and reconstruction.
 */
public class MR_LD_PROGRESS {

	private int activeCC;
	private int activeBGI;
	private int activeFGI;
	private int activeRecon;
	private MR_PROGRESS cc = new MR_PROGRESS();
	private MR_PROGRESS bgi = new MR_PROGRESS();
	private MR_PROGRESS fgi = new MR_PROGRESS();
	private MR_PROGRESS recon = new MR_PROGRESS();

	public MR_LD_PROGRESS() {
	}

	public int getactiveCC() {
		return activeCC;
	}

	public void setactiveCC(int activeCC) {
		this.activeCC = activeCC;
	}

	public int getactiveBGI() {
		return activeBGI;
	}

	public void setactiveBGI(int activeBGI) {
		this.activeBGI = activeBGI;
	}

	public int getactiveFGI() {
		return activeFGI;
	}

	public void setactiveFGI(int activeFGI) {
		this.activeFGI = activeFGI;
	}

	public int getactiveRecon() {
		return activeRecon;
	}

	public void setactiveRecon(int activeRecon) {
		this.activeRecon = activeRecon;
	}

	public MR_PROGRESS getcc() {
		return cc;
	}

	public void setcc(MR_PROGRESS cc) {
		this.cc = cc;
	}

	public MR_PROGRESS getbgi() {
		return bgi;
	}

	public void setbgi(MR_PROGRESS bgi) {
		this.bgi = bgi;
	}

	public MR_PROGRESS getfgi() {
		return fgi;
	}

	public void setfgi(MR_PROGRESS fgi) {
		this.fgi = fgi;
	}

	public MR_PROGRESS getrecon() {
		return recon;
	}

	public void setrecon(MR_PROGRESS recon) {
		this.recon = recon;
	}

}
