package KernelExceptions;

/**
 * Thrown when a device object that was asked for is not present; the code tells which kind.
 */
public class VKObjectNotPresentException extends Exception {

	private int code;

	public VKObjectNotPresentException(int code) {
		super("Object not present : " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
