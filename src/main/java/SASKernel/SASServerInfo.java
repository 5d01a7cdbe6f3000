package SASKernel;

/**
 * What a host tells about itself: name, address, operating system, system type and whether any
 * of its virtual disks is failed or degraded.
 */
public class SASServerInfo {

	private String hostName;
	private String ip;
	private String osName;
	private byte systemType;
	private boolean failedLD;
	private boolean degradedLD;

	public SASServerInfo(String hostName, String ip, String osName, byte systemType, boolean failedLD, boolean degradedLD) {
		this.hostName = hostName;
		this.ip = ip;
		this.osName = osName;
		this.systemType = systemType;
		this.failedLD = failedLD;
		this.degradedLD = degradedLD;
	}

	public String getHostName() {
		return hostName;
	}

	public String getIP() {
		return ip;
	}

	public String OperatingSystemName() {
		return osName;
	}

	public byte getSystemType() {
		return systemType;
	}

	public boolean isFailedLogicalDrivePresent() {
		return failedLD;
	}

	public boolean isDegradedLogicalDrivePresent() {
		return degradedLD;
	}
}
