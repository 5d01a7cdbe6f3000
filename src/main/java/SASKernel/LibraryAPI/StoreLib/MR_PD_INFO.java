package SASKernel.LibraryAPI.StoreLib;

/**
 * Information of a physical device (drive, CD-ROM or tape) as the controller reports it. Sizes
 * are in 512-byte blocks. enclDeviceId is an unsigned 16-bit value, 0xFFFF when the device is in
 * no enclosure; slotNumber 0xFF is an unknown slot. fwState is the device state (0 unconfigured
 * good, 1 unconfigured bad, 2 hot spare, 16 offline, 17 failed, 20 rebuild, 24 online); driveType
 * 1 SCSI, 2 SAS, 3 SATA, 4 FC; scsiDevType 0 disk, 5 CD-ROM, 8 tape. connectedAdapterPort is a
 * bitmap of the adapter ports through which the device is reached (bit n = port n).
 */
public class MR_PD_INFO {

	private short deviceId;
	private short seqNum;
	private int fwState;
	private byte driveType;
	private int scsiDevType;
	private String vendorId;
	private String productId;
	private String productRevision;
	private long rawSize;
	private long coercedSize;
	private int mediaErrCount;
	private int predFailCount;
	private int enclDeviceId;
	private char slotNumber;
	private int connectedAdapterPort;
	private long devicePhyNumber;
	private pathInfo_MR_PD_INFO pathInfo = new pathInfo_MR_PD_INFO();

	public MR_PD_INFO() {
	}

	public short getdeviceId() {
		return deviceId;
	}

	public void setdeviceId(short deviceId) {
		this.deviceId = deviceId;
	}

	public short getseqNum() {
		return seqNum;
	}

	public void setseqNum(short seqNum) {
		this.seqNum = seqNum;
	}

	public int getfwState() {
		return fwState;
	}

	public void setfwState(int fwState) {
		this.fwState = fwState;
	}

	public byte getdriveType() {
		return driveType;
	}

	public void setdriveType(byte driveType) {
		this.driveType = driveType;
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

	public long getrawSize() {
		return rawSize;
	}

	public void setrawSize(long rawSize) {
		this.rawSize = rawSize;
	}

	public long getcoercedSize() {
		return coercedSize;
	}

	public void setcoercedSize(long coercedSize) {
		this.coercedSize = coercedSize;
	}

	public int getmediaErrCount() {
		return mediaErrCount;
	}

	public void setmediaErrCount(int mediaErrCount) {
		this.mediaErrCount = mediaErrCount;
	}

	public int getpredFailCount() {
		return predFailCount;
	}

	public void setpredFailCount(int predFailCount) {
		this.predFailCount = predFailCount;
	}

	public int getenclDeviceId() {
		return enclDeviceId;
	}

	public void setenclDeviceId(int enclDeviceId) {
		this.enclDeviceId = enclDeviceId;
	}

	public char getslotNumber() {
		return slotNumber;
	}

	public void setslotNumber(char slotNumber) {
		this.slotNumber = slotNumber;
	}

	public int getconnectedAdapterPort() {
		return connectedAdapterPort;
	}

	public void setconnectedAdapterPort(int connectedAdapterPort) {
		this.connectedAdapterPort = connectedAdapterPort;
	}

	public long getdevicePhyNumber() {
		return devicePhyNumber;
	}

	public void setdevicePhyNumber(long devicePhyNumber) {
		this.devicePhyNumber = devicePhyNumber;
	}

	public pathInfo_MR_PD_INFO getpathInfo_MR_PD_INFO1() {
		return pathInfo;
	}

	public void setpathInfo_MR_PD_INFO1(pathInfo_MR_PD_INFO pathInfo) {
		this.pathInfo = pathInfo;
	}

}
