package SASKernel.ConfigurationHelpers;

/**
 * A configuration step that the current state does not allow, e.g. deleting an array that holds a
 * virtual disk, a drive type mix the controller does not allow, or a drive that is not free.
 */
public class IlligalConfigOperationException extends Exception {

	public IlligalConfigOperationException(String message) {
		super(message);
	}
}
