package SASKernel.ConfigurationHelpers;

import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;

/**
 * An array as the wizard sees it: the array itself (reference, blocks used per drive, drives in
 * row order) and the number of its free holes.
 */
public class SL_ARRAY_INFO_T {

	private final MR_ARRAY array;
	private final int freeCount;

	SL_ARRAY_INFO_T(MR_ARRAY array, int freeCount) {
		this.array = array;
		this.freeCount = freeCount;
	}

	public MR_ARRAY getarray() {
		return array;
	}

	public int getfreeCount() {
		return freeCount;
	}
}
