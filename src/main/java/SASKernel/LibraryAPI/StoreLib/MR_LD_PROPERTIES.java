package SASKernel.LibraryAPI.StoreLib;

/**
 * The changeable properties of a virtual disk. name is ASCII bytes. defaultCachePolicy (what the
 * user set) and currentCachePolicy (what is in force now) are bit sets: read ahead 0x0C adaptive
 * / 0x04 always / 0 none; write back 0x01; 0x10 together with 0x01: fall back to write through
 * while the battery is failed or missing (so 0x11 = "write back with battery", 0x01 = "always
 * write back"); cached IO 0x60 (0 direct IO). accessPolicy 0 read-write, 2 read-only, 3 blocked;
 * diskCachePolicy 0 unchanged, 1 enabled, 2 disabled; noBGI 1 when background initialization is
 * off.
 */
public class MR_LD_PROPERTIES {

	private byte[] name = new byte[0];
	private int defaultCachePolicy;
	private int currentCachePolicy;
	private int accessPolicy;
	private int diskCachePolicy;
	private int noBGI;

	public MR_LD_PROPERTIES() {
	}

	public byte[] getname() {
		return name;
	}

	public void setname(byte[] name) {
		this.name = name;
	}

	public int getdefaultCachePolicy() {
		return defaultCachePolicy;
	}

	public void setdefaultCachePolicy(char defaultCachePolicy) {
		this.defaultCachePolicy = (int) defaultCachePolicy;
	}

	public int getcurrentCachePolicy() {
		return currentCachePolicy;
	}

	public void setcurrentCachePolicy(char currentCachePolicy) {
		this.currentCachePolicy = (int) currentCachePolicy;
	}

	public int getaccessPolicy() {
		return accessPolicy;
	}

	public void setaccessPolicy(char accessPolicy) {
		this.accessPolicy = (int) accessPolicy;
	}

	public int getdiskCachePolicy() {
		return diskCachePolicy;
	}

	public void setdiskCachePolicy(char diskCachePolicy) {
		this.diskCachePolicy = (int) diskCachePolicy;
	}

	public int getnoBGI() {
		return noBGI;
	}

	public void setnoBGI(char noBGI) {
		this.noBGI = (int) noBGI;
	}

}
