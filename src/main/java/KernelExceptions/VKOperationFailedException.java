package KernelExceptions;

/**
 * Thrown when the host or the controller refuses an operation. It carries the error code, the
 * operation that failed and an object that tells more (for a refused full access login, the
 * address of the user holding full access).
 */
public class VKOperationFailedException extends Exception {

	private int errorCode;
	private int operation;
	private Object object;

	public VKOperationFailedException(int errorCode, int operation, Object object) {
		super("Operation " + operation + " failed : error code " + errorCode);
		this.errorCode = errorCode;
		this.operation = operation;
		this.object = object;
	}

	public VKOperationFailedException(int errorCode) {
		this(errorCode, 0, null);
	}

	public int GetErrorCode() {
		return errorCode;
	}

	public int GetOperation() {
		return operation;
	}

	public Object GetObject() {
		return object;
	}
}
