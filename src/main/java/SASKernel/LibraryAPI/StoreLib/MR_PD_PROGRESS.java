package SASKernel.LibraryAPI.StoreLib;

/**
 * The activities of a drive (answer of the drive's progress read, opcode 7): which are active,
 * and the progress of rebuild, patrol read and clear.
 */
public class MR_PD_PROGRESS {

	private active_MR_PD_PROGRESS active = new active_MR_PD_PROGRESS();
	private MR_PROGRESS rbld = new MR_PROGRESS();
	private MR_PROGRESS patrol = new MR_PROGRESS();
	private MR_PROGRESS clear = new MR_PROGRESS();

	public MR_PD_PROGRESS() {
	}

	public active_MR_PD_PROGRESS getactive_MR_PD_PROGRESS1() {
		return active;
	}

	public void setactive_MR_PD_PROGRESS1(active_MR_PD_PROGRESS active) {
		this.active = active;
	}

	public MR_PROGRESS getrbld() {
		return rbld;
	}

	public void setrbld(MR_PROGRESS rbld) {
		this.rbld = rbld;
	}

	public MR_PROGRESS getpatrol() {
		return patrol;
	}

	public void setpatrol(MR_PROGRESS patrol) {
		this.patrol = patrol;
	}

	public MR_PROGRESS getclear() {
		return clear;
	}

	public void setclear(MR_PROGRESS clear) {
		this.clear = clear;
	}

}
