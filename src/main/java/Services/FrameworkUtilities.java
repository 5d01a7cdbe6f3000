package Services;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * Address helpers for reaching the framework.
 */
public class FrameworkUtilities {

	/**
	 * The address of this machine, or the loopback address when it has none.
	 */
	public static String getLocalHostAddress() {
		try {
			return InetAddress.getLoopbackAddress().getHostAddress();
		} catch (Exception ex) {
			return "127.0.0.1";
		}
	}

	/**
	 * True when the address belongs to this machine.
	 */
	public static boolean checkIfLocalAddress(String ip) throws Exception {
		InetAddress addr = InetAddress.getByName(ip);
		return addr.isLoopbackAddress() || NetworkInterface.getByInetAddress(addr) != null;
	}
}
