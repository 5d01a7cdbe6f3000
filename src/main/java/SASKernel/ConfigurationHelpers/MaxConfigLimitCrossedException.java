package SASKernel.ConfigurationHelpers;

/**
 * A controller limit would be crossed: number of arrays, drives per array or virtual disks.
 */
public class MaxConfigLimitCrossedException extends Exception {

	public MaxConfigLimitCrossedException(String message) {
		super(message);
	}
}
