/*
 * Holds one controller's reported identity, limits and capability records as a plain mutable bean.
 * Every field has its own getter and setter, and neither checks or converts the value. The
 * constructor sets nothing, so the record is filled entirely through the setters.
 */
package SASKernel.LibraryAPI.StoreLib;

/**
 * Information of a controller: product name, serial number, firmware version, memory size in MB,
 * number of ports, limits (virtual disks, arrays, drives per array, spans per virtual disk), the
 * RAID level codes it supports (as in MR_LD_CONFIG) and the nested capability records.
 */
public class MR_CTRL_INFO {

	/**
	 * productName, serialNo and fwVersion stay null until their setters run.
	 */
	private String productName;
	private String serialNo;
	private String fwVersion;
	/**
	 * The counts and limits are 0 until set, and the setters accept any int, including negative
	 * values.
	 */
	private int memorySize;
	private int portCount;
	private int maxLDs;
	private int maxArrays;
	private int maxPDsPerArray;
	private int maxSpans;
	/**
	 * raidLevels starts as an empty array rather than null, so a loop over getraidLevels() before
	 * any set runs zero times. The setter stores the caller's array itself, so later changes to
	 * that array show here.
	 */
	private int[] raidLevels = new int[0];
	/**
	 * The four nested records are created along with the object, so their getters return a
	 * non-null record unless a setter has replaced it with null. Each getter returns the held
	 * record itself, so a value set on it changes this controller's info directly.
	 */
	private adapterOperations_MR_CTRL_INFO adapterOperations = new adapterOperations_MR_CTRL_INFO();
	private ldOperations_MR_CTRL_INFO ldOperations = new ldOperations_MR_CTRL_INFO();
	private stripeSizeOptions_MR_CTRL_INFO stripeSizeOptions = new stripeSizeOptions_MR_CTRL_INFO();
	private pdMixSupport_MR_CTRL_INFO pdMixSupport = new pdMixSupport_MR_CTRL_INFO();

	public MR_CTRL_INFO() {
	}

	public String getproductName() {
		return productName;
	}

	public void setproductName(String productName) {
		this.productName = productName;
	}

	public String getserialNo() {
		return serialNo;
	}

	public void setserialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getfwVersion() {
		return fwVersion;
	}

	public void setfwVersion(String fwVersion) {
		this.fwVersion = fwVersion;
	}

	public int getmemorySize() {
		return memorySize;
	}

	public void setmemorySize(int memorySize) {
		this.memorySize = memorySize;
	}

	public int getportCount() {
		return portCount;
	}

	public void setportCount(int portCount) {
		this.portCount = portCount;
	}

	public int getmaxLDs() {
		return maxLDs;
	}

	public void setmaxLDs(int maxLDs) {
		this.maxLDs = maxLDs;
	}

	public int getmaxArrays() {
		return maxArrays;
	}

	public void setmaxArrays(int maxArrays) {
		this.maxArrays = maxArrays;
	}

	public int getmaxPDsPerArray() {
		return maxPDsPerArray;
	}

	public void setmaxPDsPerArray(int maxPDsPerArray) {
		this.maxPDsPerArray = maxPDsPerArray;
	}

	public int getmaxSpans() {
		return maxSpans;
	}

	public void setmaxSpans(int maxSpans) {
		this.maxSpans = maxSpans;
	}

	public int[] getraidLevels() {
		return raidLevels;
	}

	public void setraidLevels(int[] raidLevels) {
		this.raidLevels = raidLevels;
	}

	public adapterOperations_MR_CTRL_INFO getadapterOperations_MR_CTRL_INFO() {
		return adapterOperations;
	}

	public void setadapterOperations_MR_CTRL_INFO(adapterOperations_MR_CTRL_INFO adapterOperations) {
		this.adapterOperations = adapterOperations;
	}

	public ldOperations_MR_CTRL_INFO getldOperations_MR_CTRL_INFO() {
		return ldOperations;
	}

	public void setldOperations_MR_CTRL_INFO(ldOperations_MR_CTRL_INFO ldOperations) {
		this.ldOperations = ldOperations;
	}

	public stripeSizeOptions_MR_CTRL_INFO getstripeSizeOptions_MR_CTRL_INFO() {
		return stripeSizeOptions;
	}

	public void setstripeSizeOptions_MR_CTRL_INFO(stripeSizeOptions_MR_CTRL_INFO stripeSizeOptions) {
		this.stripeSizeOptions = stripeSizeOptions;
	}

	public pdMixSupport_MR_CTRL_INFO getpdMixSupport_MR_CTRL_INFO() {
		return pdMixSupport;
	}

	public void setpdMixSupport_MR_CTRL_INFO(pdMixSupport_MR_CTRL_INFO pdMixSupport) {
		this.pdMixSupport = pdMixSupport;
	}

}
