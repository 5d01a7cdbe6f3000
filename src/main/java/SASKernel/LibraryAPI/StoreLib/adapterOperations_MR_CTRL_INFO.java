/*
 * Holds nine controller capability flags as plain ints, each read and written through its own
 * getter and setter with no conversion. An MR_CTRL_INFO creates one of these when it is
 * constructed.
 */
package SASKernel.LibraryAPI.StoreLib;

/**
 * What a controller supports (non-zero = supported): setting each rate, global and dedicated hot
 * spares, enclosure enumeration, and more than 8 phys (then drives and enclosures are placed by
 * their address port numbers instead of the port bitmap).
 */
public class adapterOperations_MR_CTRL_INFO {

	/**
	 * Every flag is 0, which reads as unsupported, until a setter stores a value. Because any
	 * non-zero value counts as supported, a test against 1 would miss other non-zero values.
	 */
	private int rbldRate;
	private int ccRate;
	private int bgiRate;
	private int reconRate;
	private int patrolRate;
	private int globalHotSpares;
	private int dedicatedHotSpares;
	private int supportEnclEnumeration;
	/**
	 * This field's getter and setter keep its leading capital as getSupportMoreThan8Phys and
	 * setSupportMoreThan8Phys, unlike the other accessors here.
	 */
	private int SupportMoreThan8Phys;

	public adapterOperations_MR_CTRL_INFO() {
	}

	public int getrbldRate() {
		return rbldRate;
	}

	public void setrbldRate(int rbldRate) {
		this.rbldRate = rbldRate;
	}

	public int getccRate() {
		return ccRate;
	}

	public void setccRate(int ccRate) {
		this.ccRate = ccRate;
	}

	public int getbgiRate() {
		return bgiRate;
	}

	public void setbgiRate(int bgiRate) {
		this.bgiRate = bgiRate;
	}

	public int getreconRate() {
		return reconRate;
	}

	public void setreconRate(int reconRate) {
		this.reconRate = reconRate;
	}

	public int getpatrolRate() {
		return patrolRate;
	}

	public void setpatrolRate(int patrolRate) {
		this.patrolRate = patrolRate;
	}

	public int getglobalHotSpares() {
		return globalHotSpares;
	}

	public void setglobalHotSpares(int globalHotSpares) {
		this.globalHotSpares = globalHotSpares;
	}

	public int getdedicatedHotSpares() {
		return dedicatedHotSpares;
	}

	public void setdedicatedHotSpares(int dedicatedHotSpares) {
		this.dedicatedHotSpares = dedicatedHotSpares;
	}

	public int getsupportEnclEnumeration() {
		return supportEnclEnumeration;
	}

	public void setsupportEnclEnumeration(int supportEnclEnumeration) {
		this.supportEnclEnumeration = supportEnclEnumeration;
	}

	public int getSupportMoreThan8Phys() {
		return SupportMoreThan8Phys;
	}

	public void setSupportMoreThan8Phys(int SupportMoreThan8Phys) {
		this.SupportMoreThan8Phys = SupportMoreThan8Phys;
	}

}
