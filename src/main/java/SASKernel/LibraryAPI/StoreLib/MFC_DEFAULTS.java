package SASKernel.LibraryAPI.StoreLib;

/**
 * The controller's defaults for new virtual disks: stripe size code (as in MR_LD_CONFIG), read
 * ahead (0 none, 0x0C adaptive, 0x04 always), write back (1) or write through (0), whether write
 * back is kept with a failed or missing battery (non-zero = yes), cached IO (0x60) or direct IO
 * (0). Answer of ControllerLink.getControllerDefaults().
 */
public class MFC_DEFAULTS {

	private int stripeSize = 7;
	private byte readAhead = 0x0C;
	private byte writeBack = 1;
	private int cacheWhenBBUBad;
	private byte cachedIo;

	public MFC_DEFAULTS() {
	}

	public int getstripeSize() {
		return stripeSize;
	}

	public void setstripeSize(int stripeSize) {
		this.stripeSize = stripeSize;
	}

	public byte getreadAhead() {
		return readAhead;
	}

	public void setreadAhead(byte readAhead) {
		this.readAhead = readAhead;
	}

	public byte getwriteBack() {
		return writeBack;
	}

	public void setwriteBack(byte writeBack) {
		this.writeBack = writeBack;
	}

	public int getcacheWhenBBUBad() {
		return cacheWhenBBUBad;
	}

	public void setcacheWhenBBUBad(int cacheWhenBBUBad) {
		this.cacheWhenBBUBad = cacheWhenBBUBad;
	}

	public byte getcachedIo() {
		return cachedIo;
	}

	public void setcachedIo(byte cachedIo) {
		this.cachedIo = cachedIo;
	}
}
