package SASKernel.LibraryAPI.StoreLib;

/**
 * A configuration to write to a controller (controller opcode 17): the new arrays, the new
 * virtual disks (their spans name arrays by arrayRef, old or new) and the new hot spares.
 */
public class MR_CONFIG_DATA {

	private MR_ARRAY[] array = new MR_ARRAY[0];
	private MR_LD_CONFIG[] ld = new MR_LD_CONFIG[0];
	private MR_SPARE[] spare = new MR_SPARE[0];

	public MR_CONFIG_DATA() {
	}

	public MR_ARRAY[] getarray() {
		return array;
	}

	public void setarray(MR_ARRAY[] array) {
		this.array = array;
	}

	public MR_LD_CONFIG[] getld() {
		return ld;
	}

	public void setld(MR_LD_CONFIG[] ld) {
		this.ld = ld;
	}

	public MR_SPARE[] getspare() {
		return spare;
	}

	public void setspare(MR_SPARE[] spare) {
		this.spare = spare;
	}

}
