package SASKernel.LibraryAPI.StoreLib;

/**
 * A hot spare: the drive, its kind (global or dedicated, enclosure affinity) and, for a dedicated
 * spare, the arrays it serves (the first arrayCount entries of arrayRef). Answer of
 * SASAdapter.readSpareInfo(); parameter of drive opcode 67371008 (make hot spare).
 */
public class MR_SPARE {

	private MR_PD_REF ref;
	private spareType_MR_SPARE spareType = new spareType_MR_SPARE();
	private short[] arrayRef = new short[0];
	private byte arrayCount;

	public MR_SPARE(MR_PD_REF ref) {
		this.ref = ref;
	}

	public MR_PD_REF getref() {
		return ref;
	}

	public spareType_MR_SPARE getspareType_MR_SPARE1() {
		return spareType;
	}

	public void setspareType_MR_SPARE1(spareType_MR_SPARE spareType) {
		this.spareType = spareType;
	}

	public void setarrayRef(short[] arrayRef, byte arrayCount) {
		this.arrayRef = arrayRef;
		this.arrayCount = arrayCount;
	}

	public short[] getarrayRef() {
		return arrayRef;
	}

	public byte getarrayCount() {
		return arrayCount;
	}
}
