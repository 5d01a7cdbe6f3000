/*
 * Three int flags, each with its own getter and setter. All are 0 until set, and the setters store
 * any int as given.
 */
package SASKernel.LibraryAPI.StoreLib;

/**
 * Which activities run on a drive: 1 when active, 0 otherwise.
 */
public class active_MR_PD_PROGRESS {

	private int rbld;
	private int patrol;
	private int clear;

	public active_MR_PD_PROGRESS() {
	}

	public int getrbld() {
		return rbld;
	}

	public void setrbld(int rbld) {
		this.rbld = rbld;
	}

	public int getpatrol() {
		return patrol;
	}

	public void setpatrol(int patrol) {
		this.patrol = patrol;
	}

	public int getclear() {
		return clear;
	}

	public void setclear(int clear) {
		this.clear = clear;
	}

}
