package SASKernel.ConfigurationHelpers;

/**
 * The controller cannot be configured this way: wrong engine for the adapter type, nothing to
 * configure, or (IR) no primary disk possible.
 */
public class ConfigurationNotAllowedException extends Exception {

	public ConfigurationNotAllowedException(String message) {
		super(message);
	}
}
