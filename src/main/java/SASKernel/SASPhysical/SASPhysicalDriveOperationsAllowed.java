package SASKernel.SASPhysical;

/**
 * The opcodes that a physical drive accepts in its present state.
 */
public class SASPhysicalDriveOperationsAllowed {

	private int[] opcodes;

	public SASPhysicalDriveOperationsAllowed(int[] opcodes) {
		this.opcodes = opcodes == null ? new int[0] : opcodes.clone();
	}

	public boolean isOperationAllowed(short opcode) {
		for (int i = 0; i < opcodes.length; i++) {
			if ((short) opcodes[i] == opcode) {
				return true;
			}
		}
		return false;
	}

	public int[] getOpcodes() {
		return opcodes.clone();
	}
}
