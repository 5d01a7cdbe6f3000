package Framework.Network;

/**
 * Thrown when the framework answers with a protocol version this client does not speak.
 */
public class VivaldiFrameworkProtocolErrorException extends Exception {

	public VivaldiFrameworkProtocolErrorException(String msg) {
		super(msg);
	}
}
