package Services;

import java.text.ParseException;

import javax.swing.JSpinner;

/**
 * Reads unsigned values that the controller sends in signed Java types.
 */
public class NetworkToJavaConverter {

	public static int getUnsignedVal(byte b) {
		return b & 0xFF;
	}

	public static int unsignedByteToInt(byte b) {
		return b & 0xFF;
	}

	public static long unsignedIntToLong(int i) {
		return i & 0xFFFFFFFFL;
	}

	/**
	 * Takes the typed values of both spinners and keeps the second at most max.
	 */
	public static void setTimeInAppropriateRange(JSpinner spinner, JSpinner next, int max) {
		try {
			spinner.commitEdit();
			next.commitEdit();
		} catch (ParseException ex) {
		}
		if (((Integer) next.getValue()).intValue() > max) {
			next.setValue(new Integer(max));
		}
	}
}
