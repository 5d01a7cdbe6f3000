package SASKernel.LibraryAPI.StoreLib;

/**
 * The status of an enclosure: its position in the chain, the connector it is attached through,
 * and its numbers of fans, power supplies and slots.
 */
public class SL_ENCL_STATUS_T {

	private int enclPosition;
	private int enclConnectorIndex;
	private int fanCount;
	private int psCount;
	private int slotCount;

	public SL_ENCL_STATUS_T() {
	}

	public int getenclPosition() {
		return enclPosition;
	}

	public void setenclPosition(int enclPosition) {
		this.enclPosition = enclPosition;
	}

	public int getenclConnectorIndex() {
		return enclConnectorIndex;
	}

	public void setenclConnectorIndex(int enclConnectorIndex) {
		this.enclConnectorIndex = enclConnectorIndex;
	}

	public int getfanCount() {
		return fanCount;
	}

	public void setfanCount(int fanCount) {
		this.fanCount = fanCount;
	}

	public int getpsCount() {
		return psCount;
	}

	public void setpsCount(int psCount) {
		this.psCount = psCount;
	}

	public int getslotCount() {
		return slotCount;
	}

	public void setslotCount(int slotCount) {
		this.slotCount = slotCount;
	}

}
