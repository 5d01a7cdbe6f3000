package SASKernel.LibraryAPI.StoreLib;

/**
 * Information of an enclosure. enclDeviceId is the enclosure's device id (what drives name in
 * MR_PD_INFO.enclDeviceId), enclIndex its number on the controller, connectedAdapterPort the
 * bitmap of adapter ports it hangs on (0: attached to the adapter itself), scsiDevType 13 for an
 * enclosure and 31 for a virtual enclosure.
 */
public class MR_ENCL_INFO {

	private int enclDeviceId;
	private int enclIndex;
	private int connectedAdapterPort;
	private int scsiDevType;
	private String vendorId;
	private String productId;
	private String productRevision;

	public MR_ENCL_INFO() {
	}

	public int getenclDeviceId() {
		return enclDeviceId;
	}

	public void setenclDeviceId(int enclDeviceId) {
		this.enclDeviceId = enclDeviceId;
	}

	public int getenclIndex() {
		return enclIndex;
	}

	public void setenclIndex(int enclIndex) {
		this.enclIndex = enclIndex;
	}

	public int getconnectedAdapterPort() {
		return connectedAdapterPort;
	}

	public void setconnectedAdapterPort(int connectedAdapterPort) {
		this.connectedAdapterPort = connectedAdapterPort;
	}

	public int getscsiDevType() {
		return scsiDevType;
	}

	public void setscsiDevType(int scsiDevType) {
		this.scsiDevType = scsiDevType;
	}

	public String getvendorId() {
		return vendorId;
	}

	public void setvendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getproductId() {
		return productId;
	}

	public void setproductId(String productId) {
		this.productId = productId;
	}

	public String getproductRevision() {
		return productRevision;
	}

	public void setproductRevision(String productRevision) {
		this.productRevision = productRevision;
	}

}
