package SASKernel.Operations;

/**
 * An operation on a device object: an opcode, a name and description for the operation lists,
 * and one parameter. The parameter goes in with setParameter (or the constructor) and the answer
 * of a read comes back in the same place, read with getParam().
 */
public class OperationDetails {

	private int opcode;
	private String name;
	private String description;
	private Object param;

	public OperationDetails(int opcode, Object param) {
		this(opcode, null, null, param);
	}

	public OperationDetails(int opcode, String name, String description, Object param) {
		this.opcode = opcode;
		this.name = name;
		this.description = description;
		this.param = param;
	}

	public int getOpcode() {
		return opcode;
	}

	public void setOpcode(int opcode) {
		this.opcode = opcode;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Object getParam() {
		return param;
	}

	public void setParameter(Object param) {
		this.param = param;
	}

	public String toString() {
		return name == null ? "Operation " + opcode : name;
	}
}
