package SASKernel.ConfigurationHelpers;

/**
 * A configuration the controller does not support, e.g. an IR array with fewer than two drives.
 */
public class UnsupportedConfigException extends Exception {

	public UnsupportedConfigException(String message) {
		super(message);
	}
}
