package KernelExceptions;

/**
 * Thrown when the host does not answer a command.
 */
public class VKNotRespondingException extends Exception {

	public VKNotRespondingException(String msg) {
		super(msg);
	}
}
