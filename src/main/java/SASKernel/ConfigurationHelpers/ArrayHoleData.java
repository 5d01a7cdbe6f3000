package SASKernel.ConfigurationHelpers;

/**
 * One free hole of an array, named by its index among the array's current holes (in block
 * order). The wizard subclasses it for the combo text.
 */
public class ArrayHoleData {

	private final ArrayData array;
	private final int freeIndex;

	public ArrayHoleData(ArrayData array, int freeIndex) {
		this.array = array;
		this.freeIndex = freeIndex;
	}

	public ArrayData getArrayData() {
		return array;
	}

	public int getFreeIndex() {
		return freeIndex;
	}

	/** The length of the hole on each drive of the array, in blocks (0 if it is gone). */
	public long getFreeSpaceTotalSizeInBlocks() {
		long[] hole = array.hole(freeIndex);
		return hole == null ? 0 : hole[1];
	}
}
