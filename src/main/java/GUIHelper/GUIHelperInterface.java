package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.Operations.OperationDetails;

import java.util.ArrayList;
import java.util.Observer;

/**
 * What every GUI helper gives the trees, the property table, the operation panel and the
 * progress bars. A helper wraps one kernel object and observes it, passing its events on to the
 * helper's own observers.
 */
public interface GUIHelperInterface extends Observer {

	ISASObject getDeviceObject();

	/** The node text of the trees. */
	String getText();

	String getDescription();

	/**
	 * 0 server, 1 controller, 2 physical drive, 3 virtual disk, 4 array, 6 enclosure, 7 battery,
	 * 9 CD-ROM, 10 tape.
	 */
	byte getType();

	/** The file name of the node's image. */
	String getIcon();

	/** The file name of the status image, or null for none. */
	String getStatusIcon();

	int getStatus();

	void setStatus(int stat);

	/** The OperationDetails that the object offers now. */
	ArrayList getOperationList();

	boolean isOperationAllowed(int opId);

	void issueOperation(OperationDetails op);

	/** The running activity; throws Exception("No Progress") when there is none. */
	ProgressInfo getProgressInfo() throws Exception;

	/** The PropertyInfo list of the object. */
	ArrayList getPropertyList();

	GUIHelperInterface getParent();
}
